/*
 * Tests the other-fees screen: its tabs by pay status, searching by order number, ticking fees,
 * select-all and paying by balance. Fees are made through the back office against orders of the
 * logged-in demo account. The screen is either opened from the personal page's row or built
 * directly. Helpers find a tab fragment by its "status" argument and read adapter data and
 * laid-out rows. The pay flow is followed into PayActivity and then checked against the server's
 * state.
 */
package com.evvilio.eshop.module.usercenter.fee;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResFeesListInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.pay.helper.PayManager;
import com.evvilio.eshop.module.usercenter.fee.fragment.FeeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.laidOut;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OthersFeeActivityTest extends AppTestBase {

    /**
     * Every test starts logged in, because the fees and orders belong to the demo account.
     */
    @Before
    public void loggedIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
    }

    /**
     * Tabs are found by their status argument rather than by position, which still works once the
     * fragments have been restored by a recreate.
     */
    static FeeListFragment tab(OthersFeeActivity screen, String status) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeeListFragment && status.equals(f.getArguments().getString("status"))) {
                return (FeeListFragment) f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    @SuppressWarnings("unchecked")
    static List<ResFeesListInfo> rows(FeeListFragment tab) {
        return ((BaseQuickAdapter<ResFeesListInfo, ?>) tab.getRecyclerView().getAdapter()).getData();
    }

    /**
     * laidOut is used so that the list has child views before one is picked by index.
     */
    static View row(FeeListFragment tab, int i) {
        return laidOut(tab.getRecyclerView()).getChildAt(i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static OthersFeeActivity openFees() {
        return openRow(R.id.rlOthersFee, OthersFeeActivity.class);
    }

    static JSONObject fee(String orderNumber, String amount) throws Exception {
        return (JSONObject) backOffice("fee", "Number", orderNumber, "Amount", amount);
    }

    @Test
    public void aRecreatedScreenSearchesTheTabsItShows() throws Exception {
        String a = ((JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "101:1")).getString("Number");
        String b = ((JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "102:1")).getString("Number");
        fee(a, "12.50");
        fee(b, "20.00");
        // recreate rebuilds the activity and its fragments, so the search must reach the restored
        // unpaid tab.
        OthersFeeActivity screen = Robolectric.buildActivity(OthersFeeActivity.class, new Intent()).setup().recreate().get();
        FeeListFragment unpaid = tab(screen, "unpaid");
        await(() -> rows(unpaid).size() == 2);

        type(screen, R.id.cetKeys, a);
        tap(screen.findViewById(R.id.tvSearch));
        await(() -> rows(unpaid).size() == 1);
    }

    @Test
    public void searchTickAllAndPayByBalance() throws Exception {
        String a = ((JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "101:1")).getString("Number");
        String b = ((JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "102:1")).getString("Number");
        // Two fees go on order a and one on order b, so searching for a leaves 2 of the 3 rows.
        JSONObject f1 = fee(a, "12.50"), f2 = fee(a, "7.50");
        fee(b, "20.00");
        OthersFeeActivity screen = openFees();
        FeeListFragment unpaid = tab(screen, "unpaid");
        await(() -> rows(unpaid).size() == 3);

        type(screen, R.id.cetKeys, a);
        tap(screen.findViewById(R.id.tvSearch));
        await(() -> rows(unpaid).size() == 2);

        // Row 0 is the 7.50 fee, so the total reads ￥7.5; select-all adds the 12.50 fee for ￥20.
        tap(row(unpaid, 0).findViewById(R.id.ivBox));
        View bar = unpaid.getView().findViewById(R.id.rlBottom);
        assertEquals(screen.getString(R.string.pay) + "(1)", text(bar, R.id.tvPay));
        assertEquals(screen.getString(R.string.total_money, "￥7.5"), text(bar, R.id.tvTotalAmount));
        tap(bar.findViewById(R.id.llAll));
        assertEquals(screen.getString(R.string.total_money, "￥20"), text(bar, R.id.tvTotalAmount));
        tap(bar.findViewById(R.id.tvPay));

        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PayActivity.FEES_PAY, pay.getIntExtra("payType", 0));
        // The ids are joined by commas in row order, so f2 comes before f1.
        assertEquals(f2.getString("Id") + "," + f1.getString("Id"), pay.getStringExtra("dataIds"));
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        await(() -> text(payScreen.getWindow().getDecorView(), R.id.tvTotalAmount).equals("￥20"));
        tap(payScreen.findViewById(R.id.llPaymentBalance));
        tap(payScreen.findViewById(R.id.tvConfirm));
        // The pay screen finishing marks the end of the payment; afterwards only the fees on order
        // a may be paid.
        await(payScreen::isFinishing);

        JSONArray fees = (JSONArray) backOffice("state", "Kind", "fees");
        for (int i = 0; i < fees.size(); i++) {
            JSONObject f = fees.getJSONObject(i);
            assertEquals(f.getString("OrderNumber").equals(a) ? "paid" : "unpaid", f.getString("PayStatus"));
        }
        FeeListFragment paid = tab(screen, "paid");
        // The paid tab is refreshed by hand because it loaded before the payment.
        paid.onRefresh();
        await(() -> rows(paid).size() == 2);
    }

    @Test
    public void selectAllCoversOnlyPayableFeesAndPayNeedsAChoice() throws Exception {
        String a = ((JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "101:1")).getString("Number");
        JSONObject open = fee(a, "12.50"), inReview = fee(a, "7.50");
        MainActivity payer = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        boolean[] sent = {false};
        // Sending a payment with an image for the second fee keeps it in the unpaid list, but the
        // asserts below expect it to have no tick box.
        PayManager.getInstance(payer).pay(PayActivity.FEES_PAY, false, -1, inReview.getString("Id"), server.baseUrl() + "img/v.png", "", new PayManager.PayCallback() {
            @Override
            public void onSuccess(String code, String msg) {
                sent[0] = true;
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> sent[0]);
        OthersFeeActivity screen = openFees();
        FeeListFragment unpaid = tab(screen, "unpaid");
        await(() -> rows(unpaid).size() == 2);
        View bar = unpaid.getView().findViewById(R.id.rlBottom);

        // Drains the intents started so far, so that the null check after the tap sees only what
        // the tap itself started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what opened this screen
        }
        tap(bar.findViewById(R.id.tvPay));
        assertEquals(screen.getString(R.string.choose_fees_first), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Select-all ticks only the fee that can be paid, giving Pay(1); tapping it again unticks
        // everything and the total drops to ￥0.
        tap(bar.findViewById(R.id.llAll));
        assertEquals(screen.getString(R.string.pay) + "(1)", text(bar, R.id.tvPay));
        assertEquals(View.GONE, row(unpaid, 0).findViewById(R.id.ivBox).getVisibility()); // the fee under review
        tap(bar.findViewById(R.id.llAll));
        assertEquals(screen.getString(R.string.pay), text(bar, R.id.tvPay));
        assertEquals(screen.getString(R.string.total_money, "￥0"), text(bar, R.id.tvTotalAmount));

        // a row's own pay button pays that fee alone
        tap(row(unpaid, 1).findViewById(R.id.tvPay));
        // Row 1 is the open fee, so its id alone is passed as dataIds.
        assertEquals(open.getString("Id"), shadowOf(screen).getNextStartedActivity().getStringExtra("dataIds"));
    }
}
