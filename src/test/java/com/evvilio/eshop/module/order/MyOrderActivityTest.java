/*
 * Drives the order list through its status tabs: setup places three orders in different states and
 * opens the list on the "all" tab, and the tests search, press row buttons and tick rows, checking
 * what the lists show and the records kept by the back office. Each tab is an OrderListFragment
 * picked by its "status" argument, so a tab can be read only after its page has been shown.
 * Buttons are matched by their exact label, and screens started from a row are read back one by
 * one from the started-activity queue.
 */
package com.evvilio.eshop.module.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.order.fragment.OrderListFragment;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.usercenter.invoice.InvoiceActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A tall phone, so that every row of the lists is laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyOrderActivityTest extends AppTestBase {

    private MyOrderActivity orders;
    /**
     * The orders placed in setup; their Number finds their rows and their Id finds their
     * back-office records.
     */
    private JSONObject unpaid, paid, shipped;

    /** Three orders placed by the back office: one to pay, one paid, one paid and shipped; then the order list. */
    @Before
    public void openOrders() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        int address = addAddress("张三", true);
        unpaid = order("101:1", address, false);
        paid = order("301:2", address, true);
        shipped = order("601:1", address, true);
        // Shipping the third order is what gives its row the confirm-receipt button checked in the
        // second test.
        backOffice("ship", "OrderId", shipped.getString("Id"));
        MainActivity main = openMain();
        MyOrderActivity.showMyOrder(main, "all");
        orders = next(main, MyOrderActivity.class);
        // The list loads asynchronously; waiting for three rows here lets every test start with
        // all orders laid out.
        await(() -> list("all").getChildCount() == 3);
    }

    /** The tab of a status (its page must have been shown). */
    private View tab(String status) {
        // Fragments without a view are skipped, and get() throws NoSuchElementException when no
        // shown page has that status.
        return orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderListFragment && status.equals(f.getArguments().getString("status")) && f.getView() != null)
                .findFirst().get().getView();
    }

    private RecyclerView list(String status) {
        return tab(status).findViewById(R.id.recycler);
    }

    /**
     * Positions used by the tests: 0 is "all", 1 is "waitpay", 6 is "cancel".
     */
    private void selectTab(int position) {
        ((TabLayout) orders.findViewById(R.id.tab_status)).getTabAt(position).select();
    }

    private ViewGroup buttons(String status, JSONObject order) {
        return row(list(status), order.getString("Number")).findViewById(R.id.wllOptions);
    }

    /** Taps the button of an order's row in the "all" tab. */
    private void press(JSONObject order, int text) {
        // The trimmed label must equal the text exactly, so a label that merely contains another
        // one is not picked.
        tap(child(buttons("all", order), orders.getString(text), true).findViewById(R.id.tvOption));
    }

    private void opens(Class<?> screen, String extra) {
        // Each call consumes one started intent, so calls must follow the taps in the same order.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The extra is checked as a substring of the bundle's string form, such as "orderId="
        // followed by the id.
        assertTrue(intent.getExtras().toString(), intent.getExtras().toString().contains(extra));
    }

    private String status(JSONObject order) {
        return record("orders", order.getIntValue("Id")).getString("Status");
    }

    @Test
    public void tabsSearchAndTheRowActionsChangeTheOrders() throws Exception {
        selectTab(1);
        // Waiting on the number as well as the count makes sure the single row is the unpaid
        // order.
        await(() -> list("waitpay").getChildCount() == 1 && texts(list("waitpay")).contains(unpaid.getString("Number")));
        selectTab(0);

        type(orders, R.id.cetKeys, paid.getString("Number"));
        tap(orders.findViewById(R.id.tvSearch));
        await(() -> list("all").getChildCount() == 1 && texts(list("all")).contains(paid.getString("Number")));
        // An empty keyword searched again brings back all three orders.
        type(orders, R.id.cetKeys, "");
        tap(orders.findViewById(R.id.tvSearch));
        await(() -> list("all").getChildCount() == 3);

        // remind, confirm receipt and cancel, each on the server; the lists follow
        press(paid, R.string.expedite);
        await(() -> orders.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
        // Reminding increments the order's Reminders count on the server.
        assertEquals(1, record("orders", paid.getIntValue("Id")).getIntValue("Reminders"));
        press(shipped, R.string.confirm_order);
        await(() -> texts(row(list("all"), shipped.getString("Number"))).contains("Completed"));
        assertEquals("complete", status(shipped));
        press(unpaid, R.string.cancel_order);
        await(() -> texts(row(list("all"), unpaid.getString("Number"))).contains("Cancelled"));
        assertEquals("cancel", status(unpaid));

        // the cancelled tab deletes the ticked orders
        selectTab(6);
        // awaitRows checks the adapter's data as well as the laid-out rows, so a loading or empty
        // view is not taken for a row.
        awaitRows(list("cancel"), 1);
        tap(tab("cancel").findViewById(R.id.tvDelete));
        // With nothing ticked, delete only shows a toast asking for a selection.
        assertEquals(orders.getString(R.string.select_orders_first), ShadowToast.getTextOfLatestToast());
        tap(row(list("cancel"), unpaid.getString("Number")).findViewById(R.id.ivBox));
        tap(tab("cancel").findViewById(R.id.tvDelete));
        await(() -> !texts(list("cancel")).contains(unpaid.getString("Number")));
        // Deletion sets a flag on the record, which is still returned by the back office.
        assertTrue(record("orders", unpaid.getIntValue("Id")).getBooleanValue("Deleted"));
        selectTab(0);
        // The "all" tab leaves out the deleted order, so three become two.
        await(() -> list("all").getChildCount() == 2);
    }

    @Test
    public void eachOrderOffersWhatItsStatusAllowsAndTheButtonsOpenTheirScreens() throws Exception {
        // Issuing an invoice is what makes the paid order's row offer invoice details.
        backOffice("invoice", "OrderId", paid.getString("Id"));
        // The search reloads the list so the new invoice shows; the rows of all three orders must
        // still match "SO" for the lookups below.
        type(orders, R.id.cetKeys, "SO");
        tap(orders.findViewById(R.id.tvSearch));
        await(() -> texts(buttons("all", paid)).contains(orders.getString(R.string.show_invoice_details)));

        // Expected buttons per status, in the order and newline-joined form that texts collects
        // them.
        assertEquals(String.join("\n", orders.getString(R.string.cancel_order), orders.getString(R.string.copy_order), orders.getString(R.string.pay_now)), texts(buttons("all", unpaid)).trim());
        assertEquals(String.join("\n", orders.getString(R.string.show_invoice_details), orders.getString(R.string.copy_order), orders.getString(R.string.expedite)), texts(buttons("all", paid)).trim());
        assertEquals(String.join("\n", orders.getString(R.string.copy_order), orders.getString(R.string.confirm_order)), texts(buttons("all", shipped)).trim());
        // The tick box is hidden in the "all" tab.
        assertFalse(row(list("all"), unpaid.getString("Number")).findViewById(R.id.ivBox).isShown());

        press(unpaid, R.string.pay_now);
        opens(PayActivity.class, "orderId=" + unpaid.getString("Id"));
        press(shipped, R.string.copy_order);
        opens(CreateOrderActivity.class, "orderId=" + shipped.getString("Id"));
        press(paid, R.string.show_invoice_details);
        opens(InvoiceActivity.class, paid.getString("Number"));
        // Tapping the row body rather than a button opens the order's detail.
        tap(row(list("all"), paid.getString("Number")));
        opens(OrderDetailActivity.class, "orderId=" + paid.getString("Id"));
    }
}
