/*
 * Drives the cart tab of the main screen against a server whose cart and SKU state the tests read
 * and change through the shared helpers. fillCart logs in and adds SKU and quantity pairs through
 * CartManager. openCart then builds a main screen and waits until the cart list has the expected
 * number of rows. Asserts compare the shown total with what yuan formats, and each row's count
 * with what onServer reads back. Tests must call fillCart before opening the cart with a non-zero
 * row count, since the rows exist only once the server holds them.
 */
package com.evvilio.eshop.module.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.goods.cart.CartManager;
import com.evvilio.eshop.module.goods.fragment.ShopCarFragment;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.order.CreateOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopCarFragmentTest extends AppTestBase {

    /**
     * Set by openCart and read by the helpers below, so openCart must run before any of them in a
     * test.
     */
    private MainActivity main;
    private View cart;
    private RecyclerView list;

    /** Logs in and puts goods in the cart as the goods screens do. */
    public static void fillCart(int... skuAndQuantity) {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        MainActivity shop = openMain();
        for (int i = 0; i < skuAndQuantity.length; i += 2) {
            // Arguments are read as pairs, SKU then quantity, so fillCart(101, 3, 301, 2) adds two
            // rows; an odd count throws ArrayIndexOutOfBoundsException at the last i + 1.
            CartManager.getInstance(shop).addToCart(skuAndQuantity[i], null, skuAndQuantity[i + 1]);
        }
        // Waits until the server holds one cart row per pair and the latest dialog has closed, so
        // a cart opened afterwards sees every row.
        await(() -> state("carts").size() == skuAndQuantity.length / 2 && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The cart tab of the app's tabs, showing its rows. */
    public static View cartOf(MainActivity main, int rows) {
        // Takes the first ShopCarFragment among the attached fragments; get() throws
        // NoSuchElementException when none is attached.
        View cart = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShopCarFragment).findFirst().get().getView();
        awaitRows(cart.findViewById(R.id.rvGoods), rows);
        return cart;
    }

    private void openCart(int rows) {
        main = openMain();
        cart = cartOf(main, rows);
        list = cart.findViewById(R.id.rvGoods);
    }

    /**
     * Returns the whole total label, currency and wording included, which is why asserts compare
     * it with yuan(...) and not with a bare number.
     */
    private String total() {
        return text(cart, R.id.tvTotalAmount);
    }

    private String yuan(String amount) {
        return main.getString(R.string.total_money, "￥" + amount);
    }

    /**
     * Finds the SKU among the server's cart rows by its string id and returns its Quantity, or 0
     * when the row is absent, so 0 also proves a deletion.
     */
    private int onServer(String sku) {
        return state("carts").stream().map(r -> (JSONObject) r).filter(r -> r.getString("SkuId").equals(sku))
                .findFirst().map(r -> r.getIntValue("Quantity")).orElse(0);
    }

    private void typeCount(String count) {
        // Reads the most recently shown popup window, so it only works right after a tap on a
        // row's count has opened the count dialog.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) dialog.findViewById(R.id.etCount)).setText(count);
        tap(dialog.findViewById(R.id.tvConfirm));
    }

    @Test
    public void guestLogsInThenTicksChangesDeletesAndChecksOut() throws Exception {
        openCart(0);
        assertTrue(cart.findViewById(R.id.llNoLogin).isShown() && !cart.findViewById(R.id.llContent).isShown());
        tap(cart.findViewById(R.id.tvLogin));
        // A guest tap on the log-in link starts LoginActivity; the test stops there and logs in
        // through fillCart instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        fillCart(101, 3, 301, 2, 501, 2);
        openCart(3);
        // the paper (22.00 x 3) ticked, one more by the button, six in all by the count dialog
        tap(row(list, "A4复印纸").findViewById(R.id.ivBox));
        assertEquals(yuan("66"), total());
        tap(row(list, "A4复印纸").findViewById(R.id.ivAdd));
        // The add button goes through the server, so the total is awaited: 22.00 x 4 gives 88.
        await(() -> total().equals(yuan("88")));
        assertEquals(4, onServer("101"));
        tap(row(list, "A4复印纸").findViewById(R.id.tvCount));
        typeCount("6");
        await(() -> text(row(list, "A4复印纸"), R.id.tvCount).equals("6"));
        assertEquals(6, onServer("101"));
        // 6 x 22.00 gives 132, and the server's count agrees with the row.
        assertEquals(yuan("132"), total());

        // all three: 132 + 11.60 + 24; then the bags unticked and the other two checked out
        tap(cart.findViewById(R.id.llAll));
        // The formatted total drops the trailing zero, so 167.60 shows as 167.6.
        assertEquals(yuan("167.6"), total());
        tap(row(list, "垃圾袋").findViewById(R.id.ivBox));
        // Checkout carries only ticked rows, so with the bags unticked goodsJson holds two items.
        tap(cart.findViewById(R.id.tvOrder));
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, JSON.parseArray(order.getStringExtra("goodsJson")).size());
        assertFalse(order.getStringExtra("goodsJson").contains("垃圾袋"));

        // edit mode deletes the ticked rows on the server
        tap(cart.findViewById(R.id.tvEdit));
        tap(cart.findViewById(R.id.tvDelete));
        // The two rows still ticked are deleted, leaving only the bags.
        awaitRows(list, 1);
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, state("carts").size());
        // After the delete, the delete button is no longer shown.
        assertFalse(cart.findViewById(R.id.tvDelete).isShown());
    }

    @Test
    public void expiredRowsCannotBeTickedAndAreCleanedAndTheServerKeepsTheQuantityRules() throws Exception {
        fillCart(301, 2, 101, 1, 501, 2);
        // Locking SKU 301 before the cart opens makes its row load as expired.
        backOffice("sku", "Id", "301", "Status", "locked");
        openCart(3);

        // the expired folder sits last, with no tick box; select all ticks the other two and shows its tick
        View folder = list.getChildAt(2);
        assertTrue(folder.findViewById(R.id.tvExpired).isShown() && folder.findViewById(R.id.llExpired).isShown());
        assertFalse(folder.findViewById(R.id.ivBox).isShown());
        tap(cart.findViewById(R.id.llAll));
        // Only the two live rows are ticked: 22.00 x 1 for the paper plus 24 for two bags gives
        // 46.
        assertEquals(yuan("46"), total());
        // Select all shows as ticked even though the expired row has no tick.
        assertEquals(R.drawable.ic_cb_tick_sel, drawable(cart.findViewById(R.id.ivAll)));
        // A second tap on select all clears every tick, bringing the total to 0.
        tap(cart.findViewById(R.id.llAll));
        assertEquals(yuan("0"), total());

        // nothing ticked: checkout and delete only say so
        tap(cart.findViewById(R.id.tvOrder));
        assertEquals(main.getString(R.string.choose_goods), ShadowToast.getTextOfLatestToast());
        // No activity is started when nothing is ticked.
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(cart.findViewById(R.id.tvEdit));
        tap(cart.findViewById(R.id.tvDelete));
        assertEquals(main.getString(R.string.choose_item_to_delete), ShadowToast.getTextOfLatestToast());
        // Tapping edit again leaves edit mode before the quantity checks.
        tap(cart.findViewById(R.id.tvEdit));

        // below the minimum (2 bags) or zero: the server refuses, its message shows and the count stays
        tap(row(list, "垃圾袋").findViewById(R.id.ivReduce));
        // The refusal text comes from the server as written, not from app resources, so it is
        // matched literally.
        await(() -> "加厚垃圾袋 50只/卷: the minimum order is 2".equals(ShadowToast.getTextOfLatestToast()));
        tap(row(list, "A4复印纸").findViewById(R.id.tvCount));
        typeCount("0");
        await(() -> "The quantity must be at least 1".equals(ShadowToast.getTextOfLatestToast()));
        // Both refused changes leave the server's counts as they were: 2 bags and 1 paper.
        assertEquals(2, onServer("501"));
        assertEquals(1, onServer("101"));

        // clean removes the expired row on the server
        tap(row(list, "A4文件夹").findViewById(R.id.tvClean));
        // Cleaning the folder row drops the list from 3 rows to 2.
        awaitRows(list, 2);
        assertEquals(0, onServer("301"));
    }
}
