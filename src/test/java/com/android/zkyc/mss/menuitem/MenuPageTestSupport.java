package com.android.zkyc.mss.menuitem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;

import org.robolectric.Robolectric;

/** Opening the personal-center pages as a user does, and pulling a list up for its next page. */
public abstract class MenuPageTestSupport extends AppTestSupport {

    /** Taps the view of the current activity and opens the activity it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, View tapped) throws Exception {
        tapped.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing was started by " + tapped);
        Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup().get();
    }

    /** Starts the app, logs the seed user in and taps the side menu's entry. */
    public static <T extends Activity> T fromMenu(int entry) throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        return open(tabs, tabs.findViewById(entry));
    }

    /** The list scrolled to its end, then a finger pulls its layout up and lets go. */
    public static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        idleUntil("the list's end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
        for (int y = 580; y >= 100; y -= 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
