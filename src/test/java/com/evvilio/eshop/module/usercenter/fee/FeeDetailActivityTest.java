/*
 * Checks that tapping an unpaid fee in the fees list opens its detail screen. The screen must show
 * the order number, fee type, amount, time and description the back office gave the fee, and its
 * photo must open a preview. The data is built through back-office routes, and the list is driven
 * with helpers from OthersFeeActivityTest.
 */
package com.evvilio.eshop.module.usercenter.fee;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.usercenter.fee.fragment.FeeListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.evvilio.eshop.module.usercenter.fee.OthersFeeActivityTest.row;
import static com.evvilio.eshop.module.usercenter.fee.OthersFeeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeeDetailActivityTest extends AppTestBase {

    @Test
    public void rowOpensTheFeeWithItsNumbersAmountDescriptionAndPhotos() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        JSONObject order = (JSONObject) backOffice("order", "Account", DEMO_ACCOUNT, "Items", "101:1");
        JSONObject fee = (JSONObject) backOffice("fee", "Number", order.getString("Number"), "Amount", "12.50",
                "Type", "包装费", "Description", "加固木箱");
        OthersFeeActivity list = OthersFeeActivityTest.openFees();
        FeeListFragment unpaid = OthersFeeActivityTest.tab(list, "unpaid");
        await(() -> OthersFeeActivityTest.rows(unpaid).size() == 1);
        tap(row(unpaid, 0));

        // The detail screen is built from the intent the list started, so it gets exactly the
        // extras the row passed.
        FeeDetailActivity screen = Robolectric.buildActivity(FeeDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = screen.findViewById(R.id.llRoot);
        // The fields fill in once the detail has loaded, so a non-empty order number marks the end
        // of the load.
        await(() -> !text(root, R.id.tvOrderNo).isEmpty());
        assertEquals(order.getString("Number"), text(root, R.id.tvOrderNo));
        assertEquals("包装费", text(root, R.id.tvFeeName));
        // The amount 12.50 is shown as ￥12.5, without a trailing zero.
        assertEquals("￥12.5", text(root, R.id.tvFeeAmount));
        assertTrue(text(root, R.id.tvDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("加固木箱", text(root, R.id.tvDetailDesc));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llPhotos).getVisibility());
        ViewGroup photos = root.findViewById(R.id.wllPhotos);
        assertEquals(1, photos.getChildCount());

        tap(photos.getChildAt(0).findViewById(R.id.rivPhoto));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The number of photos shown must equal the number of attachments the back office recorded
        // for the fee.
        assertEquals(fee.getJSONArray("Attachment").size(), photos.getChildCount());
    }
}
