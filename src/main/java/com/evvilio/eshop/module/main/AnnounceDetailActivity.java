/*
 * Shows one announcement. The id arrives as an int extra, and iniData builds a LoadingLayout over
 * llRoot, configures the WebView and calls loadDetail. loadDetail switches the status view to
 * loading and asks the home API for the detail. On success it shows the content with the creation
 * date and the HTML body; on error it shows the message, and the retry listener runs loadDetail
 * again. initWebView runs before the first load, so the page-finished hook that fits images is
 * already in place.
 */
package com.evvilio.eshop.module.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.model.response.ResAnnounceDetailInfo;
import com.evvilio.eshop.widget.LoadingLayout;

public class AnnounceDetailActivity extends BaseSupportActivity {
    private static String announceIdKey = "announceId";
    private LoadingLayout statusView;
    /**
     * Stays -1 when the intent lacks the extra; the request is still sent with that value.
     */
    private int announceId = -1;

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tvDate)
    protected TextView tvDate;
    @BindView(R.id.wvContent)
    protected WebView wvContent;

    /**
     * 显示详情
     */
    private void showDetail(ResAnnounceDetailInfo detailInfo) {
        tvDate.setText(detailInfo.getCreateTime());
        // The base URL and history URL are null; the body passes through AppUtils.stripHtml before
        // it is rendered as UTF-8 HTML.
        wvContent.loadDataWithBaseURL(null, AppUtils.stripHtml(detailInfo.getContent()), "text/html", "UTF-8", null);
    }

    /**
     * 初始化Webview
     */
    private void initWebView() {
        WebSettings settings = wvContent.getSettings();
        //默认编码
        settings.setDefaultTextEncodingName("UTF-8");
        //设置是否支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        //设置支持DOM STORAGE
        settings.setDomStorageEnabled(true);
        //关闭密码保存提醒
        settings.setSavePassword(false);
        //设置单列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);//设置缩放至屏幕大小
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page finishes loading, so AppUtils.fitWebImages acts on the
                // complete page.
                AppUtils.fitWebImages(wvContent);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the dialer with the scheme removed, so "tel:12345" dials
                // "12345"; every other url loads inside this WebView. Returning true in both
                // branches tells the WebView that the app handled the navigation itself.
                if (url != null && url.startsWith("tel:")) {
                    getActivity();
                    AppUtils.dialPhone(AnnounceDetailActivity.this, url.replace("tel:", ""));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient());

    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        statusView.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getHomeApi().getAnnouncementDetail(announceId), new ProgressSubscriber<>(new ResultCallback<ResAnnounceDetailInfo>() {
            @Override
            protected void onSuccess(ResAnnounceDetailInfo resAnnounceDetailInfo) {
                statusView.showContent();
                showDetail(resAnnounceDetailInfo);
            }

            @Override
            protected void onError(int errorCode, String errMsg) {
                // The error text takes the place of the content; the retry listener set in iniData
                // can start the load again.
                statusView.showError(errMsg);
            }
        }, getContext(), true));
    }

    /**
     * 显示公告详情
     */
    public static void showAnnounceDetail(Context context, int announceId) {
        Bundle bundle = new Bundle();
        bundle.putInt(announceIdKey, announceId);
        AppUtils.startActivityWithBundle(context, AnnounceDetailActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announce_detail;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            announceId = getIntent().getIntExtra(announceIdKey, -1);
        }
        setTitleText(getString(R.string.announce_detail));
        initTitleBar();
        // statusView must exist before loadDetail, which calls showLoading on it straight away.
        statusView = new LoadingLayout(this, llRoot);
        statusView.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        initWebView();
        loadDetail();
    }
}
