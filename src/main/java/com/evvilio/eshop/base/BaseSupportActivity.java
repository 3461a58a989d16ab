/*
 * Base activity that builds each screen, wires shared services and tears them down. onCreate
 * applies window flags from hasStatusBar and isImmersiveStatusBar, optionally puts a common title
 * bar above the content, binds views, and registers with EventBus only when a subclass declares a
 * @Subscribe method; only after all that does it call iniData. onDestroy unregisters and dismisses
 * the loading dialog. Subclasses steer it through overridable boolean hooks and get helpers for
 * runtime permissions, the loading dialog, the soft keyboard and a left-edge swipe. The back key,
 * the title bar's back button and the swipe all go through onBackPressedSupport, which by default
 * calls close.
 */
package com.evvilio.eshop.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity基类：布局（{@link #getLayoutId()}）、ButterKnife绑定、{@link #iniData()}、公共标题栏
 * （标题、返回键）、权限申请、加载框、EventBus注册、侧滑返回。
 * <p>
 * onCreate order: window flags, the content (the common title bar from layout_title_bar above
 * the layout of getLayoutId when {@link #isToolbarEnabled()}), ButterKnife.bind, EventBus
 * registration for subclasses with @Subscribe methods, then iniData.
 */
public abstract class BaseSupportActivity extends SupportActivity {
    /**
     * Tags the requests made by checkPermissions. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /** A swipe back must start within this distance (dp) of the left edge. */
    private static final int SWIPE_EDGE_DP = 24;

    /**
     * 需要申请的权限，在调用{@link #checkPermissions()}之前赋值
     */
    protected String[] permissions;
    /**
     * 与{@link #permissions}一一对应的说明，权限被拒绝时提示给用户
     */
    protected String[] permissionTips;

    /**
     * Created on the first showProgress and reused after that.
     */
    private LoadingDialog progressDialog;
    /** The dialog's own loading text, restored when showProgress is called without a message. */
    private CharSequence loadingText;
    /**
     * titleBack and titleText are set only when the title bar is inflated and stay null otherwise,
     * which is why the title helpers check for null.
     */
    private ImageView titleBack;
    private TextView titleText;
    /**
     * Records that register ran, so onDestroy unregisters only what was registered.
     */
    private boolean eventBusRegistered;
    /**
     * The swipe fields are written on ACTION_DOWN and read on ACTION_UP. swipeTracking is true
     * only for a gesture that began inside the left-edge strip.
     */
    private boolean swipeTracking;
    private float swipeStartX;
    private float swipeStartY;

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据，在视图绑定之后调用
     */
    protected void iniData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and translucent status do not combine: with no status bar, the immersive hook
        // is never asked.
        if (!hasStatusBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isImmersiveStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isToolbarEnabled()) {
            // The vertical LinearLayout puts the title bar on top at its own height. The content
            // goes below it with height 0 and weight 1, so it fills the remaining height.
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The title bar is inflated with root as its parent but not attached, so its layout
            // params are built for a LinearLayout before addView.
            View titleBar = getLayoutInflater().inflate(R.layout.layout_title_bar, root, false);
            root.addView(titleBar);
            View content = getLayoutInflater().inflate(getLayoutId(), root, false);
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            // The views are looked up before initTitleBar runs, because setBackClickListener
            // returns early while titleBack is null.
            titleBack = titleBar.findViewById(R.id.img_back);
            titleText = titleBar.findViewById(R.id.title);
            initTitleBar();
        } else {
            setContentView(getLayoutId());
        }
        // Binding the activity covers views in both the title bar and the content, since both sit
        // under the content view by now.
        ButterKnife.bind(this);
        // Registration comes before iniData, so the activity already receives events while iniData
        // runs.
        if (hasSubscribeMethods()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        iniData();
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // Dismissing a showing dialog here keeps it from outliving the activity's window.
        hideProgress();
        super.onDestroy();
    }

    /**
     * EventBus throws when an object without @Subscribe methods registers, so only subclasses
     * that declare one are registered.
     */
    private boolean hasSubscribeMethods() {
        // Walks from the runtime class up to, but not including, this base class.
        // getDeclaredMethods returns only a class's own methods, so the walk is what finds a
        // subscriber declared in an intermediate subclass. Example: for an activity extending a
        // subclass that declares onEvent, the second pass finds it.
        for (Class<?> c = getClass(); c != null && c != BaseSupportActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getContext and getActivity return this, so code shared with fragments can make the same
     * calls.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 关闭页面
     */
    public void close() {
        // The keyboard is hidden first, while the focused view and its window token still exist.
        hideInputMethod();
        finish();
    }

    /**
     * 返回键、标题栏返回按钮、侧滑返回：默认关闭页面
     */
    @Override
    public void onBackPressedSupport() {
        close();
    }

    // ---------------------------------------------------------------- 标题栏

    /**
     * 是否在内容上方显示公共标题栏
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * 标题栏是否显示返回按钮
     */
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * 是否显示状态栏，false为全屏
     */
    protected boolean hasStatusBar() {
        return true;
    }

    /**
     * 是否沉浸式状态栏（透明状态栏，内容延伸到状态栏下）。Activity.isImmersive() is the framework's
     * (the manifest's android:immersive), hence the longer name.
     */
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    /**
     * 初始化标题栏：按{@link #hasBackButton()}显示返回按钮，点击返回调用{@link #onBackPressedSupport()}
     */
    protected void initTitleBar() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    /**
     * 设置标题（没有公共标题栏时不做任何事）
     */
    protected void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 设置标题栏返回按钮的点击事件（按{@link #hasBackButton()}显示；没有公共标题栏时不做任何事）
     */
    protected void setBackClickListener(View.OnClickListener listener) {
        if (titleBack == null) {
            return;
        }
        // Visibility is set again on every call, so a later setBackClickListener still applies
        // hasBackButton.
        titleBack.setVisibility(hasBackButton() ? View.VISIBLE : View.GONE);
        titleBack.setOnClickListener(listener);
    }

    // ---------------------------------------------------------------- 侧滑返回

    /**
     * 是否支持从左边缘右滑返回
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * A swipe that starts at the left edge and ends more than a third of the width to the right,
     * more sideways than down, counts as back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX();
                    swipeStartY = ev.getY();
                    // Converts the edge width from dp to pixels. At density 3.0, 24 dp is 72 px,
                    // so only a touch that goes down at x < 72 starts tracking.
                    swipeTracking = swipeStartX < SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - swipeStartX;
                    float dy = Math.abs(ev.getY() - swipeStartY);
                    // Example on a window 1080 px wide: dx must exceed 360 px and also exceed the
                    // vertical drift. A drag 400 px right and 450 px down is therefore not a back.
                    boolean back = swipeTracking && dx > getWindow().getDecorView().getWidth() / 3f && dx > dy;
                    swipeTracking = false;
                    if (back) {
                        onBackPressedSupport();
                        // Returning true consumes the up event, so the views under the finger
                        // never receive it.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---------------------------------------------------------------- 权限

    /**
     * 申请{@link #permissions}中尚未授予的权限，结果回调{@link #onPermissionSuccess()}或{@link #onPermissionFail()}
     */
    protected void checkPermissions() {
        List<String> needed = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Only permissions not yet granted are requested. When none are missing, including
                // when permissions is null or empty, success is reported at once and no system
                // dialog appears.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needed.add(permission);
                }
            }
        }
        if (needed.isEmpty()) {
            onPermissionSuccess();
            return;
        }
        ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /**
     * A refusal shows the tips of the refused permissions, then onPermissionFail runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        StringBuilder tips = new StringBuilder();
        boolean granted = true;
        // Walks the arrays the system returns, not this.permissions. A position missing from a
        // shorter grantResults counts as refused.
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            granted = false;
            // Tips are collected only for refused permissions, one per line, and a refusal without
            // a tip adds nothing. Example: refusals with tips "A" and "B" produce the toast
            // "A\nB".
            String tip = getPermissionTip(permissions[i]);
            if (!TextUtils.isEmpty(tip)) {
                if (tips.length() > 0) {
                    tips.append('\n');
                }
                tips.append(tip);
            }
        }
        if (granted) {
            onPermissionSuccess();
        } else {
            if (tips.length() > 0) {
                // When none of the refused permissions has a tip, the refusal shows nothing and
                // only onPermissionFail runs.
                Toast.makeText(this, tips.toString(), Toast.LENGTH_LONG).show();
            }
            onPermissionFail();
        }
    }

    /**
     * The tip at the same index as the permission in {@link #permissions}, or null.
     */
    private String getPermissionTip(String permission) {
        if (this.permissions == null || permissionTips == null) {
            return null;
        }
        // The loop is bounded by both arrays, so when permissionTips is shorter, trailing
        // permissions get null instead of an exception.
        for (int i = 0; i < this.permissions.length && i < permissionTips.length; i++) {
            if (this.permissions[i].equals(permission)) {
                return permissionTips[i];
            }
        }
        return null;
    }

    /**
     * 权限全部授予
     */
    public void onPermissionSuccess() {
    }

    /**
     * 有权限被拒绝
     */
    public void onPermissionFail() {
    }

    // ---------------------------------------------------------------- 加载框

    public void showProgress() {
        showProgress(null);
    }

    /**
     * 显示加载框，msg不为空时替换加载文字
     */
    public void showProgress(String msg) {
        // An activity that is finishing gets no dialog, neither created nor shown.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.MyLoadingStyle);
        }
        // The message view is looked up on each call. If the dialog has no view with that id, the
        // text is left alone but the dialog still shows.
        TextView msgView = progressDialog.findViewById(R.id.tv_loading_msg);
        if (msgView != null) {
            // The first text read from the dialog becomes the default. A call without a message
            // after one with a message puts that text back.
            if (loadingText == null) {
                loadingText = msgView.getText();
            }
            msgView.setText(TextUtils.isEmpty(msg) ? loadingText : msg);
        }
        // Repeated calls while the dialog is visible only update the text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 发起请求前调用：收起软键盘
     */
    protected void beforeRequest() {
        hideInputMethod();
    }

    // ---------------------------------------------------------------- 软键盘

    /**
     * 让view获取焦点并弹出软键盘
     */
    public void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起软键盘
     */
    public void hideInputMethod() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide against, so nothing happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
