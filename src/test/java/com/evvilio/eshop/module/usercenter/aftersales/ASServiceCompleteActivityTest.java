/*
 * Tests the form that files an after-sales request with a reason, an amount, a comment and up to
 * three gallery photos. openForm reaches it through the hub and the service chooser and keeps both
 * in fields, so a test can check the hub's count and that the chooser closes. Submits are checked
 * against the back office's stored requests.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.WarpLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ASServiceCompleteActivityTest extends ShopTestBase {

    AfterSalesActivity hub;
    ASChooseServiceActivity choose;

    /** Opens the request form for returning the goods of a shipped order, through the hub. */
    ASServiceCompleteActivity openForm() {
        ship(paidOrder(301, 3));
        hub = openHub(null);
        choose = pickFirstShipment(hub);
        await(() -> shown(choose, R.id.rlReturns));
        tap(choose.findViewById(R.id.rlReturns));
        return next(ASServiceCompleteActivity.class);
    }

    /** Adds a photo from the gallery: the add tile, "album" on the sheet, a picture handed back; then n shown. */
    static void addPhoto(ASServiceCompleteActivity form, int n) throws Exception {
        tap(form.findViewById(R.id.llUpload));
        LinearLayout sheet = ShadowDialog.getLatestDialog().findViewById(R.id.llSheetItems);
        // The album entry is the third child of the sheet; the image comes back as the result of
        // an ACTION_PICK intent.
        tap(sheet.getChildAt(2));
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture("photo" + n + ".jpg")));
        await(() -> text(form, R.id.tvPhotoCount).equals("(" + n + "/3)"));
    }

    @Test
    public void submitsAReturnWithReasonAmountCommentAndAPhoto() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        ASServiceCompleteActivity form = openForm();
        // The amount starts at the order total, 17.4.
        assertEquals("17.4", text(form, R.id.etAmount));

        tap(form.findViewById(R.id.tvSubmit));
        // Without a reason the submit stops with a toast.
        assertEquals(form.getString(R.string.choose_your_reason), ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.rlChooseReason));
        // Position 2 of the four reasons is sent as RefundReasonId 3; the amount 10 is stored as
        // 10.00, and the item keeps its whole quantity of 3.
        shadowOf(choices(4)).performItemClick(2);
        assertEquals("质量问题", text(form, R.id.tvReason));

        type(form, R.id.etAmount, "10");
        type(form, R.id.etComment, "Box crushed");
        addPhoto(form, 1);

        tap(form.findViewById(R.id.tvSubmit));
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(form.getString(R.string.after_sales_request_success), ShadowToast.getTextOfLatestToast());
        JSONArray requests = (JSONArray) backOffice("state", "Kind", "afterSales");
        assertEquals(1, requests.size());
        JSONObject request = requests.getJSONObject(0);
        assertEquals("return", request.getString("Type"));
        assertEquals("10.00", request.getString("RefundFee"));
        assertEquals("3", request.getString("RefundReasonId"));
        assertEquals("Box crushed", request.getString("RefundRemark"));
        assertEquals(1, request.getJSONArray("Certificate").size());
        assertEquals(3.0, request.getJSONArray("Items").getJSONObject(0).getDoubleValue("Qty"), 0);

        await(() -> tabText(hub, 1).equals(hub.getString(R.string.processing) + "(1)"));
        // The chooser's result is fed back by hand, and an OK from the form makes the chooser
        // finish too.
        shadowOf(choose).receiveResult(new Intent(choose, ASServiceCompleteActivity.class), Activity.RESULT_OK, new Intent());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void atMostThreePhotosTheAmountKeepsTwoDecimalsAndTheShopRefusesMoreThanTheGoodsCost() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        ASServiceCompleteActivity form = openForm();
        for (int n = 1; n <= 3; n++) {
            addPhoto(form, n);
        }
        // A fourth add is refused with the limit toast; deleting the first photo brings the count
        // back to 2 of 3.
        tap(form.findViewById(R.id.llUpload));
        assertEquals(form.getString(R.string.upload_max_count, 3), ShadowToast.getTextOfLatestToast());
        tap(((WarpLinearLayout) form.findViewById(R.id.wllPhotos)).getChildAt(0).findViewById(R.id.ivDelete));
        assertEquals("(2/3)", text(form, R.id.tvPhotoCount));

        // A third decimal is refused, and the field keeps its previous 17.4.
        type(form, R.id.etAmount, "10.005");
        assertEquals("17.4", text(form, R.id.etAmount));

        tap(form.findViewById(R.id.rlChooseReason));
        shadowOf(choices(4)).performItemClick(0);
        // 20 is above the 17.40 total; the refusal arrives as a toast from the shop, so the test
        // waits for it, then checks that the form stays open and no request was stored.
        type(form, R.id.etAmount, "20");
        tap(form.findViewById(R.id.tvSubmit));
        await(() -> "The amount must be above 0 and at most 17.40".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, ((JSONArray) backOffice("state", "Kind", "afterSales")).size());
    }
}
