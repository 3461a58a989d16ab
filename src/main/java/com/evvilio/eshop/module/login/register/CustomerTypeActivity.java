/*
 * Lets a new customer pick corporate or personal registration: a click on either row passes the
 * click throttle and then opens the matching form screen.
 */
package com.evvilio.eshop.module.login.register;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;

public class CustomerTypeActivity extends BaseSupportActivity  {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_type;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public static void showCustomerType(Activity context) {
        AppUtils.startActivity(context, CustomerTypeActivity.class);
    }

    /**
     * Opens this screen through startActivityAndFinish instead of startActivity, the only
     * difference from showCustomerType.
     */
    public static void skipCustomerType(Activity context) {
        AppUtils.startActivityAndFinish(context, CustomerTypeActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.complete_info));
        initTitleBar();
    }

    /**
     * Only the two row ids are bound to this handler, both by the annotation and by the binding
     * class.
     */
    @OnClick({R.id.rlCorporate, R.id.rlPersonal})
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.rlCorporate:
                goToCorporate();
                break;
            case R.id.rlPersonal:
                goToPersonal();
                break;

        }
    }

    private void goToCorporate() {
        CusCorporateActivity.showCusCorporate(this);
    }

    private void goToPersonal() {
        CusPersonalActivity.showCusPersonal(this);
    }

}
