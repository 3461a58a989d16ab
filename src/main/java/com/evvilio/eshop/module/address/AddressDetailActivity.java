/*
 * A form for adding a new address, or for editing one passed in the launch intent. iniData reads
 * the optional address, and when one is present, fillForm copies its fields and its four region
 * levels into the form. The region chooser's result arrives in onActivityResult and replaces all
 * four levels through setArea. On submit the input is validated, then sent as an update or an add
 * depending on whether an address was passed in. On success the form posts a DataRefreshEvent for
 * AddressActivity so the list reloads, and then closes.
 */
package com.evvilio.eshop.module.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResAddressListInfo;
import com.evvilio.eshop.model.response.ResDistrictInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.CusEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:添加地址/修改地址
 */
public class AddressDetailActivity extends BaseSupportActivity {

    /**
     * Key for the address parcelable. A null value means add mode.
     */
    private static String addressExtraKey = "address";
    /**
     * The chosen region levels. Validation needs all four to be non-null, and their ids are sent
     * on submit.
     */
    private ResDistrictInfo province, city, district, street;
    @BindView(R.id.cetName)
    protected CusEditText cetName;
    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.tvAddress)
    protected TextView tvAddress;
    @BindView(R.id.cetDetails)
    protected CusEditText cetDetails;
    @BindView(R.id.cbDefault)
    protected CheckBox cbDefault;
    @BindView(R.id.tvAdd)
    protected TextView tvAdd;
    //传过来的地址（可能为null）
    private ResAddressListInfo editingAddress = null;

    public static void showAddressDetail(Context context, ResAddressListInfo resAddressListInfo) {
        Bundle bundle = new Bundle();
        // Passing null opens the form in add mode, as AddressActivity's add button does.
        bundle.putParcelable(addressExtraKey, resAddressListInfo);
        AppUtils.startActivityWithBundle(context, AddressDetailActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // A missing extra yields null, which leaves the form in add mode.
            editingAddress = getIntent().getParcelableExtra(addressExtraKey);
        }
        setTitleText(editingAddress != null ? getString(R.string.edit_address) : getString(R.string.add_address));
        initTitleBar();
        if (editingAddress != null) {
            fillForm();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @OnClick({R.id.llAddressInfo, R.id.tvAdd})
    protected void widgetClick(View v) {
        // Clicks that ClickThrottle reports as too fast are ignored, on top of the binding's
        // debouncing.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llAddressInfo:
                openDistrictChooser();
                break;
            case R.id.tvAdd:
                // Validation guarantees that all four region levels are non-null, which both
                // submit paths dereference.
                if (validateInput()) {
                    submit();
                }
                break;
        }
    }


    /**
     * 选择地址
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Results with request code 769 are taken as region chooser results; all other codes
            // go to super.
            case 769:
                // Only an OK result with extras updates the region, so a cancelled chooser keeps
                // the previous choice.
                if (resultCode == RESULT_OK && data.getExtras() != null) {
                    ResDistrictInfo resDistrictInfo1 = data.getParcelableExtra("area_state");
                    ResDistrictInfo resDistrictInfo2 = data.getParcelableExtra("area_city");
                    ResDistrictInfo resDistrictInfo3 = data.getParcelableExtra("area_district");
                    ResDistrictInfo resDistrictInfo4 = data.getParcelableExtra("area_street");
                    setArea(resDistrictInfo1, resDistrictInfo2, resDistrictInfo3, resDistrictInfo4);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 设置获取到的区域信息
     *
     * @param resDistrictInfo1
     */
    private void setArea(ResDistrictInfo resDistrictInfo1, ResDistrictInfo resDistrictInfo2, ResDistrictInfo resDistrictInfo3, ResDistrictInfo resDistrictInfo4) {
        province = resDistrictInfo1;
        city = resDistrictInfo2;
        district = resDistrictInfo3;
        street = resDistrictInfo4;
        // All four levels are dereferenced, so each must be non-null. The label is their names
        // joined by single spaces, for example "A B C D".
        String s = province.getName();
        String s2 = city.getName();
        String s3 = district.getName();
        String s4 = street.getName();
        tvAddress.setText(s + " " + s2 + " " + s3 + " " + s4);
    }

    /**
     * 选择区域 跳转
     */
    private void openDistrictChooser() {
        DistrictChooseActivity.showDistrictChooseForResult(this);
    }

    /**
     * 提交添加信息
     */
    private void submitNewAddress() {
        // Sends the trimmed name, the trimmed phone, the constant "1", the four region ids as
        // strings, the trimmed details, and 1 or 0 from the default checkbox.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().addAddress(
                ToastUtils.getTrimmedText(cetName), ToastUtils.getTrimmedText(cetPhone), "1",
                String.valueOf(province.getId()), String.valueOf(city.getId()),
                String.valueOf(district.getId()), String.valueOf(street.getId()),
                ToastUtils.getTrimmedText(cetDetails), cbDefault.isChecked() ? 1 : 0),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object model) {
                        // The refresh event is posted before closing so the address list reloads
                        // from the server.
                        EventBus.getDefault().post(new DataRefreshEvent(AddressActivity.class));
                        ToastUtils.showToast(getString(R.string.address_add_success));
                        AddressDetailActivity.this.close();
                    }
                }, this));
    }

    private void submitEditAddress() {
        // Same fields as an add, plus the edited address's id, which must parse as an integer.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().updateAddress(Integer.parseInt(editingAddress.getId()),
                ToastUtils.getTrimmedText(cetName), ToastUtils.getTrimmedText(cetPhone), "1",
                String.valueOf(province.getId()), String.valueOf(city.getId()),
                String.valueOf(district.getId()), String.valueOf(street.getId()),
                ToastUtils.getTrimmedText(cetDetails), cbDefault.isChecked() ? 1 : 0),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object model) {
                        EventBus.getDefault().post(new DataRefreshEvent(AddressActivity.class));
                        ToastUtils.showToast(getString(R.string.address_edit_success));
                        AddressDetailActivity.this.close();
                    }
                }, AddressDetailActivity.this));
    }

    /**
     * 验证输入信息
     *
     * @return
     */
    private boolean validateInput() {
        // Checks run in order and only the first failure shows a toast. For example, with both
        // name and phone empty, only the name message appears.
        boolean passed = false;
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetName))) {
            ToastUtils.showToast(getString(R.string.input_your_name));
        } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetPhone))) {
            ToastUtils.showToast(getString(R.string.input_phone_num));
        } else if (province == null || city == null || district == null || street == null) {
            ToastUtils.showToast(getString(R.string.area_not_empty));
        } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetDetails))) {
            ToastUtils.showToast(getString(R.string.input_address_details));
        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * 提交添加信息
     */
    private void submit() {
        // Chooses update or add by whether an address came in the intent.
        if (editingAddress != null) {
            submitEditAddress();
        } else {
            submitNewAddress();
        }
    }

    /**
     * 填充表单
     */
    private void fillForm() {
        if (editingAddress == null) {
            return;
        }
        //省份
        province = editingAddress.getProvince();
        //城市
        city = editingAddress.getCity();
        //区域
        district = editingAddress.getDistrict();
        //街道
        street = editingAddress.getStreet();
        cetName.setText(editingAddress.getName());
        cetPhone.setText(editingAddress.getMobile());
        //完整的地址
        String fullAddress = editingAddress.getProvince().getName() + " " +
                editingAddress.getCity().getName() + " " +
                editingAddress.getDistrict().getName() + " " +
                (editingAddress.getStreet().getName() == null ? "" : editingAddress.getStreet().getName());
        tvAddress.setText(fullAddress);
        //设置文本
        cetDetails.setText(editingAddress.getAddress());
        //是否是默认地址
        cbDefault.setChecked(editingAddress.getIsDef() == 1);
    }

}
