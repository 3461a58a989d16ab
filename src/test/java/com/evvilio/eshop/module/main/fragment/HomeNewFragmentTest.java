/*
 * Tests the home page, the first pager page of the main activity, against the test server. A
 * failed load stops the spinner and shows a retry view. A good load fills the banners,
 * announcement marquee, news, style previews and a paged goods grid whose rows open their screens.
 * Reading a message clears the unread badge. Screens the home page starts are read from the main
 * activity's started intents, and follow both checks and builds them in the order they were
 * started.
 */
package com.evvilio.eshop.module.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.module.goods.GoodsListActivity;
import com.evvilio.eshop.module.goods.adapter.GoodsListAdapter;
import com.evvilio.eshop.module.main.AnnounceListActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.main.NewsListActivity;
import com.evvilio.eshop.module.usercenter.message.MsgDetailActivity;
import com.evvilio.eshop.module.usercenter.message.MsgListActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvilio.eshop.module.main.ShopScreens.bannerPage;
import static com.evvilio.eshop.module.main.ShopScreens.follow;
import static com.evvilio.eshop.module.main.ShopScreens.page;
import static com.evvilio.eshop.module.main.ShopScreens.popup;
import static com.evvilio.eshop.module.main.ShopScreens.previewIndex;
import static com.evvilio.eshop.module.main.ShopScreens.row;
import static com.evvilio.eshop.module.main.ShopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeNewFragmentTest extends AppTestBase {

    @Test
    public void aFailedHomeRequestStopsTheSpinnerAndOffersARetry() {
        // Setting both bases before the activity is built makes the home requests fail from the
        // start.
        ApiUrls.hostBase = ApiUrls.baseUrl = "http://127.0.0.1:9/"; // no server listens there
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = page(main, 0);
        await(() -> home.findViewById(R.id.retry) != null && home.findViewById(R.id.retry).isShown());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    @Test
    public void homeShowsTheShopAndPagesItsGoods() throws Exception {
        // Six more products push the grid past its first page of ten.
        for (int i = 1; i <= 6; i++) {
            backOffice("product", "Name", "便签纸 " + i, "CategoryId", "11", "Price", "3.50");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = page(main, 0);
        RecyclerView grid = home.findViewById(R.id.recycler);
        GoodsListAdapter goods = (GoodsListAdapter) grid.getAdapter();
        await(() -> goods.getData().size() == 10);

        // getRealCount leaves out the extra pages the banner adds for looping.
        assertEquals(2, ((Banner) home.findViewById(R.id.banner)).getRealCount());
        String marquee = text(home, R.id.tvAnnounce);
        assertTrue(marquee, marquee.contains("系统升级通知") && marquee.contains("春节期间发货安排"));
        ViewGroup news = home.findViewById(R.id.wllNews);
        assertEquals(2, news.getChildCount());
        assertEquals("办公用品采购指南", text(news.getChildAt(0), R.id.tvSubject));
        assertEquals(View.GONE, home.findViewById(R.id.tvMsgCount).getVisibility());

        tap(bannerPage(home.findViewById(R.id.bannerCtf)));
        // previewIndex dismisses the dialog, so the next tap's dialog is the latest one shown.
        assertEquals("1/2", previewIndex());
        ViewGroup styles = home.findViewById(R.id.wllStyles);
        assertEquals(2, styles.getChildCount());
        // The second image of the first style opens the preview at its own place, two of two.
        tap(((ViewGroup) styles.getChildAt(0).findViewById(R.id.wllList)).getChildAt(1));
        assertEquals("2/2", previewIndex());

        tap(news.getChildAt(0));
        // getNextStartedActivity takes the intent off the queue, so each tap below is checked
        // before the next one is made.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getExtras().getInt("newsId"));
        tap(home.findViewById(R.id.llNotice));
        follow(main, AnnounceListActivity.class);
        tap(home.findViewById(R.id.llMoreNews));
        follow(main, NewsListActivity.class);
        tap(home.findViewById(R.id.llSearchMain));
        follow(main, GoodsListActivity.class);
        // Grid position 1 holds data item 0 because the grid has a header row at position 0.
        tap(row(grid, 1));
        assertEquals(goods.getData().get(0).getId(), shadowOf(main).getNextStartedActivity().getExtras().getInt("goodsId"));

        tap(row(grid, 2).findViewById(R.id.ivCar));
        // The popup does not show at once, so it is awaited before being read.
        await(() -> popup() != null);
        PopupWindow specs = popup();
        assertTrue(specs.isShowing());
        assertEquals(goods.getData().get(1).getName(), text(specs.getContentView(), R.id.tvSubject));
        specs.dismiss();

        // the grid's next page comes when its end shows
        row(grid, goods.getItemCount() - 1);
        await(() -> goods.getData().size() == 12);
    }

    @Test
    public void readingAMessageClearsTheUnreadBadge() throws Exception {
        // The member logs in and gets one message before the activity is built, so the first load
        // shows a badge of 1.
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        backOffice("message", "Account", DEMO_ACCOUNT, "Title", "到货通知");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = page(main, 0);
        View badge = home.findViewById(R.id.tvMsgCount);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(home, R.id.tvMsgCount));

        tap(home.findViewById(R.id.rlMsg));
        MsgListActivity messages = follow(main, MsgListActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        tap(row(list, 0));
        follow(messages, MsgDetailActivity.class);
        // The home page's badge is checked after the detail screen opens, with no return to the
        // home page.
        await(() -> badge.getVisibility() == View.GONE);
    }
}
