package com.android.zkyc.mss.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    @Test
    public void aFailedNextPageEndsTheLoadAndOffersARetry() throws Throwable {
        // ten more science-fiction comics, so the category has a second page
        Map<String, Object> seed = server().store.find("opus", "opus_id", "101");
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> comic = new LinkedHashMap<>(seed);
            comic.put("opus_id", 900 + i);
            comic.put("opus_name", "星河旅人外传" + i);
            server().store.table("opus").add(comic);
        }
        onWifi(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("sort_id", "1").putExtra("sort_name", "科幻");
        ClassDetailActivity page = Robolectric.buildActivity(ClassDetailActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.lv_classdetail);
        idleUntil("the first page", () -> list.getAdapter() != null && list.getCount() == 10);

        // the server fails the second page (call 13 is a category's comics)
        PullToRefreshLayout pull = page.findViewById(R.id.refresh_layout);
        TextView footer = pull.findViewById(com.daltedor.androidprivate.lib.R.id.loadstate_tv);
        answering(13, null, () -> {
            pullUp(pull);
            idleUntil("the failure", () -> text(page, R.id.tv_load_tishi).equals("加载失败，点击图片重新加载"));
        });
        // the footer stops loading and says so, and the retry picture shows
        assertEquals("加载失败", footer.getText().toString());
        assertTrue(page.findViewById(R.id.img_load).isShown());

        // tapping the picture asks for the second page again
        page.findViewById(R.id.img_load).performClick();
        idleUntil("the second page", () -> list.getCount() == 11);
        assertFalse(page.findViewById(R.id.class_load_layout).isShown());
    }
}
