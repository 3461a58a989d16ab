/*
 * Follows one return request on its detail screen as the back office approves it, the goods are
 * sent, the courier and tracking number are edited and the shop refunds, plus the case of a
 * rejection. After each back-office change the test posts the refresh event aimed at the detail
 * class and waits for the new state to show.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.WarpLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ASDetailActivityTest extends ShopTestBase {

    /**
     * Id of the request made by openReturn, checked later in the stored record and in the returns
     * form's extras.
     */
    int request;

    /** A return of 2 of 3 folders asked for (with one photo); its detail, opened from the hub's last tab. */
    ASDetailActivity openReturn(String result, String remark) {
        request = afterSales(ship(paidOrder(301, 3)), 2, "return");
        office("as-audit", "Id", String.valueOf(request), "Result", result, "Remark", remark);
        RecyclerView list = tab(openHub(null), 2).getRecyclerView();
        // Waits for both the loaded data and a laid-out row, since the tap needs a child view.
        await(() -> rows(list).size() == 1 && list.getChildCount() == 1);
        tap(list.getChildAt(0));
        ASDetailActivity detail = next(ASDetailActivity.class);
        await(() -> text(detail, R.id.tvProcess).length() > 0);
        return detail;
    }

    /**
     * The open detail screen reloads on a refresh event aimed at its class; the tests post it
     * after changes made outside the screen.
     */
    static void reload() {
        EventBus.getDefault().post(new DataRefreshEvent(ASDetailActivity.class));
    }

    /**
     * Taps the positive button of the most recent dialog; both shipping edits need this
     * confirmation.
     */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmPositive));
    }

    @Test
    public void showsTheRequestAndEditsCourierAndTrackingNumberWhileTheGoodsAreOnTheWay() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        ASDetailActivity detail = openReturn("approve", "");
        assertEquals("Awaiting return", text(detail, R.id.tvProcess));
        assertEquals(detail.getString(R.string.left_to_close, "6", "23", "59"), text(detail, R.id.tvProcessTips));
        assertEquals(AppUtils.formatYuan("1.00"), text(detail, R.id.tvAmount));
        assertEquals("Return and refund 商品破损", text(detail, R.id.tvType) + " " + text(detail, R.id.tvReason));
        assertEquals(1, rows((RecyclerView) detail.findViewById(R.id.arvGoods)).size());
        assertEquals(1, ((WarpLinearLayout) detail.findViewById(R.id.wllPhotos)).getChildCount());
        // Until the goods are sent the shipping block stays hidden, and the complete-info button
        // starts the returns form with this request's id.
        assertFalse(shown(detail, R.id.llLogisticsInfo));
        tap(detail.findViewById(R.id.tvCompleteInfo));
        Intent returns = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ASReturnsActivity.class.getName(), returns.getComponent().getClassName());
        assertEquals(request, returns.getIntExtra("serviceId", -1));

        // the user sends the goods back (on the returns form, which then has the detail reload)
        returnByExpress(request, "1", "SF1000");
        reload();
        await(() -> shown(detail, R.id.llLogisticsInfo));
        assertEquals("顺丰速运 SF1000", text(detail, R.id.tvCourierName) + " " + text(detail, R.id.tvExpressNo));
        assertFalse(shown(detail, R.id.tvCompleteInfo));

        tap(detail.findViewById(R.id.llUpdateCourier));
        // Position 1 of the three couriers is stored as Express Id 2.
        shadowOf(choices(3)).performItemClick(1);
        confirm();
        await(() -> text(detail, R.id.tvCourierName).equals("中通快递"));
        tap(detail.findViewById(R.id.llUpdateExpressNo));
        assertEquals("SF1000", text(detail, R.id.cetExpressNo));
        type(detail, R.id.cetExpressNo, "ZT2000");
        tap(detail.findViewById(R.id.tvSaveExpressNo));
        confirm();
        // The edit row shows again once the new number is saved.
        await(() -> shown(detail, R.id.llUpdateExpressNo));
        assertEquals("ZT2000", text(detail, R.id.tvExpressNo));
        JSONObject stored = record("afterSales", request);
        assertEquals("2 ZT2000", stored.getJSONObject("Express").getString("Id") + " " + stored.getString("ExpressNumber"));

        // once the shop has refunded, the refunded amount shows and the shipping details are locked
        office("refund", "Id", String.valueOf(request), "Amount", "0.80");
        reload();
        await(() -> text(detail, R.id.tvProcess).equals("Refunded"));
        // The refund is 0.80 of the 1.00 requested, and tvActualAmount shows the refunded figure.
        assertEquals(AppUtils.formatYuan("0.80"), text(detail, R.id.tvActualAmount));
        assertFalse(detail.findViewById(R.id.llUpdateCourier).isEnabled());
        assertFalse(shown(detail, R.id.ivExpressNoEdit));
    }

    @Test
    public void aRejectedRequestShowsTheShopsReason() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        ASDetailActivity detail = openReturn("reject", "No damage on the photos");
        assertEquals("Cancelled", text(detail, R.id.tvProcess));
        assertEquals(detail.getString(R.string.reject_reasons, "No damage on the photos"), text(detail, R.id.tvProcessTips));
        // A rejected request shows no bottom actions.
        assertFalse(shown(detail, R.id.llBottom));
    }
}
