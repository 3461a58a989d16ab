/*
 * Shows one news item. showNewsDetail puts the id into a Bundle and starts the screen, and iniData
 * reads the id back, wraps llRoot in a LoadingLayout and configures the WebView before the first
 * request. loadNewsDetail fetches the detail by id and moves the LoadingLayout between its
 * loading, content and error states, and the retry listener runs the same request again. On
 * success, bindDetail fills in the title, date and HTML body. The WebView client refits images
 * after each page finishes and sends tel: links to the dialer.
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
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.response.ResNewsDetailInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.LoadingLayout;

/** 资讯详情 */
public class NewsDetailActivity extends BaseSupportActivity {

  @BindView(R.id.llRoot)
  protected LinearLayout llRoot;

  @BindView(R.id.tvSubject)
  protected TextView tvSubject;

  @BindView(R.id.tvDate)
  protected TextView tvDate;

  @BindView(R.id.wvContent)
  protected WebView wvContent;

  private LoadingLayout statusView;

  /**
   * Stays -1 when there is no intent or no extra, and the request is still sent with that value.
   */
  private int newsId = -1;

  /**
   * A single shared key, so that showNewsDetail and iniData use the same extra name.
   */
  private static String newsIdKey = "newsId";

  @Override
  protected int getLayoutId() {
    return R.layout.activity_news_detail;
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  @Override
  protected void iniData(){
    super.iniData();

    //使用intent设置页面间的参数传递
    if(getIntent() != null) {
      newsId = getIntent().getIntExtra(newsIdKey, -1);
    }

    setTitleText("");
    initTitleBar();

    // statusView must exist before loadNewsDetail runs, because that method first calls
    // showLoading on it.
    statusView = new LoadingLayout(this, llRoot);
    statusView.setOnRetryListener(new OnViewClickListener() {
      @Override
      public void onClick(View view) {
        loadNewsDetail();
      }
    });

    // Set up before the first load, so the body that bindDetail loads renders with these settings
    // and clients.
    configureWebView();
    loadNewsDetail();
  }

  /** 配置WebView */
  private void configureWebView() {
    WebSettings webSettings = wvContent.getSettings();
    webSettings.setDefaultTextEncodingName("UTF-8");
    webSettings.setBuiltInZoomControls(false);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setSavePassword(false);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setLoadWithOverviewMode(true);

    wvContent.setWebViewClient(new WebViewClient(){
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //页面加载完成后适配图片
        AppUtils.fitWebImages(wvContent);
      }
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL starting with tel: goes to the dialer with the prefix removed, so tel:12345 dials
        // 12345. Any other URL loads inside this WebView, and returning true stops the system from
        // handling it as well.
        if (url != null && url.startsWith("tel:")) {
          getActivity();
          AppUtils.dialPhone(NewsDetailActivity.this, url.replace("tel:", ""));
        } else {
          view.loadUrl(url);
        }
        return true;
      }
    });

    wvContent.setWebChromeClient(new WebChromeClient());
  }

  //加载资讯详情
  private void loadNewsDetail(){
    statusView.showLoading();
    // onSuccess switches to the content view before binding. onError shows the server message on
    // the error view, where the retry listener from iniData can run the request again.
    ApiManager.getInstance().subscribeData(
        ApiManager.getInstance().getHomeApi().getNewsDetail(newsId),
        new ProgressSubscriber<>(new ResultCallback<ResNewsDetailInfo>() {
          @Override
          protected void onSuccess(ResNewsDetailInfo data) {
            statusView.showContent();
            bindDetail(data);
          }

          @Override
          protected void onError(int errCode, String msg) {
            statusView.showError(msg);
          }
        }, this.getContext(), true));
  }

  //页面间的参数传递
  public static void showNewsDetail(Context context, int newsId) {
    Bundle bundle = new Bundle();
    bundle.putInt(newsIdKey, newsId);
    AppUtils.startActivityWithBundle(context, NewsDetailActivity.class, bundle);
  }

  //显示资讯标题、时间与正文
  private void bindDetail(ResNewsDetailInfo data) {
    tvSubject.setText(data.getTitle());
    tvDate.setText(data.getCreateTime());
    // The base URL is null, so the body is loaded as a standalone HTML string after it passes
    // through AppUtils.stripHtml.
    wvContent.loadDataWithBaseURL(null, AppUtils.stripHtml(data.getContent()), "text/html", "UTF-8", null);
  }

}
