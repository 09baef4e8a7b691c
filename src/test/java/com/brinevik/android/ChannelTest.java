/*
 * Tests the channel screen by finding views in its window and reading the adapters behind them.
 * grid picks the shown list, because the tabs each hold their own, and comics reads the data list
 * inside the list's wrapped adapter, so counts are loaded comics and not rows. channel opens the
 * screen, handles its pushed detail and waits for the first grid. The tests then switch tabs,
 * scroll to load further pages, pick categories or force a request to fail. idleUntil,
 * visibleText, openChannel, pushedDetail and portalFailing come from SdkTestSupport.
 */
package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.brinevik.framwork.widget.CustomViewPager;
import com.melvenia.android.view.adapter.BaseListViewAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.melvenia.common.dataprovider.NetworkInfoDP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The comic SDK's channel: tabs, category drop-down, 热门, 新品 and category lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelTest extends SdkTestSupport {

    /** The shown comic grid of the channel's current tab and the comics it holds. */
    static CustomScrollLoadListView grid(ChannelScrollTabActivity channel) {
        // Returns the first match in the view tree, or null while nothing is shown yet; callers
        // check for null before using it.
        return (CustomScrollLoadListView) find(channel.getWindow().getDecorView(), v -> v instanceof CustomScrollLoadListView && v.isShown());
    }

    /**
     * The list's adapter is a HeaderViewListAdapter, the wrapper a ListView uses once headers or
     * footers are added. The inner adapter's list holds only the comics.
     */
    static List<?> comics(CustomScrollLoadListView grid) {
        return ((BaseListViewAdapter<?>) ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter()).getList();
    }

    /** Taps the shown text, as a finger does on the item that holds it. */
    static void tapText(View root, String text) {
        // Climbs from the text to the nearest clickable ancestor, which is the item a finger would
        // hit; if the text isn't shown, v is null and the loop throws.
        View v = find(root, x -> x instanceof TextView && x.isShown() && text.equals(((TextView) x).getText().toString()));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** Scrolls the grid to its end, where it asks for the next page. */
    static void scrollToEnd(CustomScrollLoadListView grid) {
        // Selecting the last position brings the end of the list into view, which is where the
        // grid asks for its next page.
        grid.setSelection(grid.getCount() - 1);
        settleFor(100);
    }

    /** Opens the channel and waits for its 热门 grid. */
    static ChannelScrollTabActivity channel() throws Exception {
        ChannelScrollTabActivity channel = openChannel();
        // The pushed detail is handled first, as in the test that checks it, before waiting for a
        // non-empty grid.
        pushedDetail(channel);
        idleUntil("the 热门 grid", () -> grid(channel) != null && comics(grid(channel)).size() > 0);
        return channel;
    }

    @Test
    public void theChannelOpensWithItsTabsAndCategoriesAndJumpsToThePushedOpus() throws Exception {
        ChannelScrollTabActivity channel = openChannel();
        Intent detail = pushedDetail(channel);
        // The channel opens the detail of the pushed comic as soon as it starts.
        assertEquals("45622", detail.getStringExtra("opusId"));
        // The tabs come from the server, so the wait is on a tab that only the server supplies.
        idleUntil("the server's tabs", () -> visibleText(channel.getWindow().getDecorView()).contains("完结"));
        List<String> text = visibleText(channel.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(List.of("热门", "新品", "奇幻", "日常", "搞笑")));

        // the drop-down's categories come once a visitor is logged in
        idleUntil("the visitor login", NetworkInfoDP::isOnlyVisitorOnline);
        channel.findViewById(R.id.show_categories).performClick();
        // The drop-down is a popup window, so it is read from the latest popup window rather than
        // the activity's window.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        idleUntil("the categories", () -> visibleText(window).containsAll(List.of("题材:", "状态:", "悬疑", "连载")));
        settle(500);
        screenshot(channel, "15-channel");

        // a pick lists that category's comics
        window.performClick();
        pick(channel, "奇幻");
        idleUntil("the 奇幻 comics", () -> visibleText(channel.getWindow().getDecorView()).contains("雨季花园"));
        // The chosen category is expected to hold 3 comics.
        assertEquals(3, comics(grid(channel)).size());
    }

    @Test
    public void hotShowsTheIndexPagesOnAndOpensAComicOrABanner() throws Exception {
        ChannelScrollTabActivity channel = channel();
        CustomScrollLoadListView grid = grid(channel);
        // The first page holds 12 comics; scrolling to the end below adds a second page of 6,
        // giving 18.
        assertEquals(12, comics(grid).size());
        List<String> text = visibleText(grid);
        assertTrue(text.toString(), text.containsAll(List.of("诸神的紫菜包饭", "星河旅人", "剑与面包")));

        // a banner opens its comic
        View banner = find(channel.getWindow().getDecorView(), v -> v instanceof CustomViewPager);
        tap(banner, banner.getWidth() / 2f, banner.getHeight() / 2f);
        // One-element array, because a lambda can't assign a local variable; it holds the intent
        // once nextScreen finds one.
        Intent[] opened = new Intent[1];
        idleUntil("the banner's comic", () -> (opened[0] = nextScreen(channel)) != null);
        assertEquals("45622", opened[0].getStringExtra("opusId"));

        scrollToEnd(grid);
        idleUntil("the section's second page", () -> comics(grid).size() == 18);
        // Scrolls again so that a comic from the second page is shown before tapText looks for it.
        scrollToEnd(grid);
        tapText(grid, "海边小镇");
        Intent detail = nextScreen(channel, OpusDetailActivity.class);
        assertEquals("117", detail.getStringExtra("opusId"));
        assertEquals("海边小镇", detail.getStringExtra("opusName"));
    }

    @Test
    public void newestListsTheCatalogueNewestFirstPageByPage() throws Exception {
        ChannelScrollTabActivity channel = channel();
        tapText(channel.getWindow().getDecorView(), "新品");
        // Checking the id waits until the 新品 grid has replaced the 热门 one, since grid returns
        // whichever list is shown; 15 is one page, and the next scroll makes 18.
        idleUntil("the newest comics", () -> grid(channel) != null && grid(channel).getId() == R.id.history_gridview && comics(grid(channel)).size() == 15);
        List<String> text = visibleText(grid(channel));
        // each comic shows its last chapter, then its name
        assertEquals(text.toString(), List.of("诸神的紫菜包饭", "机关少女", "山海小记"), List.of(text.get(1), text.get(3), text.get(5)));
        scrollToEnd(grid(channel));
        idleUntil("the second page", () -> comics(grid(channel)).size() == 18);
    }

    @Test
    public void aCategoryTabListsItsComicsAndAnEmptyCategorySaysSo() throws Exception {
        ChannelScrollTabActivity channel = channel();
        tapText(channel.getWindow().getDecorView(), "完结");
        // The finished tab is expected to hold 6 comics.
        idleUntil("the finished comics", () -> grid(channel) != null && grid(channel).getId() == R.id.history_gridview && comics(grid(channel)).size() == 6);
        assertTrue(visibleText(grid(channel)).containsAll(List.of("茶馆物语", "云端邮差", "海边小镇")));

        // a category that holds no comic shows the "no data" layout
        pick(channel, "悬疑");
        // An empty category shows the no_data layout instead of a grid.
        idleUntil("the no-data layout", () -> shown(channel, R.id.no_data));
    }

    @Test
    public void aFailedLoadShowsTheReloadViewAndATapLoadsAgain() throws Throwable {
        ChannelScrollTabActivity channel = openChannel();
        pushedDetail(channel);
        idleUntil("the tabs", () -> visibleText(channel.getWindow().getDecorView()).contains("完结"));
        // The request fails only while the block runs; the reload tap after it reaches a working
        // request, so the newest list loads with 15 comics.
        portalFailing("query_new_opus_list", () -> {
            tapText(channel.getWindow().getDecorView(), "新品");
            idleUntil("the reload view", () -> shown(channel, R.id.reload_layout));
        });
        find(channel.getWindow().getDecorView(), v -> v.getId() == R.id.reload_layout && v.isShown()).performClick();
        idleUntil("the newest comics", () -> grid(channel) != null && comics(grid(channel)).size() == 15);
    }

    /** Picks a class in the category drop-down. */
    static void pick(ChannelScrollTabActivity channel, String name) {
        channel.findViewById(R.id.show_categories).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        idleUntil("the categories", () -> visibleText(window).contains(name));
        View item = find(window, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()));
        // Taps the item's parent at the item's horizontal centre, 5 px from the top, so the pick
        // goes through the parent's touch handling at that item's position.
        tap((View) item.getParent(), item.getLeft() + item.getWidth() / 2f, 5);
    }

    /**
     * True only when a view with this id is found and shown.
     */
    static boolean shown(ChannelScrollTabActivity channel, int id) {
        return find(channel.getWindow().getDecorView(), v -> v.getId() == id && v.isShown()) != null;
    }

}
