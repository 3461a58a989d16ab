/*
 * Drives the issued-invoice list into the invoice detail screen and checks what it shows for a
 * paper invoice and for an electronic one, and what happens when storage is refused. openList
 * opens the list and waits until every adapter row has a laid-out child. open then taps one row,
 * builds the detail that tap started and answers the detail's latest permission request with the
 * given result. Each test logs in, creates a paid order and files invoices for it through the back
 * office before opening the list.
 */
package com.evvilio.eshop.module.usercenter.invoice;

import android.content.pm.PackageManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.usercenter.aftersales.ShopTestBase;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.WarpLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceDetailActivityTest extends ShopTestBase {

    /** Taps a row of the issued list; the detail asks for storage first, which the user grants or refuses. */
    static InvoiceDetailActivity open(RecyclerView list, int row, int answer) {
        tap(list.getChildAt(row));
        InvoiceDetailActivity detail = next(InvoiceDetailActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // Answering with the request code and permissions the detail itself asked for routes the
        // result to the branch it waits on; the one-entry result array fits a request for a single
        // permission.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        return detail;
    }

    static RecyclerView openList() {
        InvoiceActivity.showInvoice(host());
        RecyclerView list = next(InvoiceActivity.class).findViewById(R.id.recycler);
        // Both halves are needed: the child count can lag behind the adapter data, and with no
        // rows zero would equal zero.
        await(() -> list.getChildCount() == rows(list).size() && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void showsAPaperInvoiceWithItsRouteAndAnElectronicOneAsItsDownloadedPdf() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String order = paidOrder(301, 3);
        // The paper invoice with its courier number is filed first and the electronic one second;
        // the test opens the paper one at row 1 and the electronic one at row 0, so the list is
        // expected to show the later one first.
        office("invoice", "Number", order, "Kind", "P", "ExpressNumber", "SF555");
        // The returned record is kept for its InvoiceUrl, which names the PDF the detail
        // downloads.
        JSONObject electronic = office("invoice", "Number", order);
        RecyclerView list = openList();
        InvoiceDetailActivity paper = open(list, 1, PackageManager.PERMISSION_GRANTED);
        await(() -> text(paper, R.id.tvType).length() > 0);
        assertEquals("Paper invoice · 增值税普通发票", text(paper, R.id.tvType));
        // The expected amount goes through AppUtils.formatYuan, so the check follows that helper's
        // formatting rather than a fixed string.
        assertEquals(AppUtils.formatYuan("17.40"), text(paper, R.id.tvAmount));
        assertEquals(order, ((TextView) ((WarpLinearLayout) paper.findViewById(R.id.wllOrders)).getChildAt(0)).getText().toString());
        assertTrue(shown(paper, R.id.rlInvoiceP));
        RecyclerView route = paper.findViewById(R.id.recycler);
        assertEquals(1, rows(route).size());
        // The route adapter already holds one entry; waiting for one drawn child makes
        // getChildAt(0) non-null.
        await(() -> route.getChildCount() == 1);
        assertTrue(text(route.getChildAt(0), R.id.tvDes).contains("SF555"));

        InvoiceDetailActivity pdf = open(list, 0, PackageManager.PERMISSION_GRANTED);
        RelativeLayout holder = pdf.findViewById(R.id.remote_pdf_root);
        // The pager appears in the holder before its adapter is set, so the wait checks both
        // before the page count is read.
        await(() -> holder.getChildAt(0) instanceof RemotePDFViewPager && ((RemotePDFViewPager) holder.getChildAt(0)).getAdapter() != null);
        assertFalse(shown(pdf, R.id.rlInvoiceP));
        assertTrue(shown(pdf, R.id.ivSent));
        assertEquals(1, ((RemotePDFViewPager) holder.getChildAt(0)).getAdapter().getCount());
        String url = electronic.getString("InvoiceUrl");
        // The cached name is the URL's last path segment, e.g. a URL ending in /files/a.pdf is
        // expected as cacheDir/a.pdf.
        File stored = new File(pdf.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        try (InputStream served = new URL(url).openStream()) {
            // Comparing with a fresh fetch of the same URL shows the cached copy is complete, not
            // just present.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void refusingStorageClosesTheDetail() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        office("invoice", "Number", paidOrder(301, 3));
        InvoiceDetailActivity detail = open(openList(), 0, PackageManager.PERMISSION_DENIED);
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.request_write_external_storage), ShadowToast.getTextOfLatestToast());
    }
}
