/*
 * Tests the order confirmation screen on three paths. The first checks out the whole cart to a
 * delivery address picked from the address list. The second buys now with no address, where only
 * pickup lets the order through. The third copies an old order whose goods are checked again. Each
 * test sets the confirm field to the screen it opens, waits for the total, fills the form and
 * calls submit, which checks the order in the server state and the pay screen started for it.
 */
package com.evvilio.eshop.module.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.module.address.AddressActivity;
import com.evvilio.eshop.module.goods.cart.CartManager;
import com.evvilio.eshop.module.goods.ShopCarFragmentTest;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.pay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CreateOrderActivityTest extends AppTestBase {

    /**
     * Set by each test before awaitTotal or submit, which both read it.
     */
    private CreateOrderActivity confirm;

    private void awaitTotal(String amount) {
        // The expected text is the total_money string filled with the amount after a ￥ sign, so
        // awaitTotal("80") waits for total_money of "￥80".
        await(() -> text(confirm, R.id.tvTotalAmount).equals(confirm.getString(R.string.total_money, "￥" + amount)));
    }

    /** Submits; the page closes once the order exists and the pay page opens for it. */
    private JSONObject submit() {
        tap(confirm.findViewById(R.id.tvSubmit));
        // Waiting for the finish first means the orders state already holds the new order as its
        // last entry.
        await(confirm::isFinishing);
        JSONObject order = state("orders").getJSONObject(state("orders").size() - 1);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent's orderId must match the server's Id; -1 is the default when the extra is
        // missing.
        assertEquals(order.getIntValue("Id"), pay.getIntExtra("orderId", -1));
        return order;
    }

    @Test
    public void cartGoodsToAnOrderAtAChosenAddressThenPay() throws Exception {
        ShopCarFragmentTest.fillCart(101, 2, 501, 3);
        // The first address is the default, so the confirm screen opens with it; the second one's
        // id is kept for the order check.
        addAddress("张三", true);
        int office = addAddress("李四", false);
        // all rows of the cart tab ticked and checked out
        MainActivity main = openMain();
        View cart = ShopCarFragmentTest.cartOf(main, 2);
        tap(cart.findViewById(R.id.llAll));
        tap(cart.findViewById(R.id.tvOrder));
        confirm = next(main, CreateOrderActivity.class);
        awaitTotal("80");
        assertTrue(text(confirm, R.id.tvContactInfo).startsWith("张三"));
        // Two rows, one for each cart line filled above.
        assertEquals(2, ((RecyclerView) confirm.findViewById(R.id.recycler)).getChildCount());

        // the other address, from the address list
        tap(confirm.findViewById(R.id.llAddressLayout));
        // The address list is started for a result; its result code and intent are handed back
        // through receiveResult, which stands in for returning to the confirm screen.
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() == 2);
        tap(row(rows, "李四"));
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李四 13900000000", text(confirm, R.id.tvContactInfo));

        type(confirm, R.id.cetPo, "PO-778");
        type(confirm, R.id.cetComment, "请工作日送货");
        JSONObject order = submit();
        assertEquals(office, order.getJSONObject("Address").getIntValue("MemberAddressId"));
        assertEquals("PO-778", order.getString("PoNumber"));
        assertEquals("请工作日送货", order.getString("MemberRemark"));
        assertEquals("80.00", order.getString("ProductTotalFee"));
        // Submitting leaves the server cart empty.
        assertEquals(0, state("carts").size());
    }

    @Test
    public void buyNowIsPickedUpWithoutAnAddressWhileDeliveryNeedsOne() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        MainActivity main = openMain();
        // 10 blue pens engraved with the company name, bought now from the goods screen's spec choice
        ResProductDetailInfo pen = ApiManager.getInstance().getProductService().getProductDetail(2).blockingFirst().getData();
        // Selects value 1 of the first non-sale spec before adding, so the order carries that
        // choice in its item Attr.
        pen.getNoSellSpecs().get(0).getValues().get(1).setSelected(true);
        CartManager.getInstance(main).addToCart(pen, pen.getSkus().get(1), pen.getNoSellSpecs(), 10);
        confirm = next(main, CreateOrderActivity.class);
        awaitTotal("15");
        // No address has been added for this member, so the empty-address view shows and a
        // delivery submit is refused with a toast and no order.
        assertTrue(confirm.findViewById(R.id.tvNoneAddress).isShown());

        tap(confirm.findViewById(R.id.tvSubmit));
        assertEquals(confirm.getString(R.string.choose_delivery_address), ShadowToast.getTextOfLatestToast());
        assertEquals(0, state("orders").size());

        tap(confirm.findViewById(R.id.tvPickupDef));
        assertEquals("广州市白云区仓储路8号", text(confirm, R.id.tvPickupAddressInfo));
        JSONObject order = submit();
        assertEquals("member", order.getString("DeliveryMethod"));
        // Pickup orders carry no address object.
        assertNull(order.get("Address"));
        JSONObject item = order.getJSONArray("Items").getJSONObject(0);
        // The order item uses the second sku passed to addToCart.
        assertEquals(202, item.getIntValue("SkuId"));
        assertEquals(32, item.getJSONObject("Attr").getIntValue("ID_3"));
    }

    @Test
    public void copyOrderConfirmsTheOrdersGoodsAgainAndShowsWhyItCannot() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        int address = addAddress("张三", true);
        JSONObject old = order("101:2,601:1", address, false);
        // Locking sku 601 makes the copy fail with an exception title naming the product.
        backOffice("sku", "Id", "601", "Status", "locked");

        MainActivity main = openMain();
        CreateOrderActivity.showCreateOrder(main, old.getIntValue("Id"));
        confirm = next(main, CreateOrderActivity.class);
        await(() -> confirm.findViewById(R.id.exceptionTitle) != null && confirm.findViewById(R.id.exceptionTitle).isShown());
        assertEquals("No longer sold: ABS安全帽", text(confirm, R.id.exceptionTitle));

        backOffice("sku", "Id", "601", "Status", "active");
        // After the sku is active again, retry reloads the copy and the total appears.
        tap(confirm.findViewById(R.id.retry));
        awaitTotal("79");
        JSONObject copy = submit();
        assertEquals("79.00", copy.getString("ProductTotalFee"));
        assertEquals(71, copy.getJSONArray("Items").getJSONObject(1).getJSONObject("Attr").getIntValue("ID_7"));
        assertEquals(address, copy.getJSONObject("Address").getIntValue("MemberAddressId"));
    }
}
