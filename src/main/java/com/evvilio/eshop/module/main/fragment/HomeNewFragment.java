/*
 * Runs the shop home screen: a pull-to-refresh RecyclerView whose single header shows a top
 * banner, a scrolling announcement line, news items, a certificate banner and style photo groups,
 * above a two-column, paged product grid. initViews computes image sizes, builds the adapter and
 * header, then calls refreshData. That calls loadHomeInfo, whose success path bindHomeInfo fills
 * the header and requests the first product page. Products then flow through loadProductList into
 * setGoodsList, which share pageIndex, and load-more requests later pages. Toolbar buttons open
 * search, a QR scan that needs camera permission and login, and messages that need login. A
 * product's cart icon fetches its details for a spec picker that adds to the cart.
 */
package com.evvilio.eshop.module.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.util.AlertDialogHelper;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ImagePreviewDialogs;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.common.resource.AppVersionUtils;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.response.ResHomeInfo;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.model.response.ResProductListInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.goods.GoodsListActivity;
import com.evvilio.eshop.module.goods.adapter.GoodsListAdapter;
import com.evvilio.eshop.module.goods.cart.CartManager;
import com.evvilio.eshop.module.goods.widget.GoodsSpecsPopWindow;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.login.ScanLoginActivity;
import com.evvilio.eshop.module.main.AnnounceListActivity;
import com.evvilio.eshop.module.main.NewsDetailActivity;
import com.evvilio.eshop.module.main.NewsListActivity;
import com.evvilio.eshop.module.main.adapter.HomeBannerAdapter;
import com.evvilio.eshop.module.usercenter.aftersales.CaptureScanActivity;
import com.evvilio.eshop.module.usercenter.message.MsgListActivity;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.WarpLinearLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class HomeNewFragment extends BaseFragment {

    @BindView(R.id.rlRoot)
    protected RelativeLayout rlRoot;

    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.recycler)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.tvMsgCount)
    protected TextView tvMsgCount;


    /**
     * loadingView is the adapter's empty view while the first load runs; errorView replaces it
     * when a product request fails and the list is still empty.
     */
    private View loadingView;
    private View errorView;

    /**
     * Holds the header view from initHeader as well as the product items, so the header is adapter
     * position 0.
     */
    private GoodsListAdapter goodsAdapter;

    //头部控件
    private RoundedImageView headerBgImage;
    private Banner topBanner;
    private LinearLayout noticeLayout;
    private TextView announceText;
    private LinearLayout newsTopLayout;
    private LinearLayout moreNewsLayout;
    private WarpLinearLayout newsContainer;
    private LinearLayout certBannerLayout;
    private Banner certBanner;
    private WarpLinearLayout styleContainer;

    private GoodsSpecsPopWindow specsPopWindow;

    /**
     * Number of the next product page to request. It is reset to 1 by refreshData and raised by
     * one after each page that setGoodsList accepts.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server and also the threshold for whether more pages may exist.
     */
    private int pageSize = 10;

    /**
     * Last home payload from bindHomeInfo; the certificate banner's click handler reads its photo
     * list from here.
     */
    private ResHomeInfo homeInfo;


    /**
     * These sizes are computed once in initViews and must be set before initHeader, because
     * initBanner and the style views read them.
     */
    private int bannerHeight;//banner高度
    private int photoWidth;//照片宽度
    private int photoHeight;//照片高度
    private int contentWidth;//内容宽度


    private RequestOptions imageOptions;

    @BindView(R.id.iv_spit)
    protected View iv_spit;
    /**
     * Total vertical scroll in pixels, summed from every onScrolled dy since the view was created.
     * refreshData does not reset it.
     */
    private int scrollOffset = 0;

    public static HomeNewFragment newInstance() {
        return new HomeNewFragment();
    }

    private void onBannerClicked(int position) {
    }

    private void openNewsList() {
        NewsListActivity.showNewsList(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initViews() {
        // The parent is passed only so the inflated views get matching layout params; with
        // attachToRoot false they are not added to the hierarchy here.
        loadingView = getLayoutInflater().inflate(R.layout.layout_loading_data, (ViewGroup) mRecyclerView.getParent(), false);
        getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) mRecyclerView.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.layout_error_data, (ViewGroup) mRecyclerView.getParent(), false);
        // Retry restarts the whole load, home info first and then page 1 of the products.
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


        // Example: on a 1080 px wide screen where 30 dp come to 90 px, contentWidth is 990 and
        // bannerHeight is (int)(990 * 0.6782106782106783) = 671.
        contentWidth = ToastUtils.getScreenWidth() - ToastUtils.dpToPx(30.0F);
        bannerHeight = (int) (contentWidth * 0.6782106782106783);

        // On the same screen, with 40 dp as 120 px, photoWidth is (1080 - 120) / 2 = 480 and
        // photoHeight is (int)(480 * that ratio) = 325.
        photoWidth = (int) ((ToastUtils.getScreenWidth() - ToastUtils.dpToPx(40.0F)) / 2);
        photoHeight = (int) (photoWidth * 0.6782106782106783);

        // Shared by the certificate banner: it shows the default picture while loading and on
        // error, and skips the disk cache.
        imageOptions = new RequestOptions().placeholder(R.drawable.ic_pic_default).error(R.drawable.ic_pic_default).diskCacheStrategy(DiskCacheStrategy.NONE);

        // initRecyclerView must run before initHeader, because initHeader adds its header to
        // goodsAdapter.
        initRecyclerView();

        initHeader();

        initSpecsPopWindow();

        tvMsgCount.setVisibility(View.GONE);

        iv_spit.setVisibility(View.GONE);

        // Besides restarting the marquee, this listener fades in the iv_spit view as the list
        // scrolls past the header.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当RecyclerView停止滑动的时候，重新聚焦在科技快讯标题上，以实现一直跑马灯效果
                if (newState == RecyclerView.SCROLL_STATE_IDLE && noticeLayout != null && noticeLayout.getVisibility() == View.VISIBLE) {
                    if (announceText != null) {
                        announceText.requestFocus();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy tracks the absolute scroll position; scrolling back up lowers it
                // toward 0 again.
                scrollOffset = scrollOffset + dy;
                int headerHeight = 0;
                int maxAlpha = 255;
                int alphaOffset = 60;
                int currChannel = 0;
                if (headerBgImage != null) {
                    headerHeight = headerBgImage.getBottom() - headerBgImage.getTop();
                }
                // Alpha = 195 * (headerHeight/2 + scrollOffset) / headerHeight + 60, capped at
                // 255. With a 600 px header: offset 1 gives 157, offset 100 gives 190, and offset
                // 300 or more gives 255. Before the header is laid out, or at offset 0 or below,
                // the view is hidden and alpha is 0.
                if (headerHeight > 0 && scrollOffset > 0) {
                    currChannel = (maxAlpha - alphaOffset) * (Math.abs(headerHeight / 2 + scrollOffset)) / headerHeight + alphaOffset;
                    if (currChannel > 255) {
                        currChannel = 255;
                    }
                    iv_spit.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }
                // mutate() gives this view its own drawable state, so the alpha change does not
                // affect other views sharing the same background resource. It assumes iv_spit has
                // a background.
                iv_spit.getBackground().mutate().setAlpha(currChannel);
            }
        });

        // The loading view shows until bindHomeInfo switches the empty view off or loadProductList
        // swaps in errorView.
        goodsAdapter.setEmptyView(loadingView);
        //刷新
        refreshData();
    }

    /**
     * Sets the shared state back to page 1, turns off load-more so a load-more request cannot run
     * during the refresh, and shows the spinner. loadProductList's onComplete turns load-more back
     * on after the first page.
     */
    public void refreshData() {
        pageIndex = 1;
        //请求数据时禁止上拉加载
        goodsAdapter.setEnableLoadMore(false);
        mSwipeLayout.setRefreshing(true);
        // Products are not requested here: both outcomes of loadHomeInfo go on to call
        // loadProductList.
        loadHomeInfo();
    }

    @OnClick(
            {
                    R.id.llSearchMain, R.id.rlScan, R.id.rlMsg
            }
    )
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) {//防止快速点击
            return;
        }
        // The search entry opens the goods list with -1 as its argument. The scan button goes
        // through the camera permission check before starting any scan.
        switch (v.getId()) {
            case R.id.llSearchMain:
                //搜索
                openGoodsList();
                break;
            case R.id.rlScan:
                checkCameraPermission();
                break;
            case R.id.rlMsg:
                //消息通知
                openMsgList();
                break;
        }
    }

    private void openGoodsList() {
        GoodsListActivity.showGoodsList(getContext(), -1);
    }

    //初始化头部
    private void initHeader() {
        // The header is inflated without a parent because goodsAdapter hosts it. The span lookup
        // in initRecyclerView gives it the full grid width.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_new_header, null, false);
        headerBgImage = (RoundedImageView) ViewFinder.findView(headerView, R.id.rivHeaderbg);
        topBanner = (Banner) ViewFinder.findView(headerView, R.id.banner);
        noticeLayout = (LinearLayout) ViewFinder.findView(headerView, R.id.llNotice);
        announceText = (TextView) ViewFinder.findView(headerView, R.id.tvAnnounce);
        newsTopLayout = (LinearLayout) ViewFinder.findView(headerView, R.id.llNewsTop);
        moreNewsLayout = (LinearLayout) ViewFinder.findView(headerView, R.id.llMoreNews);
        newsContainer = (WarpLinearLayout) ViewFinder.findView(headerView, R.id.wllNews);
        certBannerLayout = (LinearLayout) ViewFinder.findView(headerView, R.id.llCtfBanner);
        certBanner = (Banner) ViewFinder.findView(headerView, R.id.bannerCtf);
        ViewFinder.findView(headerView, R.id.vCtfPoint);
        styleContainer = (WarpLinearLayout) ViewFinder.findView(headerView, R.id.wllStyles);
        //科技快讯打开公告列表
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {//防止快速点击
                    return;
                }
                openAnnouncements(null);
            }
        });
        //科技新闻列表
        moreNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {//防止快速点击
                    return;
                }
                openNewsList();
            }
        });
        //初始化滚动广告
        initBanner();

        // addHeaderView places the header at adapter position 0, which getSpanSize relies on.
        goodsAdapter.addHeaderView(headerView);
    }

    private void initBanner() {
        //初始化banner
        topBanner.setAdapter(new BannerImageAdapter<ResHomeInfo.BannersBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ResHomeInfo.BannersBean data, int position, int size) {
                ImageLoader.loadRounded(getContext(), data.getImgUrl(), holder.imageView, ToastUtils.dpToPx(10.0F));
            }
        }).addBannerLifecycleObserver(this)
                .isAutoLoop(true)//自动循环
                .setLoopTime(3000)//轮播时长
                .setPageTransformer(new ScaleInTransformer())
                .setIndicator(new CircleIndicator(getContext()))//圆点指示器
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object o, int position) {
                onBannerClicked(position);
            }
        });


        //初始化开证主体
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) certBanner.getLayoutParams();
        // The certificate banner is sized to bannerHeight, so it keeps the same width-to-height
        // ratio as contentWidth on every screen.
        layoutParams.height = bannerHeight;
        certBanner.setLayoutParams(layoutParams);
        // MATRIX scale type lets onResourceReady place the bitmap with its own scale matrix
        // instead of a fixed fit mode.
        certBanner.setAdapter(new BannerImageAdapter<ResHomeInfo.CertificatePhotosBean.ListBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ResHomeInfo.CertificatePhotosBean.ListBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                // A custom ViewTarget loads the image at its original size, because Glide treats
                // Integer.MIN_VALUE as its original-size marker. The scaling is then done by hand
                // in onResourceReady.
                Glide.with(getContext()).asBitmap().load(data.getUrl()).apply(imageOptions).into(new ViewTarget<ImageView, Bitmap>(holder.imageView) {
                    @Override
                    public void getSize(SizeReadyCallback sizeReadyCallback) {
                        //按原图尺寸加载
                        sizeReadyCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        super.getSize(sizeReadyCallback);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Shows the default picture at load start, so a reused holder does not
                        // keep showing an earlier bitmap while the new one loads.
                        view.setImageResource(R.drawable.ic_pic_default);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        Matrix matrix = holder.imageView.getImageMatrix();
                        if (matrix == null) {
                            matrix = new Matrix();
                        }
                        // Scales the image so its width equals contentWidth. Example: a 1980 x
                        // 1500 bitmap with contentWidth 990 gets scale 0.5 and is drawn at 990 x
                        // 750 from the top-left, so with a 671 px banner the lower 79 px lie
                        // outside the view.
                        float scale = contentWidth * 1.0f / width;
                        matrix.setScale(scale, scale);
                        view.setImageMatrix(matrix);
                        view.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the default picture replaces whatever the holder showed
                        // before.
                        view.setImageResource(R.drawable.ic_pic_default);
                    }

                });
            }
        }).addBannerLifecycleObserver(this)
                .isAutoLoop(false)
                .setLoopTime(3000)//轮播时长
                .setPageTransformer(new ScaleInTransformer())
                .setIndicator(new CircleIndicator(getContext()))//圆点指示器
                .setIndicatorNormalWidth(ToastUtils.dpToPx(7.0F))
                .setIndicatorSelectedWidth(ToastUtils.dpToPx(7.0F))
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, ToastUtils.dpToPx(7.0F)))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object o, int position) {
                        //点击图片预览
                        if (homeInfo.getCertificatePhotos() == null || AppUtils.isListEmpty(homeInfo.getCertificatePhotos().getList())) {
                            return;
                        }
                        // A tap on a position past the current list is ignored, for example when
                        // the list has shrunk after a refresh.
                        if (position >= homeInfo.getCertificatePhotos().getList().size()) {
                            return;
                        }
                        // The preview gets every certificate URL, so the user can swipe through
                        // all of them, starting at the tapped one.
                        List<String> imgUrlList = new ArrayList<>();
                        for (int i = 0; i < homeInfo.getCertificatePhotos().getList().size(); i++) {
                            imgUrlList.add(homeInfo.getCertificatePhotos().getList().get(i).getUrl());
                        }
                        showImagePreview(imgUrlList, position);
                    }
                });
    }

    private void showImagePreview(List<String> imageList, int selected) {
        // Nothing opens for an empty or null list; the preview dialog always gets at least one
        // URL.
        if (AppUtils.isListEmpty(imageList)) {
            return;
        }
        ImagePreviewDialogs.showImagePreviewList(getContext(), imageList, selected, false).show();
    }

    private void initRecyclerView() {
        // The adapter starts with no data; setGoodsList fills it page by page.
        goodsAdapter = new GoodsListAdapter(null, getContext());
        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the cart icon is handled. It fetches the product's full details and then
                // opens the spec picker through loadProductDetail and showSpecs.
                ResProductListInfo item = (ResProductListInfo) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ivCar:
                        loadProductDetail(item);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(goodsAdapter);
        mRecyclerView.setItemAnimator(null);
        goodsAdapter.openLoadAnimation(3);
        //商品点击
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickThrottle.isFastClick()) {//防止快速点击
                    return;
                }
                onGoodsItemClick(adapter, view, position);
            }
        });
        //上拉加载更多
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more fetches the page in pageIndex, which setGoodsList has already moved
                // past the last page that loaded.
                loadProductList();
            }
        }, mRecyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Position 0 is the header and spans both columns; every product cell takes one column,
        // giving two products per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        goodsAdapter.onAttachedToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void loadHomeInfo() {
        // The fixed arguments are passed to the home API as they are. Both the success and the
        // showMessage path end by loading products, so the grid still loads when home info does
        // not arrive.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getHomeApi().getHomeInfo("APP_HOME", 5, 2, 0),
                new ProgressSubscriber<>(new ResultCallback<ResHomeInfo>() {
                    @Override
                    protected void onSuccess(ResHomeInfo data) {
                        bindHomeInfo(data);
                    }

                    @Override
                    protected void showMessage(String message) {
                        super.showMessage(message);
                        // The spinner is stopped here because bindHomeInfo, which normally stops
                        // it, does not run on this path.
                        mSwipeLayout.setRefreshing(false);
                        loadProductList();
                    }
                }, getContext(), true));
    }

    private void bindHomeInfo(ResHomeInfo info) {
        // Each section below is shown only when its data is present and hidden otherwise, so a
        // refresh with less data also hides stale sections.
        this.homeInfo = info;
        //顶部banner赋值
        if (info == null || AppUtils.isListEmpty(info.getBanners())) {
            topBanner.setVisibility(View.GONE);
        } else {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.setDatas(info.getBanners());
            topBanner.start();
        }
        //设置科技快讯
        if (info != null && !AppUtils.isListEmpty(info.getAnnouncements())) {
            noticeLayout.setVisibility(View.VISIBLE);
            //科技快讯内容
            StringBuilder stringBuilder = new StringBuilder();
            // Titles are joined into one line, each followed by six spaces, for a single scrolling
            // text.
            for (int i = 0; i < info.getAnnouncements().size(); i++) {
                stringBuilder.append(info.getAnnouncements().get(i).getTitle());
                stringBuilder.append("      ");
            }
            //字符串长度小于手机屏幕的宽度,则循环添加空格
            TextPaint paint = new TextPaint();
            paint.setTextSize(announceText.getTextSize());
            float textWidth = paint.measureText(stringBuilder.toString());
            // Adds six-space runs until the measured text is at least as wide as the screen, so
            // the line always overflows and can scroll. Example: titles measuring 600 px on a 1080
            // px screen get padding appended until the width reaches 1080.
            while (textWidth < ToastUtils.getScreenWidth()) {
                stringBuilder.append("      ");
                textWidth = paint.measureText(stringBuilder.toString());
            }
            //科技信息
            announceText.setText(stringBuilder.toString());
            // An Android marquee only runs while its TextView is focused or selected, so focus is
            // requested after each new text.
            announceText.requestFocus();
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
        //设置新闻
        if (info != null && !AppUtils.isListEmpty(info.getNews())) {
            newsTopLayout.setVisibility(View.VISIBLE);
            newsContainer.setVisibility(View.VISIBLE);
            //新闻内容
            newsContainer.removeAllViews();
            for (int i = 0; i < info.getNews().size(); i++) {
                View newsView = createNewsView(info.getNews().get(i));
                newsContainer.addView(newsView);
            }
        } else {
            newsTopLayout.setVisibility(View.GONE);
            newsContainer.setVisibility(View.GONE);
        }
        //未读消息
        if (info != null && info.getUnReadCount() > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the badge: 150 shows "99+", while 7 shows "7".
            if (info.getUnReadCount() > 99) {
                tvMsgCount.setText("99+");
            } else {
                tvMsgCount.setText(String.valueOf(info.getUnReadCount()));
            }
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
        //开证主体
        if (info.getCertificatePhotos() == null || AppUtils.isListEmpty(info.getCertificatePhotos().getList())) {
            certBannerLayout.setVisibility(View.GONE);
        } else {
            certBannerLayout.setVisibility(View.VISIBLE);
            // The certificate banner does not auto-loop, so start only prepares it; paging is done
            // by swiping.
            certBanner.setDatas(info.getCertificatePhotos().getList());
            certBanner.start();
        }
        //风采展示
        if (info != null && !AppUtils.isListEmpty(info.getStylePhoto())) {
            styleContainer.setVisibility(View.VISIBLE);
            // Clears the old groups so a refresh rebuilds them from this payload alone.
            styleContainer.removeAllViews();
            for (int i = 0; i < info.getStylePhoto().size(); i++) {
                View styleView = createStyleView(info.getStylePhoto().get(i));
                styleContainer.addView(styleView);
            }
        } else {
            styleContainer.setVisibility(View.GONE);
        }
        //商品列表
        goodsAdapter.setNewData(null);
        // Clearing the grid and turning off the empty view stops the loading view from showing
        // while page 1 is requested.
        goodsAdapter.isUseEmpty(false);
        mSwipeLayout.setRefreshing(false);
        // The grid's first page is requested here; its onComplete turns load-more back on.
        loadProductList();
    }

    private View createStyleView(ResHomeInfo.StylePhotoBean bean) {
        // Builds one titled style group, shown either as a grid of photo tiles or as a swipeable
        // banner, depending on the group's show type.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_style, null, false);
        TextView styleTitle = (TextView) ViewFinder.findView(view, R.id.tvStyleTitle);
        RelativeLayout carouselLayout = (RelativeLayout) ViewFinder.findView(view, R.id.rlCarousel);
        Banner styleBanner = (Banner) ViewFinder.findView(view, R.id.bannerStyle);
        View pointView = ViewFinder.findView(view, R.id.vStylePoint);
        RelativeLayout listLayout = (RelativeLayout) ViewFinder.findView(view, R.id.rlList);
        WarpLinearLayout photoContainer = (WarpLinearLayout) ViewFinder.findView(view, R.id.wllList);
        // Only the exact value "list" selects the tile grid; any other value, including null, gets
        // the carousel.
        if ("list".equals(bean.getShowType())) {
            //列表形式
            carouselLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            //图片列表
            photoContainer.removeAllViews();
            if (!AppUtils.isListEmpty(bean.getPhotos())) {
                photoContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getPhotos().size(); i++) {
                    View photoView = createStylePhotoView(bean, i);
                    photoContainer.addView(photoView);
                }
            } else {
                photoContainer.setVisibility(View.GONE);
            }
        } else {
            //轮播形式
            carouselLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            //初始化banner
            initStyleBanner(styleBanner, bean);
            // The click handler in initStyleBanner reads the group from this tag, so each banner
            // previews its own photos.
            styleBanner.setTag(bean);
            if (!AppUtils.isListEmpty(bean.getPhotos())) {
                styleBanner.setVisibility(View.VISIBLE);
                pointView.setVisibility(View.VISIBLE);
                styleBanner.setDatas(bean.getPhotos());
            } else {
                styleBanner.setVisibility(View.GONE);
                pointView.setVisibility(View.GONE);
            }
        }
        styleTitle.setText(bean.getTitle());
        return view;
    }

    private void initStyleBanner(Banner styleBanner, ResHomeInfo.StylePhotoBean bean) {
        //初始化风采展示banner
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) styleBanner.getLayoutParams();
        // Each style group has its own Banner instance, sized like the certificate banner and with
        // the same indicator settings.
        layoutParams.height = bannerHeight;
        styleBanner.setLayoutParams(layoutParams);
        styleBanner.setAdapter(new HomeBannerAdapter(null, getContext()));
        styleBanner.addBannerLifecycleObserver(this)
                .isAutoLoop(false)
                .setLoopTime(3000)//轮播时长
                .setPageTransformer(new ScaleInTransformer())
                .setIndicator(new CircleIndicator(getContext()))//圆点指示器
                .setIndicatorNormalWidth(ToastUtils.dpToPx(7.0F))
                .setIndicatorSelectedWidth(ToastUtils.dpToPx(7.0F))
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, ToastUtils.dpToPx(7.0F)))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object o, int position) {
                        //点击图片预览
                        if (styleBanner.getTag() == null || !(styleBanner.getTag() instanceof ResHomeInfo.StylePhotoBean)) {
                            return;
                        }
                        // The tag was set to the group's bean in createStyleView; the checks above
                        // make the cast succeed.
                        ResHomeInfo.StylePhotoBean curInfo = (ResHomeInfo.StylePhotoBean) styleBanner.getTag();
                        if (curInfo == null || AppUtils.isListEmpty(curInfo.getPhotos())) {
                            return;
                        }
                        // A tap past the end of the group's photo list is ignored rather than
                        // passed to the preview.
                        if (position >= curInfo.getPhotos().size()) {
                            return;
                        }
                        List<String> imgUrlList = new ArrayList<>();
                        for (int i = 0; i < curInfo.getPhotos().size(); i++) {
                            imgUrlList.add(curInfo.getPhotos().get(i).getUrl());
                        }
                        showImagePreview(imgUrlList, position);
                    }
                });
    }

    private View createStylePhotoView(ResHomeInfo.StylePhotoBean rootInfo, int index) {
        // index is both the photo to render and the start position of the preview when the tile is
        // tapped.
        ResHomeInfo.StylePhotoBean.PhotosBean info = rootInfo.getPhotos().get(index);
        View photoItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_style_photo, null, false);
        RelativeLayout photoLayout = (RelativeLayout) ViewFinder.findView(photoItemView, R.id.rlPhotoLayout);
        RoundedImageView photoView = (RoundedImageView) ViewFinder.findView(photoItemView, R.id.rivPhoto);
        TextView tvSubject = (TextView) ViewFinder.findView(photoItemView, R.id.tvSubject);
        ImageLoader.load(getContext(), info.getUrl(), photoView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        lp.width = photoWidth;
        lp.height = photoHeight;
        photoView.setLayoutParams(lp);
        // The URL tag only serves as a guard in the click handler; the preview opens at the
        // captured index.
        photoLayout.setTag(info.getUrl());
        //设置点击事件
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == null || !(view.getTag() instanceof String)) {
                    return;
                }
                String url = (String) view.getTag();
                List<String> imgList = new ArrayList<>();
                // The preview gets the whole group's URLs, so swiping moves through the group's
                // other photos.
                for (int i = 0; i < rootInfo.getPhotos().size(); i++) {
                    imgList.add(rootInfo.getPhotos().get(i).getUrl());
                }
                showImagePreview(imgList, index);
            }
        });
        //设置标题
        tvSubject.setText(info.getTitle());
        // A blank title hides the caption, so photos without a subject show no empty strip.
        if (AppUtils.isBlank(info.getTitle())) {
            tvSubject.setVisibility(View.GONE);
        } else {
            tvSubject.setVisibility(View.VISIBLE);
        }
        return photoItemView;
    }

    private View createNewsView(ResHomeInfo.NewsBean info) {
        // Builds one news row: an optional cover thumbnail, the title and the creation time as
        // sent by the server.
        View newsItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_news, null, false);
        ImageView ivThumb = (ImageView) ViewFinder.findView(newsItemView, R.id.ivThumb);
        TextView tvSubject = (TextView) ViewFinder.findView(newsItemView, R.id.tvSubject);
        TextView tvDate = (TextView) ViewFinder.findView(newsItemView, R.id.tvDate);
        // News without a cover URL hides the thumbnail, and the text takes its space.
        if (!AppUtils.isBlank(info.getCoverImg())) {
            ivThumb.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), info.getCoverImg(), ivThumb);
        } else {
            ivThumb.setVisibility(View.GONE);
        }
        tvSubject.setText(info.getTitle());
        tvDate.setText(info.getCreateTime());

        //设置布局参数
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FILL_PARENT width makes each news row span the whole container.
        newsItemView.setLayoutParams(layoutParams);
        //点击打开资讯详情
        newsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNewsDetail(info);
            }
        });
        return newsItemView;
    }

    private void openNewsDetail(ResHomeInfo.NewsBean info) {
        // The detail screen receives only the news id and loads the rest itself.
        NewsDetailActivity.showNewsDetail(getContext(), info.getId());
    }

    private void setGoodsList(List<ResProductListInfo> data) {
        // Applies one page of products. A null or empty result counts as an empty page, so the
        // paging logic below runs either way.
        List<ResProductListInfo> goodsList = null;
        if (!AppUtils.isListEmpty(data)) {
            goodsList = data;
            for (ResProductListInfo info : goodsList) {
                // Every product on the home grid gets style 2 before the adapter binds it.
                info.setStyle(2);
            }
        } else {
            goodsList = new ArrayList<>();
        }

        // Page 1 replaces the grid; an empty first page leaves it empty with no empty view. Later
        // pages are appended.
        if (pageIndex == 1) {
            if (goodsList.size() > 0) {
                goodsAdapter.setNewData(goodsList);
            } else {
                goodsAdapter.setNewData(null);
                goodsAdapter.isUseEmpty(false);
            }
            pageIndex = 1;//刷新第一页数据重置
        } else {
            goodsAdapter.addData(goodsList);
        }
        // A full page means more may follow. A short page ends paging, and the true argument hides
        // the end-of-list footer. Example: 10 items keeps load-more on; 4 items stops it.
        if (goodsList.size() >= pageSize) {
            goodsAdapter.loadMoreComplete();
        } else {
            goodsAdapter.loadMoreEnd(true);
        }
        // Moves pageIndex to the next page to fetch. It becomes 2 after the first page, which
        // loadProductList's onComplete checks.
        pageIndex++;
    }

    private void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items with no data at the tapped position are ignored; otherwise the detail screen opens
        // by product id.
        ResProductListInfo info = (ResProductListInfo) adapter.getItem(position);
        if (info == null) {
            return;
        }
        GoodsDetailActivity.showGoodsDetail(getContext(), info.getId());
    }

    private void loadProductList() {
        //商品列表
        final int requestPage = pageIndex;
        // requestPage records the page this request is for. A response for a page that no longer
        // matches pageIndex, for example after a refresh reset it to 1, is dropped.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getProductList(pageSize, pageIndex, null, null, null),
                new ProgressSubscriber<>(new ResultCallback<List<ResProductListInfo>>() {
                    @Override
                    protected void onSuccess(List<ResProductListInfo> data) {
                        // A stale response must not touch the grid or advance pageIndex.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        setGoodsList(data);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // pageIndex is 2 only right after setGoodsList took the first page. Only
                        // then is load-more turned back on and the spinner stopped.
                        if (pageIndex == 2) {
                            //第一页加载完成后,重新开放上拉加载功能
                            goodsAdapter.setEnableLoadMore(true);
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void showMessage(String message) {
                        super.showMessage(message);
                        // Failures of stale requests are ignored, so they do not stop a newer
                        // refresh or mark a newer page as failed.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        // A failed first page only stops the spinner. A failed later page shows
                        // the adapter's load-more retry footer, and pageIndex stays put, so a
                        // retry asks for the same page.
                        if (pageIndex == 1) {
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            goodsAdapter.loadMoreFail();
                        }
                        // The error view, with its retry button, appears only when there is no
                        // product to show.
                        if (goodsAdapter != null && AppUtils.isListEmpty(goodsAdapter.getData())) {
                            goodsAdapter.setEmptyView(errorView);
                        }
                    }
                }, getContext(), true));
    }

    private void initSpecsPopWindow() {
        // Creates the spec picker once; showSpecs reuses it for every product.
        specsPopWindow = new GoodsSpecsPopWindow(getActivity());
        specsPopWindow.setOnSpecsSelectListener(new GoodsSpecsPopWindow.OnSpecsSelectListener() {
            @Override
            public void onSkuQuantityChanged(ResProductDetailInfo.SkusBean sku, int quantity) {

            }

            @Override
            public void onBuyNow(ResProductDetailInfo productInfo, ResProductDetailInfo.SkusBean sku, List<ResProductDetailInfo.SpecsBean> selectedSpecs, int quantity) {
                // Buy now and add to cart both add to the cart; this path passes the full product
                // and chosen SKU.
                CartManager.getInstance(getActivity()).addToCart(productInfo, sku, selectedSpecs, quantity);
            }

            @Override
            public void onAddToCart(int productId, List<ResProductDetailInfo.SpecsBean> selectedSpecs, int quantity) {
                // This path adds by product id with the chosen specs and quantity.
                CartManager.getInstance(getActivity()).addToCart(productId, selectedSpecs, quantity);
            }
        });
    }

    private void loadProductDetail(ResProductListInfo info) {
        // Fetches the full product so the picker can list its SKUs and specs.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getProductDetail(info.getId()),
                new ProgressSubscriber<>(new ResultCallback<ResProductDetailInfo>() {
                    @Override
                    protected void onSuccess(ResProductDetailInfo data) {
                        //选择规格组件
                        showSpecs(data);
                    }
                }, getContext()));
    }

    private void showSpecs(ResProductDetailInfo productInfo) {
        // Creates the picker on demand if it does not exist yet, then fills it with this product.
        if (specsPopWindow == null) {
            initSpecsPopWindow();
        }
        specsPopWindow.setProductDetail(productInfo);
        if (specsPopWindow != null) {//弹出选择规格对话框
            // The picker is anchored to the root layout and opens at the bottom centre of the
            // screen.
            specsPopWindow.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void openAnnouncements(ResHomeInfo.AnnouncementsBean info) {
        AnnounceListActivity.showAnnounceList(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for results that do not come from a ZXing scan; those
        // go on to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Scanned text is passed to the scan-login screen; a scan that returns no contents was
            // cancelled and is only logged.
            if (result.getContents() != null) {
                ScanLoginActivity.showScanLogin(getActivity(), result.getContents());
            } else {
                AppLog.logWarn("取消扫描");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //扫一扫
    private void startScan() {
        // Scanning requires a logged-in user; otherwise the login prompt is shown and no scan
        // starts.
        if (!UserInfo.getInstance().isUserInfo()) {
            // 判断用户信息
            this.showLoginDialog();
            return;
        }
        IntentIntegrator scanIntegrator = IntentIntegrator.forSupportFragment(this);
        scanIntegrator.setCaptureActivity(CaptureScanActivity.class);
        // The scan uses the app's own capture screen, shows no prompt text and reads QR codes
        // only. The missing-permission dialog is turned off because checkCameraPermission has
        // already handled permission.
        scanIntegrator.setPrompt("");
        scanIntegrator.addExtra("SHOW_MISSING_CAMERA_PERMISSION_DIALOG", false);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        // The scanner closes after 60 * 1000 = 60000 ms if nothing is read.
        scanIntegrator.setTimeout(60 * 1000);
        scanIntegrator.initiateScan();
    }

    //判断camera使用权限
    private void checkCameraPermission() {
        final String strTip = getString(R.string.request_camera);
        // Runtime permission exists from Android M on. Below it, or once CAMERA is granted, the
        // scan starts at once. Without the permission no request is made; the dialog only offers
        // to open the app's settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AlertDialogHelper.showDialog(getContext(), getString(R.string.go_setting), getString(R.string.cancel),
                    getString(R.string.permiss_setting), strTip, new AlertDialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Opens this app's system settings page, where the user can grant the
                            // camera permission by hand.
                            AppVersionUtils.openAppSettings(getBaseActivity(), getContext().getPackageName(), 0);
                        }
                    }, new AlertDialogHelper.CancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    }, false);
        } else {
            startScan();
        }
    }

    //打开消息列表
    private void openMsgList() {
        // The message list needs a logged-in user; otherwise the login prompt is shown instead.
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();//先进行登录
            return;
        }
        MsgListActivity.showMsgList(getContext());
    }

    /**
     * 需要登录对话框
     */
    private void showLoginDialog() {
        // Uses a shared ConfirmDialog instance that init() prepares for this prompt. Choosing to
        // log in dismisses it and opens the login screen.
        ConfirmDialog.getInstance(getContext()).init()
                .setMessage(getString(R.string.need_login_first))
                .setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.next_time))
                .setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.login_now)).
                setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.getInstance(getContext()).dismiss();
                        LoginActivity.showLogin(getActivity());//打开登录界面
                    }
                }).show();
    }

}
