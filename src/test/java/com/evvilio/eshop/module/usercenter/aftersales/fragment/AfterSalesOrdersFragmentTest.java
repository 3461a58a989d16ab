/*
 * Tests the orders tab of the after-sales hub, where the user ticks shipments or goods and sets
 * how many of each to return before confirming. Helpers open the hub on that tab, reach a goods
 * row through the nested order, shipment and goods lists, and enter a count through the count
 * pop-up. They also read the "goodsJson" extra handed to ASChooseServiceActivity, whose goods are
 * keyed "ID_" plus the shipped line's id, as line builds it from a back-office shipment. The
 * asserts check that counts stay within what was shipped and that goods come from one order at a
 * time.
 */
package com.evvilio.eshop.module.usercenter.aftersales.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.module.usercenter.aftersales.ASChooseServiceActivity;
import com.evvilio.eshop.module.usercenter.aftersales.AfterSalesActivity;
import com.evvilio.eshop.module.usercenter.aftersales.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AfterSalesOrdersFragmentTest extends ShopTestBase {

    /**
     * Set by openOrders, which must run before confirm, since confirm reads the confirm button
     * from page.
     */
    AfterSalesActivity hub;
    BaseRecySupportFragment<?, ?> page;

    /** The hub's first tab once it lists the given number of orders. */
    RecyclerView openOrders(int count) {
        hub = openHub(null);
        page = tab(hub, 0);
        RecyclerView orders = page.getRecyclerView();
        // Waits both for the adapter data and for laid-out children, because the later steps read
        // child views by position.
        await(() -> rows(orders).size() == count && orders.getChildCount() == count);
        return orders;
    }

    /** A goods row: the order's row, its first shipment, its first goods. */
    static View goods(RecyclerView orders, int order) {
        // Only the first shipment and its first goods are reached, as each order here has one SKU
        // shipped in one shipment.
        RecyclerView ships = orders.getChildAt(order).findViewById(R.id.arvShippings);
        return ((RecyclerView) ships.getChildAt(0).findViewById(R.id.arvGoods)).getChildAt(0);
    }

    static void enterCount(View goodsRow, String count) {
        tap(goodsRow.findViewById(R.id.tvCount));
        // The count dialog is taken as the latest pop-up window, so the tap on tvCount must have
        // shown it.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dialog.getContentView().findViewById(R.id.etCount)).setText(count);
        tap(dialog.getContentView().findViewById(R.id.tvConfirm));
    }

    /** Confirms; what the next screen is handed, per shipped line. */
    JSONObject confirm() {
        tap(page.getView().findViewById(R.id.tvConfirm));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ASChooseServiceActivity.class.getName(), next.getComponent().getClassName());
        // OrderAfSales must be absent because the goods were picked per shipment.
        JSONObject chosen = JSON.parseObject(next.getStringExtra("goodsJson"));
        assertEquals(null, chosen.get("OrderAfSales"));
        // Counts come as doubles, so a count of 2 serialises as 2.0.
        return chosen.getJSONObject("ShipAfterSales");
    }

    static String line(JSONObject shipment) {
        return "ID_" + shipment.getJSONArray("Items").getJSONObject(0).getIntValue("Id");
    }

    @Test
    public void tickAShipmentChangeTheCountAndConfirm() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        JSONObject shipment = ship(paidOrder(301, 3));
        RecyclerView orders = openOrders(1);
        // With nothing ticked, confirming only shows a toast and opens no screen.
        tap(page.getView().findViewById(R.id.tvConfirm));
        assertEquals(hub.getString(R.string.selected_goods_after_sales), ShadowToast.getTextOfLatestToast());

        RecyclerView ships = orders.getChildAt(0).findViewById(R.id.arvShippings);
        tap(ships.getChildAt(0).findViewById(R.id.ivShippingBox));
        // Ticking the shipment ticks its goods at the full shipped quantity, 3 here.
        assertEquals("3", text(goods(orders, 0), R.id.tvCount));
        // 5 is more than the 3 shipped, so the count is refused with the max-count toast and stays
        // unchanged until 2 is entered.
        enterCount(goods(orders, 0), "5");
        assertEquals(hub.getString(R.string.is_max_count), ShadowToast.getTextOfLatestToast());
        enterCount(goods(orders, 0), "2");
        assertEquals("2", text(goods(orders, 0), R.id.tvCount));
        assertEquals("{\"" + line(shipment) + "\":2.0}", confirm().toJSONString());
    }

    @Test
    public void goodsAreChosenFromOneOrderAtATimeWithinWhatMayBeReturned() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        JSONObject folders = ship(paidOrder(301, 3));
        JSONObject bags = ship(paidOrder(501, 2));
        RecyclerView orders = openOrders(2);
        // the newest order (bags) is listed first; a count change keeps the goods ticked
        tap(goods(orders, 1).findViewById(R.id.ivGoodsBox));
        enterCount(goods(orders, 1), "1");
        // Row 1 holds the folders order, so its line id is what is handed over, with the count of
        // 1.
        assertEquals("{\"" + line(folders) + "\":1.0}", confirm().toJSONString());

        // ticking goods of another order lets go of the first order's goods
        tap(goods(orders, 0).findViewById(R.id.ivGoodsBox));
        // Ticking the bags sets their count to the full 2 shipped, so adding hits the limit and
        // reducing leaves 1.
        tap(goods(orders, 0).findViewById(R.id.ivAdd));
        assertEquals(hub.getString(R.string.is_max_count), ShadowToast.getTextOfLatestToast());
        tap(goods(orders, 0).findViewById(R.id.ivReduce));
        assertEquals("1", text(goods(orders, 0), R.id.tvCount));
        assertEquals("{\"" + line(bags) + "\":1.0}", confirm().toJSONString());
    }
}
