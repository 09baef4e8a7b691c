/*
 * Drives the reader the way a user gets to it: home tabs, log in, a comic's detail, then reading,
 * and checks the danmaku texts the reader hands its danmaku view page by page. The helpers from
 * ReaderTestSupport carry the flow. waitFor polls while the clock runs, because danmaku arrive
 * after a page loads. server().store is read to see what a send wrote. The steps depend on each
 * other: the last part starts a second reader on the same detail to show that the sent text was
 * stored for its page.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.mss.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Danmaku in the reader: each page shows its own; a sent one is kept by the server for that page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowShownSurfaceView.class)
public class DanmakuTest extends ReaderTestSupport {

    /**
     * One sequential scenario: the input's open and closed states and the comment count are
     * carried from step to step, so the order of the steps matters.
     */
    @Test
    public void eachPageShowsItsDanmakuAndASentOneComesBackOnItsPage() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        ActivityController<ComicPlayActivity> controller = startReading(detail);
        ComicPlayActivity reader = controller.get();
        // Page 1 is expected to carry exactly two danmaku; waiting on the count keeps the test
        // from reading a half-filled list.
        waitFor("page 1's danmaku", () -> danmaku(reader).size() == 2);
        assertTrue(danmaku(reader).toString(), danmaku(reader).contains("开篇就好燃！") && danmaku(reader).contains("这艘飞船我喜欢"));
        // Gives the danmaku view time to draw before the screenshot, so the picture shows the
        // texts.
        settleFor(1500);
        screenshot(reader, "7-reader-danmaku");
        swipe(reader, true);
        // equals rather than contains proves that page 1's danmaku were replaced, not added to.
        waitFor("page 2's danmaku", () -> danmaku(reader).equals(List.of("第二页的星空画了好久")));

        // the button opens the input, a text is sent for this page
        reader.findViewById(R.id.danmakuButton).performClick();
        // Lets the input's opening animation run before isShown is checked.
        settleFor(1100);
        assertTrue(reader.findViewById(R.id.commentEdit).isShown());
        ((EditText) reader.findViewById(R.id.commentEdit)).setText("星空真美");
        screenshot(reader, "7-reader-danmaku-input");
        // With text in the field, the same button sends instead of toggling the input.
        reader.findViewById(R.id.danmakuButton).performClick();
        waitFor("the sent danmaku", () -> danmaku(reader).contains("星空真美"));
        Map<String, Object> sent = server().store.find("comments", "content", "星空真美");
        assertEquals("1011", String.valueOf(sent.get("chapter_id")));
        // The reader shows page 2 here yet stores "1", so the stored page is counted from 0: page
        // 2 becomes 1.
        assertEquals("1", String.valueOf(sent.get("chapter_page")));
        assertEquals("1", String.valueOf(sent.get("user_id")));
        assertEquals("", ((EditText) reader.findViewById(R.id.commentEdit)).getText().toString());

        // an empty one sends nothing and closes the input
        int comments = server().store.table("comments").size();
        // The first click opens the input again and the second, with the field empty, closes it; a
        // negative translationX means the layout moved off to the left.
        reader.findViewById(R.id.danmakuButton).performClick();
        settleFor(1100);
        reader.findViewById(R.id.danmakuButton).performClick();
        settleFor(1100);
        assertTrue(reader.findViewById(R.id.danmakulayout).getTranslationX() < 0);
        assertEquals(comments, server().store.table("comments").size());

        // read again later: the sent danmaku is on page 2 only
        controller.pause().stop().destroy();
        // A fresh reader loads its danmaku again, so the sent text can only come back from the
        // server's copy.
        ComicPlayActivity again = startReading(detail).get();
        waitFor("page 1's danmaku", () -> danmaku(again).size() == 2);
        assertTrue(!danmaku(again).contains("星空真美"));
        swipe(again, true);
        // The stored danmaku follows the page's earlier one, and it appears on page 2 only.
        waitFor("page 2's danmaku", () -> danmaku(again).equals(List.of("第二页的星空画了好久", "星空真美")));
    }
}
