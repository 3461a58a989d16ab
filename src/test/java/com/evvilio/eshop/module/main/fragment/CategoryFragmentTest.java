package com.evvilio.eshop.module.main.fragment;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.GoodsSectionInfo;
import com.evvilio.eshop.module.goods.GoodsListActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.main.adapter.RightGoodsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.evvilio.eshop.module.main.ShopScreens.bannerPage;
import static com.evvilio.eshop.module.main.ShopScreens.follow;
import static com.evvilio.eshop.module.main.ShopScreens.page;
import static com.evvilio.eshop.module.main.ShopScreens.row;
import static com.evvilio.eshop.module.main.ShopScreens.settle;
import static com.evvilio.eshop.module.main.ShopScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoryFragmentTest extends AppTestBase {

    /** What the goods list shows: "[header]" rows, goods names and "more" tiles. */
    private static List<String> shown(RightGoodsAdapter goods) {
        List<String> out = new ArrayList<>();
        for (GoodsSectionInfo s : goods.getData()) {
            out.add(s.isHeader ? "[" + s.header + "]" : s.t.isMore() ? "more" : s.t.getName());
        }
        return out;
    }

    @Test
    public void aCategoryShowsItsGroupsBannerAndMore() throws Exception {
        for (int i = 1; i <= 8; i++) {
            backOffice("product", "Name", "洗衣液 " + i, "CategoryId", "21", "Price", "9.90");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(tab(main, 1));
        View category = page(main, 1);
        RecyclerView cates = category.findViewById(R.id.rvCates);
        RecyclerView list = category.findViewById(R.id.rvGoods);
        RightGoodsAdapter goods = (RightGoodsAdapter) list.getAdapter();
        await(() -> goods.getData().size() == 12);
        // opening the tab loads the menu, and tapping it loads it again: both replies choose the first category
        settle();
        assertEquals("[纸品], A4复印纸 500张/包, [书写工具], 中性笔 0.5mm, [文件管理], A4文件夹",
                String.join(", ", shown(goods).subList(0, 6)));

        // a goods reply of the first category still on its way can land after the choice: choose again, as a user would
        await(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            if (!shown(goods).contains("more") && (loading == null || !loading.isShowing())) {
                tap(row(cates, 1));
            }
            return shown(goods).contains("more");
        });
        assertEquals("[洗护], 洗手液, 洗衣液 1", String.join(", ", shown(goods).subList(0, 3)));
        assertEquals(9, shown(goods).indexOf("more"));
        assertEquals("[清洁耗材]", shown(goods).get(10));
        // the banner is the list's header row, before the goods
        tap(bannerPage(goods.getHeaderLayout().findViewById(R.id.banner)));
        assertEquals(4, shadowOf(main).getNextStartedActivity().getExtras().getInt("goodsId"));
        tap(row(list, 1 + 2));
        assertEquals(goods.getData().get(2).t.getProductId(), shadowOf(main).getNextStartedActivity().getExtras().getInt("goodsId"));

        // the group's "more" tile opens the goods list of that sub-category
        tap(row(list, 1 + 9));
        GoodsListActivity more = follow(main, GoodsListActivity.class);
        RecyclerView found = more.findViewById(R.id.rvGoods);
        await(() -> found.getAdapter().getItemCount() == 9);
    }
}
