package com.android.zkyc.mss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.activity.MoreComicActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.daltedor.androidprivate.widget.BannerPagerView;
import com.minolio.mss.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The home tab: banners, sections, free comics, brands, "more" buttons, retry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeContentTest extends AppTestSupport {

    /** The network state is static in the app: a new test is a new process, with no network yet. */
    @After
    public void networkGone() {
        onWifi(false);
    }

    @Test
    public void homeShowsTheCatalogueAndOpensComicsBannersAndMoreLists() throws Throwable {
        TabsActivity tabs = startTabs(false);
        onWifi(true);
        View root = tabs.getWindow().getDecorView();
        idleUntil("sections, free comics and brands", () -> visibleText(root).containsAll(Arrays.asList(
                "新作", "机关少女", "原创", "剑与面包", "好作推荐", "星河旅人", "品牌馆", "星火工作室", "白鹭绘本馆",
                "热门电子书", "云端邮差", "限时免费", "茶馆物语")));
        assertEquals(1, ((GridView) tabs.findViewById(R.id.gv_home_free)).getAdapter().getCount());

        // the banners turn every 3 s; the one on show opens its comic. Two banners take turns:
        // even pages show the first (comic 101), odd pages the second (comic 105).
        BannerPagerView banner = tabs.findViewById(R.id.vp_home_banner);
        // the page is taken once laid out, as the banner may turn while it lays out
        idleUntil("the banners", () -> banner.getAdapter().getCount() > 1 && laidOutPage(banner, banner.getCurrentItem()) != null);
        int page = banner.getCurrentItem();
        shownPage(banner, page).performClick();
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(page % 2 == 0 ? "101" : "105", detail.getStringExtra("content_id"));
        assertEquals(page % 2 == 0 ? "星河旅人 新篇开启" : "剑与面包 热连载", detail.getStringExtra("title"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        shownPage(banner, page + 1).performClick();
        assertEquals(page % 2 == 0 ? "105" : "101", shadowOf(tabs).getNextStartedActivity().getStringExtra("content_id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle(500);
        screenshot(tabs, "5-home");

        GridView fresh = tabs.findViewById(R.id.gv_home_new);
        fresh.performItemClick(fresh.getChildAt(0), 0, 0);
        detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals("103", detail.getStringExtra("content_id"));
        assertEquals("机关少女", detail.getStringExtra("title"));

        int[][] more = {{R.id.button1, 2, R.string.new_comic}, {R.id.button2, 3, R.string.original_comic},
                {R.id.button3, 1, R.string.good_recom}, {R.id.button4, 5, R.string.brand},
                {R.id.button5, 4, R.string.hot_epub}, {R.id.button6, 6, R.string.free}};
        for (int[] m : more) {
            tabs.findViewById(m[0]).performClick();
            Intent list = shadowOf(tabs).getNextStartedActivity();
            assertEquals(MoreComicActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(m[1], list.getIntExtra("type", 0));
            assertEquals(m[2], list.getIntExtra("title", 0));
        }
    }

    @Test
    public void aFailedLoadShowsTheRetryImageAndATapReloadsAndNoNetworkOpensNothing() throws Throwable {
        // the user leaves the app and opens it again while the server cannot answer the home call
        Intent launch = startTabs(false).getIntent();
        tabsController.pause().stop().destroy();
        onWifi(false);
        TabsActivity[] opened = new TabsActivity[1];
        answering(4, null, () -> {
            // once more: the user leaves again while the home page shows the failure
            ActivityController<TabsActivity> first = Robolectric.buildActivity(TabsActivity.class, launch).setup();
            TextView failed = first.get().findViewById(R.id.tv_load_tishi);
            idleUntil("the first failure", () -> failed.isShown() && "加载失败，点击图片重新加载".equals(failed.getText().toString()));
            first.pause().stop().destroy();
            opened[0] = Robolectric.buildActivity(TabsActivity.class, launch).setup().get();
            TextView tip = opened[0].findViewById(R.id.tv_load_tishi);
            idleUntil("the failure", () -> tip.isShown() && "加载失败，点击图片重新加载".equals(tip.getText().toString()));
        });
        TabsActivity tabs = opened[0];
        assertEquals("无法连接上服务器，获取资源数据失败~", ShadowToast.getTextOfLatestToast());
        settle(300);
        screenshot(tabs, "5-home-failed");

        tabs.findViewById(R.id.img_load).performClick();
        idleUntil("the comics", () -> visibleText(tabs.getWindow().getDecorView()).contains("机关少女"));
        GridView fresh = tabs.findViewById(R.id.gv_home_new);
        shadowOf(tabs).clearNextStartedActivities();
        fresh.performItemClick(fresh.getChildAt(0), 0, 0);
        assertEquals("未发现可用网络...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    /** The banner page on show, once the pager has turned to the given page and laid it out. */
    private static View shownPage(BannerPagerView banner, int item) {
        for (int step = 0; step < 40; step++) {
            View page = banner.getCurrentItem() == item ? laidOutPage(banner, item) : null;
            if (page != null) return page;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("the banner is not on page " + item + ": " + banner.getCurrentItem());
    }

    /** The page that the pager has laid out for the given item, or null. */
    private static View laidOutPage(BannerPagerView banner, int item) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == item) return page;
        }
        return null;
    }
}
