/*
 * Links a WeChat login that has no account to an existing account and password. showAccountBind
 * passes the openId and unionId in a bundle, iniData reads them back and wires the inputs, and the
 * bind button runs validation and then the request. On success the returned login is saved, a
 * refresh event is posted for MainActivity, and the app jumps to the main screen. Starting the
 * screen without those extras leaves both ids null.
 */
package com.evvilio.eshop.module.login;

import android.app.Activity;
import android.os.Bundle;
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
import com.evvilio.eshop.model.response.ResLoginInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.url.Signer;
import com.evvilio.eshop.widget.CusEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信账号尚未绑定时，用已有账号和密码绑定该微信，绑定成功即登录
 */
public class AccountBindActivity extends BaseSupportActivity {
    /**
     * Bundle keys shared by showAccountBind and iniData; if the two sides differ, the ids arrive
     * as null.
     */
    private static String openIdKey = "openId";
    private static String unionIdKey = "unionId";
    /**
     * 微信开放平台移动应用授权的来源
     */
    private static String OAUTH_CLIENT = "app";

    @BindView(R.id.cetAccount)
    protected CusEditText cetAccount;
    @BindView(R.id.cetPwd)
    protected CusEditText cetPwd;
    @BindView(R.id.tvBind)
    protected TextView tvBind;

    private String openId;
    private String unionId;

    public static void showAccountBind(Activity activity, String openId, String unionId) {
        Bundle bundle = new Bundle();
        bundle.putString(openIdKey, openId);
        bundle.putString(unionIdKey, unionId);
        AppUtils.startActivityWithBundle(activity, AccountBindActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            openId = getIntent().getStringExtra(openIdKey);
            unionId = getIntent().getStringExtra(unionIdKey);
        }
        setTitleText(getString(R.string.bind_account));
        initTitleBar();
        // The watchers are crossed: each field's watcher is given the other field plus tvBind, so
        // both inputs take part whichever one is edited.
        cetAccount.addTextChangedListener(AppUtils.createWatcherForOneField(cetPwd, tvBind));
        cetPwd.addTextChangedListener(AppUtils.createWatcherForOneField(cetAccount, tvBind));
    }

    @OnClick({R.id.tvBind})
    protected void widgetClick(View v) {
        // Returns at once when ClickThrottle reports a quick repeat tap, so a double tap sends
        // only one bind request.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvBind:
                if (isInputValid()) {
                    bindAccount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the account first, then the password, and stops at the first blank one with its own
     * toast; because the text is trimmed, spaces alone count as blank.
     */
    private boolean isInputValid() {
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
     * 绑定微信账号，密码与登录时一样先做MD5
     */
    private void bindAccount() {
        // Only the hash of the trimmed password is sent, while the account goes trimmed but
        // unhashed.
        String pwd = Signer.md5(ToastUtils.getTrimmedText(cetPwd));
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAccountApi().bindWechatAccount(openId, unionId,
                        ToastUtils.getTrimmedText(cetAccount), pwd, OAUTH_CLIENT),
                new ProgressSubscriber<>(new ResultCallback<ResLoginInfo>() {
                    @Override
                    protected void onSuccess(ResLoginInfo resLoginInfo) {
                        // The login is saved before the refresh event and the jump, so
                        // MainActivity reloads with the new user already in place.
                        UserInfo.getInstance().saveUserInfo(resLoginInfo);
                        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                        ToastUtils.showToast(getString(R.string.bind_success));
                        MainActivity.skipMain(AccountBindActivity.this);
                    }
                }, this));
    }
}
