/*
 * Shows the shop's contact phone number and working hours, fetched from the server, and lets the
 * user dial that number. iniData builds the loading layout first and then starts the request,
 * because loadContactInfo and its retry listener both use loadingView. A successful response
 * switches the layout to content, fills the text views and keeps the response in contactInfo. A
 * failure shows the error message, and retrying repeats the same request. The call button reads
 * contactInfo, so it can only dial once a load has succeeded.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.response.ResContactUsInfo;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.widget.LoadingLayout;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseSupportActivity {
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tvPhone)
    protected TextView tvPhone;
    @BindView(R.id.tvCall)
    protected TextView tvCall;
    @BindView(R.id.tvWorkingHours)
    protected TextView tvWorkingHours;

    /**
     * Wraps llRoot and switches between loading, content and error states; it stays null until
     * iniData runs.
     */
    private LoadingLayout loadingView;

    /**
     * The last successful response, null until the first load succeeds; callPhone dials from it
     * rather than from the text view.
     */
    private ResContactUsInfo contactInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * 打开页面
     */
    public static void showContactUs(Context context) {
        AppUtils.startActivity(context, ContactUsActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();

        setTitleText(getString(R.string.contact_us));

        initTitleBar();

        loadingView = new LoadingLayout(this, llRoot);

        // Retry reruns the whole request, so showLoading is shown again before each new attempt.
        loadingView.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                loadContactInfo();
            }
        });

        loadContactInfo();
    }

    /**
     * 加载联系我们信息
     */
    private void loadContactInfo() {
        loadingView.showLoading();

        // On success the content is shown before the views are filled; on error the server's msg
        // is passed to the error state, which offers retry.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().getContactUs(),
                new ProgressSubscriber<>(new ResultCallback<ResContactUsInfo>() {
                    @Override
                    protected void onSuccess(ResContactUsInfo info) {
                        loadingView.showContent();

                        showContactInfo(info);
                    }

                    @Override
                    protected void onError(int status, String msg) {
                        loadingView.showError(msg);
                    }
                }, getContext(), true));
    }


    /**
     * 展示联系我们信息
     */
    private void showContactInfo(ResContactUsInfo info) {
        // Stored so that the call button dials the same number that is displayed.
        contactInfo = info;

        // A blank phone is replaced by "" so the format string still gets its argument, e.g. a
        // null phone gives the label with an empty number.
        tvPhone.setText(getString(R.string.contact_phone_num, AppUtils.isBlank(info.getPhone()) ? "" : info.getPhone()));

        // With no phone the call button is hidden.
        tvCall.setVisibility(AppUtils.isBlank(info.getPhone()) ? View.GONE : View.VISIBLE);

        tvWorkingHours.setText(info.getWorkTime());
    }

    @OnClick(value = {
            R.id.tvCall
    })
    protected void widgetClick(View v) {
        // Rapid repeated taps return early here, on top of the binding's debounced listener.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tvCall) {
            callPhone();
        }
    }

    /**
     * 呼叫
     */
    private void callPhone() {
        // Covers a tap before any load has succeeded, when contactInfo is null, and a blank phone.
        if (contactInfo == null || AppUtils.isBlank(contactInfo.getPhone())) {
            return;
        }

        AppUtils.dialPhone(this, contactInfo.getPhone());
    }
}
