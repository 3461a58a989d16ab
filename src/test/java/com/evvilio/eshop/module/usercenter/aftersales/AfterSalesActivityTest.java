/*
 * Checks the after-sales hub: an orders tab and two request tabs, a processing count in the second
 * tab's title, a search that applies to every tab, and a reload of counts and lists when a refresh
 * event for the hub is posted after the back office rejects a request.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.model.response.ResSalesListInfo;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AfterSalesActivityTest extends ShopTestBase {

    @Test
    public void hubShowsOrdersAndRequestsSearchesEveryTabAndRefreshesTheCount() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String orderA = paidOrder(301, 3);
        // Two shipped orders, each with one return request, so two requests are in progress.
        afterSales(ship(orderA), 1, "return");
        String orderB = paidOrder(501, 2);
        int requestB = afterSales(ship(orderB), 1, "return");

        AfterSalesActivity hub = openHub(null);
        BaseRecySupportFragment<?, ?> orders = tab(hub, 0);
        await(() -> rows(orders.getRecyclerView()).size() == 2);
        await(() -> tabText(hub, 1).equals(hub.getString(R.string.processing) + "(2)"));
        assertEquals(3, ((TabLayout) hub.findViewById(R.id.tab_status)).getTabCount());

        // The number is padded with spaces, so the search must trim it before filtering.
        type(hub, R.id.cetKeys, " " + orderB + " ");
        tap(hub.findViewById(R.id.tvSearch));
        await(() -> rows(orders.getRecyclerView()).size() == 1);
        assertEquals(orderB, ((ResASOrderListInfo) rows(orders.getRecyclerView()).get(0)).getNumber());
        assertEquals(hub.getString(R.string.order_no, orderB), text(orders.getRecyclerView().getChildAt(0), R.id.tvOrderNo));
        // Tabs 1 and 2 both list requests, and each shows only the request of the searched order.
        for (int i = 1; i <= 2; i++) {
            BaseRecySupportFragment<?, ?> history = tab(hub, i);
            await(() -> rows(history.getRecyclerView()).size() == 1);
            assertEquals(requestB, ((ResSalesListInfo) rows(history.getRecyclerView()).get(0)).getId());
        }

        // the back office turns the request down; a refresh event reloads the count and the tabs
        office("as-audit", "Id", String.valueOf(requestB), "Result", "reject", "Remark", "not damaged");
        EventBus.getDefault().post(new DataRefreshEvent(AfterSalesActivity.class));
        await(() -> tabText(hub, 1).equals(hub.getString(R.string.processing) + "(1)"));
        BaseRecySupportFragment<?, ?> progress = tab(hub, 1);
        // The processing tab ends up empty even though order A's request is still open, because
        // the search for order B still applies.
        await(() -> rows(progress.getRecyclerView()).isEmpty());
    }

    @Test
    public void theCountGoesWhenNothingIsInProgressAnyMore() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        int request = afterSales(ship(paidOrder(301, 3)), 1, "indemnity");
        AfterSalesActivity hub = openHub(null);
        await(() -> tabText(hub, 1).equals(hub.getString(R.string.processing) + "(1)"));
        office("as-audit", "Id", String.valueOf(request), "Result", "reject", "Remark", "not damaged");
        EventBus.getDefault().post(new DataRefreshEvent(AfterSalesActivity.class));
        // With nothing in progress the title drops the bracketed count rather than showing (0).
        await(() -> tabText(hub, 1).equals(hub.getString(R.string.processing)));
    }
}
