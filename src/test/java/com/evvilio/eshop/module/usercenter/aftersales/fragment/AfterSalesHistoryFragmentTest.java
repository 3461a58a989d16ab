/*
 * Drives the history tab of the after-sales hub from start to end. It makes two shipped orders,
 * each with an after-sales request, through the shared base helpers, and has the back office
 * reject the second request. It then checks the status and buttons shown on each request row.
 * Cancelling the open request is checked both on screen and against the server's record. Applying
 * again for the rejected request must switch the hub to the orders tab, with that order's number
 * as the search key.
 */
package com.evvilio.eshop.module.usercenter.aftersales.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.module.main.ShopScreens;
import com.evvilio.eshop.module.usercenter.aftersales.AfterSalesActivity;
import com.evvilio.eshop.module.usercenter.aftersales.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.setting.SettingActivityTest.awaitTicking;
import static org.junit.Assert.assertEquals;

public class AfterSalesHistoryFragmentTest extends ShopTestBase {

    @Test
    public void listsRequestsCancelsAnOpenOneAndAppliesAgainForARejectedOne() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String first = paidOrder(301, 3);
        int open = afterSales(ship(first), 1, "return");
        String second = paidOrder(501, 2);
        int rejected = afterSales(ship(second), 2, "indemnity");
        // Rejecting the second request makes its row read as cancelled and offer a new
        // application, while the first request stays open.
        office("as-audit", "Id", String.valueOf(rejected), "Result", "reject", "Remark", "no damage seen");

        // A null order number opens the hub unfiltered, so the requests of both orders are listed.
        AfterSalesActivity hub = openHub(null);
        BaseRecySupportFragment<?, ?> orderPage = tab(hub, 0);
        BaseRecySupportFragment<?, ?> all = tab(hub, 2);
        // the frames a phone draws end the pager's scroll; the orders page, two tabs away, loses its view
        ViewPager pager = hub.findViewById(R.id.vp_status);
        // Jumping from tab 0 to tab 2 leaves the orders page outside the pager's kept pages; the
        // scroll is ticked until that page has given up its view.
        awaitTicking(() -> {
            pager.computeScroll();
            return orderPage.getView() == null;
        });
        RecyclerView list = all.getRecyclerView();
        await(() -> rows(list).size() == 2 && list.getChildCount() == 2);
        // Rows come newest first, so the rejected request, made second, sits at index 0.
        View openRow = list.getChildAt(1), rejectedRow = list.getChildAt(0);
        assertEquals("In progress", text(openRow, R.id.tvStatus));
        assertEquals(hub.getString(R.string.as_processing_tips), text(openRow, R.id.tvTips));
        assertEquals("A4文件夹", text(((RecyclerView) openRow.findViewById(R.id.arvGoods)).getChildAt(0), R.id.subject));
        assertEquals("true false", shown(openRow, R.id.tvCancel) + " " + shown(openRow, R.id.tvApplyAS));
        assertEquals("Cancelled", text(rejectedRow, R.id.tvStatus));
        assertEquals("false true", shown(rejectedRow, R.id.tvCancel) + " " + shown(rejectedRow, R.id.tvApplyAS));

        tap(openRow.findViewById(R.id.tvCancel));
        await(() -> hub.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancel", record("afterSales", open).getString("Status"));
        await(() -> !shown(list.getChildAt(1), R.id.tvCancel));
        assertEquals("Cancelled", text(list.getChildAt(1), R.id.tvStatus));

        // Applying again takes the hub back to tab 0 and puts the order number in the search box,
        // so the orders list narrows to the second order.
        tap(list.getChildAt(0).findViewById(R.id.tvApplyAS));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(second, text(hub, R.id.cetKeys));
        RecyclerView orders = tab(hub, 0).getRecyclerView();
        await(() -> rows(orders).size() == 1 && second.equals(((ResASOrderListInfo) rows(orders).get(0)).getNumber()));
        // The count is checked again after settling, so a list that only briefly held one row
        // would fail.
        ShopScreens.settle();
        assertEquals(1, rows(orders).size());
    }
}
