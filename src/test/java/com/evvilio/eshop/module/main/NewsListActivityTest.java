/*
 * Checks that the news list loads in pages and that a row opens the detail screen with its
 * subject, date and HTML content. Nine extra items are first published through the test back
 * office so the list outgrows one page. The adapter data is watched while rows are scrolled into
 * view, and the detail activity is built from the intent the list started.
 */
package com.evvilio.eshop.module.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvilio.eshop.module.main.ShopScreens.follow;
import static com.evvilio.eshop.module.main.ShopScreens.row;
import static com.evvilio.eshop.module.main.ShopScreens.text;
import static com.evvilio.eshop.module.main.ShopScreens.webData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsListActivityTest extends AppTestBase {

    @Test
    public void newsComesInPagesAndOpensWithSubjectDateAndContent() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // With i from 1 to 9 the day stays one digit, so the built time string keeps its fixed
            // width.
            backOffice("publish", "Kind", "news", "Title", "旧闻 " + i, "CreateTime", "2023-01-0" + i + " 08:00:00");
        }
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        await(() -> adapter.getData().size() == 10);
        View newest = row(rows, 0);
        assertEquals("办公用品采购指南", text(newest, R.id.tvSubject));
        assertEquals("2024-04-05 08:30:00", text(newest, R.id.tvDate));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ivThumb).getVisibility());
        // Scrolling to the last row makes the list ask for its next page, which brings the data
        // from 10 to 12 items.
        row(rows, adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 12);

        tap(row(rows, 1));
        NewsDetailActivity detail = follow(list, NewsDetailActivity.class);
        View page = detail.findViewById(R.id.llRoot);
        await(() -> "新仓库投入使用".equals(text(page, R.id.tvSubject)));
        assertEquals("2024-03-20 11:00:00", text(page, R.id.tvDate));
        String content = webData(detail.findViewById(R.id.wvContent));
        assertTrue(content, content.contains("<p>华南新仓库正式投入使用，发货更快。</p>"));
    }
}
