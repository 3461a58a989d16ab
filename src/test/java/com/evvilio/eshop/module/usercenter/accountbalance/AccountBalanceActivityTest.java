/*
 * Checks the balance screen's total and its paged bill list after eleven recharges and one balance
 * payment, then that a pull-to-refresh reloads the first page. The payment is made through
 * PayManager on a MainActivity host before the screen is opened from the personal page.
 */
package com.evvilio.eshop.module.usercenter.accountbalance;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResBillsListInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.pay.helper.PayManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.laidOut;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static org.junit.Assert.assertEquals;

public class AccountBalanceActivityTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private static List<ResBillsListInfo> bills(AccountBalanceActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        return ((BaseQuickAdapter<ResBillsListInfo, ?>) list.getAdapter()).getData();
    }

    @Test
    public void balanceAndPagedBillsWithSignAndColourReloadOnPull() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // Eleven recharges of 1 to 11, together 66.
        for (int i = 1; i <= 11; i++) {
            backOffice("recharge", "Account", DEMO_ACCOUNT, "Amount", String.valueOf(i));
        }
        MainActivity payer = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        JSONObject order = (JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "101:1");
        JSONObject fee = (JSONObject) backOffice("fee", "Number", order.getString("Number"), "Amount", "12.50");
        // A one-element array lets the anonymous callback set a flag the test can poll; an error
        // reply throws and fails the test.
        boolean[] paid = {false};
        PayManager.getInstance(payer).payByBalance(102, -1, fee.getString("Id"), new PayManager.PayCallback() {
            @Override
            public void onSuccess(String code, String msg) {
                paid[0] = true;
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> paid[0]);

        AccountBalanceActivity screen = openRow(R.id.cvBalance, AccountBalanceActivity.class);
        // 66 in from the recharges and 12.50 out for the fee, so the expected ￥5,053.5 means the
        // demo account starts at 5,000.
        assertEquals("￥5,053.5", ((TextView) screen.findViewById(R.id.tvAmount)).getText().toString());

        // Newest first: row 0 is the fee payment shown as -12.5 in grey and row 1 the recharge of
        // 11 shown as +11 in orange, with trailing zeros dropped.
        await(() -> bills(screen).size() >= 10);
        RecyclerView list = laidOut(screen.findViewById(R.id.recycler));
        TextView amount = list.getChildAt(0).findViewById(R.id.tvAmount);
        assertEquals("-12.5", amount.getText().toString());
        assertEquals(Color.parseColor("#8a8a8a"), amount.getCurrentTextColor());
        TextView in = list.getChildAt(1).findViewById(R.id.tvAmount);
        assertEquals("+11", in.getText().toString());
        assertEquals(Color.parseColor("#ff570d"), in.getCurrentTextColor());

        // Twelve bills in all with ten on the first page, so reaching 12 shows the second page was
        // appended.
        await(() -> bills(screen).size() == 12);

        backOffice("recharge", "Account", DEMO_ACCOUNT, "Amount", "100");
        // The refresh listener is called directly; the list then holds only the first ten bills
        // again, headed by the new recharge, whose stored amount keeps two decimals.
        screen.onRefreshBegin((PtrFrameLayout) screen.findViewById(R.id.pfl_root));
        await(() -> "100.00".equals(bills(screen).get(0).getAmount()));
        assertEquals(10, bills(screen).size());
    }
}
