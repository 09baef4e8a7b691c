/*
 * Tests MangouInfoActivity, the goods page, against the stub server: header fields, banner, web
 * content, newest comment, favourites, sharing and the comments panel. openGoods taps a shop-tab
 * row and builds the page from the started intent; share taps share and returns the dialog that
 * shows. tap idles the main looper after each click, because the handlers take one tap per frame.
 * text trims padded texts, get reads a server URL, and scrollToEnd drags a list with synthetic
 * touch events until its last row shows. The failure test removes the goods from the store before
 * opening the page and puts it back before retrying.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.fragment.MainTabMangouFragmentTest;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The goods page (MangouInfoActivity), opened from a row of the shop tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MangouInfoActivityTest extends AppTestSupport {

    /** From the tabs screen: the shop tab, a tap on the goods at list position row, its page. */
    public static MangouInfoActivity openGoods(TabsActivity tabs, int row) {
        ListView lv = MainTabMangouFragmentTest.openShopTab(tabs);
        // Both position and id are the row index; the child at that index is passed as the clicked
        // view.
        lv.performItemClick(lv.getChildAt(row), row, row);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        MangouInfoActivity page = Robolectric.buildActivity(MangouInfoActivity.class, intent).setup().get();
        // The content box shows only once the goods reply has been bound, so it marks a loaded
        // page.
        idleUntil("the goods", () -> page.findViewById(R.id.activity_mangou_info_box_content).isShown());
        shadowOf(page).clearNextStartedActivities(); // the permission request on start
        return page;
    }

    /** A tap; the app's click handlers (ButterKnife) take the next tap once the looper has run. */
    public static void tap(View v) {
        // performClick returns false when no click listener ran, so a button without a handler
        // fails here.
        assertTrue(v.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the activity's TextView, trimmed: the goods page pads some of its texts (the price). */
    public static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    static String get(String url) throws Exception {
        // Reads the URL from the JVM directly, not through the app, decodes it as UTF-8 and closes
        // the stream through try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void goodsPageShowsTheGoodsItsPicturesContentAndFirstComment() throws Exception {
        TabsActivity tabs = startTabs(false);
        // Row 2 of the shop list is the goods with id 1, whose content page is 1.html.
        MangouInfoActivity page = openGoods(tabs, 2);
        assertEquals("星河旅人 主题T恤", text(page, R.id.activity_mangou_info_tv_title));
        assertEquals("79.00", text(page, R.id.activity_mangou_info_tv_price));
        assertEquals("原价 : 99.00", text(page, R.id.activity_mangou_info_tv_original_price));
        assertEquals("人气 : 1280", text(page, R.id.activity_mangou_info_tv_hits));
        assertEquals("快递费 : 10.00", text(page, R.id.activity_mangou_info_tv_express_price));
        // the banner: one dot per cover picture
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.activity_mangou_info_home_linear_indicator)).getChildCount());
        // The banner has at least as many pages as indicator dots.
        assertTrue(((ViewPager) page.findViewById(R.id.activity_mangou_info_vp_home_banner)).getAdapter().getCount() >= 3);
        // the content page from the server
        String content = shadowOf((WebView) page.findViewById(R.id.activity_mangou_info_wv_detail)).getLastLoadedUrl();
        // The WebView's last loaded URL must be under the stub server root; get then fetches the
        // same page outside the WebView.
        assertEquals(server().root() + "goods/content/1.html", content);
        assertTrue(get(content).contains("胸前印有星河旅人的飞船图案"));
        // the newest comment, and how many there are
        idleUntil("the first comment", () -> page.findViewById(R.id.activity_mangou_info_btn_comment).isShown());
        assertEquals("12", text(page, R.id.activity_mangou_info_comment_tv_all_comment));
        assertEquals("小禾", text(page, R.id.activity_mangou_info_comment_tv_name));
        assertEquals("比想象中还要好看。", text(page, R.id.activity_mangou_info_comment_tv_content));
        assertEquals("黑色", text(page, R.id.activity_mangou_info_comment_tv_model));
        settle(500);
        screenshot(page, "10-goods-page");

        // logged out, the favourite button leads to the login
        tap(page.findViewById(R.id.activity_mangou_info_btn_collection));
        // Logged out, the favourite tap starts the login page and sends no request.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // customer service: the dialler with the service number
        tap(page.findViewById(R.id.activity_mangou_info_btn_call));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:12300000000"), dial.getData());
    }

    @Test
    public void aFailedLoadShowsTheRetryPictureAndATapLoadsAgain() throws Exception {
        TabsActivity tabs = startTabs(false);
        ListView lv = MainTabMangouFragmentTest.openShopTab(tabs);
        // the goods goes off sale after the list came
        Map<String, Object> cup = server().store.find("goods", "commodity_id", 3);
        // The goods is removed after the list has loaded, so its row is still there but the page
        // request fails.
        server().store.table("goods").remove(cup);
        lv.performItemClick(lv.getChildAt(4), 4, 4);
        MangouInfoActivity page = Robolectric.buildActivity(MangouInfoActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        String failed = page.getString(R.string.netstate1);
        // netstate1 is the app's failure string, shown in the loading text view.
        idleUntil("the failure", () -> failed.equals(text(page, R.id.activity_mangou_info_tv_loading_text)));
        assertFalse(page.findViewById(R.id.activity_mangou_info_box_content).isShown());
        screenshot(page, "10-goods-load-failed");

        // The goods is put back before the retry, so the tap on the loading picture succeeds.
        server().store.table("goods").add(cup);
        tap(page.findViewById(R.id.activity_mangou_info_tv_loading_img));
        idleUntil("the goods", () -> page.findViewById(R.id.activity_mangou_info_box_content).isShown());
        assertEquals("茶馆物语 陶瓷茶杯", text(page, R.id.activity_mangou_info_tv_title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // after a login the side menu decodes the avatar file, which NATIVE cannot under Java 17 without --add-opens java.base/java.io
    public void favouriteTogglesAndIsKept() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        MangouInfoActivity page = openGoods(tabs, 3);
        assertEquals("收藏", text(page, R.id.activity_mangou_info_btn_collection_text));
        tap(page.findViewById(R.id.activity_mangou_info_btn_collection));
        idleUntil("the favourite", () -> "已收藏".equals(text(page, R.id.activity_mangou_info_btn_collection_text)));
        assertEquals("收藏成功", toast());
        // The server store is checked directly, not only the button label.
        assertEquals(1, server().store.where("goods_favorites", "user_id", 1).size());

        tap(page.findViewById(R.id.activity_mangou_info_btn_collection));
        idleUntil("the removal", () -> "收藏".equals(text(page, R.id.activity_mangou_info_btn_collection_text)));
        assertEquals("取消收藏", toast());
        // A second tap removes the row instead of adding another.
        assertTrue(server().store.where("goods_favorites", "user_id", 1).isEmpty());

        // favoured again, the page shows it the next time it opens
        tap(page.findViewById(R.id.activity_mangou_info_btn_collection));
        idleUntil("the favourite", () -> "已收藏".equals(text(page, R.id.activity_mangou_info_btn_collection_text)));
        // A fresh page for the same row gets its favourite state from the server.
        MangouInfoActivity again = openGoods(tabs, 3);
        idleUntil("the favourite state", () -> "已收藏".equals(text(again, R.id.activity_mangou_info_btn_collection_text)));
    }

    @Test
    public void shareGoesToTheStandInsAndIntents() throws Exception {
        TabsActivity tabs = startTabs(false);
        MangouInfoActivity page = openGoods(tabs, 2);
        // The link is built from the server root; both the SMS body and the chooser text must end
        // with it.
        String link = server().root() + "index.php?m=Wap&c=Details&a=index&id=1";

        Dialog share = share(page);
        screenshot(share, "10-goods-share");
        // WeChat chat and timeline, Weibo: nothing is installed, the stand-ins share nothing
        for (int id : new int[] {R.id.dialog_share_weixin, R.id.dialog_share_friend, R.id.dialog_share_weibo}) {
            tap(share.findViewById(id));
            assertFalse(share.isShowing());
            share = share(page);
        }
        tap(share.findViewById(R.id.dialog_share_qq));
        idleUntil("the QQ answer", () -> "QQ分享错误".equals(toast()));

        share = share(page);
        tap(share.findViewById(R.id.dialog_share_message));
        // The SMS share is started for a result, so it is read from the for-result queue.
        Intent sms = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith(link));

        share = share(page);
        tap(share.findViewById(R.id.dialog_share_other));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        // the shared link opens the goods' page on the server
        assertTrue(get(link).contains("星河旅人 主题T恤"));
    }

    /**
     * Taps share and returns the latest dialog after asserting that it shows; callers reopen it
     * after each choice, because choosing closes it.
     */
    static Dialog share(MangouInfoActivity page) {
        tap(page.findViewById(R.id.activity_mangou_info_btn_share));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void commentsPanelHasThreeTabsLoadsMoreAndOpensPictures() throws Exception {
        TabsActivity tabs = startTabs(false);
        MangouInfoActivity page = openGoods(tabs, 2);
        idleUntil("the first comment", () -> page.findViewById(R.id.activity_mangou_info_btn_comment).isShown());
        tap(page.findViewById(R.id.activity_mangou_info_btn_comment));
        View panel = page.findViewById(R.id.activity_mangou_info_box_conmment);
        assertTrue(panel.isShown());
        List<String> tabsText = visibleText(page.findViewById(R.id.activity_mangou_info_comment_tab));
        // The tab labels carry the server's counts: 12 in all, 3 with pictures and 2 follow-ups.
        assertEquals("[全部（12）, 有图（3）, 追加（2）]", tabsText.toString());

        ListView all = page.findViewById(R.id.fragment_goods_comment_all_lv);
        idleUntil("the comments", () -> all.getAdapter() != null && all.getAdapter().getCount() == 11); // 10 and the footer
        settle(300);
        screenshot(page, "10-goods-comments");
        // The first drag to the end loads the second page: 11 rows become 13, that is all 12
        // comments plus the footer.
        scrollToEnd(all);
        idleUntil("the next page", () -> all.getAdapter().getCount() == 13);
        // Lets the load settle before the next drag, and clears toasts so that only the
        // end-of-data message counts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ShadowToast.reset();
        scrollToEnd(all);
        idleUntil("the end of the comments", () -> "无更多数据".equals(toast()));

        // the pictures tab; a picture opens the picture viewer on that picture
        tap(((ViewGroup) ((ViewGroup) page.findViewById(R.id.activity_mangou_info_comment_tab)).getChildAt(0)).getChildAt(1));
        ListView images = page.findViewById(R.id.fragment_goods_comment_image_lv);
        // The count is three comments with pictures plus the footer.
        idleUntil("the comments with pictures", () -> images.getAdapter() != null && images.getAdapter().getCount() == 4);
        // The wait continues until row 1's picture strip has laid out all three pictures.
        idleUntil("the pictures", () -> images.getChildAt(1) != null
                && ((RecyclerView) images.getChildAt(1).findViewById(R.id.item_listview_goods_comment_rcv)).getChildCount() == 3);
        // newest first: comment 10 with one picture, then comment 6 with three; its second one
        RecyclerView pictures = images.getChildAt(1).findViewById(R.id.item_listview_goods_comment_rcv);
        tap(pictures.getChildAt(1).findViewById(R.id.item_recyclerview_goods_comment_image_img));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), view.getComponent().getClassName());
        // The tapped picture's index in the strip is passed to the viewer as "position".
        assertEquals(1, view.getIntExtra("position", -1));
        PictureViewActivity viewer = Robolectric.buildActivity(PictureViewActivity.class, view).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.activity_picture_view_viewpager)).getCurrentItem());
        // The viewer counts from 1, so item 1 shows as page 2 of 3.
        assertEquals("2", text(viewer, R.id.activity_picture_view_tv_current_page));
        assertEquals("3", text(viewer, R.id.activity_picture_view_tv_count_page));
        settle(300);
        screenshot(viewer, "10-goods-comment-picture");
        // a tap on the picture closes the viewer
        View picture = ((ViewPager) viewer.findViewById(R.id.activity_picture_view_viewpager)).getChildAt(0);
        // A tap on the page's image finishes the viewer.
        tap(picture.findViewById(R.id.fragment_picture_view_img));
        assertTrue(viewer.isFinishing());

        ListView followUps = page.findViewById(R.id.fragment_goods_comment_add_to_lv);
        // The follow-ups tab holds two comments plus the footer.
        idleUntil("the follow-ups", () -> followUps.getAdapter() != null && followUps.getAdapter().getCount() == 3);

        // back closes the panel first, then the page
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isShown());
        assertFalse(page.isFinishing());
        // The back button then finishes the page.
        tap(page.findViewById(R.id.activity_mangou_info_btn_back));
        assertTrue(page.isFinishing());
    }

    /** A finger drags the list up, a screen at a time, at least once and until its end shows, and lets go each time at rest. */
    static void scrollToEnd(ListView lv) {
        // The n == 0 term forces one drag even when the last row already shows; the second call
        // depends on this to get the end toast. At most 20 drags stop a list that never reaches
        // its end.
        for (int n = 0; n == 0 || n < 20 && lv.getLastVisiblePosition() < lv.getAdapter().getCount() - 1; n++) {
            long t = android.os.SystemClock.uptimeMillis();
            // The drag runs from 90% to 10% of the list height, down its middle; for a 1000 px
            // list the finger moves from y 900 to y 100.
            float x = lv.getWidth() / 2f, from = lv.getHeight() * 0.9f, to = lv.getHeight() * 0.1f;
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            // Ten moves 16 ms apart, about one per frame, step the finger evenly; in the 1000 px
            // list each move is 80 px higher.
            for (int i = 1; i <= 10; i++) {
                lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
            }
            // A last move at the end point 400 ms in, then the up at 600 ms, leaves the velocity
            // tracker a still finger, so the list does not fling.
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, to, 0));
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
            // Half a second of looper time lets scrolling and any page request run before the loop
            // checks the last visible row.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }
}
