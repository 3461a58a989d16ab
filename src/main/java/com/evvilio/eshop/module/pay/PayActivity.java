/*
 * Runs the payment screen for an order, a set of fees or a shipment charge, chosen by the
 * orderType extra. iniData reads the extras and calls fetchPayInfo, which dispatches by orderType
 * to one of three requests; each success hands the response to bindPayInfo, which stores balance
 * and total, shows only the channels the server lists and resets the balance tick. Taps then
 * update the shared fields payType and useBalance through selectPayType and toggleBalance. The
 * confirm button runs validatePaySelection before submitPay dispatches to the handler for the
 * chosen channel, and results for the "wxpay" channel are picked up later in onResume.
 */
package com.evvilio.eshop.module.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.module.pay.helper.PayManager;
import com.evvilio.eshop.model.dto.WechatUserTempInfo;
import com.evvilio.eshop.model.request.ReqIds;
import com.evvilio.eshop.model.response.ResPayInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.LoadingLayout;
import com.evvilio.eshop.wxapi.WxApiManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面
 */
public class PayActivity extends BaseSupportActivity {

    /** 订单 */
    public static final int ORDER_PAY = 100;
    /** 运费 */
    public static final int SHIPMENT_PAY = 101;
    /** 费用 */
    public static final int FEES_PAY = 102;

    /**
     * Intent keys shared by showPay, skipPay and iniData; EXTRA_PAY_TYPE carries the orderType
     * (ORDER_PAY, SHIPMENT_PAY or FEES_PAY), not the payment channel.
     */
    private static String EXTRA_ORDER_ID = "orderId";
    private static String EXTRA_DATA_IDS = "dataIds";
    private static String EXTRA_TOTAL_AMOUNT = "totalAmount";
    private static String EXTRA_PAY_TYPE = "payType";
    private static String EXTRA_FROM_ORDER_CREATE = "fromOrderCreate";

    @BindView(R.id.rlRoot) protected RelativeLayout rlRoot;
    @BindView(R.id.tvTotalAmount) protected TextView tvTotalAmount;
    /**
     * Heading above the online channels, shown when "wxpay" or "alipay" is offered.
     */
    @BindView(R.id.tvLabelOnline) protected TextView tvLabelOnline;
    /** 线上支付 */
    @BindView(R.id.llAlipay) protected LinearLayout llAlipay;
    @BindView(R.id.ivAlipay) protected ImageView ivAlipay;
    @BindView(R.id.llWechat) protected LinearLayout llWechat;
    @BindView(R.id.ivWechat) protected ImageView ivWechat;
    /** 线下支付 */
    @BindView(R.id.llOffline) protected LinearLayout llOffline;
    /**
     * Shown and hidden together with llOffline.
     */
    @BindView(R.id.vOfflineDivider) protected View vOfflineDivider;
    @BindView(R.id.ivOffline) protected ImageView ivOffline;
    /** 货到付款 */
    @BindView(R.id.llPaymentCOD) protected LinearLayout llPaymentCOD;
    @BindView(R.id.ivCOD) protected ImageView ivCOD;
    @BindView(R.id.llPaymentBalance) protected LinearLayout llPaymentBalance;
    /**
     * Shows the balance and the amount still to pay through the pay_tips2 string; selectPayType
     * and toggleBalance also recolour it.
     */
    @BindView(R.id.tvPayTips) protected TextView tvPayTips;
    @BindView(R.id.ivBalance) protected ImageView ivBalance;
    /**
     * Created in iniData over rlRoot, so it is null until then; every fetch method switches it to
     * loading and then to content or error.
     */
    private LoadingLayout loadingView;

    /**
     * Each PayActivity instance keeps its own values. A blank value from the server
     * keeps the previous value.
     */
    private double balance;
    /**
     * Both amounts are written only in bindPayInfo, so they stay 0 until a response arrives.
     */
    private double productTotalFee;

