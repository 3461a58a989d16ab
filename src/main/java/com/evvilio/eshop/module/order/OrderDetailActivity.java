/*
 * Shows one order fetched by its id, with its goods, address, amounts, dates, action buttons, a
 * payment countdown and a paged list of shipments. iniData reads the id from the launching intent,
 * clears the views, builds both lists and then calls loadOrderDetail. A successful load goes to
 * bindOrderDetail, which fills the views, rebuilds the buttons, restarts the countdown and reloads
 * shipments from page one. The order actions call order endpoints; cancel, confirm and delete then
 * reload the detail and post a DataRefreshEvent for MyOrderActivity so the order list refreshes
 * too. Shipment paging shares pageNum and pageSize between loadShipments and showShipments.
 */
package com.evvilio.eshop.module.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResOrderDetailInfo;
import com.evvilio.eshop.model.response.ResShipmentListInfo;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.order.adapter.CreateOrderAdapter;
import com.evvilio.eshop.module.order.adapter.DeliveryListAdapter;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.usercenter.aftersales.AfterSalesActivity;
import com.evvilio.eshop.module.usercenter.fee.OthersFeeActivity;
import com.evvilio.eshop.util.statusbar.StatusBarUtil;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.DateUtils;
import com.evvilio.eshop.util.FileDownloadHelper;
import com.evvilio.eshop.util.StorageUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.file.FileOpener;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.LoadingLayout;
import com.evvilio.eshop.widget.WarpLinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in orderDetail, replaced on each detail load, and in pageNum, which only
 * showShipments advances and which every reload path resets to 1 first.
 */
