/*
 * Shows one product. showGoodsDetail starts the activity with a goods id extra, and iniData reads
 * that id, builds the banner, the HTML web view and the collapsing-header scroll handling, then
 * calls loadProductDetail. The same load runs on first open, on the loading layout's retry and on
 * pull-to-refresh. On success bindProductInfo fills the name, price, banner images and description
 * and rebuilds the specs popup; on failure the error view shows. Scrolling moves rlTop and fades
 * the divider, and lifting a finger while rlTopTranslateY is non-zero scrolls back to the top.
 */
package com.evvilio.eshop.module.goods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.base.webview.Html5WebView;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.model.temp.BannerTemp;
import com.evvilio.eshop.module.goods.adapter.BannerMediaAdapter;
import com.evvilio.eshop.module.goods.cart.CartManager;
import com.evvilio.eshop.module.goods.widget.GoodsSpecsPopWindow;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ImagePreviewDialogs;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.LoadingLayout;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面
 * <p/>
 */

public class GoodsDetailActivity extends BaseSupportActivity implements PtrHandler {

    private static String EXTRA_GOODS_ID = "goodsId";
    /**
     * Clamp bounds for the banner height, set from ToastUtils.dpToPx(370) and dpToPx(180) in
     * iniData.
     */
    private int bannerMaxHeight;
    private int bannerMinHeight;
    @BindView(R.id.rlRoot)
    protected RelativeLayout rlRoot;
    @BindView(R.id.pfl_root)
    protected PtrClassicFrameLayout pfl_root;
    @BindView(R.id.sl_root)
    protected ScrollableLayout sl_root;
    @BindView(R.id.iv_spit)
    protected View iv_spit;
    @BindView(R.id.rlTop)
    protected RelativeLayout rlTop;
    @BindView(R.id.llTopContentParent)
    protected LinearLayout llTopContentParent;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.back)
    protected ImageView back;
    @BindView(R.id.banner)
    protected Banner banner;
    @BindView(R.id.tvSubject)
    protected TextView tvSubject;
    @BindView(R.id.tvPrice)
    protected TextView tvPrice;
    @BindView(R.id.web_layout)
    protected FrameLayout web_layout;
    private Html5WebView webView;
    private BannerMediaAdapter bannerAdapter;
    /**
     * These are measured lazily inside the scroll callback. A value of 0 means not yet measured,
     * so each one is read again on later scrolls until the view reports a non-zero size.
     */
    private float topContentHeight;
    private float backTop;
    private float backTopMin;
    private float collapseOffset;
    /**
     * The last translation given to rlTop; dispatchTouchEvent reads it to decide whether to scroll
     * back to the top.
     */
    private float rlTopTranslateY = 0;

    private LoadingLayout statusLayout;
    /**
     * Set only by bindProductInfo; until then banner clicks and showSpecsPopup do nothing.
     */
    private ResProductDetailInfo productInfo;
    private int goodsId = -1;
    /**
     * Created by showSpecsPopup if still null, and replaced by bindProductInfo after every
     * successful load.
     */
    private GoodsSpecsPopWindow specsPopup;

    public static void showGoodsDetail(Context context, int goodsId) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_GOODS_ID, goodsId);
        AppUtils.startActivityWithBundle(context, GoodsDetailActivity.class, extras);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The order matters: initWebView must run before initScrollBehavior passes webView to
     * sl_root's helper, and statusLayout must exist before loadProductDetail calls showLoading.
     */
    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, -1);
        }
        title.setText(R.string.details);
        bannerMaxHeight = ToastUtils.dpToPx(370);
        bannerMinHeight = ToastUtils.dpToPx(180);

        // Wraps rlRoot to switch between the loading, content and error views; retry sends the
        // same request again.
        statusLayout = new LoadingLayout(this, rlRoot);
        statusLayout.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadProductDetail();
            }
        });
        initBanner();
        initWebView();
        initScrollBehavior();

        loadProductDetail();
    }

    /**
     * Serves the first load, the retry button and pull-to-refresh. The full-screen loading view is
     * skipped when pfl_root.isRefreshing() returns true.
     */
    private void loadProductDetail() {
        if (pfl_root != null && !pfl_root.isRefreshing()) {
            statusLayout.showLoading();
        }
        // Both callbacks call refreshComplete, so a pull-to-refresh header is released on error as
        // well. On success the content view is shown before bindProductInfo fills it.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getProductDetail(goodsId),
                new ProgressSubscriber<>(new ResultCallback<ResProductDetailInfo>() {
            @Override
            protected void onSuccess(ResProductDetailInfo productInfo) {
                statusLayout.showContent();
                refreshComplete();
                bindProductInfo(productInfo);
            }

            @Override
            protected void onError(int code, String error) {
                refreshComplete();
                statusLayout.showError(error);
            }
        }, GoodsDetailActivity.this, true));

    }

    /**
     * The popup is dismissed before the superclass teardown, and all GSYVideoPlayer players are
     * released after it.
     */
    @Override
    protected void onDestroy() {
        dismissSpecsPopup();
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @OnClick({R.id.back, R.id.img_back, R.id.llCarSpecs, R.id.llOrderSpecs})
    protected void widgetClick(View view) {
        // Drops the click when ClickThrottle reports a fast repeat. The binding's
        // DebouncingOnClickListener has already filtered the click before it arrives here.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.back:
                close();
                break;
            case R.id.llCarSpecs:
            case R.id.llOrderSpecs:
                showSpecsPopup();
                break;
        }
    }

    private void dismissSpecsPopup() {
        if (specsPopup != null) specsPopup.dismiss();
    }

    /**
     * Does nothing until productInfo is loaded. After that it creates the popup once if needed and
     * shows it at the bottom centre of rlRoot.
     */
    private void showSpecsPopup() {
        if (specsPopup == null && productInfo != null) {
            initSpecsPopup();
        }
        if (specsPopup != null) {
            specsPopup.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Starts with no data and auto-loop off. The click listener casts each item to BannerTemp, the
     * type bindProductInfo supplies.
     */
    private void initBanner() {
        bannerAdapter = new BannerMediaAdapter(this, null);
        banner.setAdapter(bannerAdapter, false)
                .addBannerLifecycleObserver(this)
                .setIndicator(new RoundLinesIndicator(this))
                .isAutoLoop(false)
        .setOnBannerListener((data, position) -> onBannerClick((BannerTemp) data, position));
    }

    /**
     * rlTop starts at translation -1000 and the divider starts hidden, until the first scroll
     * callback positions them.
     */
    private void initScrollBehavior() {
        rlTop.setTranslationY(-1000);
        iv_spit.setVisibility(View.GONE);
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // currentY is negated, so scrolledY grows more negative as the content scrolls up;
                // currentY 50 gives scrolledY -50.
                int scrolledY = -currentY;
                // collapseOffset (backTop + topContentHeight) is recomputed whenever either part
                // is first measured, so the order in which they arrive does not matter.
                if (topContentHeight == 0) {
                    topContentHeight = llTopContentParent.getBottom() - llTopContentParent.getTop();
                    collapseOffset = backTop + topContentHeight;
                }
                if (backTop == 0) {
                    backTop = back.getTop();
                    collapseOffset = backTop + topContentHeight;
                }
                if (backTopMin == 0) {
                    backTopMin = back.getTop();
                }

                // 标题栏分隔线的透明度随滚动距离从 60 渐变到 255
                int alpha = 0;
                // Worked example: with backTopMin 40, topContentHeight 300 and scrolledY -100, the
                // sum is -60, so alpha = 60 + 195*60/300 = 99. Once the sum reaches
                // -topContentHeight, min caps alpha at 255.
                if (0 > backTopMin + scrolledY) {
                    alpha = Math.min(255, (int) (60 + 195 * Math.abs(backTopMin + scrolledY) / topContentHeight));
                    iv_spit.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }
                // mutate gives this view its own drawable state, so changing the alpha does not
                // affect other views that share the same background drawable.
                iv_spit.getBackground().mutate().setAlpha(alpha);
                // rlTop moves up with the content and then stays at 0. With collapseOffset 340,
                // scrolledY -100 gives 240 and scrolledY -400 gives 0.
                rlTopTranslateY = Math.max(0, collapseOffset + scrolledY);
                rlTop.setTranslationY(rlTopTranslateY);
            }
        });

        // The header stays visible while refreshing, and this activity answers the handler's
        // onRefreshBegin and checkCanDoRefresh calls.
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);

        sl_root.getHelper().setCurrentScrollableView(webView);
    }

    /**
     * Each call replaces the popup with a new one bound to the current productInfo. Add-to-cart
     * passes the sku id, while buy-now passes the whole product and the chosen sku; both go to
     * CartManager.addToCart.
     */
    private void initSpecsPopup() {
        specsPopup = new GoodsSpecsPopWindow(this);
        specsPopup.setOnSpecsSelectListener(new GoodsSpecsPopWindow.OnSpecsSelectListener() {
            @Override
            public void onSkuQuantityChanged(ResProductDetailInfo.SkusBean skuBean, int quantity) {

            }

            @Override
            public void onAddToCart(int skuId, List<ResProductDetailInfo.SpecsBean> specs, int quantity) {
                CartManager.getInstance(GoodsDetailActivity.this).addToCart(skuId, specs, quantity);
            }

            @Override
            public void onBuyNow(ResProductDetailInfo productDetailInfo, ResProductDetailInfo.SkusBean selectedSkuBean,
                                 List<ResProductDetailInfo.SpecsBean> specs, int quantity) {
                CartManager.getInstance(GoodsDetailActivity.this).addToCart(productDetailInfo, selectedSkuBean, specs, quantity);
            }
        });
        specsPopup.setProductDetail(productInfo);
    }

    private void initWebView() {
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new Html5WebView(this);
        webView.setLayoutParams(webParams);
        web_layout.addView(webView);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadProductDetail();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh can start only when sl_root is at its top and the default check also allows the
        // content to be pulled down.
        if (sl_root.isAtTop()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    public void refreshComplete() {
        if (pfl_root != null) {
            pfl_root.refreshComplete();
        }
    }

    /**
     * Ignores null items, items with viewType 2, and clicks before the product has loaded.
     * Otherwise it splits productInfo's images on ";" and opens the preview with that list and the
     * clicked position; "a.jpg;b.jpg" gives two entries.
     */
    private void onBannerClick(BannerTemp data, int absPosition) {
        if (data == null || data.getViewType() == 2) {
            return;
        }
        if (productInfo == null || AppUtils.isBlank(productInfo.getImages())) {
            return;
        }

        String media = productInfo.getImages();
        List<String > mediaUrls= new ArrayList<>();
        String [] urls = media.split(";");
        for (int i = 0; i < urls.length; i++) {
            mediaUrls.add(urls[i]);
        }
        showImagePreview(mediaUrls, absPosition);
    }

    private void showImagePreview(List<String> mediaList, int absPosition) {
        if (AppUtils.isListEmpty(mediaList)) return;
        ImagePreviewDialogs.showImagePreviewList(getContext(), mediaList, absPosition, false).show();
    }

    /**
     * When a finger lifts while rlTop has a non-zero translation, sl_root scrolls back to the top.
     * The event is still passed on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP
                && rlTopTranslateY != 0) {
            sl_root.scrollTo(0, 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null response leaves the screen unchanged. Each ";"-separated image URL becomes a
     * BannerTemp with viewType 1, which onBannerClick does not skip. The description goes through
     * AppUtils.stripHtml and is loaded with a null base URL. The final initSpecsPopup call
     * replaces any earlier popup so it shows the new product.
     */
    private void bindProductInfo(ResProductDetailInfo productDetailInfo) {
        if (productDetailInfo == null) return;
        this.productInfo = productDetailInfo;

        List<BannerTemp> mediaList = new ArrayList<>();
        if (!AppUtils.isBlank(productDetailInfo.getImages())) {
            String [] urls = productDetailInfo.getImages().split(";");
            for (int i = 0; i < urls.length; i++) {
                BannerTemp media = new BannerTemp();
                media.setViewType(1);
                media.setThumb(urls[i]);
                mediaList.add(media);
            }
        }
        if (!AppUtils.isListEmpty(mediaList)) {
            adjustBannerHeight(mediaList);
        }

        tvSubject.setText(productDetailInfo.getName());
        tvPrice.setText(AppUtils.formatYuan(productDetailInfo.getMinPrice()));
        banner.setDatas(mediaList);
        webView.loadDataWithBaseURL(null, AppUtils.stripHtml(productDetailInfo.getDescription()),
                "text/html", "utf-8", null);
        initSpecsPopup();
    }

    /**
     * Loads the first thumbnail as a bitmap, scales its height to the screen width keeping its
     * aspect ratio, clamps the result to the min and max bounds, and applies it to the banner's
     * layout params.
     */
    private void adjustBannerHeight(List<BannerTemp> dataList) {
        if (AppUtils.isListEmpty(dataList)) return;
        String imageUrl = dataList.get(0).getThumb();
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Multiplying before dividing keeps integer precision. An 800x600 image
                        // with a screen width of 1080 gives 600*1080/800 = 810.
                        height = height * ToastUtils.getScreenWidth() / width;
                        // 限制图片的高度在 minHeight 到 maxHeight
                        if (height > bannerMaxHeight) {
                            height = bannerMaxHeight;
                        } else if (height < bannerMinHeight) {
                            height = bannerMinHeight;
                        }
                        RelativeLayout.LayoutParams bannerLp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                        bannerLp.height = height;
                        banner.setLayoutParams(bannerLp);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }
}
