/*
 * Checks the message list screen: paging, manage mode with read and delete, mark-all-read with a
 * confirmation, the long-press menu, and the unread badges on the personal and home tabs. Messages
 * are created through the back office, the list is opened from the personal tab's notice row, and
 * results are checked in the adapter data and in the server state, where unreadOnServer counts
 * records whose status is unread. The detail screen test reuses these helpers.
 */
package com.evvilio.eshop.module.usercenter.message;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResMsgListInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.main.fragment.HomeNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.laidOut;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgListActivityTest extends AppTestBase {

    @Before
    public void loggedIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
    }

    @SuppressWarnings("unchecked")
    static List<ResMsgListInfo> rows(MsgListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Reads the adapter's data rather than its views, so it counts loaded rows whether or not
        // they are drawn.
        return ((BaseQuickAdapter<ResMsgListInfo, ?>) list.getAdapter()).getData();
    }

    static View row(MsgListActivity screen, int i) {
        return laidOut(screen.findViewById(R.id.recycler)).getChildAt(i);
    }

    /** The server's messages for the demo user that are still unread. */
    static int unreadOnServer() {
        try {
            JSONArray all = (JSONArray) backOffice("state", "Kind", "messages");
            // Status strings are compared exactly; records with any other status are not counted.
            return (int) all.stream().filter(m -> "unread".equals(((JSONObject) m).getString("Status"))).count();
        } catch (Exception e) {
            // Rethrown unchecked so callers, such as await conditions, need no throws clause.
            throw new AssertionError(e);
        }
    }

    static void messages(int count) throws Exception {
        // Titles and contents are numbered from 1, so with 12 messages the newest is 通知12, as the
        // first-row check expects.
        for (int i = 1; i <= count; i++) {
            backOffice("message", "Account", DEMO_ACCOUNT, "Title", "通知" + i, "Content", "内容" + i);
        }
    }

    static MsgListActivity openMessages(MainActivity main) {
        return openRow(main, R.id.rlNotice, MsgListActivity.class);
    }

    @Test
    public void pagedListManageReadDeleteAndAllReadMoveTheBadges() throws Exception {
        messages(12);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        View personal = openTab(main).getView();
        TextView badge = personal.findViewById(R.id.tvMsgCount);
        TextView homeBadge = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeNewFragment).findFirst().get().getView().findViewById(R.id.tvMsgCount);
        // Both badges must show the server's 12 unread before the list is opened.
        await(() -> "12".equals(badge.getText().toString()) && "12".equals(homeBadge.getText().toString()));
        MsgListActivity screen = openMessages(main);
        // The first page holds 10 of the 12 messages, newest first.
        await(() -> rows(screen).size() == 10);
        assertEquals("通知12", rows(screen).get(0).getTitle());
        // Reaching row 9, the last of the first page, lets the next page load; the wait then
        // expects the remaining 2 rows.
        row(screen, 9);
        await(() -> rows(screen).size() == 12);

        View manage = screen.findViewById(R.id.title_operation);
        assertEquals(View.VISIBLE, manage.getVisibility());
        tap(manage);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlBottom).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.ivCheck).getVisibility());
        tap(row(screen, 0));
        tap(row(screen, 1));
        // Marking the first two read takes the server's unread count from 12 to 10, both badges
        // follow, and the bottom bar closes as manage mode ends.
        tap(screen.findViewById(R.id.tvRead));
        await(() -> unreadOnServer() == 10);
        await(() -> "10".equals(badge.getText().toString()) && "10".equals(homeBadge.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.rlBottom).getVisibility());

        // Waits for the refreshed list, 10 rows again with the top one read, before entering
        // manage mode a second time.
        await(() -> rows(screen).size() == 10 && "read".equals(rows(screen).get(0).getStatus()));
        tap(manage);
        tap(screen.findViewById(R.id.llSelectAll));
        tap(screen.findViewById(R.id.tvDelete));
        // Select-all covers the 10 loaded rows, so deleting leaves 12 - 10 = 2 both in the list
        // and on the server.
        await(() -> rows(screen).size() == 2);
        assertEquals(2, ((JSONArray) backOffice("state", "Kind", "messages")).size());

        tap(manage);
        tap(screen.findViewById(R.id.tvAllRead));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming makes every remaining message read; at zero unread both badges are hidden
        // rather than showing 0.
        tap(confirm.findViewById(R.id.tvConfirmPositive));
        await(() -> unreadOnServer() == 0);
        await(() -> badge.getVisibility() == View.GONE && homeBadge.getVisibility() == View.GONE);
    }

    @Test
    public void longPressOffersReadOnlyForUnreadAndDeletesOne() throws Exception {
        messages(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        MsgListActivity screen = openMessages(main);
        await(() -> rows(screen).size() == 2);

        // The popup's read item is used on the newest unread message, taking unread from 2 to 1.
        row(screen, 0).performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(pop.getContentView().findViewById(R.id.tvRead));
        await(() -> unreadOnServer() == 1);
        await(() -> "read".equals(rows(screen).get(0).getStatus()));

        row(screen, 0).performLongClick();
        // The same popup object is reused: for a read row its read item is hidden, and delete
        // removes that row, leaving 通知1 alone.
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tvRead).getVisibility());
        tap(pop.getContentView().findViewById(R.id.tvDelete));
        await(() -> rows(screen).size() == 1);
        assertEquals("通知1", rows(screen).get(0).getTitle());
        assertEquals(1, ((JSONArray) backOffice("state", "Kind", "messages")).size());
    }
}
