/*
 * Tests the personal page, the fourth pager page of the main activity, as a guest and as a member,
 * and offers helpers that other tests call. openTab switches the pager and finds the fragment,
 * openRow taps a row and builds the screen it started, and laidOut forces a tall layout. A guest
 * sees the login entry, and gated rows ask for login before anything starts. A member sees name,
 * balance and counts from the server, a refresh reloads them, and each row starts the screen named
 * for it.
 */
package com.evvilio.eshop.module.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalFragmentTest extends AppTestBase {

    /** Opens the app's fourth tab and returns its fragment. */
    public static PersonalFragment openTab(MainActivity main) {
        ((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getmViewPager().setCurrentItem(3);
        await(() -> true);
        // The fragment is looked up in the fragment manager rather than the pager adapter, and the
        // first PersonalFragment found is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return (PersonalFragment) f;
            }
        }
        throw new AssertionError("no personal tab");
    }

    /** From the app's start: the personal tab (member's data loaded), tap the row, open the screen it starts. */
    public static <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
        View tab = openTab(main).getView();
        // A guest's name view stays gone, so the wait is made only when member data is held.
        if (UserInfo.getInstance().isUserInfo()) {
            await(() -> tab.findViewById(R.id.tvName).getVisibility() == View.VISIBLE);
        }
        tap(tab.findViewById(row));
        // The started intent's class is not checked here; the screen type given by the caller is
        // built from it.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    public static <T extends Activity> T openRow(int row, Class<T> screen) {
        // Builds a new main activity with an empty intent and hands it to the other overload.
        return openRow(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get(), row, screen);
    }

    /** Lays a list out tall enough for all its rows to exist as views. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 480 by 6000 pixels give the list room to bind its rows, so none is left
        // out for being off-screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesLoginEntryAndIsAskedToLogInOnGatedRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        View tab = openTab(main).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tvName).getVisibility());

        // rlNotice is gated: for a guest it shows the confirm dialog and starts nothing until the
        // positive button is tapped.
        tap(tab.findViewById(R.id.rlNotice));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.need_login_first), ((TextView) ask.findViewById(R.id.tvConfirmMessage)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(ask.findViewById(R.id.tvConfirmPositive));
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".LoginActivity"));

        // rows open to guests too
        tap(tab.findViewById(R.id.rlContactUs));
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".ContactUsActivity"));
    }

    @Test
    public void memberSeesAccountAndCountsAndEachRowOpensItsScreen() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // One order and one fee for it give the pay and fee counts of 1 checked below.
        JSONObject order = (JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "101:2");
        backOffice("fee", "Number", order.getString("Number"), "Amount", "12.50");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        PersonalFragment personal = openTab(main);
        View tab = personal.getView();
        await(() -> tab.findViewById(R.id.tvName).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.tvLogin).getVisibility());
        assertEquals("演示科技有限公司", text(tab, R.id.tvName));
        assertEquals("5,000", text(tab, R.id.tvTotalAmount));
        assertEquals("1", text(tab, R.id.tvPayCount));
        assertEquals("1", text(tab, R.id.tvFeeCount));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvMsgCount).getVisibility()); // the fee's notice
        assertEquals(View.GONE, tab.findViewById(R.id.tvASCount).getVisibility());

        // pull to refresh reloads from the server
        backOffice("recharge", "Account", DEMO_ACCOUNT, "Amount", "1000");
        // onRefreshBegin is called directly instead of a pull gesture; after the 1000 recharge the
        // balance goes from 5,000 to 6,000.
        PtrFrameLayout pull = tab.findViewById(R.id.pfl_root);
        personal.onRefreshBegin(pull);
        await(() -> text(tab, R.id.tvTotalAmount).equals("6,000"));

        // rows and screens are parallel arrays of 14 entries each. The tap on rows[i] must start
        // the activity named screens[i] plus Activity, so both arrays must be changed together.
        int[] rows = {R.id.ivEdit, R.id.rivAvatar, R.id.cvBalance, R.id.tvMoreOrders, R.id.rlService, R.id.rlNotice,
                R.id.rlAddress, R.id.rlInvoice, R.id.rlOthersFee, R.id.rlSetting, R.id.rlFeedback, R.id.rlContactUs,
                R.id.rlAgreement, R.id.rlAboutUs};
        String[] screens = {"UserInfo", "Avatar", "AccountBalance", "MyOrder", "AfterSales", "MsgList", "Address",
                "Invoice", "OthersFee", "Setting", "Feedback", "ContactUs", "AgreementList", "AgreementDetail"};
        for (int i = 0; i < rows.length; i++) {
            tap(tab.findViewById(rows[i]));
            // Each call takes the intent off the queue, so every pass sees only the screen its own
            // tap started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertTrue(screens[i], next.getComponent().getClassName().endsWith("." + screens[i] + "Activity"));
        }
    }
}
