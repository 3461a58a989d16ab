/*
 * Tests GoodsListActivity opened with goodsType and goodsTypeId extras. It checks the keyword
 * search, which only fires after a one-second pause, loading the next page, switching to the grid,
 * opening a row, and the empty view. It also checks a failed request and a list opened for a tag,
 * including a search inside that tag. search types the keywords and advances the paused
 * main-looper clock by one second; names lists the product names the adapter holds.
 */
package com.evvilio.eshop.module.goods;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.model.response.ResProductListInfo;
import com.evvilio.eshop.module.goods.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.evvilio.eshop.module.main.ShopScreens.row;
import static com.evvilio.eshop.module.main.ShopScreens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsListActivityTest extends AppTestBase {

    private static GoodsListActivity open(String type, int id) {
        // as showGoodsList puts it
        Intent intent = new Intent().putExtra("goodsType", type).putExtra("goodsTypeId", id);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    /** Types into the search box and lets its one-second pause pass. */
    private static void search(GoodsListActivity list, String keys) {
        type(list, R.id.cetKeys, keys);
        // idleFor runs the main-looper tasks that fall due within one second, which includes the
        // delayed search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> names(GoodsListAdapter goods) {
        List<String> out = new ArrayList<>();
        for (ResProductListInfo p : goods.getData()) {
            out.add(p.getName());
        }
        return out;
    }

    @Test
    public void searchFindsGoodsInPagesSwitchesToGridAndShowsEmpty() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // Nine more products whose names contain A4 make the "a4" results larger than the
            // first page.
            backOffice("product", "Name", "A4便签纸 " + i, "CategoryId", "11", "Price", "4.00");
        }
        // Opened with no type and id -1, the list stays empty until the user searches, even after
        // two seconds.
        GoodsListActivity list = open(null, -1);
        RecyclerView rows = list.findViewById(R.id.rvGoods);
        GoodsListAdapter goods = (GoodsListAdapter) rows.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, goods.getData().size());

        // Lowercase "a4" still matches names with "A4".
        search(list, "a4");
        // The first page holds 10 products.
        await(() -> goods.getData().size() == 10);
        assertEquals("A4复印纸 500张/包", names(goods).get(0));
        row(rows, goods.getItemCount() - 1);
        // Binding the last row loads the next page, which brings the total to 11.
        await(() -> goods.getData().size() == 11);

        tap(list.findViewById(R.id.ivStyle));
        assertTrue(rows.getLayoutManager() instanceof StaggeredGridLayoutManager);
        // In grid mode the rows use view type 2.
        assertEquals(2, goods.getItemViewType(0));
        tap(row(rows, 0));
        // Tapping a row starts the detail with that product's id as "goodsId".
        assertEquals(goods.getData().get(0).getId(), shadowOf(list).getNextStartedActivity().getExtras().getInt("goodsId"));

        search(list, "不存在的商品");
        View page = list.findViewById(R.id.flContainer);
        await(() -> showsText(page, list.getString(R.string.base_empty_data)));
        // A search with no matches shows the empty view and clears the adapter's data.
        assertEquals(0, goods.getData().size());
    }

    @Test
    public void aFailedListRequestStopsTheSpinnerAndTheLoadingView() {
        // The connection to port 9 on the local machine is refused, so every request fails at
        // once.
        ApiUrls.hostBase = ApiUrls.baseUrl = "http://127.0.0.1:9/"; // no server listens there
        GoodsListActivity list = open("tag", 2);
        View rows = list.findViewById(R.id.rvGoods);
        await(() -> rows.getVisibility() == View.VISIBLE);
        // After the failure the list is visible again and the refresh spinner has stopped.
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    @Test
    public void openedForATagItListsThatTagAndSearchesWithinIt() {
        GoodsListActivity list = open("tag", 2);
        GoodsListAdapter goods = (GoodsListAdapter) ((RecyclerView) list.findViewById(R.id.rvGoods)).getAdapter();
        await(() -> goods.getData().size() == 4);
        // A list opened for tag 2 shows that tag's four products in the order the server returns
        // them.
        assertEquals("[A4复印纸 500张/包, 中性笔 0.5mm, 加厚垃圾袋 50只/卷, ABS安全帽]", names(goods).toString());
        search(list, "笔");
        await(() -> goods.getData().size() == 1);
        // The search is limited to the tag: "笔" finds only its one pen.
        assertEquals("中性笔 0.5mm", names(goods).get(0));
    }
}
