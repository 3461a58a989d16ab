/*
 * Exercises the address list's management mode against the test server. openList opens the main
 * screen, calls AddressActivity.showAddress to start the list, takes the activity that was
 * started, and waits until the list has the expected number of rows. The test adds three addresses
 * on the server with the first one as the default, then checks each row's badges and icons. It
 * then switches to manage mode, tries deleting with nothing ticked, toggles select-all, ticks two
 * rows including the default and deletes them. Finally it checks the server state, the new default
 * and the return to normal mode.
 */
package com.evvilio.eshop.module.address;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;

public class AddressActivityTest extends AppTestBase {

    /** The address list the personal page opens, with the user's addresses shown. */
    static AddressActivity openList(int rows) {
        MainActivity main = openMain();
        // showAddress is started from the main activity, as the personal page starts it.
        AddressActivity.showAddress(main);
        AddressActivity addresses = next(main, AddressActivity.class);
        // Waits until the list has drawn the given number of rows, since the addresses arrive by a
        // request.
        awaitRows(addresses.findViewById(R.id.recycler), rows);
        return addresses;
    }

    @Test
    public void manageModeDeletesTheTickedAddressesAndAnotherBecomesTheDefault() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // The returned server id of the default address is kept so the test can check later that
        // this record is gone.
        int home = addAddress("张三", true);
        addAddress("李四", false);
        addAddress("王五", false);
        AddressActivity addresses = openList(3);
        RecyclerView list = addresses.findViewById(R.id.recycler);
        // The default address is listed first and shows its default badge.
        assertTrue(texts(list.getChildAt(0)).startsWith("张三"));
        assertTrue(list.getChildAt(0).findViewById(R.id.tvDef).isShown());
        assertFalse(row(list, "李四").findViewById(R.id.tvDef).isShown());
        assertTrue(row(list, "李四").findViewById(R.id.ivEdit).isShown());
        // Outside manage mode a row shows its edit icon and hides its check box.
        assertFalse(row(list, "李四").findViewById(R.id.ivBox).isShown());
        TextView manage = addresses.findViewById(R.id.title_operation);
        assertEquals(addresses.getString(R.string.management), manage.getText().toString());

        // Entering manage mode relabels the title to "finished", shows the bottom bar and hides
        // the add button.
        tap(manage);
        assertEquals(addresses.getString(R.string.finished), manage.getText().toString());
        assertTrue(addresses.findViewById(R.id.rlBottom).isShown());
        assertFalse(addresses.findViewById(R.id.tvAdd).isShown());
        tap(addresses.findViewById(R.id.tvDelete));
        // Deleting with no row ticked only shows a toast.
        assertEquals(addresses.getString(R.string.choose_item_to_delete), ShadowToast.getTextOfLatestToast());

        // all, then none, then the default and 王五
        tap(addresses.findViewById(R.id.llSelectAll));
        // The first ivBox in the view tree follows the select-all toggle: ticked after the first
        // tap, cleared after the second.
        assertEquals(R.drawable.ic_cb_tick_sel, drawable(addresses.findViewById(R.id.ivBox)));
        tap(addresses.findViewById(R.id.llSelectAll));
        assertEquals(R.drawable.ic_cb_def, drawable(addresses.findViewById(R.id.ivBox)));
        tap(row(list, "张三").findViewById(R.id.ivBox));
        tap(row(list, "王五").findViewById(R.id.ivBox));
        tap(addresses.findViewById(R.id.tvDelete));
        // The list shrinks to the one row that was not ticked.
        await(() -> list.getChildCount() == 1 && texts(list).contains("李四"));
        assertEquals(addresses.getString(R.string.address_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, state("addresses").size());
        // The server no longer has the deleted default address.
        assertNull(record("addresses", home));
        // With the default deleted, the remaining address is now shown as the default.
        assertTrue(row(list, "李四").findViewById(R.id.tvDef).isShown());
        assertFalse(addresses.findViewById(R.id.rlBottom).isShown());
        // A successful delete leaves manage mode: the bottom bar hides and the title goes back to
        // "management".
        assertEquals(addresses.getString(R.string.management), manage.getText().toString());
    }
}
