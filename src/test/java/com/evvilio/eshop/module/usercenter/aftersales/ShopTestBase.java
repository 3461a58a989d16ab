package com.evvilio.eshop.module.usercenter.aftersales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.response.ResOrderSubmitInfo;
import com.evvilio.eshop.request.data.BaseResponse;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the after-sales and invoice tests: puts the shop into a state through its routes (the logged-in
 * user orders and pays by balance through the app's own API client; the back office ships, reviews,
 * refunds and issues invoices) and reads what the screens show.
 */
public abstract class ShopTestBase extends AppTestBase {

    /** A back-office step whose result is an object. */
    public static JSONObject office(String route, String... keyValues) {
        try {
            return (JSONObject) backOffice(route, keyValues);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the server holds for one record of a kind (afterSales, invoices, ...). */
    public static JSONObject record(String kind, int id) throws Exception {
        for (Object o : (JSONArray) backOffice("state", "Kind", kind)) {
            if (((JSONObject) o).getIntValue("Id") == id) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + kind + " " + id);
    }

    /** The logged-in user orders a quantity of a SKU for pick-up and pays by balance; the order's number. */
    public static String paidOrder(int skuId, int quantity) {
        JSONObject body = JSON.parseObject("{\"ProductList\":[{\"SkuId\":" + skuId + ",\"Quantity\":" + quantity + ",\"Attr\":{}}],\"DeliveryMethod\":\"member\"}");
        ApiManager api = ApiManager.getInstance();
        body.put("ConfirmTotalFee", data(api.getOrderService().confirmOrder(json(body))).getTotalFee());
        ResOrderSubmitInfo order = data(api.getOrderService().createOrder(json(body)));
        data(api.getPayService().payOrder(json(JSON.parseObject("{\"Id\":\"" + order.getId() + "\",\"PayType\":\"balance\"}"))));
        return order.getNumber();
    }

    /** All the order's goods shipped by the back office in one shipment. */
    public static JSONObject ship(String orderNumber) {
        return office("ship", "Number", orderNumber);
    }

    /** The logged-in user asks for after-sales on a quantity of a shipped line (reason 1, one photo); its id. */
    public static int afterSales(JSONObject shipment, double quantity, String type) {
        JSONObject body = JSON.parseObject("{\"RefundReasonId\":1,\"RefundFee\":1,\"Certificate\":[\"http://127.0.0.1:18080/img/p3a.png\"]}");
        body.put("ShipAfterSales", JSON.parseObject("{\"ID_" + shipment.getJSONArray("Items").getJSONObject(0).getIntValue("Id") + "\":" + quantity + "}"));
        body.put("Type", type);
        Object created = data(ApiManager.getInstance().getAfterSalesApi().createAfterSales(json(body)));
        return ((Number) ((java.util.Map<?, ?>) created).get("Id")).intValue();
    }

    /** The logged-in user saves an address in Guangzhou, Tianhe, Shipai. */
    public static void address(String name, String mobile, String detail) {
        data(ApiManager.getInstance().getAddressApi().addAddress(name, mobile, "1", "1", "101", "10101", "1010101", detail, 1));
    }

    /** The logged-in user reports sending the returned goods with a courier (express-list value). */
    public static void returnByExpress(int request, String courier, String number) {
        data(ApiManager.getInstance().getAfterSalesApi().returnProduct(json(JSON.parseObject(
                "{\"Id\":\"" + request + "\",\"DeliveryMethod\":\"express\",\"ExpressId\":\"" + courier + "\",\"ExpressNumber\":\"" + number + "\"}"))));
    }

    /** A screen to open others from, as the app's screens do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the app started last, created as the system would. */
    public static <A extends Activity> A next(Class<A> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the tabs that a log-in opens come first
        if (intent != null && intent.getComponent().getClassName().equals(MainActivity.class.getName()) && type != MainActivity.class) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the after-sales hub the way my page and order detail do. */
    public static AfterSalesActivity openHub(String orderNumber) {
        AfterSalesActivity.showAfterSales(host(), orderNumber);
        return next(AfterSalesActivity.class);
    }

    /** Selects a tab of the after-sales hub; its page. */
    public static BaseRecySupportFragment<?, ?> tab(AfterSalesActivity hub, int index) {
        ViewPager pager = hub.findViewById(R.id.vp_status);
        ((TabLayout) hub.findViewById(R.id.tab_status)).getTabAt(index).select();
        await(() -> true);
        return (BaseRecySupportFragment<?, ?>) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The title a hub tab shows. */
    public static String tabText(AfterSalesActivity hub, int index) {
        return String.valueOf(((TabLayout) hub.findViewById(R.id.tab_status)).getTabAt(index).getText());
    }

    /** On the hub's first tab: ticks the first shipment of the only order listed and confirms; the screen that opens. */
    public static ASChooseServiceActivity pickFirstShipment(AfterSalesActivity hub) {
        BaseRecySupportFragment<?, ?> page = tab(hub, 0);
        RecyclerView orders = page.getRecyclerView();
        await(() -> rows(orders).size() == 1 && orders.getChildCount() == 1);
        RecyclerView ships = orders.getChildAt(0).findViewById(R.id.arvShippings);
        tap(ships.getChildAt(0).findViewById(R.id.ivShippingBox));
        tap(page.getView().findViewById(R.id.tvConfirm));
        return next(ASChooseServiceActivity.class);
    }

    /** The list of the text-choice pop-up shown last, once its choices have loaded. */
    public static ListView choices(int count) {
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** A picture on the phone, as a gallery hands it over. */
    public static Uri picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The rows a list holds. */
    public static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static boolean shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    private static RequestBody json(JSONObject o) {
        return RequestBody.create(MediaType.parse("application/json"), o.toJSONString());
    }

    private static <T> T data(Observable<BaseResponse<T>> call) {
        BaseResponse<T> r = call.blockingFirst();
        assertEquals(r.getMessage(), 1, r.getCode());
        return r.getData();
    }
}
