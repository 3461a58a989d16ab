/*
 * Drives the add and edit form AddressDetailActivity, opened from an address list. @Before
 * prepares that list with a login and one default address, 张三. saveWith types one field, taps save
 * and returns the latest toast, so a test can check one form rule per call. The first test adds a
 * new default address through DistrictChooseActivity; the chooser's result is handed back to the
 * form by hand. The second test edits 张三 and walks the form's field checks in their order before
 * the server accepts the change.
 */
package com.evvilio.eshop.module.address;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AddressDetailActivityTest extends AppTestBase {

    private AddressActivity addresses;
    private RecyclerView list;
    private AddressDetailActivity form;

    /** Logs in with one default address and opens the address list. */
    @Before
    public void openList() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        addAddress("张三", true);
        // openList waits for the one row, so the list is ready when each test starts.
        addresses = AddressActivityTest.openList(1);
        list = addresses.findViewById(R.id.recycler);
    }

    /** Fills a field and taps save; the message that follows. */
    private String saveWith(int field, String value) {
        type(form, field, value);
        tap(form.findViewById(R.id.tvAdd));
        // The latest toast may be one shown before this tap if saving shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewDefaultAddressIsSavedWithItsFourLevelsAndTheListShowsItFirst() throws Exception {
        // The list's add button opens a blank form.
        tap(addresses.findViewById(R.id.tvAdd));
        form = next(addresses, AddressDetailActivity.class);
        type(form, R.id.cetName, "李四");
        // Name and phone are filled but no region is chosen, so saving stops at the region rule.
        assertEquals(form.getString(R.string.area_not_empty), saveWith(R.id.cetPhone, "13912345678"));

        // the region, level by level from the server, in the chooser the form opens; it keeps only all four
        tap(form.findViewById(R.id.llAddressInfo));
        // The form asked for the chooser with startActivityForResult; the test builds the chooser
        // from that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        DistrictChooseActivity choose = Robolectric.buildActivity(DistrictChooseActivity.class, asked.intent).setup().get();
        int[] levels = {R.id.recy_state, R.id.recy_city, R.id.recy_district, R.id.recy_street};
        String[] names = {"广东省", "深圳市", "南山区", "粤海街道"};
        for (int i = 0; i < 4; i++) {
            RecyclerView level = choose.findViewById(levels[i]);
            String name = names[i];
            // Each level is loaded from the server after the level above is picked, so the test
            // waits for the name to appear.
            await(() -> texts(level).contains(name));
            if (i == 3) {
                tap(choose.findViewById(R.id.title_operation1));
                // Confirming before the street is picked gives the region-empty toast: only a full
                // four-level choice is accepted.
                assertEquals(form.getString(R.string.area_not_empty), ShadowToast.getTextOfLatestToast());
            }
            tap(row(level, name));
        }
        assertEquals("粤海街道", text(choose, R.id.street));
        tap(choose.findViewById(R.id.title_operation1));
        // Hands the chooser's result code and intent to the form, as the form would receive them
        // on return.
        shadowOf(form).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The form shows the four names joined by single spaces.
        assertEquals("广东省 深圳市 南山区 粤海街道", text(form, R.id.tvAddress));

        ((CheckBox) form.findViewById(R.id.cbDefault)).setChecked(true);
        // Details are the last empty field, so this save reaches the server.
        saveWith(R.id.cetDetails, "科技园8号");
        await(form::isFinishing);
        assertEquals(form.getString(R.string.address_add_success), ShadowToast.getTextOfLatestToast());
        // The new address is the second server record, at index 1.
        JSONObject saved = state("addresses").getJSONObject(1);
        assertEquals("李四", saved.getString("Name"));
        assertEquals("13912345678", saved.getString("Mobile"));
        assertEquals(1020101, saved.getIntValue("StreetId"));
        assertEquals(1, saved.getIntValue("IsDef"));
        // Saving a new default clears IsDef on the old one.
        assertEquals(0, state("addresses").getJSONObject(0).getIntValue("IsDef"));

        // the list heard of it and reloaded: the new default first
        await(() -> list.getChildCount() == 2);
        // The reloaded list puts the new default first, with region and details joined without
        // spaces.
        assertTrue(texts(list.getChildAt(0)).contains("广东省深圳市南山区粤海街道科技园8号"));
        assertTrue(list.getChildAt(0).findViewById(R.id.tvDef).isShown());
    }

    @Test
    public void editingKeepsWhatIsNotChangedAndTheFormsRulesComeFirst() throws Exception {
        // The edit icon opens the form filled with the existing address.
        tap(row(list, "张三").findViewById(R.id.ivEdit));
        form = next(addresses, AddressDetailActivity.class);
        assertEquals("广东省 广州市 天河区 石牌街道", text(form, R.id.tvAddress));
        assertTrue(((CheckBox) form.findViewById(R.id.cbDefault)).isChecked());

        // each empty field is named in turn, and a number the server refuses gets its message
        assertEquals(form.getString(R.string.input_your_name), saveWith(R.id.cetName, " "));
        type(form, R.id.cetName, "张三丰");
        assertEquals(form.getString(R.string.input_phone_num), saveWith(R.id.cetPhone, ""));
        // "12345" passes the form's own checks, so the refusal comes from the server.
        type(form, R.id.cetPhone, "12345");
        assertEquals(form.getString(R.string.input_address_details), saveWith(R.id.cetDetails, ""));
        saveWith(R.id.cetDetails, "天河路2号");
        // The server's message is shown as it arrives.
        await(() -> "Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the server record unchanged.
        assertEquals("张三", state("addresses").getJSONObject(0).getString("Name"));

        // Only the phone is retyped; the other fields keep what was typed earlier.
        saveWith(R.id.cetPhone, "13700001111");
        await(form::isFinishing);
        assertEquals(form.getString(R.string.address_edit_success), ShadowToast.getTextOfLatestToast());
        JSONObject saved = state("addresses").getJSONObject(0);
        assertEquals("张三丰", saved.getString("Name"));
        assertEquals("13700001111", saved.getString("Mobile"));
        assertEquals("天河路2号", saved.getString("Address"));
        // The region was not touched, so the stored StreetId stays as it was.
        assertEquals(1010101, saved.getIntValue("StreetId"));
        // Editing updates the record in place and adds none.
        assertEquals(1, state("addresses").size());
        await(() -> texts(list).contains("张三丰"));
    }
}
