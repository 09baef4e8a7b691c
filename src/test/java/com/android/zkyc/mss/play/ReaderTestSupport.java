package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Getting to the reader as a user does (home → a comic's detail → a chapter) and using it:
 * swipes, taps, the page shown in the status strip. Test classes that use it run with
 * {@link ShadowShownSurfaceView}, so that the reader's page view gets its surface.
 */
public abstract class ReaderTestSupport extends AppTestSupport {

    /** The phone is online on WIFI: the system tells the app's receivers so, as it does when they register. */
    @Before
    public void online() {
        onWifi(true);
    }

    /** Taps the comic's tile on the home tab and opens the detail screen it asks for, with its chapters. */
    public static ComicDetailActivity openDetail(TabsActivity tabs, String opusName) {
        View tile = find(tabs.getWindow().getDecorView(), opusName);
        if (tile == null) throw new AssertionError("no " + opusName + " on the home tab");
        View item = tile;
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        Intent intent = nextScreen(tabs);
        assertEquals(ComicDetailActivity.class.getName(), intent.getComponent().getClassName());
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        AdapterView<?> chapters = detail.findViewById(R.id.lv_mulu);
        idleUntil("the comic's chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > 0);
        return detail;
    }

    /** Taps 开始阅读 on the detail screen and opens the reader it starts, at its first page. */
    public static ActivityController<ComicPlayActivity> startReading(ComicDetailActivity detail) {
        detail.findViewById(R.id.comic_play).performClick();
        return openReader(nextScreen(detail));
    }

    /** Opens the reader the intent asks for and waits until a page shows. */
    public static ActivityController<ComicPlayActivity> openReader(Intent intent) {
        assertEquals(ComicPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ComicPlayActivity> reader = Robolectric.buildActivity(ComicPlayActivity.class, intent).setup();
        TextView page = reader.get().findViewById(R.id.tv_pager_num);
        waitFor("the chapter's first page", () -> page.getText().toString().endsWith("页"));
        return reader;
    }

    /** The next screen of the app that the activity started (system requests such as permissions skipped), or null. */
    public static Intent nextScreen(Activity activity) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    /** The page the status strip shows, as "n/count页". */
    public static String pageShown(Activity reader) {
        return ((TextView) reader.findViewById(R.id.tv_pager_num)).getText().toString();
    }

    /** The texts of the danmaku the reader gave its danmaku view. */
    public static List<String> danmaku(Activity reader) {
        List<String> out = new ArrayList<>();
        Iterable<BaseDanmaku> items = ReflectionHelpers.getField(reader.findViewById(R.id.sv_danmaku), "mDanmakus");
        for (BaseDanmaku d : items) out.add(String.valueOf(d.text));
        return out;
    }

    /** Swipes across the middle of the screen, from right to left (next page) or back. */
    public static void swipe(Activity reader, boolean toNext) {
        float from = F.SCREENWIDTH * (toNext ? 0.85f : 0.15f), to = F.SCREENWIDTH * (toNext ? 0.15f : 0.85f);
        float y = F.SCREENHEIGHT / 2f;
        long down = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            float x = from + (to - from) * i / 5;
            reader.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        reader.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, to, y, 0));
        settleFor(100);
    }

    /** Taps the middle of the screen (the menus show or hide). */
    public static void tapCentre(Activity reader) {
        float x = F.SCREENWIDTH / 2f, y = F.SCREENHEIGHT / 2f;
        long down = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settleFor(400);
    }

    /** Like idleUntil, with the phone's clock running meanwhile (layout frames, animations). */
    public static void waitFor(String what, BooleanSupplier condition) {
        idleUntil(what, () -> {
            settleFor(20);
            return condition.getAsBoolean();
        });
    }

    /** The first shown view under v whose text is text, or null. */
    public static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks the row of the list or grid whose view shows text. */
    public static void clickItem(AdapterView<?> list, String text) {
        View item = find(list, text);
        if (item == null) throw new AssertionError("no row " + text + " in " + list);
        while (item.getParent() != list) item = (View) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }
}
