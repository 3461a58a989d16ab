/*
 * Runs the login screen: account and password, WeChat, and follow-up logins by token. iniData
 * fetches the presenter, wires the input watchers, fills in the saved username, colours the
 * language labels, and hides the language switch and the other-login row. Each login path sets its
 * own callback on the presenter just before it sends its request, so the response goes to the
 * matching handler. A password login may answer with a mandatory token, which opens a confirm
 * dialog that retries with that token. A WeChat login leaves through WxApiManager and comes back
 * in onResume, where the code held in WechatUserTempInfo is used.
 */
package com.evvilio.eshop.module.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.Language;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.dto.WechatUserTempInfo;
import com.evvilio.eshop.model.event.LanguageEvent;
import com.evvilio.eshop.model.response.ResLoginInfo;
import com.evvilio.eshop.module.login.presenter.LoginPresenter;
import com.evvilio.eshop.module.login.register.RegisterActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.wxapi.WxApiManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseSupportActivity{

    @BindView(R.id.cetAccount)
    protected CusEditText cetAccount;
    @BindView(R.id.cetPwd)
    protected CusEditText cetPwd;
    @BindView(R.id.tvLogin)
    protected TextView tvLogin;
    @BindView(R.id.llLan)
    protected LinearLayout llLan;
    @BindView(R.id.tvCN)
    protected TextView tvCN;
    @BindView(R.id.tvEN)
    protected TextView tvEN;
    @BindView(R.id.llLoginOthers)
    protected LinearLayout llLoginOthers;
    private LoginPresenter presenter;

    public static void showLogin(Activity activity){
        AppUtils.startActivity((Context) activity, LoginActivity.class);
    }

    public static void skipLogin(Activity activity){
        AppUtils.startActivityAndFinish(activity, LoginActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        // The presenter is created here rather than in onCreate. initAccountFields and the click
        // handlers rely on it afterwards.
        presenter = LoginPresenter.getInstance(this);
        initAccountFields();
        llLan.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WXEntryActivity: a granted WeChat login leaves its code here, which logs in
        // (or leads to AccountBindActivity when the WeChat account is not bound yet).
        if (WechatUserTempInfo.isForLogin() && WechatUserTempInfo.getErrorCode() == 0
                && !AppUtils.isBlank(WechatUserTempInfo.getCode())) {
            String authCode = WechatUserTempInfo.getCode();
            // Clearing the temporary info before logging in means a later onResume cannot send the
            // same code again.
            WechatUserTempInfo.clear();
            loginWithAuthCode(authCode);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void dismissLoadingDialog() {
        ConfirmDialog.getInstance(getContext()).dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressedSupport() {
        // Back always goes to MainActivity instead of the previous screen. Because
        // isSwipeBackEnabled returns false, a swipe cannot leave this screen either.
        goToMain();
    }

    /**
     * 点击事件
     * @param view View
     */
    @OnClick({R.id.tvLogin, R.id.llLan, R.id.img_back, R.id.tvForget, R.id.tvRegister, R.id.ivWechat})
    protected void widgetClick(View view){
        // ClickThrottle filters rapid repeated taps on every listed view. This comes on top of the
        // debouncing listeners attached in the binding.
        if (ClickThrottle.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.tvLogin:
                // A toast names the first empty field, and no request is sent until both fields
                // have content.
                if (validateInput()){
                    doLogin();
                }
                break;
            case R.id.tvForget:
                goToForget();
                break;
            case R.id.tvRegister:
                goToRegister();
                break;
            case R.id.ivWechat:
                loginWithWechat();
                break;
            case R.id.img_back:
                goToMain();
                break;
            case R.id.llLan:
                switchLanguage();
                break;
            default:
                break;
        }
    }

    private void switchLanguage(){
        Language language2 = null;
        // Toggles the language. When the current country is "US", the zh/CN entry is posted; any
        // other country, including CN or "DE", posts English.
        if ("US".equalsIgnoreCase(getCurrentCountry())){
            language2 = new Language("\u4e2d\u6587\u7b80\u4f53", true, "zh", "CN", true);
        } else {
            language2 = new Language("English", true, "en", "US", true);
        }
        EventBus.getDefault().post(new LanguageEvent(language2));
    }

    /**
     * Applies the same rule as LanguageActivity: the stored language comes first, then the device
     * locale.
     */
    private String getCurrentCountry(){
        String country = null;
        Language language1 = UserInfo.getInstance().getLanguageByObj();
        if (null != language1) {
            country = language1.getCountry();
        } else {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    private void updateLanguageColors(){
        String country = getCurrentCountry();

        // White marks the current language. For a country that is neither CN nor US, such as "DE",
        // both labels keep the normal colour.
        int colorSelected = Color.parseColor("#ffffff");
        int colorNormal = Color.parseColor("#4f5f85");
        tvCN.setTextColor("CN".equalsIgnoreCase(country) ? colorSelected: colorNormal);
        tvEN.setTextColor("US".equalsIgnoreCase(country) ? colorSelected: colorNormal);
    }

    private void initAccountFields() {
        // Each watcher receives the other field and tvLogin, so a change in either field is
        // checked together with the other one.
        cetAccount.addTextChangedListener(AppUtils.createWatcherForOneField(cetPwd, tvLogin));
        cetPwd.addTextChangedListener(AppUtils.createWatcherForOneField(cetAccount, tvLogin));

        // The saved username is filled in only when it is not blank.
        if (!AppUtils.isBlank(UserInfo.getInstance().getUsername())) {
            cetAccount.setText(UserInfo.getInstance().getUsername());
        }
        updateLanguageColors();
        llLoginOthers.setVisibility(View.GONE);
    }

    /**
     * 验证输入的置
     * @return boolean
     */
    private boolean validateInput() {
        // The text is trimmed before the check, so input made only of spaces counts as empty.
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAccount))) {
            ToastUtils.showToast(getString(R.string.input_account));
            return false;
        }
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetPwd))) {
            ToastUtils.showToast(getString(R.string.input_password));
            return false;
        }
        return true;
    }

    /**
     * 用户名密码登录
     */
    private void doLogin() {
        // The callback is set before the request. Success leads to MainActivity, and a
        // mandatory-token reply opens the retry dialog with type 1.
        presenter.setCallback(new LoginPresenter.LoginCallback<ResLoginInfo>() {
            @Override
            public void onLoginSuccess(ResLoginInfo data) {
                goToMain();
            }

            @Override
            public void onMandatoryTokenRequired(String mandatoryToken, String message) {
                showRetryDialog(1, mandatoryToken, message);
            }
        });
        // Both values are sent trimmed, so leading and trailing spaces in the password are
        // dropped.
        presenter.loginWithPassword(ToastUtils.getTrimmedText(cetAccount), ToastUtils.getTrimmedText(cetPwd));
    }

    /**
     * 登录失败 显示重连弹框
     * @param mandatoryToken 重新登录用的令牌
     * @param message   message
     */
    private void showRetryDialog(int type,  String mandatoryToken, String message) {
        // type selects the follow-up login: 1 uses loginWithSmsCode and 2 uses loginWithToken. Any
        // other value only dismisses the dialog. This class only ever passes 1.
        ConfirmDialog.getInstance(LoginActivity.this).init()
                .setMessage(message).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the follow-up request starts.
                dismissLoadingDialog();
                switch (type){
                    case 1:
                        loginWithCode(mandatoryToken);
                        break;
                    case 2:
                        loginWithToken(mandatoryToken);
                        break;
                    default:
                        break;
                }

            }
        }).show();
    }

    /**
     * Follow-up logins (mandatory token, WeChat) go to the main page and ignore a further
     * mandatory-token response.
     */
    private final LoginPresenter.LoginCallback<ResLoginInfo> followUpLogin = new LoginPresenter.LoginCallback<ResLoginInfo>() {
        @Override
        public void onLoginSuccess(ResLoginInfo data) {
            goToMain();
        }

        @Override
        public void onMandatoryTokenRequired(String mandatoryToken, String message) {
        }
    };

    private void loginWithCode(String authCode) {
        presenter.setCallback(followUpLogin);
        // For type 1, the mandatory token from the failed password login is what gets passed here.
        presenter.loginWithSmsCode(authCode);
    }

    private void loginWithToken(String token) {
        presenter.setCallback(followUpLogin);
        presenter.loginWithToken(token);
    }

    private void loginWithAuthCode(String authCode) {
        presenter.setCallback(followUpLogin);
        presenter.loginWithAuthCode(authCode);
    }

    private void goToForget() {
        ForgetActivity.showForget(this);
    }

    private void goToRegister() {
        RegisterActivity.showRegister(this);
    }

    private void goToMain() {
        MainActivity.skipMain(this);
    }

    private void loginWithWechat(){
        // LoginActivity.class is passed along, and the result returns through onResume.
        WxApiManager.getInstance().sendLoginRequest(this, LoginActivity.class);
    }
}
