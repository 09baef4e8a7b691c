package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.discover.SearchActivity;
import com.minolio.mss.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;

/** Test helpers: a new phone that is online, the next screen an activity opened, the way to a comic's detail. */
public abstract class DetailTestSupport extends AppTestSupport {

    /** A new phone: nothing an earlier test saved on its storage (the app's folders are fixed once per process). */
    @Before
    public void emptyStorage() {
        deleteTree(new File(FileManager.FILEROOT));
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** The phone is on Wi-Fi: the system tells the app's receivers the state of its network, as it does when they register. */
    @Before
    public void online() {
        onWifi(true);
    }

    /** The next activity the screen started, past the system's permission requests. */
    public static Intent nextScreen(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The next screen, which must be the given activity. */
    public static Intent nextScreen(Activity from, Class<? extends Activity> expected) {
        Intent next = nextScreen(from);
        assertNotNull("no screen opened, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens a comic's detail as a user does: search its name from the top bar, tap the hit; waits for its chapters. */
    public static ComicDetailActivity openDetail(TabsActivity tabs, String name) {
        ((EditText) tabs.findViewById(R.id.ev_top_search)).setText(name);
        tabs.findViewById(R.id.btn_top_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextScreen(tabs, SearchActivity.class)).setup().get();
        ListView hits = search.findViewById(R.id.search_list_result);
        idleUntil("the search hits", () -> hits.getAdapter() != null && hits.getChildCount() > 0);
        hits.performItemClick(hits.getChildAt(0), 0, 0);
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class,
                nextScreen(search, ComicDetailActivity.class)).setup().get();
        ListView chapters = detail.findViewById(R.id.lv_mulu);
        idleUntil("the comic's chapters", () -> chapters.getAdapter() != null && chapters.getChildCount() > 0);
        return detail;
    }
}
