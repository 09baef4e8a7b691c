/*
 * Checks search from two entry points. The tabs screen's top bar rejects blank keywords and
 * otherwise starts SearchActivity, while SearchActivity's own top bar searches in place. Results
 * are read from the count text and the list, and tapping a hit must start the detail screen with
 * the comic's id and title.
 */
package com.android.zkyc.mss.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.comicdetail.DetailTestSupport;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Searching comics from the top bar of the tabs screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends DetailTestSupport {

    @Test
    public void searchFromTheTopBarListsHitsAndOpensTheDetail() throws Exception {
        TabsActivity tabs = startTabs(false);
        ((EditText) tabs.findViewById(R.id.ev_top_search)).setText("星");
        tabs.findViewById(R.id.btn_top_search).performClick();
        // The tabs screen only starts SearchActivity; the search runs once that activity is built
        // from this intent below.
        Intent request = nextScreen(tabs);
        assertEquals(SearchActivity.class.getName(), request.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
        TextView result = search.findViewById(R.id.tv_search_result);
        // Waits for the result header, which is shown once the answer arrives.
        idleUntil("the search result", () -> result.isShown());
        List<String> text = visibleText(search.getWindow().getDecorView());
        // One hit for the single character 星, with the keyword shown in quotes.
        assertTrue(text.toString(), text.contains("找到1个结果") && text.contains("“星”") && text.contains("星河旅人"));
        settle(300);
        screenshot(search, "6-search");

        ListView list = search.findViewById(R.id.search_list_result);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextScreen(search);
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The hit passes comic id 101 and the comic's name as extras.
        assertEquals("101", detail.getStringExtra("content_id"));
        assertEquals("星河旅人", detail.getStringExtra("title"));
    }

    @Test
    public void emptyKeywordsSendNothingAndMissesShowNoResult() throws Exception {
        TabsActivity tabs = startTabs(false);
        ((EditText) tabs.findViewById(R.id.ev_top_search)).setText("   ");
        tabs.findViewById(R.id.btn_top_search).performClick();
        // Spaces alone count as empty: the toast appears, and nextScreen returns null because no
        // search screen was started.
        assertEquals("拜托，我猜不透你想要的是什么...", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(tabs));

        // the search screen's own button: a blank box sends nothing, an author's name finds the works
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btn_top_search).performClick();
        settle(300);
        // A blank box leaves the result area hidden.
        assertTrue(!search.findViewById(R.id.relat_str_search).isShown());
        ((EditText) search.findViewById(R.id.ev_top_search)).setText("林一舟");
        search.findViewById(R.id.btn_top_search).performClick();
        TextView result = search.findViewById(R.id.tv_search_result);
        // Searching an author's name yields 3 works.
        idleUntil("the author's works", () -> "找到3个结果".equals(result.getText().toString()));
        ((EditText) search.findViewById(R.id.ev_top_search)).setText("不存在的漫画");
        search.findViewById(R.id.btn_top_search).performClick();
        idleUntil("no result", () -> "找到0个结果".equals(result.getText().toString()));
        // A miss still sets an adapter, with zero rows, so getAdapter is not null here.
        assertEquals(0, ((ListView) search.findViewById(R.id.search_list_result)).getAdapter().getCount());
    }
}
