/*
 * Shows the screen that follows a placed order. A caller passes a tip string through
 * skipOrderSuccess, and iniData reads it back from the intent into tvTips. The title back arrow,
 * the system back key and the home button all lead to the main screen, while the detail button
 * opens the order list.
 */
package com.evvilio.eshop.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.order.MyOrderActivity;

/**
 * 提交订单成功界面
 */
public class OrderSuccessActivity extends BaseSupportActivity {

    private static String EXTRA_TIPS = "tips";

    @BindView(R.id.tvTips) protected TextView tvTips;

    /**
     * The tip travels under EXTRA_TIPS and may be null, in which case tvTips is left showing no
     * text.
     */
    public static void skipOrderSuccess(Activity context, String tips) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_TIPS, tips);
        AppUtils.startActivityWithBundle(context, OrderSuccessActivity.class, extras);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_order_success;
    }

    @Override protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override protected void iniData() {
        super.iniData();
        // Stays null when there is no intent or no extra, and setText(null) then shows an empty
        // label.
        String tips = null;
        if (getIntent() != null) {
            tips = getIntent().getStringExtra(EXTRA_TIPS);
        }

        setTitleText(getString(R.string.order_success));
        // The title back arrow goes to the main screen, matching the system back key below, rather
        // than only finishing this screen.
        setBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                goHome();
            }
        });

        tvTips.setText(tips);
    }

    /**
     * Replaces the default back behaviour so leaving this screen always routes through goHome.
     */
    @Override public void onBackPressedSupport() {
        goHome();
    }

    @OnClick({R.id.tvDetail, R.id.tvBackHome})
    protected void widgetClick(View view) {
        // Taps that ClickThrottle reports as too fast are ignored before any navigation starts.
        if (ClickThrottle.isFastClick()) return;

        switch (view.getId()) {
            case R.id.tvDetail:
                goMyOrder();
                break;
            case R.id.tvBackHome:
                goHome();
                break;
            default:
                break;
        }
    }

    private void goHome() {
        MainActivity.skipMain(OrderSuccessActivity.this);
    }

    private void goMyOrder() {
        MyOrderActivity.skipMyOrder(OrderSuccessActivity.this);
    }
}
