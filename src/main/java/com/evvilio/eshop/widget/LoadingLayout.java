package com.evvilio.eshop.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.listener.OnViewClickListener;

/**
 * 页面状态布局：把目标视图包起来，在内容、加载中、空数据、加载失败四种状态之间切换。
 * The wrapper takes the target's place (same index and layout params) in the target's parent, and
 * the target fills the wrapper. The error state shows a message and a retry button that calls the
 * retry listener. It starts in the content state.
 */
public class LoadingLayout extends FrameLayout {

    private View target;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private TextView errorTitle;
    private OnViewClickListener retryListener;

    public LoadingLayout(Context context, View target) {
        super(context);
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, params);
        }
        addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.layout_loading_data, this, false);
        emptyView = inflater.inflate(R.layout.layout_empty_data, this, false);
        errorView = inflater.inflate(R.layout.layout_error_data, this, false);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);

        errorTitle = (TextView) errorView.findViewById(R.id.exceptionTitle);
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        showContent();
    }

    public void showContent() {
        show(target);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    /**
     * A blank message shows the default "load failed" text.
     */
    public void showError(String message) {
        errorTitle.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.base_load_error) : message);
        show(errorView);
    }

    public void setOnRetryListener(OnViewClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * The target is made invisible rather than gone, so it keeps its size under the state views.
     */
    private void show(View view) {
        target.setVisibility(view == target ? View.VISIBLE : View.INVISIBLE);
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(view == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
    }
}
