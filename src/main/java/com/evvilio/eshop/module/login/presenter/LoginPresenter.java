/*
 * Runs the app's login requests through ApiManager and turns each response into saved user data, a
 * screen change or a call to the LoginCallback. Every entry point subscribes with a
 * ProgressSubscriber bound to the stored activity. On success the user info is saved, a
 * DataRefreshEvent for MainActivity is posted on the default EventBus, and onLoginSuccess is
 * called if a callback was set. Error code 2 with data saves the user and opens a screen chosen by
 * audit status. The password login also hands code 100409 to onMandatoryTokenRequired, and the
 * auth-code login turns -1 into account binding.
 */
package com.evvilio.eshop.module.login.presenter;

import android.app.Activity;

import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResLoginInfo;
import com.evvilio.eshop.module.login.AccountBindActivity;
import com.evvilio.eshop.module.login.register.CustomerTypeActivity;
import com.evvilio.eshop.module.login.register.UnderReviewActivity;
import com.evvilio.eshop.module.login.register.VerifyResultActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.url.Signer;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

/**
 * 登录逻辑
 */
public class LoginPresenter {
    private Activity activity;

    private LoginCallback callback;

    /**
     * Builds a fresh presenter on every call; nothing is shared between calls, so callers keep the
     * returned instance to attach a callback.
     */
    public static LoginPresenter getInstance(Activity activity1) {
        LoginPresenter presenter = new LoginPresenter();
        presenter.activity = activity1;
        return presenter;
    }

    /**
     * Returns this for chaining; the callback is optional because every use of it is null-checked.
     */
    public LoginPresenter setCallback(LoginCallback callback) {
        this.callback = callback;
        return this;
    }

    public void loginWithPassword(String account, String password) {
        // Only the Signer.md5 result of the password goes into the login request.
        password = Signer.md5(password);

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().login(account, password),
                new ProgressSubscriber<>(new ResultCallback<ResLoginInfo>() {
            @Override
            protected void onSuccess(ResLoginInfo resLoginInfo) {
                UserInfo.getInstance().saveUserInfo(resLoginInfo);
                // Posted only after the user info is saved; the callback runs last.
                EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));

                if (callback != null) {
                    callback.onLoginSuccess(resLoginInfo);
                }
            }

            @Override
            protected void handleErrorWithData(int errorCode, int realErrorCode, String errorMessage, Object data) {
                // Code 2 still carries login data. It is saved first, and the user is then routed
                // by audit status instead of reaching the callback.
                if (errorCode == 2 && data != null) {
                    ResLoginInfo resLoginInfo = (ResLoginInfo) data;
                    UserInfo.getInstance().saveUserInfo(resLoginInfo);
                    routeByAuditStatus(resLoginInfo);
                } else if (errorCode == 100409 && data != null) {
                    ResLoginInfo resLoginInfo = (ResLoginInfo) data;
                    if (callback != null) {
                        callback.onMandatoryTokenRequired(resLoginInfo.getMandatoryToken(), resLoginInfo.getTip());
                    }
                } else {
                    // Other codes, and codes 2 or 100409 without data, get the default error
                    // handling.
                    super.handleErrorWithData(errorCode, realErrorCode, errorMessage, data);
                }
            }
        }, activity));
    }

    public void loginWithSmsCode(String mobilePhone) {
        // This method and loginWithToken differ only in which account-API call they pass; both
        // responses are handled alike in loginByMandatoryToken.
        loginByMandatoryToken(ApiManager.getInstance().getAccountApi().loginByMandatoryToken(mobilePhone));
    }

    public void loginWithToken(String mandatoryToken) {
        loginByMandatoryToken(ApiManager.getInstance().getAccountApi().loginByMandatoryWechatMobile(mandatoryToken));
    }

    /**
     * Logs in by a mandatory-token call: success saves the user; code 2 routes by audit status.
     */
    private void loginByMandatoryToken(Observable<BaseResponse<ResLoginInfo>> login) {
        ApiManager.getInstance().subscribeData(login,
                new ProgressSubscriber<>(new ResultCallback<ResLoginInfo>() {
            @Override
            protected void onSuccess(ResLoginInfo resLoginInfo) {
                UserInfo.getInstance().saveUserInfo(resLoginInfo);
                EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));

                if (callback != null) {
                    callback.onLoginSuccess(resLoginInfo);
                }
            }

            @Override
            protected void handleErrorWithData(int errorCode, int realErrorCode, String errorMessage, Object data) {
                // Unlike the password login, 100409 gets no special case here and falls to the
                // default handling.
                if (errorCode == 2 && data != null) {
                    ResLoginInfo resLoginInfo = (ResLoginInfo) data;
                    UserInfo.getInstance().saveUserInfo(resLoginInfo);
                    routeByAuditStatus(resLoginInfo);
                } else {
                    super.handleErrorWithData(errorCode, realErrorCode, errorMessage, data);
                }
            }
        }, activity));
    }

    public void loginWithAuthCode(String authCode) {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().authCodeLogin(authCode),
                new ProgressSubscriber<>(new ResultCallback<ResLoginInfo>() {
            @Override
            protected void onSuccess(ResLoginInfo resLoginInfo) {
                UserInfo.getInstance().saveUserInfo(resLoginInfo);
                EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));

                if (callback != null) {
                    callback.onLoginSuccess(resLoginInfo);
                }
            }

            @Override
            protected void handleErrorWithData(int errorCode, int realErrorCode, String errorMessage, Object data) {
                // For -1, the openId and unionId from the data open AccountBindActivity. Null or
                // differently typed data throws inside the try and falls back to the default
                // handling.
                if (errorCode == -1) {
                    try {
                        ResLoginInfo resLoginInfo = (ResLoginInfo) data;
                        String openId = resLoginInfo.getOpenId();
                        String unionId = resLoginInfo.getUnionId();
                        AccountBindActivity.showAccountBind(activity, openId, unionId);
                    } catch (Exception ignored) {
                        super.handleErrorWithData(errorCode, realErrorCode, errorMessage, data);
                    }
                } else {
                    super.handleErrorWithData(errorCode, realErrorCode, errorMessage, data);
                }
            }
        }, activity));
    }

    private void routeByAuditStatus(ResLoginInfo resLoginInfo) {
        // Only audit statuses 1, 2 and 4 open a screen; any other value does nothing, and the user
        // info already saved by the caller stays in place.
        switch (resLoginInfo.getAuditStatus()) {
            case 1:
                CustomerTypeActivity.showCustomerType(activity);
                break;

            case 2:
                UnderReviewActivity.skipUnderReview(activity);
                break;

            case 4:
                VerifyResultActivity.showVerifyResult(activity, resLoginInfo);
                break;
        }
    }

    /**
     * Every success path in this class passes a ResLoginInfo to onLoginSuccess, and
     * onMandatoryTokenRequired is called only from the password login.
     */
    public interface LoginCallback<T> {
        void onLoginSuccess(T t);

        void onMandatoryTokenRequired(String mandatoryToken, String message);
    }
}
