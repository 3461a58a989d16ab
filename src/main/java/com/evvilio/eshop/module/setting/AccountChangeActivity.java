/*
 * Lets the user bind a phone number or email to the account, or replace the one they registered
 * with. The user first requests a verification code, then submits the account together with that
 * code. showAccountChange packs the type and registration kind into a Bundle, and iniData reads
 * them back to pick bind or modify mode and the title, create the code-button countdown and set up
 * the input field. Taps go through widgetClick, which validates and then either sends a code or
 * submits; the mode chosen in iniData sets the action string sent with the code request and also
 * picks which submit call runs. A finished modify clears the session and opens login, while a
 * finished bind refreshes settings and closes.
 */
package com.evvilio.eshop.module.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.CodeCountDownTimer;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.CusEditText;

import org.greenrobot.eventbus.EventBus;

public class AccountChangeActivity extends BaseSupportActivity {
    /** 修改账号 */
    private static String MODIFY_MODE = "modify";
    /** 绑定账号 */
    private static String BIND_MODE = "bind";
    /** 参数类型 */
    private static String TYPE_KEY   = "type";
    /**
     * Bundle keys written by showAccountChange and read back in iniData; the registration-kind
     * value is compared with "mobile" and "email".
     */
    private static String REGISTER_TYPE_KEY = "registerType";
    private static String CONTENT_KEY = "content";

    /** 类型：手机 */
    public static final int BIND_MOBILE  = 1;
    /** 类型：邮箱 */
    public static final int BIND_EMAIL = 2;

    @BindView(R.id.tvLabel)
    protected TextView tvLabel;
    /**
     * Bound to the cetAccount view; it holds the phone number or email, and its hint also serves
     * as the empty-field message.
     */
    @BindView(R.id.cetAccount)
    protected CusEditText   cetContent;
    @BindView(R.id.cetCode)
    protected CusEditText   cetCode;
    @BindView(R.id.tvGetCode)
    protected TextView tvGetCode;
    @BindView(R.id.tvSave)
    protected TextView tvSave;

    /**
     * Started only in the code request's onComplete; stopTimer checks isCodeSent before touching
     * it.
     */
    private CodeCountDownTimer countDownButton;

