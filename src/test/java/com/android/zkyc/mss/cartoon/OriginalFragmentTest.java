/*
 * Tests the 动漫画 tab of the tab activity. Once the works and hot-author grids have loaded, it
 * checks their counts and text. It then clicks items and reads the intents they start: a comic
 * detail, an author page with its extras, and the intro page, which is built and closed. A second
 * test makes the server fail the tab's load and checks that the retry image brings the works back.
 */
package com.android.zkyc.mss.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.activity.BrandorAuthorDetailActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The 动漫画 tab: original works, hot authors, the intro, the "more" buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OriginalFragmentTest extends AppTestSupport {

    @Test
    public void originalTabShowsWorksAndHotAuthorsAndOpensTheirPages() throws Exception {
        TabsActivity tabs = startTabs(false);
        // relat_original switches to the original-works tab.
        tabs.findViewById(R.id.relat_original).performClick();
        // Both grids are looked up inside the wait, since the adapters appear only after the tab's
        // data has loaded.
        idleUntil("works and hot authors", () -> {
            GridView works = tabs.findViewById(R.id.gv_origianl_element), authors = tabs.findViewById(R.id.gv_origianl_author);
            return works != null && works.isShown() && works.getAdapter() != null && authors.getAdapter() != null;
        });
        GridView works = tabs.findViewById(R.id.gv_origianl_element);
        GridView authors = tabs.findViewById(R.id.gv_origianl_author);
        // The seed data gives six works and eight authors.
        assertEquals(6, works.getAdapter().getCount());
        assertEquals(8, authors.getAdapter().getCount());
        List<String> text = visibleText(tabs.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(Arrays.asList("动漫画", "二次元素", "星河旅人", "更新至3话", "热门作者", "林一舟", "陈砚")));
        settle(800);
        screenshot(tabs, "5-original-tab");

        // The first work opens the comic detail with content_id "101".
        works.performItemClick(works.getChildAt(0), 0, 0);
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("content_id"));

        // The author at position 1 (陈砚) opens the author page with id, name, description and type
        // 2 as extras.
        authors.performItemClick(authors.getChildAt(1), 1, 0);
        Intent author = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BrandorAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("203", author.getStringExtra("id"));
        assertEquals("陈砚", author.getStringExtra("name"));
        assertEquals("白鹭绘本馆的主笔，画温柔的小镇故事。", author.getStringExtra("des"));
        assertEquals(2, author.getIntExtra("type", 0));

        tabs.findViewById(R.id.img_origianl_a1).performClick();
        Intent intro = shadowOf(tabs).getNextStartedActivity();
        // The intro page is built from the recorded intent. Its gridView1 is cast to ListView,
        // which must match what the layout holds.
        DongManHuaJieShaoActivity about = Robolectric.buildActivity(DongManHuaJieShaoActivity.class, intro).setup().get();
        assertEquals(10, ((ListView) about.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertTrue(visibleText(about.getWindow().getDecorView()).contains("动漫画简介"));
        screenshot(about, "5-dongmanhua");
        about.findViewById(R.id.btn_finish).performClick();
        // btn_finish finishes the intro page.
        assertTrue(about.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheRetryImageAndATapReloads() throws Throwable {
        TabsActivity tabs = startTabs(false);
        // While the block runs, server call 31 is answered with null, so the tab's load fails and
        // shows the retry tip.
        answering(31, null, () -> {
            tabs.findViewById(R.id.relat_original).performClick();
            idleUntil("the failure", () -> {
                TextView tip = tabs.findViewById(R.id.original_loading_layout).findViewById(R.id.tv_load_tishi);
                return tip.isShown() && "加载失败，点击图片重新加载".equals(tip.getText().toString());
            });
        });
        View load = tabs.findViewById(R.id.original_loading_layout);
        // The retry tap comes after the block, where the load is expected to succeed.
        load.findViewById(R.id.img_load).performClick();
        // A successful reload hides the loading layout and shows a work's title.
        idleUntil("the works", () -> !load.isShown() && visibleText(tabs.getWindow().getDecorView()).contains("剑与面包"));
    }
}
