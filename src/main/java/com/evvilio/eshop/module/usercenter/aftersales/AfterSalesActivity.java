/*
 * Hosts three paged after-sales lists under a tab bar: page 0 is an AfterSalesOrdersFragment
 * seeded with an order number, and pages 1 and 2 are AfterSalesHistoryFragment instances created
 * with "progress" and with null. showAfterSales passes the order number as an intent extra.
 * iniData puts it in the search box and the first page, builds the fragment list, attaches it to
 * the pager, and then fetches the statistics that label the second tab. The search button pushes
 * the box text to all three pages, and a DataRefreshEvent aimed at this class reloads the label
 * and every page.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResASCountInfo;
import com.evvilio.eshop.module.usercenter.aftersales.fragment.AfterSalesHistoryFragment;
import com.evvilio.eshop.module.usercenter.aftersales.fragment.AfterSalesOrdersFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.CusEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后列表页
 *
 */
public class AfterSalesActivity extends BaseSupportActivity {

    @BindView(R.id.tab_status)
    protected TabLayout mTab;
    @BindView(R.id.vp_status)
    protected ViewPager mViewPager;
    @BindView(R.id.cetKeys)
    protected CusEditText cetKeys;

    /**
     * Built in initFragments and handed to the pager adapter as the same list, so an index here is
     * also a page position.
     */
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    /**
     * Intent extra key, written by showAfterSales and read back in iniData.
     */
    private static String orderNoKey = "orderNo";
    /**
     * Order number from the launching intent, or null when the extra is absent.
     */
    private String searchOrderNo = null;

    /**
     * Page indexes used to address and cast fragments; they hold only because initFragments adds
     * the orders page, then the in-progress history page, then the full history page.
     */
    public static final int AS_TAB_ORDERS = 0;
    public static final int AS_TAB_PROCESSING = 1;
    public static final int AS_TAB_HISTORY = 2;

