/*
 * Shows a waiting-for-review screen that only offers a way back to login. The title-bar back
 * button, the system back key and the tvBack view all end in goToLogin, so each exit path the
 * screen handles leads to LoginActivity.skipLogin.
 */
package com.evvilio.eshop.module.login.register;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.module.login.LoginActivity;

public class UnderReviewActivity extends BaseSupportActivity {
    /**
     * 跳转待审核界面
     */
    public static void skipUnderReview(Activity activity) {
        AppUtils.startActivityAndFinish(activity, UnderReviewActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_under_review;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.under_review));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        goToLogin();
    }

    @OnClick(R.id.tvBack)
    protected void widgetClick(View v) {
        // ClickThrottle.isFastClick adds a second gate on top of the binding's debouncing; when it
        // reports a fast click, the tap is ignored.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvBack:
                goToLogin();
                break;
        }
    }

    private void goToLogin() {
        LoginActivity.skipLogin(this);
    }
}
