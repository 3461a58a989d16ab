/*
 * Singleton around the WeChat SDK. register creates the static api that both entry activities use,
 * so it must run before any send call. The login and pay send calls store the activity class to
 * return to and reset WechatUserTempInfo before sending; login also issues a one-time random
 * state. The entry activities later read the callback class and consume that state.
 * handlePayResult turns the stored pay error code into PayCallback calls.
 */
package com.evvilio.eshop.wxapi;

import android.content.Context;

import java.security.SecureRandom;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.model.dto.WechatUserTempInfo;
import com.evvilio.eshop.model.response.ResPayParamInfo;
import com.evvilio.eshop.module.pay.helper.PayManager;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.ToastUtils;

public class WxApiManager {

    /**
     * Static and stays null until register runs.
     */
    public static IWXAPI api;
    /**
     * Gives login states that a callback cannot predict.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    private Class callbackClass;
    private int errCode;
    /**
     * The state of the login request still waiting for a reply; it is null when no login is
     * outstanding.
     */
    private String loginState;

    private static WxApiManager instance;

    /**
     * Created lazily, with a second null check inside the lock so that two threads cannot both
     * create an instance.
     */
    public static WxApiManager getInstance() {
        if (instance == null) {
            synchronized (WxApiManager.class) {
                if (instance == null) {
                    instance = new WxApiManager();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConfig.weChatAppId, true);
        api.registerApp(AppConfig.weChatAppId);
    }

    public void sendLoginRequest(Context context, Class callbackClazz) {
        // When WeChat is not installed, the method shows a toast and returns before the callback
        // class or temp info is touched.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.install_wechat_app_first));
            return;
        }

        callbackClass = callbackClazz;
        // Clearing first stops data from an earlier login or payment from mixing with this
        // request.
        WechatUserTempInfo.clear();
        WechatUserTempInfo.setForLogin(true);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Each request replaces the stored state, so a reply to an older login request no longer
        // matches.
        loginState = newLoginState();
        req.state = loginState;
        api.sendReq(req);
    }

    private String newLoginState() {
        // 16 random bytes become 32 lowercase hex characters; the 0xff mask keeps each byte in 0
        // to 255, so each one gives exactly two digits.
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Read-and-clear under the lock makes each state usable once. It returns false when no login
     * is pending or when state is null.
     */
    synchronized boolean consumeLoginState(String state) {
        String expected = loginState;
        loginState = null;
        return expected != null && expected.equals(state);
    }

    public void sendPayRequest(Context context, Class callbackClazz, ResPayParamInfo payParamInfo) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.install_wechat_app_first));
            return;
        }

        callbackClass = callbackClazz;
        WechatUserTempInfo.clear();
        WechatUserTempInfo.setForPay(true);

        PayReq request = new PayReq();
        // All fields come from the server response as they are, including the signature, and
        // nothing is signed on the device.
        request.appId = payParamInfo.getWxpay().getAppid();
        request.partnerId = payParamInfo.getWxpay().getPartnerid();
        request.prepayId= payParamInfo.getWxpay().getPrepayid();
        request.packageValue = payParamInfo.getWxpay().getPackageX();
        request.nonceStr= payParamInfo.getWxpay().getNoncestr();
        request.timeStamp= payParamInfo.getWxpay().getTimestamp();
        request.sign = payParamInfo.getWxpay().getSign();
        api.sendReq(request);
    }

    public void handlePayResult(Context context, PayManager.PayCallback callback) {
        // Reads the code that WXPayEntryActivity stored from the SDK response.
        errCode = WechatUserTempInfo.getErrorCode();
        AppLog.logHttp("微信支付 errCode:" + errCode);

        // ERR_OK calls onSuccess, ERR_USER_CANCEL calls onError with the cancel message, and any
        // other code calls onError with the failure message. With a null callback the result is
        // only logged.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (callback != null) {
                    callback.onSuccess(String.valueOf(WechatUserTempInfo.getErrorCode()),
                            context.getResources().getString(R.string.payed_success));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                String cause = context.getResources().getString(R.string.canceled_payment);
                if (callback != null) {
                    callback.onError(String.valueOf(WechatUserTempInfo.getErrorCode()), cause);
                }
                break;
            default:
                String failMsg = context.getResources().getString(R.string.payment_failed);
                if (callback != null) {
                    callback.onError(String.valueOf(WechatUserTempInfo.getErrorCode()), failMsg);
                }
        }
    }

    /**
     * Returns null until a send call has passed the installed check.
     */
    public Class getCallbackClass() {
        return callbackClass;
    }

}