    /**
     * The same orderNo becomes both the initial search text and the filter passed to the first
     * page's newInstance.
     */
    public static void showAfterSales(Context context, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString(orderNoKey, orderNo);

        AppUtils.startActivityWithBundle(context, AfterSalesActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sales;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void iniData() {
        super.iniData();

        if (getIntent() != null) {
            searchOrderNo = getIntent().getStringExtra(orderNoKey);
        }
        cetKeys.setText(searchOrderNo);

        // Order matters here. searchOrderNo must be read before the fragments are created, and the
        // fragment list must exist before initTabs builds the adapter. The statistics request runs
        // last because its callback writes the title of a tab that exists only after
        // setupWithViewPager.
        initFragments();
        initTabs();

        loadProgressCount();
    }

    /**
     * Runs on the main thread because refreshAll ends up touching tab views; events aimed at any
     * other class are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DataRefreshEvent event) {
        if (event != null) {
            if (event.getmClass() == AfterSalesActivity.class) {
                refreshAll();
            }
        }
    }

    /**
     * 设置订单号筛选并切换到第一个Tab
     * @param type 仅用于校验范围
     */
    public void showTab(int type, String orderNo) {
        // Requires iniData to have run, since fragments is null before that; an out-of-range type
        // returns without touching the search box, filter or tab.
        if (type < 0 || type >= fragments.size()) {
            return;
        }

        cetKeys.setText(orderNo);
        AfterSalesOrdersFragment f = (AfterSalesOrdersFragment) fragments.get(0);
        f.setOrderNoFilter(orderNo);

        // Selecting the tab also moves the pager, because setupWithViewPager links the two.
        mTab.getTabAt(0).select();
    }

    /************************************************************************************
     * 初始化
     *************************************************************************************
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(AfterSalesOrdersFragment.newInstance(searchOrderNo));
        fragments.add(AfterSalesHistoryFragment.newInstance("progress"));
        fragments.add(AfterSalesHistoryFragment.newInstance((String) null));
        // A fragment the pager restored after recreation is reused so the list matches the pages
        // shown.
        for (int i = 0; i < fragments.size(); i++) {
            // FragmentPagerAdapter tags the fragments it attaches as
            // "android:switcher:<pagerId>:<position>" when item ids equal positions. After
            // recreation it reuses a tagged fragment and does not call getItem, so without this
            // swap the list would hold new instances that are never displayed.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + mViewPager.getId() + ":" + i);
            if (restored instanceof BaseFragment) {
                fragments.set(i, (BaseFragment) restored);
            }
        }
    }

    private void initTabs() {
        List tabInfos = new ArrayList<>();
        // Only getName of each ChooseTextInfo is read, by getPageTitle, so titles must be added in
        // the same order as the fragments.
        tabInfos.add(new ChooseTextInfo(getString(R.string.after_saler), -1));
        tabInfos.add(new ChooseTextInfo(getString(R.string.processing), 2));
        tabInfos.add(new ChooseTextInfo(getString(R.string.after_sales_history), 3));
        // The adapter keeps a reference to the fragments list itself, so the list must be complete
        // before this line.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabInfos);

        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
    }

    /**
     * Requests the after-sales statistics through a ProgressSubscriber built with this context and
     * a true flag, and writes the in-progress count into the title of tab AS_TAB_PROCESSING; it
     * runs once on start and again on each refreshAll.
     */
    private void loadProgressCount() {
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getAfterSalesApi().getAfterSalesStatistics(),
                new ProgressSubscriber<>(new ResultCallback<ResASCountInfo>() {
                    @Override
                    protected void onSuccess(ResASCountInfo info) {
                        // The badge is added only for a count above zero; null or "0" resets the
                        // title to the plain label, so a count from an earlier load does not stay.
                        // A non-numeric count throws NumberFormatException.
                        // For example "7" gives "(7)" and "150" gives "(99+)".
                        if (info.getProgress() != null && Integer.parseInt(info.getProgress()) > 0) {
                            int value = Integer.parseInt(info.getProgress());
                            String num = value > 99 ? "99+" : info.getProgress();
                            StringBuilder builder = new StringBuilder();
                            builder.append(getString(R.string.processing)).append("(")
                                    .append(num).append(")");
                            mTab.getTabAt(AS_TAB_PROCESSING).setText(builder.toString());
                        } else {
                            mTab.getTabAt(AS_TAB_PROCESSING).setText(getString(R.string.processing));
                        }
                    }
                }, getContext(), true))
        ;
    }

    private void searchAll() {
        // The same trimmed text goes to page 0 as an order-number filter and to pages 1 and 2 as a
        // keyword; the casts depend on the page order set in initFragments.
        String orderNo = ToastUtils.getTrimmedText(cetKeys);
        ((AfterSalesOrdersFragment) fragments.get(AS_TAB_ORDERS)).setOrderNoFilter(orderNo);
        ((AfterSalesHistoryFragment) fragments.get(AS_TAB_PROCESSING)).setKeyword(orderNo);
        ((AfterSalesHistoryFragment) fragments.get(AS_TAB_HISTORY)).setKeyword(orderNo);
    }

    private void refreshAll() {
        // Reloads the tab label and then calls refresh on all three pages, not only the selected
        // one.
        loadProgressCount();

        ((AfterSalesOrdersFragment) fragments.get(AS_TAB_ORDERS)).refresh();
        ((AfterSalesHistoryFragment) fragments.get(AS_TAB_PROCESSING)).refresh();
        ((AfterSalesHistoryFragment) fragments.get(AS_TAB_HISTORY)).refresh();
    }

    private void closeActivity() {
        close();
    }

    @OnClick({R.id.img_back, R.id.tvSearch})
    protected void widgetClick(View view) {
        // Drops a click that ClickThrottle reports as coming too soon after the previous one, so a
        // double tap cannot close the screen or search twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                closeActivity();
                break;
            case R.id.tvSearch:
                searchAll();
                break;
            default:
                break;
        }
    }

    /************************************************************************************
     * 内部类
     *************************************************************************************
     */

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The activity's own fragments list, not a copy, so entries replaced there are what
         * getItem returns.
         */
        List<BaseFragment> fragments;
        /**
         * Page titles, indexed in step with fragments.
         */
        List<ChooseTextInfo> titles;

        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                               List<ChooseTextInfo> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getName();
        }

        // 适配器更新
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as changed, so notifyDataSetChanged rebinds
            // all pages instead of keeping the attached ones.
            return POSITION_NONE;
        }
    }
}
