/*
 * Checks the invoice list: issued invoices load a page at a time, the next page loads on scrolling
 * to the end, and opening the list for one order shows only that order's invoices. Eleven invoices
 * for the folders order and one paper invoice for the bags order make twelve in all.
 */
package com.evvilio.eshop.module.usercenter.invoice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResInvoiceListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.module.usercenter.aftersales.ShopTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InvoiceActivityTest extends ShopTestBase {

    @Test
    public void listsIssuedInvoicesPageByPageAndForOneOrderFromMyOrders() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String folders = paidOrder(301, 3);
        String bags = paidOrder(501, 2);
        for (int i = 0; i < 11; i++) {
            office("invoice", "Number", folders);
        }
        office("invoice", "Number", bags, "Kind", "P");

        InvoiceActivity.showInvoice(host());
        InvoiceActivity invoices = next(InvoiceActivity.class);
        RecyclerView list = invoices.findViewById(R.id.recycler);
        // The first page holds ten of the twelve invoices.
        await(() -> rows(list).size() == 10 && list.getChildCount() > 1);
        // Row 0 is the newest, the paper invoice for bags, and row 1 an electronic one for
        // folders; only the electronic one shows the email button.
        View paper = list.getChildAt(0), electronic = list.getChildAt(1);
        assertEquals("演示科技有限公司", text(paper, R.id.tvCompany));
        assertEquals(AppUtils.formatYuan("24.00"), text(paper, R.id.tvAmount));
        assertEquals("Paper invoice · 增值税普通发票", text(paper, R.id.tvType));
        assertEquals(View.GONE, paper.findViewById(R.id.tvSendEmail).getVisibility());
        assertEquals(AppUtils.formatYuan("17.40"), text(electronic, R.id.tvAmount));
        assertEquals(View.VISIBLE, electronic.findViewById(R.id.tvSendEmail).getVisibility());

        // Scrolling to the last row loads the remaining two invoices.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> rows(list).size() == 12);

        InvoiceActivity.showInvoice(host(), bags);
        InvoiceActivity forOrder = next(InvoiceActivity.class);
        RecyclerView one = forOrder.findViewById(R.id.recycler);
        // Only the invoice for the bags order is listed here.
        await(() -> rows(one).size() == 1);
        assertEquals(bags, ((ResInvoiceListInfo) rows(one).get(0)).getOrderNumber());
    }
}
