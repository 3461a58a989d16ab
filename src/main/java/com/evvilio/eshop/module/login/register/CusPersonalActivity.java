/*
 * Collects two names from a personal customer and submits them through RegisterApi, together with
 * the type string personally and the logged-in user's id. A confirm click must pass the click
 * throttle and validateForm before submitRegistration runs. A successful submission opens the
 * under-review screen.
 */
package com.evvilio.eshop.module.login.register;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.module.login.register.api.RegisterApi;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.widget.CusEditText;

public class CusPersonalActivity extends BaseSupportActivity{
    @BindView(R.id.cetUserName)
    protected CusEditText cetUserName;
    @BindView(R.id.cetName)
    protected CusEditText cetName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cus_personal;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public static void showCusPersonal(Context context) {
        AppUtils.startActivity(context, CusPersonalActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.complete_info));
        initTitleBar();
    }

    /**
     * Fast repeat clicks are dropped by ClickThrottle before any branching, on top of the
     * debouncing done by the binding listener.
     */
    @OnClick(R.id.tvConfirm)
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (validateForm()) {
                    submitRegistration();
                }
                break;
        }
    }

    /**
     * Fields are checked in order, cetUserName then cetName, and the first blank one stops
     * validation with a single toast.
     */
    private boolean validateForm() {
        String customerName = ToastUtils.getTrimmedText(cetUserName);
        String invoiceName = ToastUtils.getTrimmedText(cetName);
        if (AppUtils.isBlank(customerName)) {
            ToastUtils.showToast(getString(R.string.input_invoice_name));
            return false;
        }
        if (AppUtils.isBlank(invoiceName)) {
            ToastUtils.showToast(getString(R.string.input_invoice_header));
            return false;
        }

        return true;
    }


    /**
     * 提交注册
     */
    private void submitRegistration() {
        // Uses -1 as the user id when no user object is stored.
        int userId = UserInfo.getInstance().getUserinfoByObj() != null ? UserInfo.getInstance().getUserinfoByObj().getId() : -1;
        RegisterApi api = RegisterApi.getInstance(this);
        // The callback is set before submit so the result can reach it. onError does nothing, so a
        // failed submission leaves the user on this form with no message from this class.
        api.setCallback(new RegisterApi.ResultCallback() {
            @Override
            public void onSuccess() {
                getActivity();
                UnderReviewActivity.skipUnderReview(CusPersonalActivity.this);
            }

            @Override
            public void onError(int status, String msg) {

            }
        });
        api.submit(
            userId,
            "personally",
            ToastUtils.getTrimmedText(cetUserName),
            ToastUtils.getTrimmedText(cetName)
        );
    }

}
