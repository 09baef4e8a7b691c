/*
 * Drives the side menu's bookmark and reading-history pages end to end, using the reader helpers
 * inherited from ReaderTestSupport (startTabs, openDetail, startReading, waitFor). The bookmark
 * test marks page 2 in the reader and checks the row in the app's SQLite database "mss". It then
 * reopens that page from the bookmarks list and deletes the bookmark with a long press. The
 * history test reads one comic, plants a second history row dated four days back, and checks that
 * the page lists only the recent one and removes the old row from the table. fromMenu, rows and
 * longPress open menu entries, count table rows and fire the long-click listener.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.android.zkyc.mss.play.ReaderTestSupport;
import com.android.zkyc.mss.play.ShadowShownSurfaceView;
import com.minolio.mss.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks and reading history from the side menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowShownSurfaceView.class)
public class BookmarkAndHistoryTest extends ReaderTestSupport {

    /** Opens an entry of the side menu of the tabs screen. */
    static MenuItemDetailActivity fromMenu(TabsActivity tabs, int entry) {
        // Toggles without checking, so each call assumes the menu is closed; AccountSteps.openMenu
        // checks first.
        tabs.toggle();
        tabs.findViewById(entry).performClick();
        // The click starts the page, which is then built from that intent so it gets the extras
        // the menu put in.
        Intent page = nextScreen(tabs);
        assertEquals(MenuItemDetailActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(MenuItemDetailActivity.class, page).setup().get();
    }

    /** The rows of the app's table in its database "mss" (0 when it has no such table). */
    static int rows(String table) {
        // Opens the same database file the app writes; try-with-resources closes the database and
        // both cursors even when an assertion fails.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("mss", 0, null)) {
            // Looks the table up in sqlite_master first, so a table the app has not created yet
            // counts as 0 rows instead of making the count query fail.
            try (Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] {table})) {
                c.moveToFirst();
                if (c.getInt(0) == 0) return 0;
            }
            // The table name is joined into the SQL because identifiers cannot be bound as
            // parameters; callers pass only fixed names.
            try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        }
    }

    /**
     * getChildAt counts visible rows, so position matches a child only while the list is scrolled
     * to its top; the tests pass 0.
     */
    static void longPress(AdapterView<?> list, int position) {
        View row = list.getChildAt(position);
        // Calls the long-click listener directly with the adapter's id, the same arguments the
        // list would pass on a real long press.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void aBookmarkedPageReopensFromTheBookmarksAndIsDeleted() throws Exception {
        TabsActivity tabs = startTabs(false);
        ActivityController<ComicPlayActivity> controller = startReading(openDetail(tabs, "星河旅人"));
        ComicPlayActivity reader = controller.get();
        // Swipes one page forward; the wait below expects "2/3页", page 2 of 3.
        swipe(reader, true);
        waitFor("page 2", () -> "2/3页".equals(pageShown(reader)));
        // The tap brings up the reader's controls, where the bookmark button sits.
        tapCentre(reader);
        reader.findViewById(R.id.btn_shuqian).performClick();
        assertEquals("书签已标记", ShadowToast.getTextOfLatestToast());
        // Exactly one row, so one tap stores one bookmark.
        assertEquals(1, rows("tab_shuqian"));
        // The reader is destroyed first so the next screen started from the tabs is the bookmarks
        // page.
        controller.pause().stop().destroy();

        MenuItemDetailActivity bookmarks = fromMenu(tabs, R.id.linear_collect);
        ListView list = bookmarks.findViewById(R.id.lv_bookmark);
        waitFor("the bookmark", () -> list.getChildCount() == 1);
        List<String> text = visibleText(bookmarks.getWindow().getDecorView());
        // The row text joins chapter and page ("第1话", "2页"), the page bookmarked above.
        assertTrue(text.toString(), text.contains("我的书签") && text.contains("星河旅人") && text.contains("看到,第1话,2页"));
        screenshot(bookmarks, "7-bookmarks");

        // the bookmark opens the reader at its page
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<ComicPlayActivity> again = openReader(nextScreen(bookmarks));
        // Both the page number and page 2's danmaku must show, so the reader reopened at the
        // bookmarked page and loaded that page's comments.
        waitFor("the bookmarked page and its danmaku", () -> "2/3页".equals(pageShown(again.get()))
                && danmaku(again.get()).equals(List.of("第二页的星空画了好久")));
        assertEquals("第1话", ((android.widget.TextView) again.get().findViewById(R.id.tv_charpter_num)).getText().toString());
        again.pause().stop().destroy();

        // a long press deletes it
        longPress(list, 0);
        // The dialog the long press opened; clearing one item must close it, empty the adapter,
        // show the empty hint and delete the row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_clear_item).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(bookmarks.findViewById(R.id.tv_collect_tishi).isShown());
        assertEquals(0, rows("tab_shuqian"));
    }

    @Test
    public void theHistoryListsRecentReadingOpensTheDetailAndForgetsOldOnes() throws Exception {
        TabsActivity tabs = startTabs(false);
        // Opening the reader and closing it writes one history row.
        startReading(openDetail(tabs, "星河旅人")).pause().stop().destroy();
        assertEquals(1, rows("tab_history"));
        // a comic read four days ago
        String old = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L));
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("mss", 0, null)) {
            // Written straight into the app's table so the page sees an old entry without reading
            // it through the UI.
            db.execSQL("insert into tab_history (bookid, title, imgurl, charpterid, watchtime, charpternum) values (?, ?, ?, ?, ?, ?)",
                    new Object[] {"102", "茶馆物语", "", "1021", old, "1"});
        }

        MenuItemDetailActivity history = fromMenu(tabs, R.id.linear_history);
        GridView grid = history.findViewById(R.id.grid_history);
        waitFor("the history", () -> grid.getChildCount() == 1);
        List<String> text = visibleText(history.getWindow().getDecorView());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(text.toString(), text.contains("阅读历史") && text.contains("星河旅人") && text.contains("看到第1话")
                && text.contains(today) && !text.contains("茶馆物语"));
        // Back to one row: loading the page deleted the four-day-old row, not just hid it.
        assertEquals(1, rows("tab_history"));
        screenshot(history, "7-history");

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = nextScreen(history);
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the comic and chapter ids of the history row read above.
        assertEquals("101", detail.getStringExtra("content_id"));
        assertEquals("1011", detail.getStringExtra("charptr_id"));

        longPress(grid, 0);
        // The long-press dialog's clear-all button empties both the grid and the table.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_all).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, rows("tab_history"));
    }
}