public class OrderDetailActivity extends BaseSupportActivity {
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.tvCountdown)
    protected TextView tvCountdown;
    @BindView(R.id.tvAddressType)
    protected TextView tvAddressType;
    @BindView(R.id.tvDeliveryType)
    protected TextView tvDeliveryType;
    @BindView(R.id.rvGoods)
    protected AutoWrapRecyclerView rvGoods;
    @BindView(R.id.rvDelivery)
    protected AutoWrapRecyclerView rvDelivery;
    @BindView(R.id.tvContact)
    protected TextView tvContact;
    @BindView(R.id.tvAddDetail)
    protected TextView tvAddDetail;
    @BindView(R.id.tvTotalAmount1)
    protected TextView tvTotalAmount1;
    @BindView(R.id.tvCount)
    protected TextView tvCount;
    @BindView(R.id.tvPONos)
    protected TextView tvPONos;
    @BindView(R.id.tvOrderComments)
    protected TextView tvOrderComments;
    @BindView(R.id.tvOrdersAmount)
    protected TextView tvOrdersAmount;
    @BindView(R.id.llPayments)
    protected LinearLayout llPayments;
    @BindView(R.id.tvPaymentWays)
    protected TextView tvPaymentWays;
    @BindView(R.id.tvOtherPaidAmount)
    protected TextView tvOtherPaidAmount;
    @BindView(R.id.llAccountPaid)
    protected LinearLayout llAccountPaid;
    @BindView(R.id.tvAccountPaidAmount)
    protected TextView tvAccountPaidAmount;
    @BindView(R.id.llDeliveryInfo)
    protected LinearLayout llDeliveryInfo;
    @BindView(R.id.tvOrderNo)
    protected TextView tvOrderNo;
    @BindView(R.id.tvCreateDate)
    protected TextView tvCreateDate;
    @BindView(R.id.llPaidDate)
    protected LinearLayout llPaidDate;
    @BindView(R.id.tvPaidDate)
    protected TextView tvPaidDate;
    @BindView(R.id.llDeliveryDate)
    protected LinearLayout llDeliveryDate;
    @BindView(R.id.tvDeliveryDate)
    protected TextView tvDeliveryDate;
    @BindView(R.id.llDealDate)
    protected LinearLayout llDealDate;
    @BindView(R.id.tvDealDate)
    protected TextView tvDealDate;
    @BindView(R.id.wllOptions)
    protected WarpLinearLayout wllOptions;
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tvMoreShipment)
    protected TextView tvMoreShipment;
    @BindView(R.id.llShipmentError)
    protected LinearLayout llShipmentError;

    /**
     * Intent extra key under which showOrderDetail stores the id and iniData reads it back.
     */
    public static String ORDER_ID = "orderId";

    /**
     * Stays -1 when the intent carries no id; every request made by this screen sends this value.
     */
    private int orderId = -1;
    /**
     * The last loaded detail, or null before the first success or after a null response; the pay,
     * fee and after-sales methods return early while it is null.
     */
    private ResOrderDetailInfo orderDetail;
    private CreateOrderAdapter goodsAdapter;
    private DeliveryListAdapter deliveryAdapter;
    /**
     * Non-null only while a payment countdown runs; stopCountdown cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;
    private LoadingLayout loadingHelper;
    /**
     * Shipments are fetched three per request, and a full page of three is what makes the
     * load-more link appear.
     */
    private int pageSize = 3;
    /**
     * The next shipment page to request, counted from 1; page 1 replaces the adapter data and
     * later pages append to it.
     */
    private int pageNum = 1;
    /**
     * Holds only the most recent page returned, not the accumulated list, and it is what
     * onComplete checks to decide on the load-more link.
     */
    private List<ResShipmentListInfo> shipmentList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Entry point for other screens: packs the order id into a bundle under ORDER_ID and starts
     * this activity with it.
     */
    public static void showOrderDetail(Context context, int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID, orderId);
        AppUtils.startActivityWithBundle(context, OrderDetailActivity.class, bundle);
    }

    /**
     * Order matters here: initStatusBar also creates goodsAdapter and deliveryAdapter, which
     * bindOrderDetail writes to, so it has to run before loadOrderDetail can deliver a result.
     */
    @Override
    protected void iniData() {
        super.iniData();

        if (getIntent() != null) {
            orderId = getIntent().getIntExtra(ORDER_ID, -1);
        }

        // The loading layout wraps the root view, so the loading, content and error states cover
        // the whole page, and its retry action repeats the detail request.
        loadingHelper = new LoadingLayout(this, llRoot);
        loadingHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                loadOrderDetail();
            }
        });

        resetViews();
        initStatusBar();
        loadOrderDetail();
    }

    /**
     * Dismisses the shared dialog and cancels the timer before the activity goes, so no tick or
     * dialog callback touches the views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        stopCountdown();
        super.onDestroy();
    }

    /**
     * ClickThrottle drops rapid repeat taps so one tap cannot send a shipment request twice.
     * tvShipReload resets to page 1 so the result replaces the list; tvMoreShipment keeps pageNum,
     * which showShipments has already moved past the last page shown.
     */
    @OnClick({R.id.img_back, R.id.tvMoreShipment, R.id.tvShipReload})
    protected void widgetClick(View view) {
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                close();
                break;
            case R.id.tvMoreShipment:
                // 加载更多
                loadShipments();
                break;
            case R.id.tvShipReload:
                pageNum = 1;
                loadShipments();
                break;
        }
    }

    /** 取消订单 */
    private void cancelOrder() {
        // On success the detail is reloaded, which rebuilds the buttons for the new status, and
        // the order list is told to refresh.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().cancelOrder(orderId),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object res) {
                        // 刷新详情
                        loadOrderDetail();
                        // 刷新订单列表
                        EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));

                        ToastUtils.showToast(getString(R.string.operate_success));
                    }
                }, getContext()));
    }

    /** 确认收货 */
    private void confirmReceipt() {
        // Same success flow as cancelOrder: reload this detail, refresh the order list, show a
        // toast.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().confirmOrderReceipt(orderId),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object res) {
                        // 刷新详情
                        loadOrderDetail();
                        // 刷新订单列表
                        EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));

                        ToastUtils.showToast(getString(R.string.operate_success));
                    }
                }, getContext()));
    }

    /** 删除订单 */
    private void deleteOrder() {
        // closeOrders takes a list of id strings, so the single id is converted and wrapped in a
        // one-element list.
        List<String> orderIds = new ArrayList<>();
        orderIds.add(String.valueOf(orderId));
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().closeOrders(orderIds),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object res) {
                        // 刷新详情
                        loadOrderDetail();
                        // 刷新订单列表
                        EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));

                        ToastUtils.showToast(getString(R.string.operate_success));
                    }
                }, getContext()));
    }

    /** 提醒发货 */
    private void remindShip() {
        // Only a toast follows success; the detail is not reloaded, so the buttons stay as they
        // were.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().remindShipment(orderId),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtils.showToast(getString(R.string.operate_success));
                    }
                }, getContext()));
    }

    /** 去支付 */
    private void goToPay() {
        // The amount passed to the payment screen is the order's product total fee, parsed from
        // its string form.
        if (orderDetail == null) return;

        double amount = Double.parseDouble(orderDetail.getProductTotalFee());
        PayActivity.showPay(getContext(), orderId, null, amount, 100, false);
    }

    /** 查看其他费用 */
    private void openOthersFee() {
        // Other fees and after-sales are both looked up by the order number from the detail, not
        // by the numeric id.
        if (orderDetail == null) return;
        OthersFeeActivity.showOthersFee(this, orderDetail.getNumber());
    }

    /** 售后服务 */
    private void openAfterSales() {
        if (orderDetail == null) return;
        AfterSalesActivity.showAfterSales(this, orderDetail.getNumber());
    }

    /**
     * Dismisses the ConfirmDialog instance returned for this activity, the same one that
     * showDownloadSuccess shows.
     */
    private void dismissLoadingDialog() {
        ConfirmDialog.getInstance(this).dismiss();
    }

    /**
     * Puts every field into its empty state: texts cleared, amounts shown as zero yuan, optional
     * rows hidden and buttons removed, so nothing stale shows before the first load or when it
     * returns null.
     */
    private void resetViews() {
        tvCountdown.setVisibility(View.GONE);
        tvContact.setText(null);
        tvAddDetail.setText(null);
        tvTotalAmount1.setText(getString(R.string.actual_payment, AppUtils.formatYuan(0)));
        tvCount.setText(getString(R.string.total_goods_count, 0));
        tvPONos.setText(null);
        tvOrderComments.setText(null);
        tvOrdersAmount.setText(AppUtils.formatYuan(0));

        llPayments.setVisibility(View.GONE);
        tvPaymentWays.setText(null);

        tvOtherPaidAmount.setText(AppUtils.formatYuan(0));

        llAccountPaid.setVisibility(View.GONE);
        tvAccountPaidAmount.setText(AppUtils.formatYuan(0));

        llDeliveryInfo.setVisibility(View.GONE);
        tvOrderNo.setText(null);
        tvCreateDate.setText(null);
        llPaidDate.setVisibility(View.GONE);
        llDeliveryDate.setVisibility(View.GONE);
        llDealDate.setVisibility(View.GONE);

        wllOptions.removeAllViews();
    }

    /**
     * Besides colouring the status bar, this builds both lists, which is why iniData must call it
     * before loading.
     */
    private void initStatusBar() {
        int color = getResources().getColor(R.color.main_color);
        StatusBarUtil.setColor(this, color);
        StatusBarUtil.setDarkMode(this, false);

        // 订单商品列表
        initGoodsList();
        initDeliveryList();
    }

    private void initGoodsList() {
        goodsAdapter = new CreateOrderAdapter(R.layout.item_create_order, this);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row with no item is ignored; otherwise the product id, held as a
                // string, is parsed to an int for the product page.
                ResShopCartInfo goods = (ResShopCartInfo) adapter.getItem(position);
                // 防止快速点击
                if (ClickThrottle.isFastClick() || goods == null) return;

                openGoodsDetail(Integer.parseInt(goods.getProductId()));
            }
        });
        rvGoods.setAdapter(goodsAdapter);
        // Vertical scrolling is turned off so the list does not scroll on its own inside the page,
        // and item animation is off so each rebind swaps rows without animating.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvGoods.setItemAnimator(null);
        rvGoods.setLayoutManager(layoutManager);
    }

    /**
     * Sets up the shipment list: attachment taps go to downloadAttachment, and the logistics, pay
     * and confirm buttons of a row go to the matching method with that row's shipment.
     */
    private void initDeliveryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvDelivery.setItemAnimator(null);
        rvDelivery.setLayoutManager(layoutManager);
        deliveryAdapter = new DeliveryListAdapter(R.layout.item_delivery_list, this);
        deliveryAdapter.setListener(new DeliveryListAdapter.OnAttachmentClickListener() {
            @Override
            public void onAttachmentClick(String url) {
                downloadAttachment(url);
            }
        });
        deliveryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ResShipmentListInfo shipment = (ResShipmentListInfo) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tvViewLogistics:
                        openLogistics(shipment);
                        break;
                    case R.id.tvPay:
                        payShipment(shipment);
                        break;
                    case R.id.tvConfirm:
                        confirmShipment(shipment);
                        break;
                }
            }
        });
        rvDelivery.setAdapter(deliveryAdapter);
    }

    /** 查看物流详情 */
    private void openLogistics(ResShipmentListInfo shipment) {
        // A shipment may carry several express orders; only the first one's id is passed to the
        // logistics screen, and nothing happens when there are none.
        if (shipment == null || AppUtils.isListEmpty(shipment.getShipExpressorders())) return;
        LogisticsDetailActivity.showLogisticsDetail(this, shipment.getShipExpressorders().get(0).getId());
    }

    /**
     * The file name is taken from the attachment URL; when none can be derived, the localized word
     * for attachment is used instead.
     */
    private void downloadAttachment(String attachment) {
        String fileName = FileOpener.getFileName(attachment);
        String attachmentText = getString(R.string.attachment);
        if (TextUtils.isEmpty(fileName)) {
            fileName = attachmentText;
        }

        // 已下载过的附件直接打开，否则先下载
        if (!attachmentText.equals(fileName) && FileOpener.fileExists(StorageUtils.getDiskCacheDir(getContext()), fileName)) {
            getActivity();
            FileOpener.openFile(this, new File(StorageUtils.getDiskCacheDir(getContext()), fileName), true);
        } else {
            // Reached when no cached copy exists or the name is the fallback: the fallback name is
            // the same for every nameless attachment, so a cached file under it could belong to
            // another one, and the attachment is downloaded again instead.
            FileDownloadHelper.getInstance(getContext()).download(fileName, attachment, new FileDownloadHelper.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    showDownloadSuccess(file);
                }
            });
        }
    }

    private void openGoodsDetail(int goodsId) {
        GoodsDetailActivity.showGoodsDetail(this, goodsId);
    }

    /**
     * After a download, offers to open the file in a dialog that back presses and outside taps
     * cannot dismiss; its open button first dismisses the dialog, then hands the file to
     * FileOpener.
     */
    private void showDownloadSuccess(final File file) {
        ConfirmDialog dialog = ConfirmDialog
                .getInstance(getContext())
                .init()
                .setMessage(getString(R.string.attachment_download_success) + ": " + file.getName())
                .setPositiveText(getString(R.string.open))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoadingDialog();
                        OrderDetailActivity.this.getActivity();
                        FileOpener.openFile(OrderDetailActivity.this, file, true);
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /** 支付发货单 */
    private void payShipment(ResShipmentListInfo shipment) {
        // The amount is the shipment's product total fee parsed from its string form, and the
        // shipment id is passed as a string.
        getActivity();
        PayActivity.skipPay(this, -1, String.valueOf(shipment.getId()),
                Double.parseDouble(shipment.getProductTotalFee()), 101, false);
    }

    /**
     * orderDetail is assigned before the null check, so a null response clears it and the methods
     * that depend on it do nothing, while the views keep what they showed before.
     */
    private void bindOrderDetail(ResOrderDetailInfo order) {
        this.orderDetail = order;
        if (order == null) return;

        title.setText(order.getStatus().getText());
        // Only the value "logistics" selects the express address and delivery type; any other
        // delivery method is shown as self-pickup. When the matching address or pickup block is
        // null, the contact and address texts keep their previous content.
        if ("logistics".equals(order.getDeliveryMethod().getValue())) {
            // 物流
            tvAddressType.setText(R.string.express_address);
            tvDeliveryType.setText(R.string.ship_with_express);
            if (order.getOrderAddress() != null) {
                tvContact.setText(order.getOrderAddress().getName() + "  " + order.getOrderAddress().getMobile());
                tvAddDetail.setText(order.getOrderAddress().getCompleteAddress());
            }
        } else {
            // 自提
            tvAddressType.setText(R.string.pickup_address);
            tvDeliveryType.setText(R.string.ship_with_myself);
            if (order.getPickupInfo() != null) {
                tvContact.setText(order.getPickupInfo().getPickupContact() + "  " + order.getPickupInfo().getPickupPhone());
                tvAddDetail.setText(order.getPickupInfo().getPickupAddress());
            }
        }

        // Order lines are converted to cart items because the goods list reuses the order-creation
        // adapter; with no products the adapter receives null, which empties it.
        List<ResShopCartInfo> goodsList = null;
        if (!AppUtils.isListEmpty(order.getOrderProducts())) {
            goodsList = new ArrayList<>();
            for (int i = 0; i < order.getOrderProducts().size(); i++) {
                goodsList.add(toCartInfo(order.getOrderProducts().get(i)));
            }
        }
        goodsAdapter.setNewData(goodsList);

        // 应付款合计
        tvTotalAmount1.setText(getString(R.string.actual_payment, AppUtils.formatYuan(order.getProductTotalFee())));
        // 共 n 件商品
        String message = getResources().getString(R.string.total_goods_count, order.getSumQuantity());
        // Precondition: the count string must contain a bracketed part. With "Total [3] items",
        // start is 6 and the ']' at 8 gives end 7; once both brackets are removed the text is
        // "Total 3 items" and the span covers index 6 up to 7, the digit 3. Without brackets both
        // indices are negative and setSpan rejects them.
        int start = message.indexOf("[");
        int end = message.indexOf("]") - 1;
        message = message.replace("[", "").replace("]", "");
        SpannableString ss = new SpannableString(message);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#1a1a1a"));
        ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCount.setText(ss);

        // PO Nos
        tvPONos.setText(order.getPoNumber());
        // 订单备注
        tvOrderComments.setText(order.getMemberRemark());
        // 应付金额
        tvOrdersAmount.setText(AppUtils.formatYuan(order.getProductTotalFee()));

        llAccountPaid.setVisibility(View.GONE);

        llPayments.setVisibility(View.GONE);

        tvOrderNo.setText(order.getNumber());
        tvCreateDate.setText(order.getCreateTime());

        // Each date row shows only when its time is not blank, so an unpaid, unshipped or
        // unfinished order hides the matching row.
        llPaidDate.setVisibility(!AppUtils.isBlank(order.getPayTime()) ? View.VISIBLE : View.GONE);
        tvPaidDate.setText(order.getPayTime());

        llDeliveryDate.setVisibility(!AppUtils.isBlank(order.getShipTime()) ? View.VISIBLE : View.GONE);
        tvDeliveryDate.setText(order.getShipTime());

        llDealDate.setVisibility(!AppUtils.isBlank(order.getCompleteTime()) ? View.VISIBLE : View.GONE);
        tvDealDate.setText(order.getCompleteTime());

        // Buttons are cleared first because the detail is rebound after every order action;
        // without this each reload would add another copy of every button.
        wllOptions.removeAllViews();

        // 支付按钮
        if (order.getIsCanPay() == 1) {
            // Each flag adds its button only when it equals 1, and the buttons appear in this
            // fixed order: pay, other fees, after-sales, cancel, confirm receipt, delete, remind.
            // Pay, confirm and remind use white text on the main-colour background; the rest use
            // hint-coloured text on the grey outline.
            addOptionButton(getString(R.string.pay_now), getResources().getColor(R.color.white),
                    R.drawable.bg_round_main20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToPay();
                        }
                    });
        }

        // 查看其他费用
        if (order.getShowOtherFeeBtn() == 1) {
            addOptionButton(getString(R.string.others_fee), getResources().getColor(R.color.text_hint),
                    R.drawable.box_divider_gray20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOthersFee();
                        }
                    });
        }

        // 售后
        if (order.getShowAfterSaleBtn() == 1) {
            addOptionButton(getString(R.string.after_sales_service), getResources().getColor(R.color.text_hint),
                    R.drawable.box_divider_gray20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAfterSales();
                        }
                    });
        }

        // 取消订单
        if (order.getIsCanCancel() == 1) {
            addOptionButton(getString(R.string.cancel_order), getResources().getColor(R.color.text_hint),
                    R.drawable.box_divider_gray20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();
                        }
                    });
        }

        // 确认收货
        if (order.getIsCanReceipt() == 1) {
            addOptionButton(getString(R.string.confirm_order), getResources().getColor(R.color.white),
                    R.drawable.bg_round_main20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmReceipt();
                        }
                    });
        }

        // 删除订单
        if (order.getIsCanClose() == 1) {
            addOptionButton(getString(R.string.delete_order), getResources().getColor(R.color.text_hint),
                    R.drawable.box_divider_gray20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder();
                        }
                    });
        }

        // 催发货
        if (order.getIsCanRemindShip() == 1) {
            addOptionButton(getString(R.string.expedite), getResources().getColor(R.color.white),
                    R.drawable.bg_round_main20, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remindShip();
                        }
                    });
        }

        // 待付款且倒计时大于0时才显示倒计时
        tvCountdown.setVisibility("waitpay".equals(order.getStatus().getValue())
                && order.getCancelCountdown() > 0 ? View.VISIBLE : View.GONE);

        // startCountdown reads orderDetail, set at the top of this method, so the timer restarts
        // from the freshly loaded remaining seconds.
        startCountdown();

        // 加载发货单列表
        pageNum = 1;
        // Every bind, including those after cancel or confirm, reloads shipments from page 1 so
        // the list matches the current order.
        loadShipments();
    }

    /**
     * Inflated with no parent, so layout attributes on the item's root are not applied and the
     * button gets the container's default layout parameters when added.
     */
    private void addOptionButton(String text, int textColor, int backgroundRes, View.OnClickListener l) {
        View option = LayoutInflater.from(this).inflate(R.layout.item_option_button, null, false);
        TextView tvOption = (TextView) ViewFinder.findView(option, R.id.tvOption);
        tvOption.setText(text);
        tvOption.setTextColor(textColor);
        tvOption.setBackgroundResource(backgroundRes);
        tvOption.setOnClickListener(l);

        wllOptions.addView(option);
    }

    /**
     * Shows the loading state first; success switches to content and binds the result, and failure
     * shows the error text with the retry action set up in iniData.
     */
    private void loadOrderDetail() {
        loadingHelper.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().getOrderDetail(orderId),
                new ProgressSubscriber<ResOrderDetailInfo>(new ResultCallback<ResOrderDetailInfo>() {
                    @Override
                    protected void onSuccess(ResOrderDetailInfo res) {
                        loadingHelper.showContent();
                        bindOrderDetail(res);
                    }

                    @Override
                    protected void onError(int errorCode, String error) {
                        loadingHelper.showError(error);
                    }
                }, this, true));
    }

    /**
     * Copies the fields the goods adapter displays from an order line into a new cart item.
     */
    private ResShopCartInfo toCartInfo(ResOrderDetailInfo.OrderProductsBean product) {
        ResShopCartInfo goods = new ResShopCartInfo();
        goods.setProductId(product.getProductId());
        goods.setProductName(product.getName());
        goods.setProductCover(product.getCoverImage());
        goods.setPrice(product.getBuyPrice());
        goods.setQuantity(product.getBuyQuantity());
        goods.setSpecs(product.getSpecs());
        goods.setTotalFee(product.getTotalFee());
        goods.setIsExpired(product.getProductIsInvalid() == 1 ? 0 : 1);
        return goods;
    }

    /**
     * Reused across ticks so splitDuration writes into the same array each second instead of a new
     * one.
     */
    private long[] countdownParts = new long[5];

    /**
     * Does nothing when no timer exists; clearing the field lets startCountdown create a fresh
     * timer.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The remaining time arrives in seconds and is multiplied by 1000 for the timer, which ticks
     * once a second. The text starts at zero hours and minutes until the first tick, and any
     * running timer is stopped first so a rebind never leaves two timers writing to the same view.
     */
    private void startCountdown() {
        long countdown = orderDetail.getCancelCountdown();
        tvCountdown.setText(getString(R.string.countdown_to_payment, "00", "00"));
        if (countdown <= 0) tvCountdown.setVisibility(View.GONE);
        stopCountdown();
        if (countdown > 0) {
            countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Slots 0 to 3 are read as days, hours, minutes and seconds, and days are
                    // folded into hours: 1 day 2 hours 5 minutes becomes hour 26 and is shown as
                    // 26 and 05. Only hours and minutes reach the text.
                    DateUtils.splitDuration(countdownParts, millisUntilFinished / 1000);
                    int day = (int) countdownParts[0];
                    int hour = (int) countdownParts[1];
                    int min = (int) countdownParts[2];
                    int sec = (int) countdownParts[3];

                    hour += day * 24;
                    String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
                    String minStr = min < 10 ? "0" + min : String.valueOf(min);
                    String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
                    tvCountdown.setText(getString(R.string.countdown_to_payment, hourStr, minStr));
                }

                // When time runs out only the order list is told to refresh; this screen keeps its
                // old detail and countdown text.
                @Override
                public void onFinish() {
                    // 刷新订单列表
                    EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Requests page pageNum of size pageSize for this order; the success path stores the page and
     * hands it to showShipments, which advances pageNum.
     */
    private void loadShipments() {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().getShipmentList(orderId, pageSize, pageNum),
                new ProgressSubscriber<>(new ResultCallback<List<ResShipmentListInfo>>() {
                    @Override
                    protected void onSuccess(List<ResShipmentListInfo> res) {
                        shipmentList = res;
                        showShipments(res);
                    }

                    // The load-more link shows only when the last page came back full, since a
                    // short or empty page means nothing follows it: with three per page, a page of
                    // 3 shows the link and a page of 2 hides it. The shipment error panel is
                    // hidden here.
                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        // 错误状态
                        llShipmentError.setVisibility(View.GONE);

                        // 是否显示“加载更多”
                        if (!AppUtils.isListEmpty(shipmentList)
                                && shipmentList.size() >= pageSize) {
                            tvMoreShipment.setVisibility(View.VISIBLE);
                        } else {
                            tvMoreShipment.setVisibility(View.GONE);
                        }
                    }

                    // A failure on page 1 shows the shipment section with its error panel and
                    // hides the load-more link instead of leaving an empty area; failures on later
                    // pages keep the list already shown and fall back to the default error
                    // handling.
                    @Override
                    protected void onError(int errorCode, String error) {
                        if (pageNum == 1) {
                            llDeliveryInfo.setVisibility(View.VISIBLE);
                            // 错误状态
                            llShipmentError.setVisibility(View.VISIBLE);
                            // 隐藏“加载更多”
                            tvMoreShipment.setVisibility(View.GONE);
                        } else {
                            super.onError(errorCode, error);
                        }
                    }
                }, this));
    }

    /**
     * An empty page changes nothing and leaves pageNum as it was, so an order with no shipments
     * never reveals the section here. Otherwise page 1 replaces the rows, later pages append, and
     * pageNum moves to the next page.
     */
    private void showShipments(List<ResShipmentListInfo> shipmentList) {
        if (AppUtils.isListEmpty(shipmentList)) return;

        llDeliveryInfo.setVisibility(View.VISIBLE);

        if (pageNum == 1) {
            deliveryAdapter.setNewData(shipmentList);
        } else {
            deliveryAdapter.addData(shipmentList);
        }

        pageNum++;
    }

    /** 确认收货 */
    private void confirmShipment(ResShipmentListInfo shipment) {
        // After a shipment's receipt is confirmed, the shipment list is reloaded from page 1,
        // which replaces the rows and drops any further pages that had been loaded; the order
        // detail itself is not reloaded.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().confirmShipmentReceipt(shipment.getId()),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtils.showToast(getString(R.string.operate_success));
                        pageNum = 1;
                        loadShipments();
                    }
                }, this));
    }

}
