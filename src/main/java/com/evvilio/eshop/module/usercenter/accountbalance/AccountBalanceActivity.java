/*
 * Shows the balance passed in at launch above a bill-list fragment, with pull-to-refresh and a top
 * bar that fades in as the content scrolls. iniData reads the balance from the intent, then
 * initScrollLayout wires the scroll listener, the pull-to-refresh frame and the BillsListFragment.
 * A pull gesture is handed to the fragment's onRefresh, and refreshComplete ends the refresh
 * state. The scroll listener caches view positions on the first scroll and keeps headerOffset up
 * to date; dispatchTouchEvent reads headerOffset on finger release to snap the content back to the
 * top.
 */
package com.evvilio.eshop.module.usercenter.accountbalance;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.module.usercenter.accountbalance.list.BillsListFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class AccountBalanceActivity extends BaseSupportActivity implements PtrHandler {
    /**
     * This intent extra key is shared by showAccountBalance, which writes it, and iniData, which
     * reads it.
     */
    private static String balanceKey = "balance";

    @BindView(R.id.rlRoot)
    protected RelativeLayout rlRoot;
    @BindView(R.id.pfl_root)
    protected PtrClassicFrameLayout pfl_root;
    @BindView(R.id.sl_root)
    protected ScrollableLayout sl_root;
    @BindView(R.id.iv_spit)
    protected View iv_spit;

    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.llTopContentParent)
    protected LinearLayout llTopContentParent;
    @BindView(R.id.tvLabel)
    protected TextView tvLabel;
    @BindView(R.id.vDivider)
    protected View vDivider;
    @BindView(R.id.tvAmount)
    protected TextView tvAmount;

    /**
     * These positions are cached lazily in onScroll. A value of 0 means "not measured yet", so a
     * view whose top really is 0 is read again on every scroll.
     */
    private float tvLabelTop;
    private float dividerTop;
    private float topContentHeight;
    /**
     * headerOffset is the distance left before scrollThreshold reaches the top, clamped at 0.
     * smoothScroll reads it.
     */
    private float headerOffset;
    private float scrollThreshold;
    private double balance = 0;
    private BillsListFragment balanceFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_balance;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    private void initScrollLayout() {
        iv_spit.setVisibility(View.GONE);
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                int transY = -currentY;
                // Whenever either cached value is first set, scrollThreshold is recomputed as
                // tvLabelTop + topContentHeight, so the order in which the two are measured does
                // not matter.
                if (topContentHeight == 0.0f) {
                    topContentHeight = llTopContentParent.getBottom() - llTopContentParent.getTop();
                    scrollThreshold = tvLabelTop + topContentHeight;
                }
                if (tvLabelTop == 0.0f) {
                    tvLabelTop = tvLabel.getTop();
                    scrollThreshold = tvLabelTop + topContentHeight;
                }
                if (dividerTop == 0.0f) {
                    dividerTop = vDivider.getTop();
                }
                // Fade in the top bar once the divider has scrolled past the top edge
                int maxAlpha = 255;
                int minAlpha = 60;
                int alpha = 0;
                // The bar is shown only once the divider has passed above the top edge. Example:
                // with dividerTop 100, tvLabelTop 300 and currentY 200, the offset is -100, so
                // alpha = 195*100/200 + 60 = 157. Alpha reaches 255 when the label itself reaches
                // the top, and Math.min caps it there.
                if (0.0f > dividerTop + transY) {
                    alpha = Math.min(maxAlpha, (int) ((maxAlpha - minAlpha) * Math.abs(dividerTop + transY) /
                            (tvLabelTop - dividerTop) + minAlpha));
                    iv_spit.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }
                // mutate() keeps the alpha change from affecting other drawables that share the
                // same constant state. While the bar is hidden, alpha is reset to 0.
                iv_spit.getBackground().mutate().setAlpha(alpha);
                // Example: with a threshold of 500 and currentY 200, headerOffset is 300. Once
                // currentY reaches 500 or more, headerOffset stays at 0.
                headerOffset = Math.max(0.0f, scrollThreshold + transY);
            }
        });

        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);

        // The fragment is added to flContainer and registered as the ScrollableLayout's scrollable
        // container, so scrolling can be handed to its list. Calling initScrollLayout a second
        // time would add a second fragment.
        balanceFragment = BillsListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flContainer, balanceFragment);
        transaction.commit();
        sl_root.getHelper().setCurrentScrollableContainer(balanceFragment);
    }

    @OnClick(R.id.img_back)
    protected void widgetClick(View view) {
        // ClickThrottle drops fast repeat taps, on top of the debouncing already done by the
        // binding listener.
        if (ClickThrottle.isFastClick()) return;
        int i = view.getId();
        if (i == R.id.img_back) {
            close();
        }
    }

    public static void showAccountBalance(Context context, double balance) {
        Bundle bundle = new Bundle();
        bundle.putDouble(balanceKey, balance);
        AppUtils.startActivityWithBundle(context, AccountBalanceActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // If the extra is missing, the balance falls back to 0.
            balance = getIntent().getDoubleExtra(balanceKey, 0d);
        }
        title.setText(R.string.my_balance);
        initScrollLayout();
        tvAmount.setText(AppUtils.formatYuan(Double.valueOf(balance)));
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The fragment exists only after initScrollLayout has run, which is why it is checked for
        // null here.
        if (balanceFragment != null) {
            balanceFragment.onRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // A refresh is allowed only when the ScrollableLayout is at its top and the content can
        // itself be pulled down. This stops a pull on the list from competing with the header
        // scroll.
        if (sl_root.isAtTop()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every finger release anywhere on the screen triggers smoothScroll before the event is
        // dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            smoothScroll();
        }
        return super.dispatchTouchEvent(event);
    }

    public void smoothScroll() {
        // A non-zero offset means the threshold has not yet scrolled off, so releasing mid-header
        // snaps the content back to the top. Once the threshold has passed the top, the content is
        // left where it is.
        if (headerOffset != 0.0F) {
            sl_root.smoothScrollTo(0, 0);
        }
    }

    public void refreshComplete() {
        if (pfl_root != null) {
            pfl_root.refreshComplete();
        }
    }
}
