/*
 * Covers the goods detail screen: the loaded detail with its images, name, price and description,
 * a refresh after a server price change, the login prompt a guest sees before adding to the cart,
 * and buying one item directly. open builds GoodsDetailActivity with a goodsId extra and waits
 * until the subject text has filled. specs taps the cart bar and returns the popup's content view.
 * cart reads the server's cart rows through backOffice. These helpers are public and static so
 * that other tests can use them too.
 */
package com.evvilio.eshop.module.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.order.CreateOrderActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.evvilio.eshop.module.main.ShopScreens.bannerPage;
import static com.evvilio.eshop.module.main.ShopScreens.find;
import static com.evvilio.eshop.module.main.ShopScreens.follow;
import static com.evvilio.eshop.module.main.ShopScreens.page;
import static com.evvilio.eshop.module.main.ShopScreens.popup;
import static com.evvilio.eshop.module.main.ShopScreens.previewIndex;
import static com.evvilio.eshop.module.main.ShopScreens.text;
import static com.evvilio.eshop.module.main.ShopScreens.webData;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailActivityTest extends AppTestBase {

    /** The detail of a goods item, opened as showGoodsDetail opens it, once loaded. */
    public static GoodsDetailActivity open(int goodsId) {
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsId", goodsId)).setup().get();
        // A non-empty subject means the detail request has answered and been shown.
        await(() -> !text(detail.findViewById(R.id.rlRoot), R.id.tvSubject).isEmpty());
        return detail;
    }

    /** Opens the spec popup from the detail's "add to cart" bar. */
    public static View specs(GoodsDetailActivity detail) {
        tap(detail.findViewById(R.id.llCarSpecs));
        // popup returns the latest popup window, which here is the spec sheet.
        PopupWindow specs = popup();
        assertTrue(specs.isShowing());
        return specs.getContentView();
    }

    /** The member's cart rows on the server. */
    public static JSONArray cart() {
        try {
            return (JSONArray) backOffice("state", "Kind", "carts");
        } catch (Exception e) {
            // Wrapping the checked exception lets callers, including lambdas, use cart without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void detailShowsImagesNamePriceAndDescriptionAndRefreshes() throws Exception {
        GoodsDetailActivity detail = open(1);
        View root = detail.findViewById(R.id.rlRoot);
        assertEquals("A4复印纸 500张/包", text(root, R.id.tvSubject));
        // The price is shown with ￥ and without trailing zero decimals.
        assertEquals("￥22", text(root, R.id.tvPrice));
        Banner banner = detail.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        // Tapping a banner page opens the image preview at "1/2" for two images.
        tap(bannerPage(banner));
        assertEquals("1/2", previewIndex());
        WebView description = (WebView) ((ViewGroup) detail.findViewById(R.id.web_layout)).getChildAt(0);
        // The description HTML goes into the WebView's data.
        assertTrue(webData(description).contains("<p>高白度A4复印纸，双面打印不卡纸。</p>"));

        // Changes SKU 101's price on the server to 20.00 before refreshing.
        backOffice("sku", "Id", "101", "Price", "20.00");
        // what the pull-down header calls once pulled far enough (its animation never ends on a paused clock)
        detail.onRefreshBegin(detail.findViewById(R.id.pfl_root));
        // After the refresh, "20.00" is shown as "￥20".
        await(() -> text(root, R.id.tvPrice).equals("￥20"));
    }

    @Test
    public void aGuestIsAskedToLogInAndAMembersCartGetsTheGoods() throws Exception {
        // A main activity is built first so that its cart tab can be checked after the add.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsDetailActivity detail = open(2);
        tap(specs(detail).findViewById(R.id.tvCarSpecs));
        Dialog ask = ShadowDialog.getLatestDialog();
        // A guest who adds to the cart gets a dialog asking them to log in.
        assertEquals(detail.getString(R.string.need_login_first), text(ask.getWindow().getDecorView(), R.id.tvConfirmMessage));
        tap(ask.findViewById(R.id.tvConfirmPositive));
        // Its positive button starts LoginActivity, and the cart stays empty.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, cart().size());

        // Logging in while the detail stays open is enough for the next add to go through.
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        View specs = specs(detail);
        tap(find(specs, R.id.tag, "蓝色"));
        // ivAdd raises the quantity in the spec sheet before the add.
        tap(specs.findViewById(R.id.ivAdd));
        tap(specs.findViewById(R.id.tvCarSpecs));
        await(() -> detail.getString(R.string.shopping_cart_add_success).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = cart().getJSONObject(0);
        assertEquals(202, row.getIntValue("SkuId"));
        assertEquals(11, row.getIntValue("Quantity"));
        // The chosen attribute is stored with the cart row under the key ID_3.
        assertEquals(31, row.getJSONObject("Attr").getIntValue("ID_3"));
        RecyclerView cartTab = page(main, 2).findViewById(R.id.rvGoods);
        // The main screen's cart tab reloads to show the new row.
        await(() -> cartTab.getAdapter().getItemCount() == 1);
    }

    @Test
    public void buyNowOpensTheOrderWithThatOneItem() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // the home tab lays out first, fading its own red bar to nothing
        laidOut(page(Robolectric.buildActivity(MainActivity.class).setup().get(), 0).findViewById(R.id.recycler));
        GoodsDetailActivity detail = open(1);
        // The order bar is still fully opaque after the home tab has faded its own bar.
        assertEquals(255, detail.findViewById(R.id.llOrderSpecs).getBackground().getAlpha());
        tap(detail.findViewById(R.id.llOrderSpecs));
        View specs = popup().getContentView();
        tap(find(specs, R.id.tag, "80g"));
        tap(specs.findViewById(R.id.tvOrderSpecs));
        // follow returns the CreateOrderActivity that the detail started.
        CreateOrderActivity order = follow(detail, CreateOrderActivity.class);
        // The order receives its items as a JSON array in the "goodsJson" extra.
        List<ResShopCartInfo> items = JSON.parseArray(order.getIntent().getStringExtra("goodsJson"), ResShopCartInfo.class);
        assertEquals(1, items.size());
        assertEquals("102", items.get(0).getSkuId());
        // Quantity is compared as a floating-point value with a delta of 0, so it must be exactly
        // 1.
        assertEquals(1, items.get(0).getQuantity(), 0);
        await(() -> text(order.findViewById(R.id.rlRoot), R.id.tvTotalCount).equals(order.getString(R.string.total_count, 1)));
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Buying directly does not put anything into the cart.
        assertEquals(0, cart().size());
    }
}
