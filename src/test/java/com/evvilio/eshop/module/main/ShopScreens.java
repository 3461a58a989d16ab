package com.evvilio.eshop.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvilio.eshop.R;
import com.next.easynavigation.view.EasyNavigationBar;
import com.youth.banner.Banner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding and following the shop's screens in tests of issue 5 (tabs, lists, banners). */
public final class ShopScreens {

    private ShopScreens() {
    }

    /** The tab button at a position in the bar under the pages. */
    public static View tab(MainActivity main, int position) {
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        return ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(position);
    }

    /** The root view of a tab's page. */
    public static View page(MainActivity main, int position) {
        ViewPager pager = ((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getmViewPager();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Lets replies still on their way arrive (half a second of real time), running the main looper meanwhile. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the activity that the given one started last, which must be of that class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row of a list at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        // again each frame: a list may scroll back by itself (the home page's marquee takes the focus when scrolling stops)
        for (int frame = 0; frame < 50 && (holder == null || holder.itemView.getParent() == null); frame++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position + " of " + list.getAdapter().getItemCount() + " (" + list.getChildCount() + " shown, "
                + list.getWidth() + "x" + list.getHeight() + ", layout requested " + list.isLayoutRequested() + ")", holder);
        return holder.itemView;
    }

    /** The page of a banner that shows now. */
    public static View bannerPage(Banner banner) {
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem());
    }

    /** The popup window shown last, or null. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The HTML a WebView was given last by loadDataWithBaseURL. */
    public static String webData(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Whether a TextView with this text shows under the root. */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The TextView with this id and text under the root, or null. */
    public static TextView find(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The preview dialog's "n/total" index; closes the preview. */
    public static String previewIndex() {
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        String index = ((TextView) preview.findViewById(R.id.tvIndex)).getText().toString();
        preview.dismiss();
        return index;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
