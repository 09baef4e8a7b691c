/*
 * Drives the app's "more" screens under Robolectric. Each test starts the tabs screen, taps a
 * "more" button, checks the "type" extra of the intent it sends, then builds MoreComicActivity
 * from that same intent. Pages are fetched by pulling up the PullToRefreshLayout, and the
 * adapter's count shows that a page arrived: lists go from 10 to 14 rows, grids from 10 to 11, and
 * further pulls add nothing. A tapped row or cell is checked through the next intent the screen
 * starts and its extras. The failure test builds the screen inside answering(...) so that its
 * first load fails and the retry image is exercised.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The "more" lists: lists and grids page up to the server's last page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreComicActivityTest extends AppTestSupport {

    @Test
    public void originalWorksPageUpToTheLastPageAndARowOpensTheComic() throws Throwable {
        TabsActivity tabs = startTabs(false);
        // The intent is taken from what the tab actually starts, so the screen below gets exactly
        // the extras the app sets.
        Intent request = openOriginalTab(tabs, R.id.btn_origianl_more1);
        // Pins the list this button requests through the "type" extra.
        assertEquals(7, request.getIntExtra("type", 0));
        MoreComicActivity more = Robolectric.buildActivity(MoreComicActivity.class, request).setup().get();
        ListView lv = more.findViewById(R.id.lv_home_more);
        // The adapter can be null until the first answer is bound, so the null check guards the
        // count; 10 rows is the first page.
        idleUntil("the first page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        // Lets layout and images settle so the screenshot records the drawn page.
        settle(500);
        screenshot(more, "5-more-original");
        assertTrue(visibleText(more.getWindow().getDecorView()).containsAll(Arrays.asList("二次元素", "星河旅人", "机关少女")));

        PullToRefreshLayout pull = more.findViewById(R.id.lv_refresh_layout);
        pullUp(pull);
        // One pull-up fetches the second page, which adds 4 rows (10 to 14).
        idleUntil("the second page", () -> lv.getAdapter().getCount() == 14);
        // the second page's "loaded" shows for a while, then the list springs back
        settle(300);
        settleFor(2000);
        // the server has two pages: a third pull asks nothing and says so
        pullUp(pull);
        // The load-state label belongs to the pull-to-refresh library's layout, hence that
        // library's R; it must read 没有更多了 right after the third pull.
        assertEquals("没有更多了", ((TextView) pull.findViewById(com.daltedor.androidprivate.lib.R.id.loadstate_tv)).getText().toString());
        settle(300);
        // Still 14 rows: the third pull added nothing.
        assertEquals(14, lv.getAdapter().getCount());

        // Position 13 is the last of the 14 rows, so the click checks that a second-page item
        // opens its own comic.
        lv.performItemClick(null, 13, 0);
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("117", detail.getStringExtra("content_id"));
        assertEquals("海边小镇", detail.getStringExtra("title"));
    }

    @Test
    public void brandAndAuthorGridsPageAndOpenTheirPages() throws Throwable {
        TabsActivity tabs = startTabs(false);
        // The brand list is reached from button4 on the tabs screen itself, without switching
        // tabs.
        tabs.findViewById(R.id.button4).performClick();
        Intent request = shadowOf(tabs).getNextStartedActivity();
        assertEquals(5, request.getIntExtra("type", 0));
        MoreComicActivity brands = Robolectric.buildActivity(MoreComicActivity.class, request).setup().get();
        GridView gv = brands.findViewById(R.id.gv_home_more);
        idleUntil("the first page of brands", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 10);
        settle(500);
        screenshot(brands, "5-more-brands");
        assertTrue(visibleText(gv).containsAll(Arrays.asList("星火工作室", "白鹭绘本馆")));
        pullUp(brands.findViewById(R.id.lv_refresh_layout));
        // The brand list has one item past the first page, so a single pull reaches its end at 11.
        idleUntil("the last brand", () -> gv.getAdapter().getCount() == 11);
        // Cell 2 is on the first page; its id, name and a type of 1 are the extras the brand page
        // receives.
        gv.performItemClick(null, 2, 0);
        Intent brand = shadowOf(brands).getNextStartedActivity();
        assertEquals(BrandorAuthorDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("303", brand.getStringExtra("id"));
        assertEquals("白鹭绘本馆", brand.getStringExtra("name"));
        assertEquals(1, brand.getIntExtra("type", 0));

        // hot authors, the most read first, page by "flush"
        request = openOriginalTab(tabs, R.id.btn_origianl_more2);
        assertEquals(8, request.getIntExtra("type", 0));
        MoreComicActivity authors = Robolectric.buildActivity(MoreComicActivity.class, request).setup().get();
        GridView ag = authors.findViewById(R.id.gv_home_more);
        idleUntil("the first page of authors", () -> ag.getAdapter() != null && ag.getAdapter().getCount() == 10);
        // The author grid also shows its heading, 热门作者, besides the names.
        assertTrue(visibleText(authors.getWindow().getDecorView()).containsAll(Arrays.asList("热门作者", "林一舟", "陈砚", "苏小禾")));
        pullUp(authors.findViewById(R.id.lv_refresh_layout));
        idleUntil("the last author", () -> ag.getAdapter().getCount() == 11);
        ag.performItemClick(null, 2, 0);
        Intent author = shadowOf(authors).getNextStartedActivity();
        assertEquals("202", author.getStringExtra("id"));
        assertEquals("苏小禾", author.getStringExtra("name"));
        // The type extra is 2 here, where the brand cell gave 1.
        assertEquals(2, author.getIntExtra("type", 0));
    }

    @Test
    public void aFailedLoadShowsTheRetryImageAndATapReloads() throws Throwable {
        TabsActivity tabs = startTabs(false);
        tabs.findViewById(R.id.button1).performClick();
        Intent request = shadowOf(tabs).getNextStartedActivity();
        assertEquals(2, request.getIntExtra("type", 0));
        // A one-slot array carries the activity out of the lambda, because locals captured by a
        // lambda must be effectively final.
        MoreComicActivity[] opened = new MoreComicActivity[1];
        // The screen is built and waited on inside answering(...), so its first load meets the
        // arranged answer and fails; the retry below runs after the block and gets 5 rows.
        answering(4, null, () -> {
            opened[0] = Robolectric.buildActivity(MoreComicActivity.class, request).setup().get();
            TextView tip = opened[0].findViewById(R.id.tv_load_tishi);
            idleUntil("the failure", () -> "加载失败，点击图片重新加载".equals(tip.getText().toString()));
        });
        MoreComicActivity more = opened[0];
        ListView lv = more.findViewById(R.id.lv_home_more);
        // While the failure tip shows, the list itself is hidden.
        assertFalse(lv.isShown());
        more.findViewById(R.id.img_load).performClick();
        // Tapping the image reloads; success shows as the list visible again with 5 rows.
        idleUntil("the new comics", () -> lv.isShown() && lv.getAdapter().getCount() == 5);
        assertTrue(visibleText(lv).contains("机关少女"));

        // the hot-author call's own failure (a server code other than 2000) also offers the retry
        Intent rank = openOriginalTab(tabs, R.id.btn_origianl_more2);
        // Here the answer is a JSON body with code -1 and an info message, and the same tip must
        // show.
        answering(32, "{\"code\":-1,\"info\":\"服务器繁忙\"}", () -> {
            MoreComicActivity authors = Robolectric.buildActivity(MoreComicActivity.class, rank).setup().get();
            TextView authorTip = authors.findViewById(R.id.tv_load_tishi);
            idleUntil("the failure", () -> "加载失败，点击图片重新加载".equals(authorTip.getText().toString()));
        });
    }

    /** Opens the 动漫画 tab and taps one of its "more" buttons; returns the intent it sent. */
    static Intent openOriginalTab(TabsActivity tabs, int button) {
        tabs.findViewById(R.id.relat_original).performClick();
        // The wait requires the button to be found and shown before it is tapped.
        idleUntil("the 动漫画 tab", () -> tabs.findViewById(button) != null && tabs.findViewById(button).isShown());
        tabs.findViewById(button).performClick();
        // The intent the button sent, or null if it started nothing.
        return shadowOf(tabs).getNextStartedActivity();
    }
}
