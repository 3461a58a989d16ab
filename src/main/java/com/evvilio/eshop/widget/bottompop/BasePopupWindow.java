/*
 * Base for full-width bottom popups: the constructor inflates the subclass layout, binds it with
 * ButterKnife, sets up the window, then calls initViews. While the popup is shown through
 * showAtLocation or the four-argument showAsDropDown, the host activity's window alpha is set to
 * getBackgroundAlpha, and dismiss sets it back to 1. Because getLayoutId and initViews run inside
 * this constructor, they run before any subclass field initializers.
 */
package com.evvilio.eshop.widget.bottompop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.evvilio.eshop.R;

/**
 * 底部弹窗父类
 */
public abstract class BasePopupWindow extends PopupWindow {

    private View contentView;
    private Activity activity;
    protected LayoutInflater inflater;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public BasePopupWindow(Activity activity) {
        super(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId is called before the subclass constructor body has run, so it must not
        // depend on subclass fields.
        contentView = inflater.inflate(getLayoutId(), null);
        // Must be assigned before initWindow, which passes it to setWindowAlpha.
        this.activity = activity;

        // Binding comes before initViews so the annotated views are already populated when
        // subclasses use them.
        ButterKnife.bind(this, contentView);

        initWindow();
        initViews();
    }

    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(getPopupAnimationStyle());
        // 0xffffff has a zero alpha byte, so this background is fully transparent; PopupWindow
        // needs a background for outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        setWindowAlpha(activity, 1f);    // 取消背景透明
    }

    public Activity getActivity() {

        return activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(activity, 1f);    // 取消背景透明
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Called after the window is shown; for example, a subclass returning 0.5f makes the whole
        // activity window half-transparent until dismiss.
        setWindowAlpha(getActivity(), getBackgroundAlpha());  // 设置背景透明度
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(getActivity(), getBackgroundAlpha());  // 设置背景透明度
    }

    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The dim flag is added on every call, including the reset to 1f, and is never cleared
        // here.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public int getPopupAnimationStyle() {
        return R.style.mypopwindow_anim_style;
    }

    /**
     * 获取弹窗显示时背景的透明度。
     */
    public abstract float getBackgroundAlpha();

}
