/*
 * Lets a user finish a return-and-refund request for one after-sales service, either by merchant
 * pickup ("admin") or by shipping the item back themselves ("express"). iniData reads the service
 * id from the intent, clears the form and loads the return info, whose delivery-method list
 * decides which tabs show and which one is preselected. Clicks go through widgetClick to the date
 * and courier popups, the address picker and the barcode scanner, and their results come back
 * through listeners or onActivityResult into fields and views. On confirm, isSubmitValid checks
 * only the selected method's inputs, then submitReturn posts them as JSON and, on success,
 * broadcasts refresh events and closes.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.request.ReqReturnProduct;
import com.evvilio.eshop.model.response.ResAddressListInfo;
import com.evvilio.eshop.model.response.ResReturnInfo;
import com.evvilio.eshop.module.address.AddressActivity;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.DateUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.LoadingLayout;
import com.evvilio.eshop.widget.bottompop.ChooseTextPop;
import com.evvilio.eshop.widget.bottompop.DatePopWindow;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 售后服务-退货退款：上门取件/自行寄回
 */
public class ASReturnsActivity extends BaseSupportActivity {

    /**
     * Intent extra key used by both showASReturns and iniData, so the id written by one is the id
     * read by the other.
     */
    private static String serviceIdExtra = "serviceId";

    /**
     * Wraps llRoot to switch between loading, content and error states; its retry listener reruns
     * loadReturnInfo.
     */
    private LoadingLayout loadingView;
    /**
     * Both popups are created on first use and then reused, so their listeners are attached once;
     * onDestroy dismisses them if still showing.
     */
    private DatePopWindow datePopup;
    private ChooseTextPop courierPopup;

    @BindView(R.id.llRoot) protected LinearLayout llRoot;
    @BindView(R.id.tvTabMerchant) protected TextView tvTabMerchant;
    @BindView(R.id.llMerchant) protected LinearLayout llMerchant;
    @BindView(R.id.tvPickupContactInfo) protected TextView tvPickupContactInfo;
    @BindView(R.id.tvPickupAddrInfo) protected TextView tvPickupAddrInfo;
    @BindView(R.id.tvNoneAddr) protected TextView tvNoneAddr;
    @BindView(R.id.tvPickupDate) protected TextView tvPickupDate;
    @BindView(R.id.vDivider) protected View vDivider;
    @BindView(R.id.tvTabConsumer) protected TextView tvTabConsumer;
    @BindView(R.id.llConsumer) protected LinearLayout llConsumer;
    @BindView(R.id.tvShippingContactInfo) protected TextView tvShippingContactInfo;
    @BindView(R.id.tvShippingAddrInfo) protected TextView tvShippingAddrInfo;
    @BindView(R.id.tvCopyAddr) protected TextView tvCopyAddr;
    @BindView(R.id.tvCourierName) protected TextView tvCourierName;
    @BindView(R.id.etShippingNo) protected EditText etShippingNo;
    @BindView(R.id.tvConfirm) protected TextView tvConfirm;

    /**
     * Stays -1 when the intent lacks the extra; it is sent as a string, so -1 becomes "-1".
     */
    private int serviceId = -1;
    /**
     * Holds "admin", "express" or null; it decides which panel is visible, which checks
     * isSubmitValid runs and which fields submitReturn fills.
     */
    private String deliveryMethod = null;
    /**
     * -1 means no courier chosen yet, and isSubmitValid rejects an express return while it is -1.
     */
    private int expressId = -1;
    /**
     * Set only from the address picker result; while null, a merchant-pickup submission is
     * refused.
     */
    private ResAddressListInfo pickupAddress;

    @Override protected int getLayoutId() {
        return R.layout.activity_as_returns;
    }

