package com.android.zkyc.mss.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.android.zkyc.mss.AppTestSupport;
import com.minolio.mss.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A category's comics (N=13). No screen of the app hosts the category grid, so the page is opened directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassDetailActivityTest extends AppTestSupport {

    @Test
    public void aCategoryListsItsComics() throws Exception {
        // the phone is on Wi-Fi, and the system's connectivity broadcast tells the app so
        onWifi(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("sort_id", "1").putExtra("sort_name", "科幻");
        ClassDetailActivity page = Robolectric.buildActivity(ClassDetailActivity.class, open).setup().get();
        idleUntil("the category's comics", () -> visibleText(page.getWindow().getDecorView()).containsAll(List.of("科幻", "星河旅人")));
        settle(300);
        screenshot(page, "9-class-detail");
        ListView list = page.findViewById(R.id.lv_classdetail);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("101", shadowOf(page).getNextStartedActivity().getStringExtra("content_id"));
    }
}
