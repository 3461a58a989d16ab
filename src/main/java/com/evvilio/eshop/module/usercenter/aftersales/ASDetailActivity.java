/*
 * Shows one after-sales service record. The service id comes from the launching Intent's extras;
 * loadDetail fetches the record through ApiManager, and bindDetail fills in the status, refund
 * amounts, goods list, photo grids, return method and logistics rows. iniData prepares things in a
 * fixed order (title bar, loading layout plus goods adapter, blank reset, first fetch), and a
 * retry or a DataRefreshEvent for this class repeats the fetch. While the status allows it, the
 * courier and tracking number can be changed: a popup pick or a save from the edit box goes
 * through confirmCourierChange and then submitExpressNo. selectedCourier, expressNo and
 * editingExpressNo carry state between these steps.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.DateUtils;
import com.evvilio.eshop.util.ImagePreviewDialogs;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResSalesDetailInfo;
import com.evvilio.eshop.model.response.ResSalesListInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.order.LogisticsDetailActivity;
import com.evvilio.eshop.module.usercenter.aftersales.adapter.AfterSalesHistoryChildAdapter;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.WarpLinearLayout;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.LoadingLayout;
import com.evvilio.eshop.widget.bottompop.ChooseTextPop;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后详情
 */
public class ASDetailActivity extends BaseSupportActivity {


