/*
 * Changes the signed-in user's password: the user enters the old password once and the new one
 * twice, and each field has a toggle that shows or masks its text. widgetClick sends the three
 * toggles to togglePasswordVisibility, and the confirm button to isInputValid and then
 * submitPasswordChange, which passes both passwords through Signer.md5. On completion the session
 * is cleared and the login screen opened. addPasswordWatchers, called from iniData, ties the three
 * fields to the confirm button.
 */
package com.evvilio.eshop.module.setting;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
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
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.url.Signer;
import com.evvilio.eshop.widget.CusEditText;

import org.greenrobot.eventbus.EventBus;

public class PasswordActivity extends BaseSupportActivity {
    @BindView(R.id.cetOldPwd)
    protected CusEditText   cetOldPwd;
    @BindView(R.id.ivOldPwdVis)
    protected ImageView     ivOldPwdVis;
    @BindView(R.id.cetPwd)
    protected CusEditText   cetPwd;
    @BindView(R.id.ivPwdVis)
    protected ImageView     ivPwdVis;
    @BindView(R.id.cetPwdConfirm)
    protected CusEditText   cetPwdConfirm;
    @BindView(R.id.ivPwdConfirmVis)
    protected ImageView     ivPwdConfirmVis;
    @BindView(R.id.tvConfirm)
    protected TextView tvConfirm;

    //密码最小长度
    private static int MIN_PASSWORD_LENGTH = 6;
    //密码最大长度
    private static int MAX_PASSWORD_LENGTH = 16;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Opens the screen with no extras.
     */
    public static void showPassword(Context context) {
        AppUtils.startActivity(context, PasswordActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        // 设置Toolbar的标题
        setTitleText(getString(R.string.update_password));
        // 显示左边退出按钮
        initTitleBar();
        addPasswordWatchers();
    }

    @OnClick({R.id.ivOldPwdVis, R.id.ivPwdVis, R.id.ivPwdConfirmVis, R.id.tvConfirm})
    protected void widgetClick(View v) {
        // Unlike the account screen there is no ClickThrottle check, so repeated taps are filtered
        // only by the binding's debouncing listeners.
        switch (v.getId()) {
            case R.id.ivOldPwdVis:
                togglePasswordVisibility(cetOldPwd, ivOldPwdVis);
                break;
            case R.id.ivPwdVis:
                togglePasswordVisibility(cetPwd, ivPwdVis);
                break;
            case R.id.ivPwdConfirmVis:
                togglePasswordVisibility(cetPwdConfirm, ivPwdConfirmVis);
                break;
            case R.id.tvConfirm:
                if (isInputValid()) {
                    submitPasswordChange();
                }
                break;
            default:
                break;
        }
    }

    private void submitPasswordChange() {
        // Both values are trimmed before hashing, so surrounding spaces the user typed are not
        // part of what is sent.
        String oldPwd = Signer.md5(ToastUtils.getTrimmedText(cetOldPwd));
        String newPwd = Signer.md5(ToastUtils.getTrimmedText(cetPwd));
        // onComplete first runs the base onComplete, then shows the success toast, clears the
        // stored user info, posts a DataRefreshEvent addressed to MainActivity and opens login, so
        // the user signs in again with the new password.
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAccountApi().updatePassword(oldPwd, newPwd),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        ToastUtils.showToast(getString(R.string.password_update_success));
                        //密码修改成功后, 注销登录
                        UserInfo.getInstance().clearUserInfo();
                        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                        getActivity();
                        LoginActivity.skipLogin(PasswordActivity.this);
                    }
                    @Override
                    protected void onSuccess(Object obj) {

                    }
                },
                        this));
    }
    private void addPasswordWatchers() {
        // Each field's watcher is built from the other two fields plus the confirm button, so a
        // change in any of the three goes through the same AppUtils helper with the button.
        cetOldPwd.addTextChangedListener(AppUtils.createWatcherForTwoFields(cetPwd, cetPwdConfirm,
                tvConfirm));
        cetPwd.addTextChangedListener(AppUtils.createWatcherForTwoFields(cetOldPwd,
                cetPwdConfirm, tvConfirm));
        cetPwdConfirm.addTextChangedListener(AppUtils.createWatcherForTwoFields(cetOldPwd, cetPwd,
                tvConfirm));
    }

    private boolean isInputValid() {
        // Checks run in order and stop at the first failure, showing one toast: old password
        // non-blank, new password 6 to 16 characters inclusive, confirmation 6 to 16, then
        // equality. Example: "abc12" (5) fails the new-password check, a 16-character entry
        // passes, and 17 fails.
        boolean isValid = true;
        String oldPwd = ToastUtils.getTrimmedText(cetOldPwd);
        String newPwd = ToastUtils.getTrimmedText(cetPwd);
        String newPwdAgain = ToastUtils.getTrimmedText(cetPwdConfirm);
        if (AppUtils.isBlank(oldPwd)) {
            ToastUtils.showToast(getString(R.string.input_old_password));
            isValid = false;
        } else if (AppUtils.isBlank(newPwd) || newPwd.length() < MIN_PASSWORD_LENGTH || newPwd
                .length()  > MAX_PASSWORD_LENGTH) {
            ToastUtils.showToast(getString(R.string.input_new_pwd_6_16, MIN_PASSWORD_LENGTH,
                    MAX_PASSWORD_LENGTH));
            isValid = false;
        } else if (AppUtils.isBlank(newPwdAgain) || newPwdAgain.length() < MIN_PASSWORD_LENGTH
                || newPwdAgain
                .length() > MAX_PASSWORD_LENGTH) {
            ToastUtils.showToast(getString(R.string.input_new_pwd_again_6_16,
                    MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH));
            isValid = false;
        } else if (!newPwd.equals(newPwdAgain)) {
            ToastUtils.showToast(getString(R.string.new_pwd_not_same));
            isValid = false;
        }
        return isValid;
    }

    private void togglePasswordVisibility(CusEditText pwdContent, ImageView pwdVisibility) {
        // A field masked by PasswordTransformationMethod switches to
        // HideReturnsTransformationMethod, which shows the text, and gets the visible icon; any
        // other field is masked again and gets the hidden icon.
        if (pwdContent.getTransformationMethod() instanceof PasswordTransformationMethod) {
            pwdContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdVisibility.setImageResource(R.drawable.ic_pwd_visible);
        } else {
            pwdContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdVisibility.setImageResource(R.drawable.ic_pwd_invisible);
        }
        //让光标停留在最后
        String pwd = ToastUtils.getTrimmedText(pwdContent);
        if (!AppUtils.isBlank(pwd)) {
            pwdContent.setSelection(pwd.length());
        }
    }
}
