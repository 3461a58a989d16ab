/*
 * Gives fragments a shared lifecycle. onCreateView inflates the layout the subclass names and
 * binds its views with ButterKnife. onViewCreated then calls initViews, so the bound fields are
 * ready there, and onDestroyView releases the binding. Three empty hooks let a subclass refresh
 * its data on resume, when its ViewPager page becomes visible, or when a hidden fragment is shown
 * again.
 */
package com.evvilio.eshop.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：布局（{@link #getLayoutId()}）、ButterKnife绑定后调用{@link #initViews()}，
 * 以及显示时的刷新回调。
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图，视图创建并绑定之后调用
     */
    public void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can clear the bindings. A fragment can outlive its
        // view, for example on the back stack, and the next onCreateView binds a new view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Setting the field to null afterwards makes a second onDestroyView without a new bind
            // do nothing.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    /**
     * In a ViewPager, called when this page becomes the one the user sees.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is resumed, as a ViewPager does when it builds
        // its pages. In that case nothing runs here, and onResume later calls onResumeRefresh
        // instead.
        if (isVisibleToUser && isResumed()) {
            onVisibleRefresh();
        }
    }

    /**
     * Called when a hidden fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onHiddenRefresh();
        }
    }

    /**
     * 页面恢复时刷新
     */
    protected void onResumeRefresh() {
    }

    /**
     * 页面对用户可见时刷新
     */
    protected void onVisibleRefresh() {
    }

    /**
     * 页面由隐藏变为显示时刷新
     */
    protected void onHiddenRefresh() {
    }

    /**
     * Precondition: the host activity must extend BaseSupportActivity, or the cast throws
     * ClassCastException. It returns null while the fragment is detached.
     */
    public BaseSupportActivity getBaseActivity() {
        return (BaseSupportActivity) getActivity();
    }

    /**
     * 关闭所在的Activity
     */
    public void finishActivity() {
        // BaseSupportActivity.close also hides the soft keyboard before finishing. Other hosts
        // just finish, and a detached fragment does nothing.
        if (getActivity() instanceof BaseSupportActivity) {
            ((BaseSupportActivity) getActivity()).close();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