    /**
     * ASDetailActivity_ViewBinding assigns these fields from the layout returned by getLayoutId,
     * so each id must exist in that layout with the declared view class.
     */
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tvProcess)
    protected TextView tvProcess;
    @BindView(R.id.tvProcessTips)
    protected TextView tvProcessTips;
    @BindView(R.id.tvAmount)
    protected TextView tvAmount;
    @BindView(R.id.llActualAmount)
    protected LinearLayout llActualAmount;
    @BindView(R.id.tvActualAmount)
    protected TextView tvActualAmount;
    @BindView(R.id.arvGoods)
    protected AutoWrapRecyclerView arvGoods;
    @BindView(R.id.tvType)
    protected TextView tvType;
    @BindView(R.id.tvReason)
    protected TextView tvReason;
    @BindView(R.id.tvAmount2)
    protected TextView tvAmount2;
    @BindView(R.id.tvDate)
    protected TextView tvDate;
    @BindView(R.id.tvComment)
    protected TextView tvComment;
    @BindView(R.id.wllPhotos)
    protected WarpLinearLayout wllPhotos;
    @BindView(R.id.llBottom)
    protected LinearLayout llBottom;
    @BindView(R.id.llLogisticsInfo)
    protected LinearLayout llLogisticsInfo;
    @BindView(R.id.llUpdateCourier)
    protected LinearLayout llUpdateCourier;
    @BindView(R.id.tvCourierName)
    protected TextView tvCourierName;
    @BindView(R.id.ivCourier)
    protected ImageView ivCourier;
    @BindView(R.id.llUpdateExpressNo)
    protected LinearLayout llUpdateExpressNo;
    @BindView(R.id.tvExpressNo)
    protected TextView tvExpressNo;
    @BindView(R.id.llEditExpressNo)
    protected LinearLayout llEditExpressNo;
    @BindView(R.id.cetExpressNo)
    protected CusEditText cetExpressNo;
    @BindView(R.id.ivExpressNoEdit)
    protected ImageView ivExpressNoEdit;
    @BindView(R.id.tvLogistics)
    protected TextView tvLogistics;
    @BindView(R.id.tvCompleteInfo)
    protected TextView tvCompleteInfo;
    @BindView(R.id.llReturnsWays)
    protected LinearLayout llReturnsWays;
    @BindView(R.id.tvReturnsWays)
    protected TextView tvReturnsWays;
    @BindView(R.id.llReturnsDate)
    protected LinearLayout llReturnsDate;
    @BindView(R.id.tvReturnsDate)
    protected TextView tvReturnsDate;
    @BindView(R.id.llReturnsAdd)
    protected LinearLayout llReturnsAdd;
    @BindView(R.id.tvReturnsAdd)
    protected TextView tvReturnsAdd;
    @BindView(R.id.llRefundPhotos)
    protected LinearLayout llRefundPhotos;
    @BindView(R.id.wllRefundPhotos)
    protected WarpLinearLayout wllRefundPhotos;


    /**
     * 展示售后
     */
    public static void showASDetail(Context context, int serviceId) {
        // The extra is written under serviceIdKey, which is the same key iniData reads back.
        Bundle bundle = new Bundle();
        bundle.putInt(serviceIdKey, serviceId);
        AppUtils.startActivityWithBundle(context, ASDetailActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_as_detail;
    }

    /**
     * Shared by showASDetail (writer) and iniData (reader), so both sides always agree on the key.
     */
    private static String serviceIdKey = "serviceId";

    /**
     * Stays -1 when the Intent lacks the extra, and that value is then what loadDetail and the
     * courier update send.
     */
    private int serviceId = -1;

    private LoadingLayout loadingStatusView;
    /**
     * Created in initGoodsList; bindDetail replaces its data on every successful load.
     */
    private AfterSalesHistoryChildAdapter afterSalesAdapter;
    /**
     * Filled from the server's express info in bindDetail and replaced only when a change is
     * confirmed; its id preselects the popup row and is sent as the courier id.
     */
    private ChooseTextInfo selectedCourier; // 已选物流公司
    /**
     * Current tracking number: set by bindDetail, by the save click, and by a successful submit;
     * shown by setExpressNoEditable.
     */
    private String expressNo; // 物流单号
    private ChooseTextPop courierPop; // 物流公司选择
    /**
     * Read by submitExpressNo to pick between the edit box text and the stored expressNo.
     */
    private boolean editingExpressNo; // 是否在编辑单号状态

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            serviceId = getIntent().getIntExtra(serviceIdKey, -1);
        }

        setTitleText(getString(R.string.after_sales_detail));
        // initLoadingView must run before resetViews and loadDetail, because loadDetail calls
        // loadingStatusView and bindDetail needs the adapter that initLoadingView creates.
        initTitleBar();
        initLoadingView();
        resetViews();
        loadDetail();
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes a popup that is still showing while the activity's window still exists.
        dismissCourierPop();
        super.onDestroy();
    }

    /**
     * 展示物流公司选择
     */
    private void showCourierPop() {
        // Built once on first use and reused later; a pick closes it and asks for confirmation, so
        // selectedCourier is not changed until the user confirms.
        if (courierPop == null) {
            courierPop = new ChooseTextPop(this, true);
            courierPop.setType(4);
            courierPop.setListener(new ChooseTextPop.OnItemSelectListener() {
                @Override
                public void onItemSelected(final ChooseTextInfo item, int position) {
                    courierPop.dismiss();
                    confirmCourierChange(item);
                }
            });
        }

        // Preselects the courier held now, if any, each time the popup opens.
        if (selectedCourier != null) {
            courierPop.setSelectedId(selectedCourier.getId());
        }
        courierPop.showAtLocation(llRoot, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 取消物流公司选择
     */
    private void dismissCourierPop() {
        if (courierPop != null && courierPop.isShowing()) {
            courierPop.dismiss();
        }
    }

    private void initGoodsList() {
        afterSalesAdapter = new AfterSalesHistoryChildAdapter(R.layout.item_order_list_child, this);
        afterSalesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's product id opens the goods detail page.
                ResSalesListInfo.AfterSaleProductsBean item = (ResSalesListInfo.AfterSaleProductsBean)adapter.getItem(position);
                openGoodsDetail(item);
            }
        });

        arvGoods.setLayoutManager(new LinearLayoutManager(this));
        arvGoods.setAdapter(afterSalesAdapter);
    }

    private void openGoodsDetail(ResSalesListInfo.AfterSaleProductsBean item) {
        GoodsDetailActivity.showGoodsDetail(this, item.getProductId());
    }

    private void initLoadingView() {
        // The loading states wrap llRoot, and retry runs the same fetch again.
        loadingStatusView = new LoadingLayout(this, llRoot);
        loadingStatusView.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });

        // Building the goods list here guarantees afterSalesAdapter exists before any response is
        // bound.
        initGoodsList();
    }

    /**
     * 设置单号是否可编辑
     */
    private void setExpressNoEditable(boolean editable) {
        // Swaps the read-only row and the edit row. With expressNo "SF1", editable=true clears
        // tvExpressNo and puts "SF1" in cetExpressNo; editable=false does the reverse.
        editingExpressNo = editable;
        llUpdateExpressNo.setVisibility(editable ? View.GONE : View.VISIBLE);
        tvExpressNo.setText(editable ? null : expressNo);
        llEditExpressNo.setVisibility(editable ? View.VISIBLE : View.GONE);
        cetExpressNo.setText(editable ? expressNo : null);
    }

    private void loadDetail() {
        // Shows the loading state for the first load and for every reload.
        loadingStatusView.showLoading();
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAfterSalesApi().getAfterSalesRecordDetail(serviceId),
                new ProgressSubscriber<>(new ResultCallback<ResSalesDetailInfo>() {
                    @Override
                    protected void onSuccess(ResSalesDetailInfo response) {
                        // Switches to content before binding, so the bound views are visible.
                        loadingStatusView.showContent();

                        bindDetail(response);
                    }

                    @Override
                    protected void showMessage(String tip) {
                        // Any message from the callback puts the screen into the error state,
                        // whose retry reloads.
                        loadingStatusView.showError(tip);
                    }

                }, getContext(), true));
    }

    private void bindDetail(ResSalesDetailInfo detail) {
        afterSalesAdapter.setNewData(detail.getAfterSaleProducts());

        // Holds only for status "cancel" with cancel type "reject" and a non-blank manager remark;
        // that remark then seeds statusTip, which the countdown or refund-time branches below can
        // replace.
        boolean isReject = "cancel".equals(detail.getStatus().getValue())
                && detail.getCancelType() != null
                && "reject".equals(detail.getCancelType().getValue())
                && !AppUtils.isBlank(detail.getManagerRemark());
        String statusTip = isReject ? getString(R.string.reject_reasons, detail.getManagerRemark()) : "";
        tvProcess.setText(detail.getStatus().getText());

        tvAmount.setText(AppUtils.formatYuan(detail.getRefundFee()));
        tvType.setText(detail.getType().getText());
        tvReason.setText(detail.getRefundReason().getText());
        tvAmount2.setText(AppUtils.formatYuan(detail.getRefundFee()));
        tvDate.setText(detail.getCreateTime());
        tvComment.setText(detail.getRefundRemark());
        // The actual-refund row is shown only for "refunded", though its amount is set in every
        // case.
        llActualAmount.setVisibility("refunded".equals(detail.getStatus().getValue())
                ? View.VISIBLE : View.GONE);
        tvActualAmount.setText(AppUtils.formatYuan(detail.getApRefundFee()));

        // Cleared first so a reload does not add the photos a second time.
        wllPhotos.removeAllViews();
        if (!AppUtils.isListEmpty(detail.getCertificate())) {
            for (int i = 0; i < detail.getCertificate().size(); i++) {
                View view = createPhotoView(detail.getCertificate().get(i));
                wllPhotos.addView(view);
            }
        }

        wllRefundPhotos.removeAllViews();
        // The whole refund-photo section is hidden when there are no refund certificates.
        if (!AppUtils.isListEmpty(detail.getRefundCertificate())) {
            llRefundPhotos.setVisibility(View.VISIBLE);
            for (int i = 0; i < detail.getRefundCertificate().size(); i++) {
                View view = createPhotoView(detail.getRefundCertificate().get(i));
                wllRefundPhotos.addView(view);
            }
        } else {
            llRefundPhotos.setVisibility(View.GONE);
        }

        // The bottom bar shows if either of its buttons will show: tvCompleteInfo needs status
        // "waitreturn", and tvLogistics needs an express object plus a non-blank number.
        if ("waitreturn".equals(detail.getStatus().getValue())
                || (detail.getExpress() != null && !AppUtils.isBlank(detail.getExpressNumber()))) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        tvCompleteInfo.setVisibility("waitreturn".equals(detail.getStatus().getValue())
                ? View.VISIBLE : View.GONE);
        tvLogistics.setVisibility(detail.getExpress() != null && !AppUtils.isBlank(detail.getExpressNumber()) ?
                View.VISIBLE : View.GONE);
        // The countdown applies only while waiting for the return and while time remains;
        // splitDuration fills the array, and slots 0 to 3 are read as day, hour, minute and
        // second.
        if ("waitreturn".equals(detail.getStatus().getValue())
                && detail.getCancelCountdown() > 0) {
            long[] times = new long[5];
            DateUtils.splitDuration(times, detail.getCancelCountdown());
            int day = (int)times[0];
            int hour = (int)times[1];
            int minute = (int) times[2];
            int second = (int) times[3];
            String dayStr = String.valueOf(day);
            String hourStr;
            // Pads to two digits: hour 5 becomes "05" and 12 stays "12"; minute and second use the
            // same rule.
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = String.valueOf(hour);
            }
            String minStr;
            if (minute < 10) {
                minStr = "0" + minute;
            } else {
                minStr = String.valueOf(minute);
            }
            String secStr;
            if (second < 10) {
                secStr = "0" + second;
            } else {
                secStr = String.valueOf(second);
            }
            // The message is built from the day, hour and minute strings, for example "1", "05",
            // "30".
            statusTip = getString(R.string.left_to_close, dayStr, hourStr, minStr);
        } else if ("refunded".equals(detail.getStatus().getValue())) {
            // A refunded record shows its refund time in place of any reject reason.
            statusTip = detail.getRefundTime();
        }
        // A blank tip hides the row, which covers statuses with no countdown, no refund and no
        // reject remark.
        if (!AppUtils.isBlank(statusTip)) {
            tvProcessTips.setVisibility(View.VISIBLE);
            tvProcessTips.setText(statusTip);
        } else {
            tvProcessTips.setVisibility(View.GONE);
        }

        // Uses the same condition as tvLogistics, so the logistics info and the logistics button
        // appear together.
        boolean showLogistics = detail.getExpress() != null && !AppUtils.isBlank(detail.getExpressNumber());
        if (showLogistics) {
            llLogisticsInfo.setVisibility(View.VISIBLE);
            tvCourierName.setText(detail.getExpress().getName());
            tvExpressNo.setText(detail.getExpressNumber());
            expressNo = detail.getExpressNumber();

            // The courier id arrives as a string and is parsed to int to build the selection sent
            // on later submits.
            selectedCourier = new ChooseTextInfo(detail.getExpress().getName(), Integer.parseInt(detail.getExpress().getId()));
            // The courier and the number stay editable unless the status is "refunded" or
            // "waitrefund"; disabling the rows also hides their edit icons.
            if (!"refunded".equals(detail.getStatus().getValue())
                    && !"waitrefund".equals(detail.getStatus().getValue())) {
                llUpdateCourier.setEnabled(true);
                ivCourier.setVisibility(View.VISIBLE);
                llUpdateExpressNo.setEnabled(true);
                ivExpressNoEdit.setVisibility(View.VISIBLE);
            } else {
                llUpdateCourier.setEnabled(false);
                ivCourier.setVisibility(View.GONE);
                llUpdateExpressNo.setEnabled(false);
                ivExpressNoEdit.setVisibility(View.GONE);
            }
        } else {
            llLogisticsInfo.setVisibility(View.GONE);
        }

        // The return-method block needs non-blank method text; inside it, the date and address
        // rows each hide when their own value is blank.
        if (detail.getDeliveryMethod() != null && !AppUtils.isBlank(detail.getDeliveryMethod().getText())) {
            llReturnsWays.setVisibility(View.VISIBLE);
            tvReturnsWays.setText(detail.getDeliveryMethod().getText());

            llReturnsDate.setVisibility(!AppUtils.isBlank(detail.getPickupTime()) ? View.VISIBLE : View.GONE);
            tvReturnsDate.setText(detail.getPickupTime());

            llReturnsAdd.setVisibility(detail.getPickupAddress() != null && !AppUtils.isBlank(detail.getPickupAddress().getCompleteAddress())
                    ? View.VISIBLE : View.GONE);
            // Guards a missing pickup address so the text just becomes empty.
            tvReturnsAdd.setText(detail.getPickupAddress() != null ? detail.getPickupAddress().getCompleteAddress() : null);
        } else {
            llReturnsWays.setVisibility(View.GONE);
            llReturnsDate.setVisibility(View.GONE);
            llReturnsAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Blank state shown before the first response arrives: texts are cleared, amounts read as zero
     * yuan, and the optional sections are hidden.
     */
    private void resetViews() {
        tvProcess.setText(null);
        tvProcessTips.setText(null);
        tvAmount.setText(AppUtils.formatYuan(0));
        llActualAmount.setVisibility(View.GONE);
        tvActualAmount.setText(AppUtils.formatYuan(0));
        tvType.setText(null);
        tvReason.setText(null);
        tvAmount2.setText(AppUtils.formatYuan(0));
        tvDate.setText(null);
        tvComment.setText(null);
        wllPhotos.removeAllViews();
        llBottom.setVisibility(View.GONE);
        llLogisticsInfo.setVisibility(View.GONE);
        tvExpressNo.setText(null);
        llEditExpressNo.setVisibility(View.GONE);
        tvLogistics.setVisibility(View.GONE);
        tvReturnsWays.setText(null);
        tvReturnsDate.setText(null);
        tvReturnsAdd.setText(null);
    }

    private void openReturnsPage() {
        ASReturnsActivity.showASReturns(this, serviceId);
    }

    private void openLogisticsPage() {
        LogisticsDetailActivity.showLogisticsDetail(this, 2, serviceId);
    }

    /**
     * 提交物流单号（最终为调用物流接口确认上传物流）
     */
    private void submitExpressNo() {
        // In edit mode the trimmed box text is sent; otherwise the stored number is sent, as when
        // only the courier changed. courierId is null if no courier is held.
        final String newExpressNo = editingExpressNo ? ToastUtils.getTrimmedText(cetExpressNo) : expressNo;
        String courierId = selectedCourier != null ? String.valueOf(selectedCourier.getId()) : null;

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAfterSalesApi().modifyExpressNumber(String.valueOf(serviceId),
                        courierId, newExpressNo),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        // On success the new courier name is shown, the number is committed, and
                        // edit mode ends, which writes the number back into tvExpressNo.
                        if (selectedCourier != null) {
                            tvCourierName.setText(selectedCourier.getName());
                        }
                        expressNo = newExpressNo;
                        setExpressNoEditable(false);
                    }

                }, getContext()));
    }

    /**
     * 刷新详情页面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DataRefreshEvent event) {
        // Null events and events for other classes are ignored; a matching event reloads the
        // record on the main thread.
        if (event != null) {
            if (event.getmClass() == ASDetailActivity.class) {
                loadDetail();
            }
        }
    }


    @OnClick({
            R.id.llUpdateCourier,
            R.id.llUpdateExpressNo,
            R.id.tvSaveExpressNo,
            R.id.tvLogistics,
            R.id.tvCompleteInfo})
    protected void widgetClick(View v) {
        // Rapid repeat taps are dropped before any action runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.llUpdateCourier:
                showCourierPop();
                break;
            case R.id.llUpdateExpressNo:
                // Opens the edit box prefilled with the current number.
                setExpressNoEditable(true);
                break;
            case R.id.tvSaveExpressNo:
                // The typed number is stored before the confirm dialog opens; confirming then
                // submits it with the courier held now.
                expressNo = ToastUtils.getTrimmedText(cetExpressNo);
                confirmCourierChange(selectedCourier);
                break;
            case R.id.tvLogistics:
                openLogisticsPage();
                break;
            case R.id.tvCompleteInfo:
                openReturnsPage();
                break;
        }
    }

    private void showPhotoDialog(String url) {
        ImagePreviewDialogs.showImagePreview(this, url, false).show();
    }

    /**
     * Makes a 50dp square, center-cropped thumbnail with 5dp corners; tapping it opens a preview
     * of the same url.
     */
    private View createPhotoView(final String url) {
        RoundedImageView view = new RoundedImageView(this);
        view.setCornerRadius(ToastUtils.dpToPx(5.0F));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = ToastUtils.dpToPx(50.0F);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        ImageLoader.load(this, url, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog(url);
            }
        });
        return view;
    }

    /**
     * 确认更换物流公司
     */
    private void confirmCourierChange(final ChooseTextInfo courier) {
        // Cancel leaves everything unchanged; confirm closes the dialog, stores the chosen courier
        // and submits it together with the number.
        ConfirmDialog.getInstance(this).init().setMessage(getString(R.string.sure_to_edit_express_info))
        .setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.cancel))
        .setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.confirm))
        .setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.getInstance(getContext()).dismiss();
                selectedCourier = courier;
                submitExpressNo();
            }
        }).show();
    }
}
