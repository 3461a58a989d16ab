/*
 * Runs the main activity under Robolectric and checks its four pager pages. The cart shows its
 * guest view, and tapping bar buttons switches pages. A login made elsewhere refreshes the cart
 * and personal pages, and an InfoChangedEvent on the default EventBus reloads the avatar. Back
 * must be pressed twice to finish. Pages are reached through the pager's adapter, and checks that
 * depend on server replies go through await.
 */
package com.evvilio.eshop.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.event.InfoChangedEvent;
import com.next.easynavigation.view.EasyNavigationBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evvilio.eshop.module.main.ShopScreens.page;
import static com.evvilio.eshop.module.main.ShopScreens.tab;

public class MainActivityTest extends AppTestBase {

    @Test
    public void fourTabsTakeTheEventsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = ((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getmViewPager();
        assertEquals(4, pager.getAdapter().getCount());
        // Page 2 is the cart; its guest view is kept here so the same view can be checked as gone
        // after login.
        View cart = page(main, 2).findViewById(R.id.llNoLogin);
        assertEquals(View.VISIBLE, cart.getVisibility());

        tap(tab(main, 1));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView cates = page(main, 1).findViewById(R.id.rvCates);
        await(() -> cates.getAdapter().getItemCount() == 3);

        // logging in elsewhere posts the refresh that reaches the cart and personal tabs
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        await(() -> page(main, 2).findViewById(R.id.llContent).getVisibility() == View.VISIBLE);
        TextView name = page(main, 3).findViewById(R.id.tvName);
        await(() -> "演示科技有限公司".equals(name.getText().toString()));
        assertEquals(View.GONE, cart.getVisibility());

        tap(tab(main, 3));
        assertEquals(3, pager.getCurrentItem());
        ImageView avatar = page(main, 3).findViewById(R.id.rivAvatar);
        EventBus.getDefault().post(new InfoChangedEvent(server.baseUrl() + "img/new-avatar.png"));
        // Glide keeps its request on the view under this tag, so a tag string naming the new file
        // shows the posted URL was taken up.
        await(() -> String.valueOf(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("new-avatar.png"));

        // The first press only shows the toast and keeps the activity; the second, made straight
        // after, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_more_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
