/*
 * Shows one legal or info text, fetched from the server as HTML, in a WebView. showAgreementDetail
 * stores the type in a bundle, and iniData reads it, sets the matching title, builds a
 * LoadingLayout over llRoot and starts loadAgreement. getTitleRes and getAgreementKey map the same
 * type, so they must stay in step. A failure shows its message with a retry that calls
 * loadAgreement again.
 */
package com.evvilio.eshop.module.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.LoadingLayout;

/**
 * 协议详情：按类型取后台配置的文字(HTML)显示。1 隐私政策，2 关于我们，3 法律声明，4 服务协议
 */
public class AgreementDetailActivity extends BaseSupportActivity {
    private static String typeKey = "type";

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.wvContent)
    protected WebView wvContent;

    private LoadingLayout statusView;
    private int type;

    public static void showAgreementDetail(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(typeKey, type);
        AppUtils.startActivityWithBundle(context, AgreementDetailActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_detail;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // With no extra, getIntExtra returns 1, so the privacy text loads.
            type = getIntent().getIntExtra(typeKey, 1);
        }
        setTitleText(getString(getTitleRes(type)));
        initTitleBar();
        // Declares UTF-8 as the default text encoding, matching the encoding passed to
        // loadDataWithBaseURL below.
        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // statusView must exist before loadAgreement runs, because loadAgreement calls showLoading
        // on it first.
        statusView = new LoadingLayout(this, llRoot);
        statusView.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadAgreement();
            }
        });
        loadAgreement();
    }

    /**
     * 类型对应后台的 Key
     */
    private static String getAgreementKey(int type) {
        // Unknown values fall to the default with 1: type 7, for example, loads "privacy", the
        // same as the title switch below gives.
        switch (type) {
            case 2:
                return "about";
            case 3:
                return "legal";
            case 4:
                return "service";
            case 1:
            default:
                return "privacy";
        }
    }

    private static int getTitleRes(int type) {
        switch (type) {
            case 2:
                return R.string.about_us;
            case 3:
                return R.string.legal_statement;
            case 4:
                return R.string.service_agreement;
            case 1:
            default:
                return R.string.privacy_policy;
        }
    }

    private void loadAgreement() {
        statusView.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().getAgreement(getAgreementKey(type)),
                new ProgressSubscriber<>(new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String content) {
                        statusView.showContent();
                        // A null base URL and history URL load the string as the page itself, so
                        // relative links in it have no base to resolve against.
                        wvContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // The error message goes to the status view, whose retry listener calls
                        // loadAgreement again.
                        statusView.showError(message);
                    }
                }, getContext(), true));
    }
}
