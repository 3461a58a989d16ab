/*
 * Receives WeChat SDK callbacks for payment. Pay-type responses are logged as JSON, and their
 * error code is stored in WechatUserTempInfo. The activity class registered by sendPayRequest is
 * then started, and WxApiManager.handlePayResult maps that stored code to success, cancel or
 * failure.
 */
package com.evvilio.eshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.model.dto.WechatUserTempInfo;

/**
 * 微信支付回调
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    public static final String CODE = "code";
    public static final String COUNTRY = "country";
    public static final String ERR_CODE = "errCode";
    public static final String LANG = "lang";
    public static final String STATE = "state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_none);
        // Relies on WxApiManager.register having set the static api before this activity is
        // launched.
        WxApiManager.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AppLog.logDebug("微信支付回调：" + JSON.toJSONString(resp));

            Class c = WxApiManager.getInstance().getCallbackClass();
            Intent intent = new Intent(this, c);
            // Only the error code is passed on, and it travels through WechatUserTempInfo rather
            // than intent extras.
            WechatUserTempInfo.setErrorCode(resp.errCode);
            if (resp instanceof PayResp) {
                PayResp r = (PayResp) resp;
            }

            startActivity(intent);
        }
        // The activity finishes for every response type, including ones it does not handle.
        finish();
    }
}
