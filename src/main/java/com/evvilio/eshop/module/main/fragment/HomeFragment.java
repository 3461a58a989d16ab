package com.evvilio.eshop.module.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.util.AlertDialogHelper;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.common.resource.AppVersionUtils;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.response.ResHomeInfo;
import com.evvilio.eshop.module.goods.GoodsListActivity;
import com.evvilio.eshop.module.goods.fragment.RecommendListFragment;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.login.ScanLoginActivity;
import com.evvilio.eshop.module.main.AnnounceListActivity;
import com.evvilio.eshop.module.main.NewsDetailActivity;
import com.evvilio.eshop.module.main.NewsListActivity;
import com.evvilio.eshop.module.usercenter.aftersales.CaptureScanActivity;
import com.evvilio.eshop.module.usercenter.message.MsgListActivity;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;
import com.evvilio.eshop.widget.WarpLinearLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class HomeFragment extends BaseFragment implements PtrHandler {

    @BindView(R.id.rlRoot)
    protected RelativeLayout rlRoot;
    @BindView(R.id.llTopContentParent)
    protected LinearLayout llTopContentParent;
    @BindView(R.id.llTopContent)
    protected LinearLayout llTopContent;
    @BindView(R.id.pfl_root)
    protected PtrClassicFrameLayout pfl_root;
    @BindView(R.id.sl_root)
    protected ScrollableLayout sl_root;

    @BindView(R.id.tvMsgCount)
    protected TextView tvMsgCount;
    @BindView(R.id.llNotice)
    protected LinearLayout llNotice;
    @BindView(R.id.llNewsTop)
    protected LinearLayout llNewsTop;
    @BindView(R.id.wllNews)
    protected WarpLinearLayout wllNews;
    @BindView(R.id.banner)
    protected Banner banner;
    @BindView(R.id.vDivider)
    protected View vDivider;
    @BindView(R.id.tvAnnounce)
    protected TextView tvAnnounce;

    @BindView(R.id.iv_spit)
    protected View iv_spit;

    private RecommendListFragment recommendFragment;

    /**
     * Each of these three starts at 0 and is read lazily on the first scroll, because views report
     * 0 sizes before layout. A real value of 0 is read again on every scroll.
     */
    private float topContentHeight, currentScrollOffset, collapseThreshold;//topContentHeight 顶部高度 collapseThreshold 折叠layout的高度

    private float bannerMidY, bannerTop;//banner的midy偏移 banner的顶部距离

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Shared click handler for the views bound in HomeFragment_ViewBinding. The ClickThrottle
     * check drops rapid repeat taps before any screen or dialog opens.
     */
    @OnClick({R.id.llNotice, R.id.llSearchMain, R.id.llMoreNews, R.id.rlMsg, R.id.rlScan})
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.llNotice:
                openAnnouncements(null);
                break;
            case R.id.llSearchMain:
                openGoodsList();
                break;
            case R.id.llMoreNews:
                openNewsList();
                break;
            case R.id.rlMsg:
                openMessageList();
                break;
            case R.id.rlScan:
                checkCameraPermissionAndScan();
                break;
            default:
                break;
        }
    }

    /**
     * Scanning needs a logged-in user. Guests get the login prompt instead of the camera.
     */
    private void startScanCapture() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginRequired();
            return;
        }
        // 扫一扫
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(CaptureScanActivity.class);
        integrator.setPrompt("");
        // The scanner's own missing-permission dialog is turned off because
        // checkCameraPermissionAndScan runs first and shows its own.
        integrator.addExtra("SHOW_MISSING_CAMERA_PERMISSION_DIALOG", false);
        integrator.setDesiredBarcodeFormats(new String[]{"QR_CODE"});
        integrator.setTimeout(60000L);
        integrator.initiateScan();
    }

    /**
     * 检查相机权限，未授予时提示用户去设置
     */
    private void checkCameraPermissionAndScan() {
        String info = getString(R.string.request_camera);
        // Below Android M, permissions are granted at install, so the scan starts at once. On M
        // and above, a missing CAMERA grant sends the user to the app settings page rather than to
        // a runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AlertDialogHelper.showDialog(getContext()
                    , getString(R.string.go_setting)
                    , getString(R.string.cancel)
                    , getString(R.string.permiss_setting)
                    , info
                    , new AlertDialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AppVersionUtils.openAppSettings(getBaseActivity(), getContext().getPackageName(), 0);
                        }
                    }, new AlertDialogHelper.CancelListener() {
                @Override
                public void onCancel() {

                }
            }, false);
        } else {
            startScanCapture();
        }
    }

    private void openNewsList() {
        NewsListActivity.showNewsList(getContext());
    }

    /**
     * Messages need a logged-in user, like scanning.
     */
    private void openMessageList() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginRequired();
            return;
        }
        MsgListActivity.showMsgList(getContext());
    }

    private void showLoginRequired() {
        ConfirmDialog.getInstance(getContext())
                .init()
                .setMessage(getString(R.string.need_login_first))
                .setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.next_time))
                .setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.login_now))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.getInstance(getContext()).dismiss();
                        LoginActivity.showLogin(getActivity());
                    }
                })
                .show();
    }

    private void openGoodsList() {
        GoodsListActivity.showGoodsList(getContext(), -1);
    }

    /**
     * Wires the collapsing header, pull-to-refresh and the recommendation list. Call it once from
     * initViews, before any scroll or refresh can fire.
     */
    private void initScrollAndRefresh() {
        iv_spit.setVisibility(View.GONE);

        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The offset is negated so that bannerTop + currentY gives the banner top's
                // position in the viewport. It goes negative once the banner top has scrolled off.
                currentY = -currentY;

                if (topContentHeight == 0) {
                    topContentHeight = llTopContentParent.getBottom() - llTopContentParent.getTop(); // 获取顶部内容布局的高度
                    // collapseThreshold is recomputed in both branches because either height may
                    // become known first.
                    collapseThreshold = bannerMidY + topContentHeight;
                }

                if (bannerMidY == 0) {
                    bannerMidY = banner.getBottom() / 2; // 获取banner 的mid偏移
                    collapseThreshold = bannerMidY + topContentHeight;
                }

                if (bannerTop == 0) {
                    bannerTop = banner.getTop(); // 获取bannertop顶部距离
                }

                float alpha = 0;
                if (bannerTop + currentY < 0) {
                    //banner顶部已滚出可见区域

                    alpha = 60 + Math.abs(bannerTop + currentY) * (255 - 60) / (bannerMidY - bannerTop); // 设置透明度, Math.abs表示绝对值
                    iv_spit.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }
                iv_spit.getBackground().setAlpha(Math.min(255, (int) alpha));

                // Clamped so it is never negative.
                currentScrollOffset = Math.max(0, collapseThreshold + currentY);
            }
        });

        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        // The header stays visible while a refresh runs. It is collapsed again by stopRefresh.
        pfl_root.setKeepHeaderWhenRefresh(true);


        recommendFragment = RecommendListFragment.newInstance();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.flContainer, recommendFragment);
        transaction.commit();

        // The recommendation fragment is registered as the inner scrollable, so the outer layout
        // can hand scrolling over to that list.
        sl_root.getHelper().setCurrentScrollableContainer(recommendFragment);
    }


    private void initBanner() {
        // The adapter starts with no data. showHomeInfo supplies the banners later through
        // setDatas. Images get 10 dp rounded corners, and auto-loop advances every 3000 ms.
        banner.setAdapter(new BannerImageAdapter<ResHomeInfo.BannersBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ResHomeInfo.BannersBean data, int position, int size) {
                ImageLoader.loadRounded(getContext(), data.getImgUrl(), holder.imageView, ToastUtils.dpToPx(10.0F));
            }
        })
                .addBannerLifecycleObserver(this)
                .isAutoLoop(true)
                .setLoopTime(3000L)
                .setPageTransformer(new ScaleInTransformer())
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorGravity(1)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        onBannerClicked(position);
                    }
                });


    }

    private void onBannerClicked(int position) {

    }

    private void loadHomeInfo() {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance()
                .getHomeApi()
                .getHomeInfo("APP_HOME", 5, 2, 0), new ProgressSubscriber<>(new ResultCallback<ResHomeInfo>() {

            @Override
            protected void onSuccess(ResHomeInfo result) {
                showHomeInfo(result);
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                stopRefresh();
            }
        }, getContext()));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only while the outer layout is scrolled fully to the top.
        // Otherwise the pull would compete with scrolling the header.
        if (sl_root.isAtTop()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh reloads both the home data and the recommendation list. The null check covers
        // a refresh before initScrollAndRefresh has created the fragment.
        loadHomeInfo();
        if (recommendFragment != null) {
            recommendFragment.refreshList();
        }
    }

    @Override
    public void initViews() {
        // initScrollAndRefresh must run before loadHomeInfo, because a response ends in
        // stopRefresh and uses the views set up there.
        initScrollAndRefresh();
        initBanner();
        tvMsgCount.setVisibility(View.GONE);
        loadHomeInfo();
    }

    public void stopRefresh() {
        // pfl_root is set only once views are bound. Before that, this does nothing.
        if (pfl_root != null) {
            pfl_root.refreshComplete();
        }
    }

    private View createNewsItemView(final ResHomeInfo.NewsBean news) {
        // The view is inflated without a parent, so the layout params of its XML root are lost.
        // That is why full width and wrap height are set explicitly below.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_news, null, false);
        ImageView ivThumb = (ImageView) ViewFinder.findView(itemView, R.id.ivThumb);
        TextView tvTitle = (TextView) ViewFinder.findView(itemView, R.id.tvSubject);
        TextView tvDate = (TextView) ViewFinder.findView(itemView, R.id.tvDate);

        // The thumbnail is shown only when a cover image URL is present. Otherwise it is removed
        // from layout.
        if (!AppUtils.isBlank(news.getCoverImg())) {
            ivThumb.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), news.getCoverImg(), ivThumb);
        } else {
            ivThumb.setVisibility(View.GONE);
        }

        tvTitle.setText(news.getTitle());
        tvDate.setText(news.getCreateTime());

        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsDetail(news);
            }
        });

        return itemView;
    }

    private void openAnnouncements(ResHomeInfo.AnnouncementsBean bean) {
        AnnounceListActivity.showAnnounceList(getContext());
    }

    private void openNewsDetail(ResHomeInfo.NewsBean news) {
        NewsDetailActivity.showNewsDetail(getContext(), news.getId());
    }

    /**
     * A null result hides the banner, notice, news and unread badge alike. Every path ends in
     * stopRefresh, so the refresh header is released.
     */
    private void showHomeInfo(ResHomeInfo info) {
        if (info == null || AppUtils.isListEmpty(info.getBanners())) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setDatas(info.getBanners());
            banner.start();
        }


        if (info == null || AppUtils.isListEmpty(info.getAnnouncements())) {
            llNotice.setVisibility(View.GONE);
        } else {
            llNotice.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < info.getAnnouncements().size(); i++) {
                stringBuilder.append(info.getAnnouncements().get(i).getTitle()).append("      ");
            }
            TextPaint paint = new TextPaint();
            paint.setTextSize(tvAnnounce.getTextSize());
            float length = paint.measureText(stringBuilder.toString());
            //如果公告字符小于屏幕宽度时，给公告内容添加空格扩充
            while (length < ToastUtils.getScreenWidth()) {
                stringBuilder.append("      ");
                length = paint.measureText(stringBuilder.toString());
            }
            tvAnnounce.setText(stringBuilder.toString());
            tvAnnounce.requestFocus();
        }

        if (info == null || AppUtils.isListEmpty(info.getNews())) {
            llNewsTop.setVisibility(View.GONE);
            wllNews.setVisibility(View.GONE);
        } else {
            llNewsTop.setVisibility(View.VISIBLE);
            wllNews.setVisibility(View.VISIBLE);
            // Old items are cleared first, so a refresh replaces the news list instead of
            // appending to it.
            wllNews.removeAllViews();
            for (int i = 0; i < info.getNews().size(); i++) {
                View view = createNewsItemView(info.getNews().get(i));
                wllNews.addView(view);
            }
        }

        if (info != null && info.getUnReadCount() > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+" to keep the badge short.
            if (info.getUnReadCount() > 99) {
                tvMsgCount.setText("99+");
            } else {
                tvMsgCount.setText(String.valueOf(info.getUnReadCount()));
            }
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }

        stopRefresh();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's. Those
        // results go on to super.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            //用户取消了扫描
            if (scanResult.getContents() == null) {
                AppLog.logWarn("取消扫描");
                return;
            }

            ScanLoginActivity.showScanLogin(getActivity(),scanResult.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
