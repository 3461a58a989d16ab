/*
 * Receives WeChat SDK callbacks for login. onCreate hands the launching intent to the shared
 * WxApiManager.api, which calls onResp. For an auth response it stores the error code. If the
 * returned state matches the one issued by sendLoginRequest, it also stores the code, state, lang
 * and country in WechatUserTempInfo; otherwise it marks the result as auth denied. It then starts
 * the activity class that sendLoginRequest registered and finishes itself.
 */
package com.evvilio.eshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.model.dto.WechatUserTempInfo;

/**
 * 微信登录回调
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String CODE = "code";
    public static final String COUNTRY = "country";
    public static final String ERR_CODE = "errCode";
    public static final String LANG = "lang";
    public static final String STATE = "state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_none);
        // WxApiManager.register must already have set the static api, otherwise this call has no
        // api to use.
        WxApiManager.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            AppLog.logDebug("微信登录回调：" + resp.errCode);

            // This is the class stored by the most recent sendLoginRequest or sendPayRequest call.
            Class c = WxApiManager.getInstance().getCallbackClass();
            Intent intent = new Intent(this, c);
            // Set before the type check so the receiver gets an error code even when the response
            // is not a SendAuth.Resp.
            WechatUserTempInfo.setErrorCode(resp.errCode);
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp r = (SendAuth.Resp) resp;
                // Consuming clears the stored state, so a repeated or stale callback fails the
                // check. On a mismatch the SDK's error code is replaced with ERR_AUTH_DENIED and
                // no auth code is stored.
                if (WxApiManager.getInstance().consumeLoginState(r.state)) {
                    WechatUserTempInfo.setCode(r.code);
                    WechatUserTempInfo.setState(r.state);
                    WechatUserTempInfo.setLang(r.lang);
                    WechatUserTempInfo.setCountry(r.country);
                } else {
                    WechatUserTempInfo.setErrorCode(BaseResp.ErrCode.ERR_AUTH_DENIED);
                }
            }

            startActivity(intent);
        }
        // Runs for every response type, so this activity never stays on the back stack.
        finish();
    }
}