    /**
     * Defaults used when the intent lacks the extras; an orderType of -1 matches no case in
     * fetchPayInfo, so no request is sent.
     */
    private int orderId = -1;
    private String dataIds;
    private int orderType = -1;
    /**
     * Holds "wxpay", "alipay", "offline", "COD" or null when no channel is chosen; submitPay turns
     * null or blank into "balance" just before dispatch.
     */
    private String payType = null;
    /**
     * Whether the balance row is ticked; handed to the channel handlers and used to compute the
     * balance figure on the success screen.
     */
    private boolean useBalance = false;
    /**
     * Last response bound from any fetch; navigateOfflineUpload reads the offline bank details
     * from it.
     */
    private ResPayInfo payInfo;

    /**
     * Puts the same extras as skipPay but accepts any Context.
     */
    public static void showPay(Context context, int orderId, String dataIds, double productTotalFee,
                               int orderType, boolean fromOrderCreate) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_ORDER_ID, orderId);
        extras.putString(EXTRA_DATA_IDS, dataIds);
        extras.putDouble(EXTRA_TOTAL_AMOUNT, productTotalFee);
        extras.putInt(EXTRA_PAY_TYPE, orderType);
        extras.putBoolean(EXTRA_FROM_ORDER_CREATE, fromOrderCreate);
        AppUtils.startActivityWithBundle(context, PayActivity.class, extras);
    }

    /**
     * 跳转支付
     *
     * @param context 上下文
     * @param orderId 订单ID
     * @param dataIds 数据ID，多个用','分隔
     * @param productTotalFee 支付总额
     * @param orderType 订单类型
     * @param fromOrderCreate 是否由下单创建该页面
     */
    public static void skipPay(Activity context, int orderId, String dataIds,
                               double productTotalFee, int orderType, boolean fromOrderCreate) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_ORDER_ID, orderId);
        extras.putString(EXTRA_DATA_IDS, dataIds);
        extras.putDouble(EXTRA_TOTAL_AMOUNT, productTotalFee);
        extras.putInt(EXTRA_PAY_TYPE, orderType);
        extras.putBoolean(EXTRA_FROM_ORDER_CREATE, fromOrderCreate);
        AppUtils.startActivityWithBundle(context, PayActivity.class, extras);
    }

    /**
     * 订单支付信息
     */
    private void fetchOrderPayInfo() {
        // Shows the loading state before the request; on failure the error state's retry calls
        // fetchPayInfo, which returns here.
        loadingView.showLoading();

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getPayService().getOrderPayInfo(orderId),
                new ProgressSubscriber<>(new ResultCallback<ResPayInfo>() {
                    @Override protected void onSuccess(ResPayInfo res) {
                        loadingView.showContent();

                        bindPayInfo(res);
                    }
                    @Override protected void onError(int code, String msg) {
                        // The server message is shown in the error state, whose retry listener is
                        // set in iniData.
                        loadingView.showError(msg);
                    }
                }, this, true));
    }

    /**
     * 费用支付信息
     */
    private void fetchFeesPayInfo() {
        loadingView.showLoading();

        List<Integer> feesIds = new ArrayList<>();
        // Entries that fail to parse or are not positive are dropped: "12,abc,0,7" gives [12, 7],
        // and "12, 7" keeps only 12 because " 7" does not parse.
        String[] ids = dataIds.split(",");
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                int id = -1;
                try {
                    id = Integer.parseInt(ids[i]);
                } catch (Exception e) {
                }
                if (id > 0) feesIds.add(id);
            }
        }
        ReqIds req = new ReqIds(feesIds);
        // The kept ids are sent as a JSON body built from ReqIds by Gson.
        RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(req));

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getPayService().getOtherPayInfo(body),
                new ProgressSubscriber<>(new ResultCallback<ResPayInfo>() {
                    @Override protected void onSuccess(ResPayInfo res) {
                        loadingView.showContent();

                        bindPayInfo(res);
                    }
                    @Override protected void onError(int code, String msg) {
                        loadingView.showError(msg);
                    }
                }, this, true));
    }

    /** 运费支付信息 */
    private void fetchShipmentPayInfo() {
        loadingView.showLoading();

        List<Integer> feesIds = new ArrayList<>();
        // Same id parsing as fetchFeesPayInfo; only the endpoint, getShipPayInfo, differs.
        String[] ids = dataIds.split(",");
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                int id = -1;
                try {
                    id = Integer.parseInt(ids[i]);
                } catch (Exception e) {
                }
                if (id > 0) feesIds.add(id);
            }
        }
        ReqIds req = new ReqIds(feesIds);
        RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(req));

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getPayService().getShipPayInfo(body),
                new ProgressSubscriber<>(new ResultCallback<ResPayInfo>() {
                    @Override protected void onSuccess(ResPayInfo res) {
                        loadingView.showContent();

                        bindPayInfo(res);
                    }
                    @Override protected void onError(int code, String msg) {
                        loadingView.showError(msg);
                    }
                }, this, true));
    }

    /**
     * 绑定支付信息
     * @param payInfo 支付信息
     */
    private void bindPayInfo(ResPayInfo payInfo) {
        this.payInfo = payInfo;
        // A blank string leaves the earlier value in place, and a non-numeric string makes
        // parseDouble throw NumberFormatException.
        if (!AppUtils.isBlank(this.payInfo.getBalance())) {
            balance = Double.parseDouble(this.payInfo.getBalance());
        }
        if (!AppUtils.isBlank(this.payInfo.getProductTotalFee())) {
            productTotalFee = Double.parseDouble(this.payInfo.getProductTotalFee());
        }

        // The amount still to pay is clamped at zero: total 100 with balance 30 shows 70, and
        // balance 150 shows 0.
        double needPayAmount = productTotalFee - balance;
        if (needPayAmount < 0) needPayAmount = 0;
        tvTotalAmount.setText(AppUtils.formatYuan(productTotalFee));
        tvPayTips.setText(getResources().getString(R.string.pay_tips2,
                AppUtils.formatYuan(balance), AppUtils.formatYuan(needPayAmount)));

        // The balance row appears only for a positive balance.
        llPaymentBalance.setVisibility(balance > 0 ? View.VISIBLE : View.GONE);

        boolean useWechat = false, useAlipay = false, useOffline = false;
        // Channel names other than "wxpay", "alipay" and "offline" are ignored, and a repeated
        // name just sets the same flag again.
        if (!AppUtils.isListEmpty(this.payInfo.getChannels())) {
            for (int i = 0; i < this.payInfo.getChannels().size(); i++) {
                String payType = this.payInfo.getChannels().get(i);
                switch (payType) {
                    case "wxpay":
                        useWechat = true;
                        break;
                    case "alipay":
                        useAlipay = true;
                        break;
                    case "offline":
                        useOffline = true;
                        break;
                    default:
                        break;
                }
            }
        }
        boolean useCOD = false;
        // Settlement types are separate from channels; only "COD" turns on the cash-on-delivery
        // row.
        if (!AppUtils.isListEmpty(this.payInfo.getSettleType())) {
            for (int i = 0; i < this.payInfo.getSettleType().size(); i++) {
                String payType = this.payInfo.getSettleType().get(i);
                switch (payType) {
                    case "COD":
                        useCOD = true;
                        break;
                    default:
                        break;
                }
            }
        }
        llPaymentCOD.setVisibility(useCOD ? View.VISIBLE : View.GONE);
        llAlipay.setVisibility(useAlipay ? View.VISIBLE : View.GONE);
        llWechat.setVisibility(useWechat ? View.VISIBLE : View.GONE);
        tvLabelOnline.setVisibility(useWechat || useAlipay ? View.VISIBLE : View.GONE);
        llOffline.setVisibility(useOffline ? View.VISIBLE : View.GONE);
        vOfflineDivider.setVisibility(useOffline ? View.VISIBLE : View.GONE);

        // Setting true and then toggling leaves the balance unticked, and the toggle also redraws
        // the balance row and clears a COD selection, so each bind ends in the same balance state.
        useBalance = true;
        toggleBalance();
    }

    /**
     * 获取支付信息
     */
    private void fetchPayInfo() {
        // Any other orderType, including the default -1, sends no request.
        switch (orderType) {
            case ORDER_PAY:
                fetchOrderPayInfo();
                break;
            case FEES_PAY:
                fetchFeesPayInfo();
                break;
            case SHIPMENT_PAY:
                fetchShipmentPayInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // A null or blank payType means paying wholly from balance; validatePaySelection lets this
        // through only when nothing is left to pay after the ticked balance.
        if (AppUtils.isBlank(payType)) {
            payType = "balance";
        }

        switch (payType) {
            case "wxpay":
                submitWechatPay();
                break;
            case "alipay":
                // The "alipay" channel goes through the mixed handler, which also receives
                // useBalance so part of the amount can come from balance.
                submitMixedPay();
                break;
            case "offline":
                navigateOfflineUpload();
                break;
            case "COD":
                submitCodPay();
                break;
            case "balance":
            default:
                submitBalancePay();
                break;
        }
    }

    /**
     * 跳转线下支付凭证上传界面
     */
    private void navigateOfflineUpload() {
        // Does nothing until a response has been bound, since the bank details come from payInfo.
        if (payInfo == null) return;
        PayOfflineUploadActivity.skipPayOfflineUpload(this, useBalance, orderId, dataIds, orderType,
                productTotalFee, balance, payInfo.getPayOfflinetips(),
                payInfo.getPayCompany(), payInfo.getPayBankName(), payInfo.getPayBankCode());
    }

    /**
     * 微信支付，结果在 onResume 中处理
     */
    private void submitWechatPay() {
        // No callback is passed; the outcome is read in onResume once WechatUserTempInfo flags a
        // pay result.
        PayManager.getInstance(this).payByWechat(orderType, useBalance, orderId, dataIds);
    }

    /**
     * 支付宝支付（支付宝+余额混合支付）
     */
    private void submitMixedPay() {
        PayManager.getInstance(this).payByAlipay(orderType, useBalance, orderId, dataIds, new PayManager.PayCallback() {
            @Override public void onSuccess(String code, String msg) {
                double usedBalance = 0;
                // Balance used, when ticked, is the smaller of balance and total: balance 30 and
                // total 100 give 30; balance 150 gives 100.
                if (useBalance && balance > 0) usedBalance = balance >= productTotalFee ? productTotalFee : balance;
                PayActivity.this.getActivity();
                PaySuccessActivity.skipPaySuccess(PayActivity.this, productTotalFee,
                        usedBalance, payType, orderType);
            }
            // The toast is posted through runOnUiThread so the callback can arrive on any thread.
            @Override public void onError(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast(AppUtils.isBlank(msg) ?
                                getString(R.string.payment_failed) : msg);
                    }
                });
            }
        });
    }

    /**
     * 余额支付
     */
    private void submitBalancePay() {
        // useBalance is not passed to payByBalance; here it only feeds the balance figure shown on
        // the success screen.
        PayManager.getInstance(this).payByBalance(orderType, orderId, dataIds, new PayManager.PayCallback() {
            @Override public void onSuccess(String code, String msg) {
                double usedBalance = 0;
                // Same figure as in submitMixedPay: the smaller of balance and total when the
                // balance is ticked, otherwise 0.
                if (useBalance && balance > 0) usedBalance = balance >= productTotalFee ? productTotalFee : balance;
                PayActivity.this.getActivity();
                PaySuccessActivity.skipPaySuccess(PayActivity.this, productTotalFee,
                        usedBalance, payType, orderType);
            }
            @Override public void onError(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast(AppUtils.isBlank(msg) ?
                                getString(R.string.payment_failed) : msg);
                    }
                });
            }
        });
    }

    /**
     * 货到付款
     */
    private void submitCodPay() {
        PayManager.getInstance(this).payByCod(orderId, new PayManager.PayCallback() {
            @Override public void onSuccess(String code, String msg) {
                // A COD success opens the order success screen with a fixed tip, not the pay
                // success screen.
                String tips = getString(R.string.order_success_cod_tips);
                PayActivity.this.getActivity();
                OrderSuccessActivity.skipOrderSuccess(PayActivity.this, tips);
            }
            @Override public void onError(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast(AppUtils.isBlank(msg) ?
                                getString(R.string.payment_failed) : msg);
                    }
                });
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
            dataIds = getIntent().getStringExtra(EXTRA_DATA_IDS);
            getIntent().getDoubleExtra(EXTRA_TOTAL_AMOUNT, 0);
            orderType = getIntent().getIntExtra(EXTRA_PAY_TYPE, -1);
            getIntent().getBooleanExtra(EXTRA_FROM_ORDER_CREATE, false);
        }
        setTitleText(getString(R.string.pay));
        setBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showGiveUpDialog();
            }
        });

        // Registers this activity with the wxpay API manager before any payment can start from it.
        WxApiManager.getInstance().register(this);

        // loadingView has to exist before fetchPayInfo, because each fetch method calls it first.
        loadingView = new LoadingLayout(this, rlRoot);
        loadingView.setOnRetryListener(new OnViewClickListener() {
            @Override public void onClick(View v) {
                fetchPayInfo();
            }
        });
        fetchPayInfo();
    }

    @Override public void onBackPressedSupport() {
        showGiveUpDialog();
    }

    @Override protected void onDestroy() {
        // Dismisses the confirm dialog obtained for this activity before it is destroyed.
        dismissDialog();
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        // The flag is cleared before handling, so a later resume does not process the same result
        // again.
        if (WechatUserTempInfo.isForPay()) {
            WechatUserTempInfo.setForPay(false);
            WxApiManager.getInstance().handlePayResult(this, new PayManager.PayCallback() {
                @Override public void onSuccess(String code, String msg) {
                    double usedBalance = 0;
                    // The balance figure is computed from the fields as they are when the result
                    // arrives.
                    if (useBalance && balance > 0) usedBalance = balance >= productTotalFee ? productTotalFee : balance;
                    PayActivity.this.getActivity();
                    PaySuccessActivity.skipPaySuccess(PayActivity.this, productTotalFee,
                            usedBalance, payType, orderType);
                }
                @Override public void onError(String code, final String msg) {
                    ToastUtils.showToast(AppUtils.isBlank(msg) ? getString(R.string.payment_failed) : msg);
                }
            });
        }
    }

    @OnClick({R.id.llAlipay, R.id.llWechat, R.id.llOffline, R.id.llPaymentCOD, R.id.llPaymentBalance,
            R.id.tvConfirm})
    protected void widgetClick(View view) {
        // Fast repeat taps are ignored for every button, including confirm, before any state
        // changes.
        if (ClickThrottle.isFastClick()) return;

        switch (view.getId()) {
            case R.id.llAlipay:
                selectPayType("alipay");
                break;
            case R.id.llWechat:
                selectPayType("wxpay");
                break;
            case R.id.llOffline:
                selectPayType("offline");
                break;
            case R.id.llPaymentCOD:
                selectPayType("COD");
                break;
            case R.id.llPaymentBalance:
                // The balance row toggles instead of selecting, so it can be combined with an
                // online channel.
                toggleBalance();
                break;
            case R.id.tvConfirm:
                // Submits only when validatePaySelection finds a chosen channel for any amount the
                // balance does not cover.
                if (validatePaySelection()) submitPay();
                break;
            default:
                break;
        }
    }

    /**
     * 放弃支付弹窗
     */
    private void showGiveUpDialog() {
        if (ClickThrottle.isFastClick()) return;

        String tips = null;
        // The message is picked by orderType; any other type leaves tips null.
        switch (orderType) {
            case ORDER_PAY:
                tips = getString(R.string.order_pay_give_up_tips);
                break;
            case FEES_PAY:
                tips = getString(R.string.fees_pay_give_up_tips);
                break;
            case SHIPMENT_PAY:
                tips = getString(R.string.ship_pay_give_up_tips);
            default:
                break;
        }
        ConfirmDialog.getInstance(this).init()
                .setTitle(getString(R.string.sure_to_give_up_pay))
                .setMessage(tips)
                .setStyle(0)
                .setNegativeText(getString(R.string.pay_go_on))
                .setPositiveText(getString(R.string.pay_give_up))
                .setPositiveListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Only the give-up button closes the screen; no listener is set on the
                        // continue button.
                        PayActivity.this.close();
                    }
                })
                .show();
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        ConfirmDialog.getInstance(PayActivity.this).dismiss();
    }

    /**
     * 校验支付方式是否选择
     */
    private boolean validatePaySelection() {
        //校验是否需要线上支付
        double onlinePayHowMuch = productTotalFee;
        // COD ignores the balance, so the full total counts: total 100 with 30 balance ticked
        // gives 70 for "alipay" but 100 for COD.
        if (useBalance && balance > 0) {
            if (!"COD".equals(payType)) {
                onlinePayHowMuch = productTotalFee - balance;
            }
        }
        // A balance above the total counts as nothing left: total 100 with balance 150 gives 0,
        // and the check passes with no channel chosen.
        if (onlinePayHowMuch < 0) onlinePayHowMuch = 0;

        // "balance" is what submitPay falls back to, not a channel the user chose.
        if (onlinePayHowMuch > 0 && (payType == null || "balance".equals(payType))) {
            ToastUtils.showToast(getString(R.string.choose_pay_ways));
            return false;
        }

        return true;
    }

    /**
     * 选择支付类型
     * @param type 支付类型
     */
    private void selectPayType(String type) {
        // Choosing the channel already held returns without redrawing anything.
        if (payType == type) return;

        boolean isCod = "COD".equals(type);

        if (!isCod) {
            // A ticked balance that covers the total is unticked when a channel is picked, so the
            // channel pays: balance 150 and total 100 with "alipay" leaves useBalance false, while
            // balance 30 keeps the tick and leaves 70 to the channel.
            if (useBalance && balance >= productTotalFee) {
                /*
                 * 余额可以PK支付总额
                 * 选择其他支付方式会取消使用余额
                 */
                useBalance = false;
            }
        }

        payType = type;
        // Only the icon matching type is drawn selected and the rest are reset, so at most one
        // channel shows as chosen.
        ivCOD.setImageResource("COD".equals(type) ?
                R.drawable.ic_cb_round_sel : R.drawable.ic_cb_round_def);
        ivAlipay.setImageResource("alipay".equals(type) ?
                R.drawable.ic_cb_round_sel : R.drawable.ic_cb_round_def);
        ivWechat.setImageResource("wxpay".equals(type) ?
                R.drawable.ic_cb_round_sel : R.drawable.ic_cb_round_def);
        ivOffline.setImageResource("offline".equals(type) ?
                R.drawable.ic_cb_round_sel : R.drawable.ic_cb_round_def);

        // COD always unticks the balance and greys its row and tip text; any other type restores
        // the orange style.
        if (isCod) {
            useBalance = false;
        }
        llPaymentBalance.setBackgroundResource(isCod ?
                R.drawable.bg_round_gray10_top : R.drawable.bg_round_orange10_top);
        tvPayTips.setTextColor(Color.parseColor(isCod ? "#999999" : "#ff9100"));
        ivBalance.setImageResource(useBalance && !isCod ?
                R.drawable.ic_cb_tick_yellow : R.drawable.ic_cb_tick_def);
    }

    /**
     * 切换是否使用余额
     */
    private void toggleBalance() {
        // The tick flips first, and the rest of the method reads the new value.
        useBalance = !useBalance;

        // Touching the balance row drops a COD selection, so COD and a ticked balance never stay
        // chosen together.
        if ("COD".equals(payType)) {
            payType = null;
            ivCOD.setImageResource(R.drawable.ic_cb_round_def);
        }
        llPaymentBalance.setBackgroundResource(R.drawable.bg_round_orange10_top);
        tvPayTips.setTextColor(Color.parseColor("#ff9100"));
        ivBalance.setImageResource(useBalance ?
                R.drawable.ic_cb_tick_yellow : R.drawable.ic_cb_tick_def);

        // When ticking, a balance that covers the total clears any chosen channel: total 100 with
        // balance 150 gives 0 and payType becomes null, while balance 30 gives 70 and the channel
        // stays.
        if (useBalance) {
            double needPayAmount = 0;
            if (balance > 0) {
                if (!"COD".equals(payType)) {
                    needPayAmount = productTotalFee - balance;
                }
            }

            if (needPayAmount < 0) needPayAmount = 0;
            if (needPayAmount == 0) {
                payType = null;
                ivAlipay.setImageResource(R.drawable.ic_cb_round_def);
                ivWechat.setImageResource(R.drawable.ic_cb_round_def);
                ivOffline.setImageResource(R.drawable.ic_cb_round_def);
            }
        }
    }
}
