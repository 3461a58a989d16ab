/*
 * A JS-bridge WebView set up for H5 pages, with a thin horizontal progress bar added as a child at
 * the top. init configures the settings, a WebViewClient that keeps navigation in this view, and
 * an Html5ChromeClient that holds the same progress bar and ChromeClientParam instance as the
 * view. The chrome client moves the bar as the page loads and passes page titles to the listener,
 * which only logs them. setReloading writes the shared flag, and the chrome client clears it once
 * progress reaches 100.
 */
package com.evvilio.eshop.base.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.evvilio.eshop.util.AppLog;

/**
 * 带JS桥的H5 WebView：开启JS与DOM存储，链接在本WebView内打开，顶部细进度条显示加载进度。
 * <p>
 * The chrome client shares a {@link ChromeClientParam} with this view: while a page is being
 * reloaded silently ({@link #setReloading(boolean)}) the progress bar stays hidden, until that
 * load completes.
 */
public class Html5WebView extends BridgeWebView {
    private static final int PROGRESS_HEIGHT_DP = 3;

    private ProgressBar mProgressBar;
    private final ChromeClientParam chromeClientParam = new ChromeClientParam();
    private final WebsiteChangeListener mWebsiteChangeListener = new WebsiteChangeListener() {
        @Override
        public void onWebsiteChange(String title) {
            AppLog.logWebview("网页标题：" + title);
        }
    };

    public Html5WebView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The horizontal style makes the bar determinate, and a max of 100 matches the 0–100 scale
        // of onProgressChanged.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        // Converts 3 dp to pixels; the cast truncates. Example: 9 px at density 3.0, and 2 px at
        // density 0.75.
        int height = (int) (PROGRESS_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        // WebView is itself an AbsoluteLayout, so these params pin the bar at x 0, y 0 across the
        // full width.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));

        WebSettings settings = getSettings();
        // JavaScript must be on for page scripts and the bridge to run. DOM storage gives pages
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport honours the page's viewport meta tag, and overview mode zooms out so a
        // wide page fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        // The URL is never inspected, so every link, whatever its scheme, goes to this WebView.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this view.
                return false;
            }
        });
        // The view passes its own ChromeClientParam instance, so the client sees what setReloading
        // writes.
        setWebChromeClient(new Html5ChromeClient(mProgressBar, chromeClientParam, mWebsiteChangeListener));
    }

    public ProgressBar getmProgressBar() {
        return mProgressBar;
    }

    public ChromeClientParam getChromeClientParam() {
        return chromeClientParam;
    }

    public WebsiteChangeListener getmWebsiteChangeListener() {
        return mWebsiteChangeListener;
    }

    /**
     * 静默重新加载：为true时加载过程中不显示进度条，加载完成后自动复位
     */
    public void setReloading(boolean reloading) {
        chromeClientParam.setReloading(reloading);
    }

    /**
     * 网页标题变化回调
     */
    public interface WebsiteChangeListener {
        void onWebsiteChange(String title);
    }

    /**
     * WebView与ChromeClient共享的状态
     */
    public static class ChromeClientParam {
        /**
         * Defaults to false, so ordinary loads show progress.
         */
        private boolean reloading;

        public boolean isReloading() {
            return reloading;
        }

        public void setReloading(boolean reloading) {
            this.reloading = reloading;
        }
    }

    /**
     * 更新进度条、通知标题变化
     */
    public static class Html5ChromeClient extends WebChromeClient {
        private final ProgressBar progressBar;
        private final ChromeClientParam param;
        private final WebsiteChangeListener websiteChangeListener;

        public Html5ChromeClient(ProgressBar progressBar, ChromeClientParam param,
                                 WebsiteChangeListener websiteChangeListener) {
            this.progressBar = progressBar;
            this.param = param;
            this.websiteChangeListener = websiteChangeListener;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides even during a silent reload, and the flag is reset so the next
            // load shows progress again. Example: after setReloading(true), progress 30 and 70
            // leave the bar untouched, and 100 hides it and clears the flag.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                param.setReloading(false);
            } else if (!param.isReloading()) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null listener is allowed; titles are then dropped.
            if (websiteChangeListener != null) {
                websiteChangeListener.onWebsiteChange(title);
            }
        }
    }
}
