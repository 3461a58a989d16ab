/*
 * Fee list screen with two tabs, unpaid and paid; each tab is a FeeListFragment in a ViewPager
 * linked to a TabLayout. iniData reads an optional dataId, which fills the search box and goes to
 * each fragment, and an optional tab type that can select the paid tab. initTabs must run before
 * setupViewPager, because one fragment is built per tab. The search button passes the trimmed
 * search text to every fragment, and a DataRefreshEvent tagged with this class reloads them all.
 */
package com.evvilio.eshop.module.usercenter.fee;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.module.usercenter.fee.fragment.FeeListFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.CusEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OthersFeeActivity extends BaseSupportActivity {

    @BindView(R.id.tab_status)
    protected TabLayout mTabLayout;

    @BindView(R.id.vp_status)
    protected ViewPager mViewPage;

    @BindView(R.id.cetKeys)
    protected CusEditText cetKeys;

    /**
     * Kept in tab order: index i holds the fragment shown on page i and under tab i.
     */
    private List<BaseFragment> fragments;
    private List<ChooseTextInfo> tabs;
    private FeePagerAdapter pagerAdapter;
    /**
     * Starting id from the intent; it is null when the activity is opened by tab type.
     */
    private String dataId = null;

    /**
     * Each starter method writes only one of these keys, so the other extra reads as null in
     * iniData.
     */
    private static String DATA_ID_KEY = "dataId";
    private static String TAB_TYPE_KEY = "tabType";

    @Override
    protected boolean hasBackButton() {
        // The layout has its own img_back button, which widgetClick handles, in place of the
        // toolbar.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others_fee;
    }

    /**
     * Takes its page count from fragments and its titles from tabs, so both lists must have the
     * same length.
     */
    private class FeePagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragments;
        List<ChooseTextInfo> tabs;

        public FeePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<ChooseTextInfo> tabs) {
            super(fm);
            this.fragments = fragments;
            this.tabs = tabs;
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
            return tabs.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed when the adapter is notified, so the
            // pager asks for the pages again.
            return PagerAdapter.POSITION_NONE;
        }
    }

    private void closePage() {
        close();
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        for (ChooseTextInfo statusInfoBean : tabs) {
            // Each fragment gets the starting dataId and its tab key ("unpaid" or "paid") as its
            // status.
            // A fragment the pager restored after recreation is reused so the list matches
            // the pages shown.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + mViewPage.getId() + ":" + fragments.size());
            // The tag follows FragmentPagerAdapter's default naming,
            // "android:switcher:<pagerId>:<position>", and fragments.size() is the position this
            // tab is about to take.
            fragments.add(restored instanceof FeeListFragment ? (FeeListFragment) restored
                    : FeeListFragment.newInstance(dataId, statusInfoBean.getKey()));
        }
        pagerAdapter = new FeePagerAdapter(
                getSupportFragmentManager(), fragments, tabs);
        // setupWithViewPager builds the tabs from getPageTitle, so it must run after the adapter
        // is set.
        mViewPage.setAdapter(pagerAdapter);

        //将TabLayout和ViewPager进行关联，让两者联动起来
        mTabLayout.setupWithViewPager(mViewPage);
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        // "unpaid" is index 0 and "paid" is index 1; iniData selects the paid tab by that index.
        tabs.add(new ChooseTextInfo(getString(R.string.waiting_pay), "unpaid"));
        tabs.add(new ChooseTextInfo(getString(R.string.paid), "paid"));

    }

    private void refreshFragments() {
        // Does nothing while no fragments exist.
        if (!AppUtils.isListEmpty(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                // The cast holds because setupViewPager adds only FeeListFragment instances.
                FeeListFragment feeListFragment = (FeeListFragment) fragments.get(i);
                feeListFragment.onRefresh();
            }
        }
    }

    private void searchFragments() {
        // The search text is trimmed and may be empty; every fragment gets the same value.
        String keys = ToastUtils.getTrimmedText(cetKeys);
        for (int i = 0; i < fragments.size(); i++) {
            FeeListFragment feeListFragment = (FeeListFragment) fragments.get(i);
            feeListFragment.setDataNo(keys);
        }
    }

    public static void showOthersFee(Context context, String dataId) {
        Bundle bundle = new Bundle();
        bundle.putString(DATA_ID_KEY, dataId);
        AppUtils.startActivityWithBundle(context, OthersFeeActivity.class, bundle);
    }

    public static void showOthersFeeWithTab(Context context, String tabType) {
        Bundle bundle = new Bundle();
        bundle.putString(TAB_TYPE_KEY, tabType);
        AppUtils.startActivityWithBundle(context, OthersFeeActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        String intentTabType = null;

        if (getIntent() != null) {
            dataId = getIntent().getStringExtra(DATA_ID_KEY);
            intentTabType = getIntent().getStringExtra(TAB_TYPE_KEY);
        }

        // Fills the search box so the text shown matches the id the fragments start with.
        if (!AppUtils.isBlank(dataId)) cetKeys.setText(dataId);

        initTabs();
        setupViewPager();

        // Only "paid" changes the selection; a null or any other value leaves tab 0 selected.
        if (intentTabType != null) {
            if ("paid".equals(intentTabType)) {
                // Tab 1 exists because initTabs always adds two tabs.
                mTabLayout.getTabAt(1).select();
            }
        }
    }

    @OnClick({R.id.img_back, R.id.tvSearch})
    protected void widgetClick(View view) {
        // Rapid repeated taps return early; this check runs on top of the debouncing in the
        // binding.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                closePage();
                break;

            case R.id.tvSearch:
                searchFragments();
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it reloads fragments that update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataRefreshEvent dataRefreshEvent) {
        if (dataRefreshEvent != null) {
            // Compares the Class objects by identity, so only events tagged with this activity
            // reload the lists.
            if (dataRefreshEvent.getmClass() == OthersFeeActivity.class) {
                refreshFragments();
            }
        }
    }
}
