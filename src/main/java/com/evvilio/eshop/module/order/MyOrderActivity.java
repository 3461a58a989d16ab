/*
 * Order list screen with one tab per order status, each tab backed by an OrderListFragment for
 * that status id. iniData reads the initial status and the back-to-home flag, then loadStatusTabs
 * builds a fixed status list and setupTabs turns it into fragments, pager pages and tab titles and
 * selects the starting tab. The search button pushes the typed keyword to every tab, and a
 * DataRefreshEvent aimed at this class refreshes them all. Both the system back action and the
 * toolbar back button go through navigateBack.
 */
package com.evvilio.eshop.module.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.temp.OrderStatusTemp;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.order.fragment.OrderListFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseSupportActivity {
  private static String EXTRA_STATUS      = "status";
  private static String EXTRA_BACK_HOME   = "backHome";

  @BindView(R.id.llContent)  protected LinearLayout mRootLine;
  @BindView(R.id.tab_status) protected TabLayout    mTabLayout;
  @BindView(R.id.vp_status)  protected ViewPager    mViewPage;
  @BindView(R.id.cetKeys)    protected CusEditText  cetKeys;

  private LoadingLayout statusHelper;

  private OrderPagerAdapter pagerAdapter;
  private List<BaseFragment> fragments;
  /**
   * "all" matches the id of the tab inserted first in setupTabs, so the default opens on that tab.
   */
  private String status = "all";
  private boolean backHome = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_order;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return false;
  }

  /**
   * Opens on the given status tab, and back simply closes the screen.
   */
  public static void showMyOrder(Context context, String status) {
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_STATUS, status);
    bundle.putBoolean(EXTRA_BACK_HOME, false);
    AppUtils.startActivityWithBundle(context, MyOrderActivity.class, bundle);
  }

  /**
   * Passes no status, so the screen opens on "all", and back goes to the main screen instead of
   * closing.
   */
  public static void skipMyOrder(Activity activity) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(EXTRA_BACK_HOME, true);
    AppUtils.startActivityWithBundle(activity, MyOrderActivity.class, bundle);
  }

  @Override
  protected void iniData() {
    super.iniData();

    if (getIntent() != null) {
      // The extra is null when it was not passed, as with skipMyOrder, so it is reset to "all".
      status = getIntent().getStringExtra(EXTRA_STATUS);
      if (status == null)
        status = "all";

      backHome = getIntent().getBooleanExtra(EXTRA_BACK_HOME, false);
    }
    // Retry rebuilds the tabs from scratch.
    statusHelper = new LoadingLayout(getContext(), mRootLine);
    statusHelper.setOnRetryListener(new OnViewClickListener() {
      @Override
      public void onClick(View v) {
        loadStatusTabs();
      }
    });

    loadStatusTabs();
  }

  @Override
  public void onBackPressedSupport() {
    navigateBack();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(DataRefreshEvent event) {
    // Only events whose class is MyOrderActivity refresh the tabs; events for other screens are
    // ignored.
    if (event != null && event.getmClass() == MyOrderActivity.class) {
      refreshFragments();
    }
  }

  @OnClick({R.id.img_back, R.id.tvSearch}) protected void widgetClick(View v) {
    // Clicks that ClickThrottle reports as too fast are dropped, on top of the binding's own
    // debouncing.
    if (ClickThrottle.isFastClick())
      return;

    switch (v.getId())
    {
      case R.id.img_back:
        navigateBack();
        break;
      case R.id.tvSearch:
        searchOrders();
        break;
    }
  }

  private void navigateBack()
  {
    if (backHome)
      MainActivity.skipMain(this);
    else
      close();
  }
  
  private void loadStatusTabs() {
    List<OrderStatusTemp> statusTemps = new ArrayList<>();

    // The ids here must match the status strings callers pass to showMyOrder for the matching tab
    // to be selected.
    statusTemps.add(new OrderStatusTemp("waitpay", getString(R.string.waiting_pay)));
    statusTemps.add(new OrderStatusTemp("waitaudit", getString(R.string.wait_audit)));
    statusTemps.add(new OrderStatusTemp("waitship", getString(R.string.waiting_delivery)));
    statusTemps.add(new OrderStatusTemp("waitreceipt", getString(R.string.waiting_received)));
    statusTemps.add(new OrderStatusTemp("complete", getString(R.string.completed)));
    statusTemps.add(new OrderStatusTemp("cancel", getString(R.string.canceled)));

    if (!AppUtils.isListEmpty(statusTemps)) {
      setupTabs(statusTemps);
    } else {
      statusHelper.showEmpty();
    }
  }

  private void setupTabs(List<OrderStatusTemp> statusTemps) {
    fragments = new ArrayList<>();

    OrderStatusTemp statusTemp = new OrderStatusTemp("all", getString(R.string.all));
    // Adds "all" at index 0 of the caller's list, so statusTemps and fragments share one order and
    // each page index maps to its title.
    statusTemps.add(0, statusTemp);

    // Example: for status "waitship", the list after insertion is all, waitpay, waitaudit,
    // waitship, so selPos is 3. An unknown status leaves it at 0.
    int selPos = 0;
    for (int i = 0; i < statusTemps.size(); i++)
    {
      if (statusTemps.get(i).getId().equals(status))
      {
        selPos = i;
        break;
      }
    }

    for (OrderStatusTemp stm : statusTemps) {
      OrderListFragment orderFragment = OrderListFragment.newInstance(stm.getId());
      fragments.add(orderFragment);
    }

    pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, statusTemps);

    mViewPage.setAdapter(pagerAdapter);

    // The tabs take their titles from getPageTitle.
    mTabLayout.setupWithViewPager(mViewPage);

    // Set after the adapter and tabs are attached so the tab strip and page start in sync.
    mViewPage.setCurrentItem(selPos);
  }

  private void refreshFragments() {
    if (!AppUtils.isListEmpty(fragments)) {
      for (int i = 0; i < fragments.size(); i++) {
        // The cast holds for every entry created in setupTabs; instantiateItem may swap in
        // restored fragments.
        OrderListFragment orderFragment = (OrderListFragment) fragments.get(i);
        orderFragment.onRefresh();
      }
    }
  }

  /**
   * Holds the activity's own fragment list by reference, so replacements made in instantiateItem
   * are seen by refreshFragments and searchOrders.
   */
  private class OrderPagerAdapter extends FragmentStatePagerAdapter {
    List<BaseFragment> fragments;
    List<OrderStatusTemp> statuses;

    public OrderPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<OrderStatusTemp> statuses) {
      super(fm);
      this.fragments = fragments;
      this.statuses = statuses;
    }

    // page count
    @Override
    public int getCount() {
      return fragments.size();
    }

    // fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    // A fragment the pager restored after recreation replaces the list's new one, so the list
    // matches the pages shown.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Object fragment = super.instantiateItem(container, position);
      fragments.set(position, (BaseFragment) fragment);
      return fragment;
    }

    // tab title
    @Override
    public CharSequence getPageTitle(int position) {
      return statuses.get(position).getName();
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed whenever the data set changes, so
     * the pages are rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
      return PagerAdapter.POSITION_NONE;
    }
  }

  private void searchOrders()
  {
    // The trimmed keyword, which may be empty, is given to every tab, not only the visible one.
    String kw = ToastUtils.getTrimmedText(cetKeys);

    for (int i = 0; i < fragments.size(); i++) {
      OrderListFragment orderFragment = (OrderListFragment) fragments.get(i);
      orderFragment.setKeyword(kw);
    }
  }
}
