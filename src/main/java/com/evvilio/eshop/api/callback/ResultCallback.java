/*
 * Base for request callbacks: subclasses implement onSuccess, the error hooks default to a toast,
 * and handleError special-cases a login-required code. For code 100401 it shows a confirm dialog
 * on the current activity offering to log in now or later, and both choices clear the stored user
 * info. Any other code, or a failure while building the dialog, falls back to onError.
 */
package com.evvilio.eshop.api.callback;

import android.view.View;

import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.common.resource.ActivityManager2;
import com.evvilio.eshop.widget.ConfirmDialog;

public abstract class ResultCallback<T> {

    protected abstract void onSuccess(T t);

    protected void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * The default just toasts the message; the code is ignored unless a subclass overrides this.
     */
    protected void onError(int code, String message) {
        showMessage(message);
    }

    /**
     * status is accepted but not used by this switch.
     */
    protected void handleError(int errorCode, int status, String message) {
        switch (errorCode) {
            case 100401:
                // 需要登录
                String msg = message;
                // A null server message is replaced with the localized login-required string read
                // from the held activity.
                if (msg == null) {
                    msg = (ActivityHolder.getInstance().getActivityRef()).getString(R.string.user_error_need_login);
                }

                try {
                    // 显示登录确认弹窗
                    if (!ConfirmDialog.getInstance(ActivityManager2.getInstance().getCurrentActivity()).isShowing()) {
                        ConfirmDialog.getInstance(ActivityManager2.getInstance().getCurrentActivity()).init()
                                .setMessage(msg)
                                .setNegativeText((ActivityHolder.getInstance().getActivityRef()).getString(R.string.next_time))
                                .setPositiveText((ActivityHolder.getInstance().getActivityRef()).getString(R.string.login_now))
                                .setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // "Next time": stays on the current screen, drops the
                                        // session and posts a DataRefreshEvent targeted at
                                        // MainActivity so it can refresh as logged out.
                                        ConfirmDialog.getInstance(ActivityHolder.getInstance().getActivityRef()).dismiss();
                                        UserInfo.getInstance().clearUserInfo();
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                                    }
                                })
                                .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // "Log in now": starts LoginActivity and finishes all
                                        // other activities, then clears the session.
                                        ConfirmDialog.getInstance(ActivityHolder.getInstance().getActivityRef()).dismiss();
                                        AppUtils.startActivityAndFinishAll(ActivityHolder.getInstance().getActivityRef(), LoginActivity.class);
                                        UserInfo.getInstance().clearUserInfo();
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    // Any exception while looking up activities or building the dialog degrades to
                    // the plain error path with the resolved message.
                    onError(errorCode, msg);
                }
                break;
            default:
                onError(errorCode, message);
                break;
        }

    }

    /**
     * Hook for errors that carry response data; by default the data is dropped and only code,
     * status and message reach handleError.
     */
    protected void handleErrorWithData(int code, int status, String message, Object data) {
        handleError(code, status, message);
    }


    /**
     * Called after the stream completes; empty by default.
     */
    protected void onComplete() {
    }
}
