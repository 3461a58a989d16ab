/*
 * Checks the announcement list and detail screens against the back office. Nine older
 * announcements are published on top of those already there. The first page then holds 10, and
 * binding the last row loads the rest, 12 in all. The newest sorts first. Its detail page shows
 * the date and loads the HTML body into a WebView. An unknown id shows the server's message in the
 * error view instead.
 */
package com.evvilio.eshop.module.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.util.LocaleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvilio.eshop.module.main.ShopScreens.follow;
import static com.evvilio.eshop.module.main.ShopScreens.row;
import static com.evvilio.eshop.module.main.ShopScreens.text;
import static com.evvilio.eshop.module.main.ShopScreens.webData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnnounceListActivityTest extends AppTestBase {

    @Test
    public void announcementsComeInPagesAndOpenWithDateAndContent() throws Exception {
        // The loop stays below 10, so the single-digit day appended to the timestamp stays well
        // formed.
        for (int i = 1; i <= 9; i++) {
            backOffice("publish", "Kind", "announcements", "Title", "旧通知 " + i, "CreateTime", "2023-01-0" + i + " 08:00:00");
        }
        AnnounceListActivity list = Robolectric.buildActivity(AnnounceListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page is loaded after setup, so the code waits until it holds 10 rows.
        await(() -> adapter.getData().size() == 10);
        View newest = row(rows, 0);
        // The announcement that existed before sorts ahead of the nine published here, so the
        // newest comes first.
        assertEquals("系统升级通知", text(newest, R.id.tvSubject));
        assertEquals(list.getString(R.string.publish_at, "2024-04-10 18:00:00"), text(newest, R.id.tvDate));
        // Binding the last row triggers loading of the next page, which brings the total to 12.
        row(rows, adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 12);

        tap(row(rows, 0));
        AnnounceDetailActivity detail = follow(list, AnnounceDetailActivity.class);
        // The detail loads after the screen opens, so the code waits for the date to appear under
        // the root layout.
        await(() -> "2024-04-10 18:00:00".equals(text(detail.findViewById(R.id.llRoot), R.id.tvDate)));
        // The content is the HTML loaded into the WebView, and the paragraph must appear in it.
        String content = webData(detail.findViewById(R.id.wvContent));
        assertTrue(content, content.contains("<p>本周六凌晨系统升级，期间暂停下单。</p>"));
    }

    @Test
    public void aMissingAnnouncementShowsTheServersMessage() {
        android.os.Bundle extras = new android.os.Bundle();
        // Id 99 matches no announcement, so the server answers with an error message.
        extras.putInt("announceId", 99);
        AnnounceDetailActivity detail = Robolectric.buildActivity(AnnounceDetailActivity.class,
                new android.content.Intent().putExtras(extras)).setup().get();
        await(() -> detail.findViewById(R.id.exceptionTitle) != null && detail.findViewById(R.id.exceptionTitle).isShown());
        // the server answers in the language the app asks in
        String message = LocaleHelper.getLanguageCode().startsWith("en") ? "Not found" : "内容不存在";
        // The message is shown as the error view's title.
        assertEquals(message, text(detail.getWindow().getDecorView(), R.id.exceptionTitle));
    }
}