    /**
     * The id travels in a Bundle under serviceIdExtra and is read back in iniData.
     */
    public static void showASReturns(Context context, int serviceId) {
        Bundle argBundle = new Bundle();
        argBundle.putInt(ASReturnsActivity.serviceIdExtra, serviceId);
        AppUtils.startActivityWithBundle(context, ASReturnsActivity.class, argBundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // Missing extra leaves the default -1.
            serviceId = getIntent().getIntExtra(serviceIdExtra, -1);
        }

        setTitleText(getString(R.string.after_sales_returns_refunds));
        initTitleBar();

        // 加载界面
        loadingView = new LoadingLayout(ASReturnsActivity.this, llRoot);
        loadingView.setOnRetryListener(new OnViewClickListener() {
            @Override public void onClick(View view) {
                loadReturnInfo();
            }
        });

        // clearForm runs before the load so the form starts empty with the copy link hidden;
        // loadingView must already exist because loadReturnInfo calls showLoading on it.
        clearForm();
        loadReturnInfo();
    }

    /**
     * 选择配送方式
     */
    private void selectDeliveryMethod(String method) {
        // Any value other than "admin" or "express", including null, hides both panels and leaves
        // both tabs gray; the chosen tab gets the filled background and white text.
        deliveryMethod = method;

        // 由商家提供上门服务
        boolean merchantSelected = "admin".equals(deliveryMethod);
        llMerchant.setVisibility(merchantSelected ? View.VISIBLE : View.GONE);
        tvTabMerchant.setBackgroundResource(
            merchantSelected ? R.drawable.bg_round_main10 : R.drawable.box_divider_gray10);
        tvTabMerchant.setTextColor(
            merchantSelected ? getResources().getColor(R.color.white) : getResources().getColor(
                R.color.text_gray));

        // 由消费者配送返回
        boolean consumerSelected = "express".equals(deliveryMethod);
        llConsumer.setVisibility(consumerSelected ? View.VISIBLE : View.GONE);
        tvTabConsumer.setBackgroundResource(
            consumerSelected ? R.drawable.bg_round_main10 : R.drawable.box_divider_gray10);
        tvTabConsumer.setTextColor(
            consumerSelected ? getResources().getColor(R.color.white) : getResources().getColor(
                R.color.text_gray));
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.tvTabMerchant, R.id.tvTabConsumer, R.id.rlChooseAddr, R.id.tvPickupDate,
        R.id.tvCopyAddr, R.id.tvCourierName, R.id.ivScan, R.id.tvConfirm})
    protected void widgetClick(View view) {
        // Clicks that ClickThrottle judges too fast are dropped, on top of the debouncing listener
        // the binding class installs.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tvTabMerchant: // 上门取件
                selectDeliveryMethod("admin");
                break;
            case R.id.tvTabConsumer: // 消费者自行寄回
                selectDeliveryMethod("express");
                break;
            case R.id.rlChooseAddr: // 选择联系人、地址
                chooseAddress();
                break;
            case R.id.tvPickupDate: // 取件时间
                showPickupDatePopup();
                break;
            case R.id.tvCopyAddr: // 复制联系人、地址
                copyReturnAddress();
                break;
            case R.id.tvCourierName: // 选择快递方
                showCourierPopup();
                break;
            case R.id.ivScan: // 扫描物流单号
                startScan();
                break;
            case R.id.tvConfirm: // 确定
                // isSubmitValid shows its own toast when it fails, so nothing more is needed here.
                if (isSubmitValid()) {
                    submitReturn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan library's parser is tried first; it returns null for results that are not scan
        // results, which then fall through to the request-code switch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled, and the tracking number field keeps its
            // text.
            if (result.getContents() != null) {
                etShippingNo.setText(result.getContents());
            } else {
                AppLog.logWarn("取消扫描");
            }
        } else {
            switch (requestCode) {
                // Only request code 768 is handled; an OK result with extras carries the chosen
                // address parcel, and every other code goes to the superclass.
                case 768: // 从地址选择页面返回
                    if (resultCode == RESULT_OK && data.getExtras() != null) {
                        ResAddressListInfo addr =
                            data.getExtras().getParcelable(AddressActivity.ADDRESS_DATA);
                        showPickupAddress(addr);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 选择快递方
     */
    private void showCourierPopup() {
        if (courierPopup == null) {
            courierPopup = new ChooseTextPop(this, true);
            // The popup instance is kept, so this type and the listener are set only once.
            courierPopup.setType(4);
            courierPopup.setListener(new ChooseTextPop.OnItemSelectListener() {
                @Override public void onItemSelected(ChooseTextInfo item, int position) {
                    courierPopup.dismiss();
                    tvCourierName.setText(item.getName());
                    // The chosen id lets the popup reselect it next time and lets isSubmitValid
                    // see that a courier exists.
                    expressId = item.getId();
                }
            });
        }

        // Marks the earlier choice, or -1 when there is none, before showing the popup at the
        // bottom of the root.
        courierPopup.setSelectedId(expressId);
        courierPopup.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 选择取件时间
     */
    private void showPickupDatePopup() {
        if (datePopup == null) {
            datePopup = new DatePopWindow(this);
            datePopup.setListener(new DatePopWindow.OnDateSelectListener() {
                @Override public void onDateSelected(String date) {
                    datePopup.dismiss();
                    tvPickupDate.setText(date);
                }
            });
        }

        // 最多可选2年
        ArrayList<String> years = new ArrayList<>();
        Calendar rightNow = Calendar.getInstance();
        int curYear = rightNow.get(Calendar.YEAR);

        // When no date has been picked, the popup opens on today, formatted from epoch seconds
        // (milliseconds divided by 1000) with the popup's own date format.
        String selectedDate = ToastUtils.getTrimmedText(tvPickupDate);
        if (AppUtils.isBlank(selectedDate)) {
            selectedDate = DateUtils.formatTimestamp(DatePopWindow.dateFormat,
                rightNow.getTimeInMillis() / 1000);
        }

        // Two iterations starting at curYear: if curYear is Y, the list is Y and Y+1.
        for (int i = curYear; i < curYear + 2; i++) {
            years.add(String.valueOf(i));
        }
        datePopup.setYears(years);
        // The year list must be set before the date so the popup can match the date's year against
        // it.
        datePopup.setDate(selectedDate);
        datePopup.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 选择取件地址，从地址选择页面返回数据
     */
    private void showPickupAddress(ResAddressListInfo address) {
        // A null result is ignored, keeping any earlier address.
        if (address == null) {
            return;
        }

        // Stored for submitReturn, which reads region ids and contact fields from it.
        pickupAddress = address;

        // Parts are joined with no separators. A missing street (as submitReturn allows) or a null
        // street name becomes "" so the text "null" is not appended.
        StringBuilder sb = new StringBuilder();
        sb.append(address.getProvince().getName());
        sb.append(address.getCity().getName());
        sb.append(address.getDistrict().getName());
        sb.append(address.getStreet() == null || address.getStreet().getName() == null ? "" : address.getStreet().getName());
        sb.append(address.getAddress());

        // Swaps the "no address" hint for the contact and address lines.
        tvNoneAddr.setVisibility(View.GONE);
        tvPickupContactInfo.setVisibility(View.VISIBLE);
        tvPickupAddrInfo.setVisibility(View.VISIBLE);
        tvPickupContactInfo.setText(address.getName() + " " + address.getMobile());
        tvPickupAddrInfo.setText(sb.toString());
    }

    /**
     * 选择取件地址
     */
    private void chooseAddress() {
        // The chosen address comes back through onActivityResult and then showPickupAddress.
        AddressActivity.startForAddressResult(this);
    }

    /**
     * 复制退货地址
     */
    private void copyReturnAddress() {
        // Copies the contact line and address line joined by one space; the toast reports whether
        // the clipboard helper succeeded.
        if (AppUtils.copyToClipboard(this, ToastUtils.getTrimmedText(tvShippingContactInfo)
            + " "
            + ToastUtils.getTrimmedText(tvShippingAddrInfo))) {
            ToastUtils.showToast(getString(R.string.copy_success));
        } else {
            ToastUtils.showToast(getString(R.string.copy_failure));
        }
    }

    /**
     * 提交售后服务申请
     */
    private void submitReturn() {
        // Only reached after isSubmitValid, so in the admin branch pickupAddress is set and a date
        // is chosen, and in the express branch a courier and tracking number exist.
        ReqReturnProduct req = new ReqReturnProduct();
        req.setId(String.valueOf(serviceId));
        req.setDeliveryMethod(deliveryMethod);

        if ("admin".equals(deliveryMethod)) {
            // Each region id is set only when that region object exists; absent parts stay unset
            // in the request.
            ReqReturnProduct.PickupAddressBean pba = new ReqReturnProduct.PickupAddressBean();
            if (pickupAddress.getProvince() != null) {
                pba.setProvinceId(String.valueOf(pickupAddress.getProvince().getId()));
            }
            if (pickupAddress.getCity() != null) {
                pba.setCityId(String.valueOf(pickupAddress.getCity().getId()));
            }
            if (pickupAddress.getDistrict() != null) {
                pba.setDistrictId(String.valueOf(pickupAddress.getDistrict().getId()));
            }
            if (pickupAddress.getStreet() != null) {
                pba.setStreetId(String.valueOf(pickupAddress.getStreet().getId()));
            }
            pba.setAddress(pickupAddress.getAddress());
            pba.setMobile(pickupAddress.getMobile());
            pba.setName(pickupAddress.getName());

            req.setPickupAddress(pba);
            // The pickup time is sent exactly as shown in the view, in the popup's date format.
            req.setPickupTime(ToastUtils.getTrimmedText(tvPickupDate));
        } else if ("express".equals(deliveryMethod)) {
            req.setExpressId(String.valueOf(expressId));
            req.setExpressNumber((ToastUtils.getTrimmedText(etShippingNo)));
        }

        // Gson serializes the whole request, and it is sent as an application/json body.
        Gson gson = new Gson();
        String json = gson.toJson(req);

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody rb = RequestBody.create(mediaType, json);

        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getAfterSalesApi().returnProduct(rb),
            new ProgressSubscriber<>(new ResultCallback<Object>() {
                @Override protected void onSuccess(Object o) {
                    // The detail and list screens are told to reload so they reflect the new state
                    // before this screen closes.
                    EventBus.getDefault().post(new DataRefreshEvent(ASDetailActivity.class));
                    EventBus.getDefault().post(new DataRefreshEvent(AfterSalesActivity.class));

                    ToastUtils.showToast(getString(R.string.submit_success));
                    close();
                }
            }, getContext()));
    }

    /**
     * 检查申请信息
     */
    private boolean isSubmitValid() {
        // Checks only the selected method's inputs and stops at the first missing one with a
        // toast; with a null or unknown method nothing is checked and it returns true.
        if ("admin".equals(deliveryMethod)) {
            if (pickupAddress == null) {
                ToastUtils.showToast(getString(R.string.specify_merchant_pickup_addr));
                return false;
            }

            if (AppUtils.isBlank(ToastUtils.getTrimmedText(tvPickupDate))) {
                ToastUtils.showToast(getString(R.string.choose_merchant_pickup_date));
                return false;
            }
        } else if ("express".equals(deliveryMethod)) {
            if (expressId == -1) {
                ToastUtils.showToast(getString(R.string.choose_courier));
                return false;
            }

            if (AppUtils.isBlank(ToastUtils.getTrimmedText(etShippingNo))) {
                ToastUtils.showToast(getString(R.string.input_tracking_number));
                return false;
            }
        }

        return true;
    }

    @Override protected void onDestroy() {
        // Dismisses any popup still showing before the activity goes away.
        dismissPopups();
        super.onDestroy();
    }

    private void dismissPopups() {
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        }

        if (courierPopup != null && courierPopup.isShowing()) {
            courierPopup.dismiss();
        }
    }

    /**
     * 加载售后服务-退货退款信息
     */
    private void loadReturnInfo() {
        // The loading state covers the request; success switches to content and fills the form.
        loadingView.showLoading();

        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getAfterSalesApi().getReturnInfo(),
            new ProgressSubscriber<>(new ResultCallback<ResReturnInfo>() {
                @Override protected void onSuccess(ResReturnInfo resReturnInfo) {
                    loadingView.showContent();

                    showReturnInfo(resReturnInfo);
                }

                @Override protected void showMessage(String message) {
                    // Any message routed here becomes the error state, whose retry calls this
                    // method again.
                    loadingView.showError(message);
                }
            }, getContext(), true));
    }

    /**
     * 显示售后服务-退货退款信息
     */
    private void showReturnInfo(ResReturnInfo resReturnInfo) {
        // Without a return address the copy link is hidden and the shipping lines keep their
        // current text.
        if (resReturnInfo.getReturnAddress() != null) {
            tvCopyAddr.setVisibility(View.VISIBLE);
            tvShippingContactInfo.setText(resReturnInfo.getReturnAddress().getContact()
                + " "
                + resReturnInfo.getReturnAddress().getPhone());
            tvShippingAddrInfo.setText(resReturnInfo.getReturnAddress().getAddress());
        } else {
            tvCopyAddr.setVisibility(View.GONE);
        }

        // The divider shows only when at least two methods are offered: a list of admin and
        // express shows it, a single entry hides it.
        vDivider.setVisibility(!AppUtils.isListEmpty(resReturnInfo.getDeliveryMethodList())
            && resReturnInfo.getDeliveryMethodList().size() >= 2 ? View.VISIBLE : View.GONE);

        // Both tabs start hidden and the loop reveals each one listed; unknown values are ignored
        // and a duplicate only reveals the same tab again.
        tvTabMerchant.setVisibility(View.GONE);
        tvTabConsumer.setVisibility(View.GONE);

        if (!AppUtils.isListEmpty(resReturnInfo.getDeliveryMethodList())) {
            for (int i = 0; i < resReturnInfo.getDeliveryMethodList().size(); i++) {
                if ("admin".equals(
                    resReturnInfo.getDeliveryMethodList().get(i).getValue())) { // 由商家提供上门服务
                    tvTabMerchant.setVisibility(View.VISIBLE);
                } else if ("express".equals(resReturnInfo.getDeliveryMethodList().get(i).getValue())
                    ) {
                    tvTabConsumer.setVisibility(View.VISIBLE);
                }
            }
        }

        // Merchant pickup is preselected when offered, otherwise express; with neither, no method
        // is selected and the confirm button is hidden.
        if (tvTabMerchant.getVisibility() == View.VISIBLE) {
            selectDeliveryMethod("admin");
        } else if (tvTabConsumer.getVisibility() == View.VISIBLE) {
            selectDeliveryMethod("express");
        } else {
            selectDeliveryMethod(null);
            tvConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * 清空表单内容
     */
    private void clearForm() {
        // Resets only views: pickupAddress, expressId and deliveryMethod keep their values, and
        // the pickup side falls back to the "no address" hint.
        tvPickupContactInfo.setText(null);
        tvPickupAddrInfo.setText(null);
        tvPickupContactInfo.setVisibility(View.GONE);
        tvPickupAddrInfo.setVisibility(View.GONE);
        tvNoneAddr.setVisibility(View.VISIBLE);
        tvPickupDate.setText(null);

        tvShippingContactInfo.setText(null);
        tvShippingAddrInfo.setText(null);
        tvCopyAddr.setVisibility(View.GONE);
        tvCourierName.setText(null);
        etShippingNo.setText(null);
    }

    /**
     * 扫描条形码
     */
    private void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);

        // The app's own capture screen is used, and its result arrives in onActivityResult through
        // parseActivityResult.
        integrator.setCaptureActivity(CaptureScanActivity.class);

        integrator.setPrompt(getString(R.string.scan_barcode_tips));
        integrator.addExtra("SHOW_MISSING_CAMERA_PERMISSION_DIALOG", false);
        // 60 * 1000 milliseconds, so the scanner stops after 60 seconds.
        integrator.setTimeout(60 * 1000);
        integrator.initiateScan();
    }

    @Override protected boolean isSwipeBackEnabled() {
        return true;
    }
}
