/*
 * Checks that the service chooser for a shipped order lists its goods and total, offers each
 * service the shop allows and passes the chosen type and total to the request form. An order not
 * yet shipped offers a refund only.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.util.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ASChooseServiceActivityTest extends ShopTestBase {

    /**
     * Joins the visible service tiles in a fixed order, each followed by a space, so every
     * expected string ends with one.
     */
    static String services(ASChooseServiceActivity screen) {
        return (shown(screen, R.id.rlCompensate) ? "indemnity " : "") + (shown(screen, R.id.rlRefunds) ? "refund " : "")
                + (shown(screen, R.id.rlReturns) ? "return " : "");
    }

    @Test
    public void showsTheGoodsTheTotalAndOnlyTheServicesTheShopAllows() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String shipped = paidOrder(301, 3);
        ship(shipped);
        ASChooseServiceActivity choose = pickFirstShipment(openHub(shipped));
        RecyclerView goods = choose.findViewById(R.id.arvGoods);
        await(() -> rows(goods).size() == 1);
        assertEquals(shipped, ((ResASOrderListInfo) rows(goods).get(0)).getNumber());
        assertEquals(choose.getString(R.string.total_money, AppUtils.formatYuan(17.4)), text(choose, R.id.tvTotalAmount));
        assertEquals("indemnity refund return ", services(choose));

        tap(choose.findViewById(R.id.rlReturns));
        // The tile starts the request form with the service type and the order total as extras;
        // the double is compared with a tiny tolerance.
        Intent complete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ASServiceCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("return", complete.getStringExtra("serviceType"));
        assertEquals(17.4, complete.getDoubleExtra("totalFee", 0), 1e-9);

        // goods not shipped yet may only be refunded
        String waiting = paidOrder(501, 2);
        ASChooseServiceActivity unshipped = pickFirstShipment(openHub(waiting));
        await(() -> rows((RecyclerView) unshipped.findViewById(R.id.arvGoods)).size() == 1);
        assertEquals("refund ", services(unshipped));
    }
}
