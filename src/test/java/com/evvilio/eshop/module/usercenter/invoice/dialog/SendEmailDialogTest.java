/*
 * Checks the dialog that mails an issued invoice. openDialog opens the invoice list, waits for its
 * single row and taps that row's send-mail button; send types an address and taps the dialog's
 * send button. A refused address shows the warning and adds nothing to the back office outbox; an
 * accepted one closes the dialog, toasts the target and leaves one mail naming that address and
 * the invoice number.
 */
package com.evvilio.eshop.module.usercenter.invoice.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.usercenter.invoice.InvoiceActivity;
import com.evvilio.eshop.module.usercenter.aftersales.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SendEmailDialogTest extends ShopTestBase {

    /** The e-mail dialog opened from the only row of the issued-invoice list. */
    static Dialog openDialog(InvoiceActivity[] screen) {
        InvoiceActivity.showInvoice(host());
        // The one-slot array hands the list activity back to the caller, which needs it for string
        // resources after the dialog closes.
        screen[0] = next(InvoiceActivity.class);
        RecyclerView list = screen[0].findViewById(R.id.recycler);
        // Each test files exactly one invoice, so both the adapter data and the laid-out children
        // must reach one before row 0 is tapped.
        await(() -> rows(list).size() == 1 && list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.tvSendEmail));
        return ShadowDialog.getLatestDialog();
    }

    static void send(Dialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.cetEmail)).setText(email);
        tap(dialog.findViewById(R.id.tvSent));
    }

    @Test
    public void sendsTheInvoiceToAValidAddressAndWarnsOnAnInvalidOne() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        JSONObject invoice = office("invoice", "Number", paidOrder(301, 3));
        InvoiceActivity[] screen = new InvoiceActivity[1];
        Dialog dialog = openDialog(screen);
        TextView warning = dialog.findViewById(R.id.tvEmailWarning);
        assertEquals(View.GONE, warning.getVisibility());

        // An address with no dot after the at sign must show the warning, and the empty outbox
        // shows nothing was sent.
        send(dialog, "finance@example");
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(0, ((JSONArray) backOffice("outbox")).size());

        send(dialog, "finance@example.com");
        // The dialog's closing is waited for before the toast and outbox are read, since both are
        // set by the finished send.
        await(() -> !dialog.isShowing());
        assertEquals(screen[0].getString(R.string.sent_to_email, "finance@example.com"), ShadowToast.getTextOfLatestToast());
        JSONObject mail = ((JSONArray) backOffice("outbox")).getJSONObject(0);
        assertEquals("finance@example.com", mail.getString("Target"));
        assertEquals(invoice.getString("InvoiceNumber"), mail.getString("InvoiceNumber"));
    }

    @Test
    public void addressesWithDotsOrHyphensAreValidToo() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        office("invoice", "Number", paidOrder(301, 3));
        Dialog dialog = openDialog(new InvoiceActivity[1]);
        // Dots in the local part and a hyphen and several labels in the domain must still pass the
        // same check.
        send(dialog, "ap.finance@north-shop.example.cn");
        await(() -> !dialog.isShowing());
        assertEquals("ap.finance@north-shop.example.cn", ((JSONArray) backOffice("outbox")).getJSONObject(0).getString("Target"));
    }
}
