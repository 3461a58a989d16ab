/*
 * Resets a forgotten password in two steps: tvGetCode asks the server to send a code to the
 * account, then tvConfirm checks all four inputs and sends the reset. widgetClick routes both
 * buttons after dropping quick repeat taps. The CodeCountDownTimer built in iniData drives a
 * 60-second countdown on the code button, starting once the code request completes and cancelled
 * in onDestroy. Both passwords are hashed before sending, and a completed reset shows a toast and
 * closes the page.
 */
package com.evvilio.eshop.module.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.CodeCountDownTimer;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.url.Signer;
import com.evvilio.eshop.widget.CusEditText;

/**
 * 忘记密码：向账号(手机号或邮箱)发送验证码，凭验证码设置新密码，成功后回到登录页
 */
public class ForgetActivity extends BaseSupportActivity {
    @BindView(R.id.cetAccount)
    protected CusEditText cetAccount;
    @BindView(R.id.cetCode)
    protected CusEditText cetCode;
    @BindView(R.id.tvGetCode)
    protected TextView tvGetCode;
    @BindView(R.id.cetPwd)
    protected CusEditText cetPwd;
    @BindView(R.id.cetPwdConfirm)
    protected CusEditText cetPwdConfirm;
    @BindView(R.id.tvConfirm)
    protected TextView tvConfirm;

    //密码最小长度
    private static int MIN_PASSWORD_LENGTH = 6;
    //密码最大长度
    private static int MAX_PASSWORD_LENGTH = 16;

    private CodeCountDownTimer countDownTimer;

    public static void showForget(Activity activity) {
        AppUtils.startActivity(activity, ForgetActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.forget_password));
        initTitleBar();

        // 60000 ms in total with a 1000 ms interval, so the countdown on tvGetCode runs 60 seconds
        // in one-second steps.
        countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L, tvGetCode, 1);
        // Each watcher is given the other three fields plus tvConfirm, so editing any of the four
        // inputs re-evaluates the confirm button against all of them.
        cetCode.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetAccount, cetPwd, cetPwdConfirm, tvConfirm));
        cetAccount.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetCode, cetPwd, cetPwdConfirm, tvConfirm));
        cetPwd.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetAccount, cetCode, cetPwdConfirm, tvConfirm));
        cetPwdConfirm.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetAccount, cetCode, cetPwd, tvConfirm));
    }

    @Override
    protected void onDestroy() {
        // 页面关闭后倒计时不再写入控件
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.tvGetCode, R.id.tvConfirm})
    protected void widgetClick(View v) {
        // Returns at once on a quick repeat tap, so one click sends one code or reset request.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvGetCode:
                if (isAccountValid()) {
                    sendCode();
                }
                break;
            case R.id.tvConfirm:
                if (isInputValid()) {
                    resetPassword();
                }
                break;
            default:
                break;
        }
    }

    private boolean isAccountValid() {
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAccount))) {
            ToastUtils.showToast(getString(R.string.input_account));
            return false;
        }
        return true;
    }

    /**
     * Checks in order the account, the code, the password, the confirmation and then whether they
     * match, stopping at the first failure with its toast; for example "abc12" fails the minimum
     * of 6, while "abcdef" and "abcdeg" pass the length test but fail the match.
     */
    private boolean isInputValid() {
        // Both entries are trimmed first, so " 123456 " counts as 6 characters in the length
        // tests.
        String pwd = ToastUtils.getTrimmedText(cetPwd);
        String pwdAgain = ToastUtils.getTrimmedText(cetPwdConfirm);
        if (!isAccountValid()) {
            return false;
        }
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCode))) {
            ToastUtils.showToast(getString(R.string.input_code));
            return false;
        }
        // With bounds 6 and 16, a 16-character password passes and a 17-character one is rejected.
        if (AppUtils.isBlank(pwd) || pwd.length() < MIN_PASSWORD_LENGTH || pwd.length() > MAX_PASSWORD_LENGTH) {
            // The two bounds fill the message placeholders, so the text stays correct if the
            // limits change.
            ToastUtils.showToast(getString(R.string.input_new_pwd_6_16, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH));
            return false;
        }
        if (AppUtils.isBlank(pwdAgain) || pwdAgain.length() < MIN_PASSWORD_LENGTH || pwdAgain.length() > MAX_PASSWORD_LENGTH) {
            ToastUtils.showToast(getString(R.string.input_new_pwd_again_6_16, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH));
            return false;
        }
        // equals compares the exact text, so a difference in letter case counts as a mismatch.
        if (!pwd.equals(pwdAgain)) {
            ToastUtils.showToast(getString(R.string.new_pwd_not_same));
            return false;
        }
        return true;
    }

    /**
     * 发送忘记密码验证码
     */
    private void sendCode() {
        // Sends only the trimmed account, which isAccountValid has already checked is not blank.
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getCommonApi().sendForgetPasswordCode(ToastUtils.getTrimmedText(cetAccount)),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    // The countdown and toast run in onComplete rather than in onSuccess, whose
                    // body is empty; the toast names the trimmed account the code was sent to.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        countDownTimer.start();
                        ToastUtils.showToast(getString(R.string.verify_code_send_succ, ToastUtils.getTrimmedText(cetAccount)));
                    }

                    @Override
                    protected void onSuccess(Object obj) {

                    }
                }, this));
    }

    /**
     * 重置密码，密码与登录时一样先做MD5
     */
    private void resetPassword() {
        // Each entry is hashed separately; since they matched before hashing, the two hashes sent
        // are equal.
        String pwd = Signer.md5(ToastUtils.getTrimmedText(cetPwd));
        String pwdAgain = Signer.md5(ToastUtils.getTrimmedText(cetPwdConfirm));
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAccountApi().resetPassword(ToastUtils.getTrimmedText(cetAccount),
                        ToastUtils.getTrimmedText(cetCode), pwd, pwdAgain),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        ToastUtils.showToast(getString(R.string.reset_password_success));
                        // After the toast, close ends this page in onComplete, and onSuccess is
                        // left empty.
                        close();
                    }

                    @Override
                    protected void onSuccess(Object obj) {

                    }
                }, this));
    }
}
