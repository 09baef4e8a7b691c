/*
 * Covers BrandorAuthorDetailActivity for its three kinds of page, chosen by the int extra "type":
 * 1 for a brand opened from the home tab's brand grid, 2 for an author from the original tab's
 * author grid, and 3 for an uploader whose intent is built by hand. Each test taps a grid on the
 * tabs screen, takes the started intent from the shadow and builds the detail page with it. It
 * then polls until the works list has the count that the stub server holds. The brand case also
 * checks the collapsible description and a second page loaded by a pull-up; the author case checks
 * that a pull-up on a single page adds nothing.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.mss.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Brand, author and uploader pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandorAuthorDetailActivityTest extends AppTestSupport {

    /** The network state is static in the app: a new test is a new process, with no network yet. */
    @After
    public void networkGone() {
        onWifi(false);
    }

    @Test
    public void aBrandFromTheHomeTabShowsItsWorksAndDescriptionAndPages() throws Exception {
        TabsActivity tabs = startTabs(false);
        // Wi-Fi is reported only after the tabs have started, so the brand grid is polled for and
        // not read at once.
        onWifi(true);
        GridView brands = tabs.findViewById(R.id.gv_home_brand);
        idleUntil("the brands", () -> brands.getAdapter() != null && brands.getAdapter().getCount() > 2);
        // Position 2 needs more than two items, which the wait above ensures; the child at that
        // position is passed as the clicked view.
        brands.performItemClick(brands.getChildAt(2), 2, 0);
        Intent request = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BrandorAuthorDetailActivity.class.getName(), request.getComponent().getClassName());
        // Type 1 marks a brand page; the author test below expects 2 and the uploader intent uses
        // 3.
        assertEquals(1, request.getIntExtra("type", 0));

        ActivityController<BrandorAuthorDetailActivity> page = Robolectric.buildActivity(BrandorAuthorDetailActivity.class, request).setup();
        BrandorAuthorDetailActivity brand = page.get();
        ListView works = brand.findViewById(R.id.lv_brand_list);
        // The first page holds ten works; the pull-up below raises the count to 11.
        idleUntil("the brand's works", () -> works.getAdapter() != null && works.getAdapter().getCount() == 10);
        // as on a phone, the window gets its focus after it has been laid out
        page.windowFocusChanged(true);
        List<String> text = visibleText(brand.getWindow().getDecorView());
        // The list itself is the failure message, so a miss prints every visible text.
        assertTrue(text.toString(), text.containsAll(Arrays.asList("白鹭绘本馆", "品牌作品", "月下书店", "下载\n品牌馆")));

        // a long description shows two lines and the toggle; a tap opens it all, another closes it
        TextView des = brand.findViewById(R.id.tv_brand_des);
        ImageView toggle = brand.findViewById(R.id.img_on_off);
        // The toggle is awaited before maxLines is read, since it shows only for a long
        // description.
        idleUntil("the description toggle", () -> toggle.getVisibility() == View.VISIBLE);
        assertEquals(2, des.getMaxLines());
        settle(500);
        screenshot(brand, "5-brand");
        toggle.performClick();
        // Opened, the description allows more than three lines; the exact count is not fixed here.
        assertTrue(des.getMaxLines() > 3);
        // A tap on the text itself, not on the toggle, collapses it back to two lines.
        des.performClick();
        assertEquals(2, des.getMaxLines());

        pullUp(brand.findViewById(R.id.pullToRefreshLayout1));
        idleUntil("the second page", () -> works.getAdapter().getCount() == 11);
        // Index 10 is the one work that the second page added.
        works.performItemClick(null, 10, 0);
        Intent detail = shadowOf(brand).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("117", detail.getStringExtra("content_id"));
        assertEquals("海边小镇", detail.getStringExtra("title"));
    }

    @Test
    public void authorAndUploaderPagesListTheirOwnWorks() throws Exception {
        TabsActivity tabs = startTabs(false);
        onWifi(true);
        // Switches to the original tab; its author grid is looked up inside the wait, because it
        // may not exist until the tab's views are built.
        tabs.findViewById(R.id.relat_original).performClick();
        idleUntil("the hot authors", () -> {
            GridView g = tabs.findViewById(R.id.gv_origianl_author);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
        });
        GridView authors = tabs.findViewById(R.id.gv_origianl_author);
        authors.performItemClick(authors.getChildAt(0), 0, 0);
        Intent request = shadowOf(tabs).getNextStartedActivity();
        // Type 2 marks an author page.
        assertEquals(2, request.getIntExtra("type", 0));
        BrandorAuthorDetailActivity author = Robolectric.buildActivity(BrandorAuthorDetailActivity.class, request).setup().get();
        ListView works = author.findViewById(R.id.lv_brand_list);
        idleUntil("the author's works", () -> works.getAdapter() != null && works.getAdapter().getCount() == 3);
        List<String> text = visibleText(author.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(Arrays.asList("林一舟", "作者作品", "星河旅人", "机关少女", "剑与面包")));
        // The top menu button is not shown on an author page.
        assertTrue(!author.findViewById(R.id.btn_top_menu).isShown());
        settle(300);
        screenshot(author, "5-author");
        // one page only: pulling up asks nothing more
        pullUp(author.findViewById(R.id.pullToRefreshLayout1));
        settle(300);
        // The count is still three, so the pull-up added no rows.
        assertEquals(3, works.getAdapter().getCount());

        // an uploader (a followed author, by the user behind it) lists the works of that user's authors
        Intent uploaderIntent = new Intent(author, BrandorAuthorDetailActivity.class)
                .putExtra("id", "3").putExtra("name", "苏小禾").putExtra("des", "喜欢茶、猫和山海经。").putExtra("type", 3);
        BrandorAuthorDetailActivity uploader = Robolectric.buildActivity(BrandorAuthorDetailActivity.class, uploaderIntent).setup().get();
        ListView uploads = uploader.findViewById(R.id.lv_brand_list);
        idleUntil("the uploader's works", () -> uploads.getAdapter() != null && uploads.getAdapter().getCount() == 3);
        assertTrue(visibleText(uploader.getWindow().getDecorView()).containsAll(Arrays.asList("上传者作品", "茶馆物语", "山海小记", "云端邮差")));
    }
}
