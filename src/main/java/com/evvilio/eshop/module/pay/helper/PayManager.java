package com.evvilio.eshop.module.pay.helper;

import android.app.Activity;

import com.google.gson.Gson;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.model.request.ReqPayOrderData;
import com.evvilio.eshop.model.response.ResPayParamInfo;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.wxapi.WxApiManager;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付管理
 * <p/>
 * Sends a payment to the server for an order (100), shipments (101) or other fees (102). Balance,
 * cash on delivery and offline vouchers are settled by the server's answer; WeChat Pay hands the
 * server's pay parameters to WeChat, and its result comes back through WXPayEntryActivity. The
 * callbacks run only on a real server answer.
 */
public class PayManager {

    /** 订单 */
    private static final int ORDER_PAY = 100;
    /** 运费 */
    private static final int SHIPMENT_PAY = 101;
    /** 费用 */
    private static final int FEES_PAY = 102;

    /**
     * Sent as PaySource with every payment.
     */
    private static final String PAY_SOURCE = "android";

    private Activity activity;

    private PayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call gives a manager bound to the calling activity, which shows the progress dialog and
     * receives the WeChat result.
     */
    public static PayManager getInstance(Activity activity) {
        return new PayManager(activity);
    }

    /**
     * 微信支付。The result is not passed to a callback here: WeChat returns to the activity's
     * class, whose onResume reads it through WxApiManager.handlePayResult.
     */
    public void payByWechat(int orderType, boolean useBalance, int orderId, String dataIds) {
        // Without the WeChat app nothing is asked of the server, so no balance is frozen.
        if (!WxApiManager.api.isWXAppInstalled()) {
            ToastUtils.showToast(activity.getString(R.string.install_wechat_app_first));
            return;
        }
        ReqPayOrderData payData = buildPayData(orderType, "wxpay", useBalance, orderId, dataIds, null, null);
        ApiManager.getInstance().subscribeData(requestPay(orderType, payData),
                new ProgressSubscriber<>(new ResultCallback<ResPayParamInfo>() {
                    @Override
                    protected void onSuccess(ResPayParamInfo payParamInfo) {
                        // Without WeChat parameters there is nothing to hand to WeChat.
                        if (payParamInfo.getWxpay() == null) {
                            ToastUtils.showToast(activity.getString(R.string.payment_failed));
                            return;
                        }
                        WxApiManager.getInstance().sendPayRequest(activity, activity.getClass(), payParamInfo);
                    }
                }, activity));
    }

    /**
     * 支付宝支付。The app carries no Alipay SDK to hand the server's pay string to, so nothing is
     * sent and the callback reports the channel as unavailable.
     */
    public void payByAlipay(int orderType, boolean useBalance, int orderId, String dataIds, PayCallback callback) {
        if (callback != null) {
            callback.onError(null, activity.getString(R.string.alipay_not_supported));
        }
    }

    /**
     * 余额支付。The server debits the balance for the whole amount.
     */
    public void payByBalance(int orderType, int orderId, String dataIds, PayCallback callback) {
        ReqPayOrderData payData = buildPayData(orderType, "balance", true, orderId, dataIds, null, null);
        ApiManager.getInstance().subscribeData(requestPay(orderType, payData),
                new ProgressSubscriber<>(new PayResultCallback("balance", callback), activity));
    }

    /**
     * 货到付款。Only orders are paid on delivery.
     */
    public void payByCod(int orderId, PayCallback callback) {
        ReqPayOrderData payData = buildPayData(ORDER_PAY, "COD", false, orderId, null, null, null);
        ApiManager.getInstance().subscribeData(requestPay(ORDER_PAY, payData),
                new ProgressSubscriber<>(new PayResultCallback("COD", callback), activity));
    }

    /**
     * 线下支付。files are the uploaded voucher urls joined by ';'; the payment then waits for the
     * server's review.
     */
    public void pay(int orderType, boolean useBalance, int orderId, String dataIds, String files, String remark,
                    PayCallback callback) {
        ReqPayOrderData payData = buildPayData(orderType, "offline", useBalance, orderId, dataIds, files, remark);
        ApiManager.getInstance().subscribeData(requestPay(orderType, payData),
                new ProgressSubscriber<>(new PayResultCallback("offline", callback), activity));
    }

    /**
     * Orders are paid by Id, shipments by ShipIds and other fees by OtherIds, the last two parsed
     * from the ','-separated dataIds.
     */
    private ReqPayOrderData buildPayData(int orderType, String payType, boolean useBalance, int orderId,
                                         String dataIds, String files, String remark) {
        ReqPayOrderData payData = new ReqPayOrderData(PAY_SOURCE, payType, useBalance ? 1 : 0, files, remark);
        switch (orderType) {
            case SHIPMENT_PAY:
                payData.setShipIds(parseIds(dataIds));
                break;
            case FEES_PAY:
                payData.setOtherIds(parseIds(dataIds));
                break;
            case ORDER_PAY:
            default:
                payData.setId(orderId);
                break;
        }
        return payData;
    }

    private Observable<BaseResponse<ResPayParamInfo>> requestPay(int orderType, ReqPayOrderData payData) {
        RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(payData));
        switch (orderType) {
            case SHIPMENT_PAY:
                return ApiManager.getInstance().getPayService().payShipment(body);
            case FEES_PAY:
                return ApiManager.getInstance().getPayService().payOther(body);
            case ORDER_PAY:
            default:
                return ApiManager.getInstance().getPayService().payOrder(body);
        }
    }

    /**
     * Entries that fail to parse or are not positive are dropped: "3,x,0,7" gives [3, 7].
     */
    private List<Integer> parseIds(String dataIds) {
        List<Integer> ids = new ArrayList<>();
        if (dataIds == null) {
            return ids;
        }
        for (String s : dataIds.split(",")) {
            int id = -1;
            try {
                id = Integer.parseInt(s.trim());
            } catch (Exception e) {
            }
            if (id > 0) ids.add(id);
        }
        return ids;
    }

    /**
     * Passes the server's answer on: success with the way paid, failure with its code and message
     * (the caller shows it).
     */
    private static class PayResultCallback extends ResultCallback<ResPayParamInfo> {
        private String payType;
        private PayCallback callback;

        PayResultCallback(String payType, PayCallback callback) {
            this.payType = payType;
            this.callback = callback;
        }

        @Override
        protected void onSuccess(ResPayParamInfo payParamInfo) {
            if (callback != null) {
                callback.onSuccess(payType, null);
            }
        }

        @Override
        protected void onError(int code, String message) {
            if (callback != null) {
                callback.onError(String.valueOf(code), message);
            } else {
                super.onError(code, message);
            }
        }
    }

    /**
     * 支付结果回调
     */
    public interface PayCallback {
        void onSuccess(String payType, String outTradeNo);

        void onError(String errCode, String errMsg);
    }
}
