/*
 * Hosts an Html5WebView in the layout's web_layout container and loads the URL from the "url"
 * intent extra, or a fixed default page. JavaScript talks to native code through one bridge
 * handler, "submitFromWeb". Each message is parsed as WebViewTypeInfo, and dispatchJsCall routes
 * it by type to the loading, dialog, error, user-info or close handling, or else to a
 * JsDataProvider when one is set. A separate full-screen FrameLayout over the content view holds
 * video custom views, and the orientation flips on both show and hide. sendHandler lets native
 * code call page handlers, and the back key walks the web history, with a quick second press
 * closing the screen.
 */
package com.evvilio.eshop.base.webview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.webview.WebViewDialogInfo;
import com.evvilio.eshop.model.webview.WebViewFinishPageInfo;
import com.evvilio.eshop.model.webview.WebViewLoadInfo;
import com.evvilio.eshop.model.webview.WebViewSysErrorInfo;
import com.evvilio.eshop.model.webview.WebViewTypeInfo;
import com.evvilio.eshop.model.webview.WebViewUserInfo;
import com.evvilio.eshop.util.AlertDialogHelper;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.ThreadPoolManager;
import com.evvilio.eshop.util.ToastUtils;

public abstract class Html5Activity extends BaseSupportActivity {
    /**
     * Sits above the normal layout and holds the page's full-screen custom view while it is shown.
     */
    private FrameLayout fullScreenContainer;
    private Html5WebView webView;
    private String url;
    private FrameLayout webLayout;
    /**
     * Time of the previous back press, compared against a 1500 ms window in onKeyDown.
     */
    private long lastBackTime;
    /**
     * Budget of automatic reloads for empty or "system Error" alerts. Starting at 3, the checks
     * see 3, 2 and 1 and reload, then see 0 and show the dialog.
     */
    private int retryCount = 3;
    private JsDataProvider dataProvider;

    /**
     * js主动请求数据时调用
     */
    public interface JsDataProvider {
        /**
         * Receives the raw, untrimmed type string and the unserialized data object, and its return
         * value is sent back as the JavaScript callback answer.
         */
        String provide(String path, Object data);
    }

    /**
     * Codes 1, 2 and 3 each show a different login-required toast. Other codes and empty data do
     * nothing, and the page gets no answer.
     */
    private void handleSystemError(String data) {
        if (!TextUtils.isEmpty(data)) {
            WebViewSysErrorInfo errorInfo = JSON.parseObject(data, WebViewSysErrorInfo.class);
            if (errorInfo != null && (errorInfo.getCode() == 2 || errorInfo.getCode() == 3 ||
                    errorInfo.getCode() == 1)) {
                if (errorInfo.getCode() == 2) {

                    ToastUtils.showToast(getString(R.string.token_error_need_login));

                } else if (errorInfo.getCode() == 3) {

                    ToastUtils.showToast(getString(R.string.sign_error_need_login));

                } else if (errorInfo.getCode() == 1) {

                    ToastUtils.showToast(getString(R.string.user_error_need_login));
                }

            }
        }
    }

    /**
     * 切换横竖屏(如果正在播放视频)
     */
    private void toggleOrientation() {
        // Any orientation other than portrait, including undefined, requests portrait, and
        // portrait requests landscape.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initWebChromeClient() {
        // Passes in the web view's own progress bar, parameters and site-change listener, so the
        // base client's behavior is kept and only the custom-view callbacks are overridden.
        webView.setWebChromeClient(new Html5WebView.Html5ChromeClient(webView.getmProgressBar(),
                webView.getChromeClientParam(), webView.getmWebsiteChangeListener()) {
            @Override
            public void onHideCustomView() {
                AppLog.logWebview("onHideCustomView");
                toggleOrientation();
                // Brings the web view back and empties the container before the base class
                // finishes hiding the custom view.
                webView.setVisibility(View.VISIBLE);
                fullScreenContainer.setVisibility(View.GONE);
                fullScreenContainer.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                AppLog.logWebview("onShowCustomView");
                toggleOrientation();
                webView.setVisibility(View.GONE);
                fullScreenContainer.setVisibility(View.VISIBLE);
                // The custom view supplied by the page is placed in the full-screen container
                // while the web view is hidden.
                fullScreenContainer.addView(view);
                super.onShowCustomView(view, callback);
            }
        });
    }


