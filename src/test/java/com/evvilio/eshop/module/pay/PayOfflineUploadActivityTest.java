/*
 * Drives the offline-transfer payment screen against the test server: setup logs in, places an
 * order, chooses offline transfer on its pay page and lands on the voucher screen. Vouchers are
 * added through the upload tile, the album row of the source sheet and a gallery result handed
 * back to the screen. The outcome is read from the server's payment and order records. One test
 * follows the full path to the success screen. The other checks that at least one voucher is
 * needed, that at most three are taken, and that deleting a voucher shrinks what is sent.
 */
package com.evvilio.eshop.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayOfflineUploadActivityTest extends AppTestBase {

    /**
     * Id of the order placed in setup, used after submitting to read that order's status on the
     * server.
     */
    private int orderId;
    private PayOfflineUploadActivity upload;

    /** An order of 80.00, its pay page, and the offline transfer chosen there: the voucher page. */
    @Before
    public void chooseOfflineTransfer() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        orderId = order("101:2,501:3", 0, false).getIntValue("Id");
        PayActivity pay = PayActivityTest.openPay(orderId);
        tap(pay.findViewById(R.id.llOffline));
        tap(pay.findViewById(R.id.tvConfirm));
        // The pay page must finish once offline transfer is confirmed, and the voucher screen is
        // the activity it started.
        assertTrue(pay.isFinishing());
        upload = next(pay, PayOfflineUploadActivity.class);
    }

    /** The add tile, the album in the sheet and a picture in the gallery; then the upload. */
    private void addVoucher(String name, String countAfter) throws Exception {
        tap(upload.findViewById(R.id.llUpload));
        // The sheet is the latest dialog because the tile tap just opened it, and the row is found
        // by its album label.
        tap(child(ShadowDialog.getLatestDialog().findViewById(R.id.llSheetItems), upload.getString(R.string.album), true));
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Answers the pick request through the activity-result path, as a real gallery would, with
        // the picture's uri as data.
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(name)));
        // Adding a voucher completes asynchronously, so the helper waits for the counter, e.g.
        // "(1/3)" after the first one.
        await(() -> text(upload, R.id.tvPhotoCount).equals(countAfter));
    }

    /**
     * Reads the first stored payment; each test submits successfully once at most.
     */
    private JSONObject payment() {
        return state("payments").getJSONObject(0);
    }

    @Test
    public void uploadedVouchersAndRemarkWaitForTheShopsReview() throws Exception {
        // The transfer instructions are compared verbatim, so changing the account details shown
        // means updating these strings.
        assertEquals("请转账至以下账户并上传付款凭证，财务审核后订单生效。", text(upload, R.id.tvTips));
        assertEquals("中国工商银行广州天河支行", text(upload, R.id.tvBank));
        assertEquals("3602 0000 0000 0000 000", text(upload, R.id.tvBankAccount));

        addVoucher("transfer.jpg", "(1/3)");
        type(upload, R.id.cetComments, "工行转账 80 元");
        tap(upload.findViewById(R.id.tvConfirm));
        await(upload::isFinishing);
        assertEquals("offline", payment().getString("Channel"));
        assertEquals("pending", payment().getString("Status"));
        assertEquals("工行转账 80 元", payment().getString("Remark"));
        assertEquals(1, payment().getJSONArray("Vouchers").size());
        // Vouchers are stored as addresses under the test server's uploads path, not as local
        // files.
        assertTrue(payment().getJSONArray("Vouchers").getString(0).startsWith(server.baseUrl() + "uploads/"));
        // The order waits for review instead of being paid outright.
        assertEquals("waitaudit", record("orders", orderId).getString("Status"));

        PaySuccessActivity success = next(upload, PaySuccessActivity.class);
        // The success screen must show the offline label with the amount, e.g. label + ": ￥80" for
        // this order.
        assertTrue(texts(success.getWindow().getDecorView()).contains(success.getString(R.string.pay_offline) + ": ￥80"));
    }

    @Test
    public void aVoucherIsNeededAndAtMostThreeAreTaken() throws Exception {
        // With no voucher, confirming is refused locally with a toast and no payment reaches the
        // server.
        tap(upload.findViewById(R.id.tvConfirm));
        assertEquals(upload.getString(R.string.upload_one_certificate_at_lest), ShadowToast.getTextOfLatestToast());
        assertEquals(0, state("payments").size());

        addVoucher("a.jpg", "(1/3)");
        addVoucher("b.jpg", "(2/3)");
        addVoucher("c.jpg", "(3/3)");
        // Clearing recorded dialogs lets the null check below prove that the fourth tap opened no
        // sheet.
        ShadowDialog.reset();
        tap(upload.findViewById(R.id.llUpload));
        assertEquals(upload.getString(R.string.upload_max_count, 3), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // one taken away: two are sent
        tap(((ViewGroup) upload.findViewById(R.id.wllPhotos)).getChildAt(0).findViewById(R.id.ivDelete));
        assertEquals("(2/3)", text(upload, R.id.tvPhotoCount));
        tap(upload.findViewById(R.id.tvConfirm));
        await(upload::isFinishing);
        // Only the two remaining vouchers are sent.
        assertEquals(2, payment().getJSONArray("Vouchers").size());
    }
}
