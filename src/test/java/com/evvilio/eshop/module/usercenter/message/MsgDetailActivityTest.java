/*
 * Checks the message detail screen against messages the back office creates for the demo account.
 * Opened from the list, an unread message shows its content and date, is marked read on the
 * server, its list row follows, and its URL makes a detail link that starts the web page screen.
 * Opened directly with a read status, no mark-read is sent and a message without a URL hides the
 * link; an unknown id shows the error view with retry.
 */
package com.evvilio.eshop.module.usercenter.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.usercenter.WebDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MsgDetailActivityTest extends AppTestBase {

    @Before
    public void loggedIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
    }

    /**
     * Reads a TextView's current text; the tests poll it until the loaded content arrives.
     */
    static String text(MsgDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndDetailOpensItsPage() throws Exception {
        backOffice("message", "Account", DEMO_ACCOUNT, "Title", "活动", "Content", "春季促销开始了", "Url", "http://127.0.0.1:18080/web/help");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        MsgListActivity list = MsgListActivityTest.openMessages(main);
        await(() -> MsgListActivityTest.rows(list).size() == 1);
        tap(MsgListActivityTest.row(list, 0));

        // The detail is built from the intent the list started, so it gets exactly the extras the
        // list passes.
        MsgDetailActivity screen = Robolectric.buildActivity(MsgDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> !text(screen, R.id.tvContent).isEmpty());
        assertEquals("春季促销开始了", text(screen, R.id.tvContent));
        // The date shown must equal the list row's create time as it stands, with no reformatting.
        assertEquals(MsgListActivityTest.rows(list).get(0).getCreateTime(), text(screen, R.id.tvDate));
        assertEquals(0, MsgListActivityTest.unreadOnServer());
        await(() -> "read".equals(MsgListActivityTest.rows(list).get(0).getStatus())); // the list follows

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvDetail).getVisibility());
        tap(screen.findViewById(R.id.tvDetail));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/help", web.getStringExtra("url"));
    }

    @Test
    public void aMessageGoneFromTheServerShowsItsErrorWithRetry() throws Exception {
        backOffice("message", "Account", DEMO_ACCOUNT, "Title", "通知", "Content", "没有链接");
        // The new message's server id is read back so the screen can be opened by id without the
        // list.
        int id = ((JSONArray) backOffice("state", "Kind", "messages")).getJSONObject(0).getIntValue("Id");
        // The intent carries the id and status extras the list would pass.
        Intent open = new Intent().putExtra("messageId", id).putExtra("messageRead", "read");
        MsgDetailActivity plain = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        await(() -> !text(plain, R.id.tvContent).isEmpty());
        assertEquals(View.GONE, plain.findViewById(R.id.tvDetail).getVisibility());
        assertEquals(1, MsgListActivityTest.unreadOnServer()); // a read status sends no mark-read

        // An id 100 past the real one names no message, so the server answers not found.
        Intent gone = new Intent().putExtra("messageId", id + 100).putExtra("messageRead", "read");
        MsgDetailActivity screen = Robolectric.buildActivity(MsgDetailActivity.class, gone).setup().get();
        // The retry view is looked up on each poll because it may not exist until the error is
        // shown.
        await(() -> screen.findViewById(R.id.retry) != null && screen.findViewById(R.id.retry).isShown());
        assertEquals("Record not found", text(screen, R.id.exceptionTitle));
    }
}
