/*
 * Hosts the invoice management screen: reads an optional order number from the launch extras and
 * shows a one-page ViewPager holding an InvoiceIssuedFragment built with that number. The tab
 * strip is hidden because there is only one page. iniData must call initFragments before
 * setupViewPager, because the pager adapter is built from the fragments list. Titles and fragments
 * are matched by index inside InvoicePagerAdapter.
 */
package com.evvilio.eshop.module.usercenter.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.module.usercenter.invoice.issued.InvoiceIssuedFragment;
import com.evvilio.eshop.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends BaseSupportActivity {
    /**
     * Extra key shared by showInvoice(Context, String) and iniData.
     */
    private static String ORDER_NO_KEY = "orderNo";

    @BindView(R.id.tab_status)
    protected TabLayout mTab;
    @BindView(R.id.vp_status)
    protected ViewPager mViewPager;

    private String orderNo = null;
    private List<BaseFragment> fragments;
    private InvoicePagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Starts the screen without extras, so orderNo stays null and the issued-invoice list is built
     * with null.
     */
    public static void showInvoice(Context context) {
        AppUtils.startActivity(context, InvoiceActivity.class);
    }

    public static void showInvoice(Context context, String orderNo) {
        Bundle extras = new Bundle();
        extras.putString(ORDER_NO_KEY, orderNo);
        AppUtils.startActivityWithBundle(context, InvoiceActivity.class, extras);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.invoice_management));
        initTitleBar();
        if (getIntent() != null) {
            // Null when the screen was opened through the one-argument showInvoice.
            orderNo = getIntent().getStringExtra(ORDER_NO_KEY);
        }

        initFragments();
        setupViewPager();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // 已开发票
        InvoiceIssuedFragment fragment = InvoiceIssuedFragment.newInstance(orderNo);
        fragments.add(fragment);
    }

    private void setupViewPager() {
        List<ChooseTextInfo> titles = new ArrayList<>();
        // Each title must sit at the same index as its fragment. The list size here must be at
        // least the fragment count.
        titles.add(new ChooseTextInfo(getString(R.string.invoices_issued), 1));

        // The tab strip is hidden but is still wired to the pager below, so a second page would
        // only need it made visible again.
        mTab.setVisibility(View.GONE);

        pagerAdapter = new InvoicePagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
    }

    /**
     * Fixed-list pager adapter: getCount() returns the page count, getItem() the fragment at a
     * position, and getPageTitle(int) that position's title.
     */
    private class InvoicePagerAdapter extends FragmentPagerAdapter {
        List<BaseFragment> fragments;
        List<ChooseTextInfo> titles;

        /**
         * Stores references to the caller's lists, so later changes to those lists show up in the
         * pager after notifyDataSetChanged.
         */
        public InvoicePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<ChooseTextInfo> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        /**
         * Must not exceed the titles list size, or getPageTitle(int) throws IndexOutOfBoundsException.
         */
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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE，强制ViewPager不复用
            return PagerAdapter.POSITION_NONE;
        }
    }
}