    public String getmUrl() {
        return url;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /** 支持横竖屏时，在此处理结果 */
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                //切换为横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;

            }
            case Configuration.ORIENTATION_PORTRAIT: {
                //切换为竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for the whole window before any views are added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The container is added to the content root after the inflated layout, so it draws on top
        // of it.
        FrameLayout layout = (FrameLayout) getWindow().getDecorView().findViewById
                (android.R.id.content);

        fullScreenContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fullScreenContainer.setLayoutParams(layoutParam);
        layout.addView(fullScreenContainer);


        String aUrl = getIntent().getStringExtra("url");
        // A missing or empty extra falls back to the default page.
        if (!TextUtils.isEmpty(aUrl)) {
            url = aUrl;
        } else {
            url = "https://www.baidu.com";
        }

        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        webView = new Html5WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);

        webLayout.addView(webView);

        // This is the only bridge entry point. If parsing or dispatching throws, the error is only
        // logged, and the JavaScript callback is never answered.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                AppLog.logWebview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-入参:"
                        + data);
                try {
                    WebViewTypeInfo dataInfo = JSON.parseObject(data, WebViewTypeInfo.class);
                    dispatchJsCall(dataInfo, callback);
                } catch (Exception e) {

                    AppLog.logWebview("错误的原因是：" + e.getMessage());

                }
            }
        });

        AppLog.logWebview(Html5Activity.class.getSimpleName() + "跳转的url地址为：" + url);
        // The chrome client is installed before loadUrl, so the first page load already reports
        // through it.
        initWebChromeClient();

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page, clears history, detaches the view from its parent and destroys it.
            // Nulling the field lets the guard skip a second teardown.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. For example, a press at 0 ms goes back in history if
        // possible, or finishes otherwise, and a second press at 1000 ms finishes because it falls
        // inside 1500 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackTime < 1500) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            // Updated on every back press, including the one that finishes the activity.
            lastBackTime = now;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void sendHandler(String handlerName, String data, final ResultCallback
            resultCallback) {
        // Calls the named page handler and forwards the page's reply to resultCallback only when
        // one is given. The two-argument overload passes null, which discards the reply.
        webView.callHandler(handlerName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (resultCallback != null) {
                    resultCallback.onResult(data);
                }
            }
        });
    }

    public void sendHandler(String handlerName, String data) {
        sendHandler(handlerName, data, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html5_base;
    }

    public interface ResultCallback {
        void onResult(String data);
    }

    /**
     * Every type closes the screen, whether it is "current", unknown or missing, and empty data
     * closes it too.
     */
    private void handleFinishPage(String data) {
        if (!TextUtils.isEmpty(data)) {
            String type = JSON.parseObject(data, WebViewFinishPageInfo.class).getType();
            switch (type == null ? "" : type) {
                case "current":
                default:

                    close();

                    break;
            }
        } else {
            close();
        }
    }

    /**
     * Non-empty txt shows the spinner with that text. A positive time schedules an automatic hide
     * after that many milliseconds, and empty data shows a plain spinner with no automatic hide.
     */
    private void handleLoading(String data) {
        if (!TextUtils.isEmpty(data)) {
            WebViewLoadInfo appLoadInfo = JSON.parseObject(data, WebViewLoadInfo.class);
            if (!TextUtils.isEmpty(appLoadInfo.getTxt())) {
                showProgress(appLoadInfo.getTxt());
            } else {
                showProgress();
            }

            if (appLoadInfo.getTime() > 0) {
                hideProgressAfter(appLoadInfo.getTime());
            }
        } else {
            showProgress();
        }

    }

    private void dispatchJsCall(WebViewTypeInfo dataInfo, CallBackFunction callback) {
        // Data is turned back into a JSON string so each handler can parse it into its own model.
        // It stays null when the message has no data, and handlers treat that as empty.
        String data = null;
        if (dataInfo.getData() != null) {
            data = JSON.toJSONString(dataInfo.getData());
        }
        // Matching uses the trimmed type, but the default branch passes the untrimmed type to the
        // provider.
        switch (dataInfo.getType().trim()) {
            case "showLoading":
                //显示加载Dialog
                handleLoading(data);
                break;
            case "hideLoading":
                hideProgress();
                break;
            case "showDialog":
                handleDialog(data, callback);
                break;
            case "systemError":
                handleSystemError(data);
                break;
            case "get_userinfo":
                // Token and username are filled in only when UserInfo reports a logged-in user,
                // and empty strings are sent otherwise. The language is fixed to "zh-CN", and the
                // answer is sent at once.
                String mss = JSON.toJSONString(new WebViewUserInfo(UserInfo.getInstance().isUserInfo() ? UserInfo.getInstance().getToken() : "", "zh-CN", UserInfo.getInstance().isUserInfo() ? UserInfo.getInstance().getUsername() : "", ""));
                AppLog.logWebview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:");
                callback.onCallBack(mss);
                break;
            case "finishPage":
                handleFinishPage(data);
                break;
            default:
                // Unrecognized types get an answer only when a provider is set. Otherwise the
                // JavaScript callback is left unanswered.
                if (dataProvider != null) {
                    String result = dataProvider.provide(dataInfo.getType(), dataInfo.getData());
                    callback.onCallBack(result);
                }
                break;
        }


    }

    /**
     * Only the "confirm" and "alert" dialog types are handled. Any other type, or empty data,
     * shows nothing and sends no answer.
     */
    private void handleDialog(String data, final CallBackFunction callback) {
        if (!TextUtils.isEmpty(data)) {
            WebViewDialogInfo dialogInfo = JSON.parseObject(data, WebViewDialogInfo.class);
            if (dialogInfo != null) {
                switch (dialogInfo.getType()) {
                    case "confirm":

                        // The two-button dialog answers {"type":"confirm"} or {"type":"cancel"}
                        // depending on which button the user taps.
                        AlertDialogHelper.showDialog(getContext(),
                                dialogInfo.getConfirmTxt(),
                                dialogInfo.getCancelTxt(),
                                dialogInfo.getTitle(),
                                dialogInfo.getContent(), new AlertDialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppLog.logWebview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:" + "{\"type\":\"confirm\"}");
                                        callback.onCallBack("{\"type\":\"confirm\"}");
                                    }
                                }, new AlertDialogHelper.CancelListener() {
                                    @Override
                                    public void onCancel() {

                                        AppLog.logWebview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:" + "{\"type\":\"cancel\"}");

                                        callback.onCallBack("{\"type\":\"cancel\"}");
                                    }
                                }, true);
                        break;
                    case "alert":
                        // Empty content, or "system Error" after trimming and ignoring case,
                        // reloads the page while retries remain. It returns without answering the
                        // callback.
                        String systemErrorReg = "system Error";

                        String error = dialogInfo.getContent();
                        if ((TextUtils.isEmpty(error) || error.trim().equalsIgnoreCase
                                (systemErrorReg)) && retryCount-- > 0) {
                            webView.setReloading(true);
                            webView.loadUrl(url);
                            return;
                        }
                        // When no retry happens, a confirm-only dialog is shown, with empty
                        // content replaced by the net_error string, and tapping it answers
                        // {"type":"confirm"}.
                        AlertDialogHelper.showConfirmDialog(getContext(),
                                dialogInfo.getConfirmTxt(),
                                dialogInfo.getTitle(),
                                TextUtils.isEmpty(dialogInfo.getContent()) ? getString(R.string
                                        .net_error) : dialogInfo.getContent(),
                                new AlertDialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppLog.logWebview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:" + "{\"type\":\"confirm\"}");
                                        callback.onCallBack("{\"type\":\"confirm\"}");
                                    }
                                }, false);
                        break;
                }
            }
        }

    }

    /**
     * 隔指定时间后请求关闭Progress
     */
    private void hideProgressAfter(final int time) {
        // A pooled worker thread sleeps for the given milliseconds, then posts hideProgress to the
        // UI thread, since views may only be touched there. The scheduled hide is never cancelled,
        // so it still fires even if a later showLoading has reopened the progress.
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new
                                                                              Runnable() {
                                                                                  @Override
                                                                                  public void run
                                                                                          () {
                                                                                      SystemClock
                                                                                              .sleep(time);

                                                                                      runOnUiThread
                                                                                              (new
                                                                                                       Runnable

                                                                                                       () {
                                                                                                           @Override
                                                                                                           public void run() {
                                                                                                               hideProgress();
                                                                                                           }
                                                                                                       });
                                                                                  }
                                                                              });
    }

}
