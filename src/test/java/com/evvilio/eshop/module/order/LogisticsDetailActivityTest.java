/*
 * Checks the logistics screen against the back office: setup logs in, places a paid order and
 * ships it, and each test adds courier scans to that shipment before opening the screen. open
 * starts the screen from a fresh main screen with a type and an id and builds the activity that
 * was started. Route rows are read by their position in the recycler, newest scan first.
 */
package com.evvilio.eshop.module.order;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;

/** A tall phone, so that every row of the route is laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class LogisticsDetailActivityTest extends AppTestBase {

    /**
     * The shipment record returned in setup; its Id is both the key for added scans and the id the
     * screen is opened with.
     */
    private JSONObject shipment;

    /** A paid order shipped by the back office. */
    @Before
    public void ship() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        JSONObject order = order("301:2", addAddress("张三", true), true);
        shipment = (JSONObject) backOffice("ship", "OrderId", order.getString("Id"), "ExpressId", "2", "ExpressNumber", "ZT7788");
    }

    /**
     * Opening through showLogisticsDetail means the screen gets the same extras the app gives it;
     * next fails if a different screen was started.
     */
    private static LogisticsDetailActivity open(int type, int id) {
        MainActivity main = openMain();
        LogisticsDetailActivity.showLogisticsDetail(main, type, id);
        return next(main, LogisticsDetailActivity.class);
    }

    /**
     * Reads a row by layout position, so it only works once the rows are laid out, which the tall
     * screen and the awaits make sure of.
     */
    private static String route(RecyclerView route, int row) {
        return text(route.getChildAt(row), R.id.tvDes);
    }

    @Test
    public void aShippedOrdersCourierNumberAndRouteNewestFirst() throws Exception {
        backOffice("ship-route", "Id", shipment.getString("Id"), "Context", "已到达广州转运中心");
        backOffice("ship-route", "Id", shipment.getString("Id"), "Context", "派送中，快递员 王师傅");
        LogisticsDetailActivity screen = open(LogisticsDetailActivity.SHIPS_LOGISTICS, shipment.getIntValue("Id"));
        RecyclerView route = screen.findViewById(R.id.recycler);
        // Three rows: the two added scans on top and, last, an entry naming the courier and
        // number.
        await(() -> route.getChildCount() == 3);
        assertEquals("In transit", text(screen, R.id.tvCurStatus));
        assertEquals("中通快递", text(screen, R.id.tvCourierName));
        assertEquals("ZT7788", text(screen, R.id.tvExpressNo));
        assertEquals("派送中，快递员 王师傅", route(route, 0));
        assertEquals("已到达广州转运中心", route(route, 1));
        assertTrue(route(route, 2).contains("中通快递 ZT7788"));
        // The date column of a row spans two lines.
        assertTrue(text(route.getChildAt(0), R.id.tvDate).contains("\n"));

        // the next courier scan is there when the page is opened again
        backOffice("ship-route", "Id", shipment.getString("Id"), "Context", "已签收，签收人：本人");
        // A new screen instance is built, so the fourth scan shows the route is fetched again on
        // each open.
        RecyclerView longer = open(LogisticsDetailActivity.SHIPS_LOGISTICS, shipment.getIntValue("Id")).findViewById(R.id.recycler);
        await(() -> longer.getChildCount() == 4);
        assertEquals("已签收，签收人：本人", route(longer, 0));
    }

    @Test
    public void afterSalesLogisticsAreAskedOfTheAfterSalesServiceAndARefusalShowsItsMessage() {
        // the shipment's number taken as an after-sales request: the after-sales service knows none
        LogisticsDetailActivity afterSales = open(LogisticsDetailActivity.AFTER_SALES_LOGISTICS, shipment.getIntValue("Id"));
        // The error title exists only once the exception view is inflated, hence the null check
        // before isShown.
        await(() -> afterSales.findViewById(R.id.exceptionTitle) != null && afterSales.findViewById(R.id.exceptionTitle).isShown());
        assertEquals("Record not found", text(afterSales, R.id.exceptionTitle));
        // A refused request leaves the express number empty.
        assertEquals("", text(afterSales, R.id.tvExpressNo));
    }
}
