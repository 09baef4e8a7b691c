/*
 * Tests the 我的关注 page reached from the side menu. Rows are put into the server's store for user 1,
 * then the test checks three things on the page's pager lists: the texts they show, where a tap on
 * each list leads, and the unfollow button. fromMenu starts the app, logs the seed user in and
 * follows the menu entry. pageView reaches one pager page's view through the adapter. tap clicks a
 * list's first row and returns the Intent that the click started. row turns alternating key/value
 * arguments into the maps the store's insert takes.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.android.zkyc.mss.activity.BrandorAuthorDetailActivity;
import com.android.zkyc.mss.adapter.MyFragmentStatePagerAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.mss.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** 我的关注: the comics the user favoured, the authors followed and the comments written (N=58, 48, 59). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyConcernFragmentTest extends MenuPageTestSupport {

    @Test
    public void followsShowWhatTheUserDidOnTheDetailPages() throws Exception {
        // what the comic detail's calls keep for the user: a favourite (N=30), a follow (N=34), a comment
        Store db = server().store;
        // All three rows carry user_id 1, the user that fromMenu logs in, so they are expected to
        // appear on that user's page.
        db.insert("favourites", null, row("user_id", 1L, "opus_id", 103L, "insert_time", "2017-05-02 10:00:00"));
        db.insert("follows", null, row("user_id", 1L, "author_id", 202L, "insert_time", "2017-05-02 10:01:00"));
        db.insert("comments", "comment_id", row("opus_id", 105L, "user_id", 1L, "content", "面包看起来好香", "insert_time", "2017-05-02 10:02:00"));

        // The lists fill after the page opens, so the texts are only read inside idleUntil, never
        // right after fromMenu returns.
        MenuItemDetailActivity page = fromMenu(R.id.linear_concern);
        // The comment row is expected to be shown with its comic's title in 《》 as well as its
        // content.
        idleUntil("the three lists", () -> visibleText(page.getWindow().getDecorView())
                .containsAll(List.of("机关少女", "苏小禾", "我在《剑与面包》评论", "面包看起来好香")));
        screenshot(page, "9-follows");

        // a favourite and a comment open the comic, an author opens the uploader's works (type 3)
        Intent comic = tap(page, 0, R.id.gv_my_concren);
        // Pager page 0 holds the favourites grid; its first row is opus 103, which travels as the
        // String extra "103" and not as a number.
        assertEquals(ComicDetailActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals("103", comic.getStringExtra("content_id"));
        Intent author = tap(page, 1, R.id.chanale_listview);
        assertEquals(BrandorAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        // The author row opens type 3. Its id extra is the author's user_id looked up from the
        // authors table, not the author_id 202 stored in the follow.
        assertEquals(3, author.getIntExtra("type", 0));
        assertEquals(String.valueOf(db.find("authors", "id", 202).get("user_id")), author.getStringExtra("id"));
        assertEquals("苏小禾", author.getStringExtra("name"));
        // Pager page 2 is the comments list; its first row opens the comic it was written on, 105.
        assertEquals("105", tap(page, 2, R.id.chanale_listview).getStringExtra("content_id"));

        // 取消关注 drops the author here and on the server
        pageView(page, 1).findViewById(R.id.tv_cancel_concern).performClick();
        // The store is checked first and the screen afterwards, so the assertion that the name is
        // gone runs after the server's follows for user 1 are empty.
        idleUntil("the follow to be removed", () -> db.where("follows", "user_id", 1).isEmpty());
        assertTrue(!visibleText(pageView(page, 1)).contains("苏小禾"));
    }

    /**
     * Nothing is inserted here, so each of the three lists is expected to show its own empty hint.
     */
    @Test
    public void aNewUserSeesTheEmptyHints() throws Exception {
        MenuItemDetailActivity page = fromMenu(R.id.linear_concern);
        idleUntil("the empty hints", () -> visibleText(page.getWindow().getDecorView())
                .containsAll(List.of("暂无收藏任何作品", "暂无关注任何作者", "暂无发布任何评论")));
    }

    /**
     * Fragment.getView is null until the fragment has built its view, so this is only called once
     * the page's lists have been waited for.
     */
    static View pageView(MenuItemDetailActivity page, int index) {
        ViewPager pager = page.findViewById(R.id.vp_myconcern);
        return ((MyFragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps the first row of the list on the pager's page and returns the activity it starts. */
    static Intent tap(MenuItemDetailActivity page, int index, int listId) {
        AbsListView list = pageView(page, index).findViewById(listId);
        // performItemClick with position 0 and id 0 runs the list's item-click handling as a tap
        // does; getChildAt(0) is the first visible row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so repeated taps each
        // read their own intent; it is null when the tap started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Index i is a key and i + 1 its value, e.g. row("user_id", 1L, "opus_id", 103L) gives
        // {user_id=1, opus_id=103} in that order; an odd count of arguments fails on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
