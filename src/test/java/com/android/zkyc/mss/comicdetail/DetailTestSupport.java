package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.discover.SearchActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Helpers of the tests of issue 6: a new phone that is online, the next screen an activity opened, the way to a comic's detail. */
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
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Draws the dialog's window into the screenshot folder, as screenshot does for an activity. */
    public static void screenshot(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Once the last refresh's result has gone, scrolls the pull layout's list to its end, then drags a finger up across it and lets go. */
    public static void pullUp(PullToRefreshLayout layout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AbsListView list = (AbsListView) layout.getPullableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 25; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, x, y - 750, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast, then returns it. */
    public static String toast(String expected) {
        idleUntil("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