    /** 类型 */
    private int    accountType;
    /** 注册方式 */
    private String account;
    /** 动作类型 */
    private String action;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_change;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * type should be BIND_MOBILE or BIND_EMAIL, and registerType the kind of account the user
     * registered with ("mobile" or "email"); together they decide bind versus modify.
     */
    public static void showAccountChange(Context context, int type, String registerType, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putString(REGISTER_TYPE_KEY, registerType);
        bundle.putString(CONTENT_KEY, content);
        AppUtils.startActivityWithBundle(context, AccountChangeActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // A missing type extra falls back to BIND_MOBILE.
            accountType = getIntent().getIntExtra(TYPE_KEY, BIND_MOBILE);
            account = getIntent().getStringExtra(REGISTER_TYPE_KEY);
            getIntent().getStringExtra(CONTENT_KEY);
        }
        String title = null;
        // Example: type 1 with "mobile" gives modify and the update title; type 1 with "email" or
        // null gives bind with the bind-mobile title; type 2 with "mobile" gives bind-email. A
        // type other than 1 or 2 leaves action and title null, and submit then takes the modify
        // path.
        if ((accountType == BIND_MOBILE && "mobile".equals(account))
                || (accountType == BIND_EMAIL && "email".equals(account))) {
            action = MODIFY_MODE;
            title = getString(R.string.update_account);
        } else if (accountType == BIND_MOBILE) {
            action = BIND_MODE;
            title = getString(R.string.bind_mobile);
        } else if (accountType == BIND_EMAIL) {
            action = BIND_MODE;
            title = getString(R.string.bind_email);
        }

        setTitleText(title);
        // 显示左边退出按钮
        initTitleBar();
        // The countdown is tied to tvGetCode, and its finish listener runs stopTimer.
        CodeCountDownTimer timer = new CodeCountDownTimer(this, 60000L, 1000L, tvGetCode, 1);
        timer.setOnCountdownFinishedListener(new CodeCountDownTimer.OnCountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                stopTimer();
            }
        });
        countDownButton = timer;
        setupInput();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown before the activity is torn down.
        stopTimer();
        super.onDestroy();
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Acts only while isCodeSent reports true; it cancels the countdown and then runs onFinish
        // directly.
        if (countDownButton != null && countDownButton.isCodeSent()) {
            countDownButton.cancel();
            countDownButton.onFinish();
        }
    }

    private void setupInput() {
        // Any type other than BIND_MOBILE gets the email label, hint and text keyboard; mobile
        // gets a number-only keyboard.
        if (accountType == BIND_MOBILE) {
            tvLabel.setText(R.string.mobile);
            cetContent.setHint(R.string.input_phone_account);
            cetContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            tvLabel.setText(R.string.email);
            cetContent.setHint(R.string.input_email_account);
            cetContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // The soft keyboard is requested 200 ms later through the view's message queue rather than
        // during setup.
        cetContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(getContext(), cetContent);
            }
        }, 200L);
    }

    private boolean isAccountValid() {
        boolean isValid = true;
        // The hint text doubles as the error toast, so the message reads as the phone or email
        // prompt set in setupInput.
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetContent))) {
            isValid = false;
            ToastUtils.showToast(cetContent.getHint().toString());
        }
        return isValid;
    }

    private boolean isFormValid() {
        boolean isValid = true;
        // isValid takes the account check's result, and the code field is checked only when the
        // account passed, so at most one toast appears.
        if (isValid = isAccountValid()) {
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCode))) {
                isValid = false;
                ToastUtils.showToast(getString(R.string.input_code));
            }
        }
        return isValid;
    }

    private void sendVerifyCode() {
        // Sends the trimmed account, the mode string, and "mobile" or "email" taken from
        // accountType; the countdown starts and the sent-to toast appears only in onComplete.
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAccountApi().sendCode(ToastUtils.getTrimmedText
                        (cetContent), action, accountType == BIND_MOBILE ? "mobile" : "email"),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onComplete() {
                        countDownButton.start();
                        String content = ToastUtils.getTrimmedText(cetContent);
                        ToastUtils.showToast(getString(R.string.verify_code_send_succ, content));

                    }

                    @Override
                    protected void onSuccess(Object obj) {

                    }
                },
                        this)
        );
    }

    private void submitBind() {
        // Binds the trimmed account with the entered code; on completion it posts a
        // DataRefreshEvent addressed to SettingActivity, shows a toast and closes.
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAccountApi().bindAccount(ToastUtils
                        .getTrimmedText(cetContent), ToastUtils.getTrimmedText(cetCode)),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onComplete() {
                        EventBus.getDefault().post(new DataRefreshEvent(SettingActivity.class));
                        ToastUtils.showToast(getString(R.string.bind_success));
                        close();
                    }

                    @Override
                    protected void onSuccess(Object obj) {

                    }
                },
                        this)
        );
    }

    private void submitModify() {
        // On completion the stored user info is cleared, a DataRefreshEvent addressed to
        // MainActivity is posted and the login screen is opened, so the user must sign in again
        // after the change.
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAccountApi().modifyAccount(
                        ToastUtils.getTrimmedText(cetContent),
                        ToastUtils.getTrimmedText(cetCode)),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onComplete() {
                        ToastUtils.showToast(getString(R.string.account_modify_success));
                        //账号修改成功后, 注销登录
                        UserInfo.getInstance().clearUserInfo();
                        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                        getActivity();
                        LoginActivity.skipLogin(AccountChangeActivity.this);
                    }

                    @Override
                    protected void onSuccess(Object obj) {

                    }
                },
                        this)
        );
    }

    private void submit() {
        // Only the "bind" action selects submitBind; modify and an unset action both go to
        // submitModify.
        if (BIND_MODE.equals(action)) {
            submitBind();
        } else {
            submitModify();
        }
    }

    @OnClick({R.id.tvGetCode, R.id.tvSave})
    protected void widgetClick(View v) {
        // Rapid repeat taps are dropped here, on top of the debouncing listeners the binding
        // installs.
        if (ClickThrottle.isFastClick()) return;

        switch (v.getId()) {
            case R.id.tvGetCode:
                // A code can be requested once the account field is non-blank; saving also needs a
                // non-blank code.
                if (isAccountValid()) {
                    sendVerifyCode();
                }
                break;

            case R.id.tvSave:
                if (isFormValid()) {
                    submit();
                }
                break;

            default:
                break;
        }
    }
}
