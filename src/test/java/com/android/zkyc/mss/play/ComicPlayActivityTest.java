/*
 * Drives ComicPlayActivity as a reader does. It opens a chapter from the detail screen, turns
 * pages by swipe and by the seek bar, and moves on to the next chapter. It checks that a guest is
 * sent to log in, and it uses the menu for orientation, the chapter list, buying a chapter with
 * coins, sharing and the status strip. ReaderTestSupport's helpers act on the screen and read it.
 * pageShown gives the "n/m页" counter, swipe(true) goes forward and swipe(false) goes back, and
 * nextScreen returns the intent a tap started. The server's store is read to check what was
 * cached, bought or charged.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.minolio.mss.R;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader: a chapter opens from the detail screen, pages turn, the next chapter
 * follows; its menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowShownSurfaceView.class)
public class ComicPlayActivityTest extends ReaderTestSupport {

    @Test
    public void aChapterOpensItsPagesTurnAndTheNextChapterFollows() throws Exception {
        TabsActivity tabs = startTabs(false);
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        ComicPlayActivity reader = startReading(detail).get();
        assertEquals("1/3页", pageShown(reader));
        assertEquals("第1话", ((TextView) reader.findViewById(R.id.tv_charpter_num)).getText().toString());
        // the chapter's description and pages were fetched into the cache
        File cache = new File(FileManager.CACHE + "1011011/");
        assertTrue(new File(cache, "macf.json").length() > 0 && new File(cache, "1.png").length() > 0);
        settleFor(1200);
        screenshot(reader, "7-reader-page1");

        // One swipe forward and one back must land on page 2 and then on page 1 again.
        swipe(reader, true);
        waitFor("page 2", () -> "2/3页".equals(pageShown(reader)));
        swipe(reader, false);
        waitFor("page 1 again", () -> "1/3页".equals(pageShown(reader)));

        // the centre tap opens the menus; the seek bar jumps to the last page
        tapCentre(reader);
        assertTrue(reader.findViewById(R.id.topmenu).isShown() && reader.findViewById(R.id.bottommenu).isShown());
        settleFor(600);
        screenshot(reader, "7-reader-menu");
        SeekBar bar = reader.findViewById(R.id.seekBar1);
        // Three pages give seek positions 0 to 2.
        assertEquals(2, bar.getMax());
        // Touching one pixel inside the right padding picks the bar's maximum, 2, which is page 3.
        float right = bar.getWidth() - bar.getPaddingRight() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, right, y, 0));
        waitFor("the last page", () -> "3/3页".equals(pageShown(reader)));
        // A second centre tap hides the menus again.
        tapCentre(reader);
        assertTrue(!reader.findViewById(R.id.topmenu).isShown());

        // past the last page: a hint, then the next chapter
        swipe(reader, true);
        // On a last page that has a next chapter, the first swipe past it only shows this hint,
        // and the chapter does not change.
        assertEquals("已到最后一页,再滑动将加载下一话！", ShadowToast.getTextOfLatestToast());
        // The second swipe past the last page loads the next chapter at its first page.
        swipe(reader, true);
        TextView chapter = reader.findViewById(R.id.tv_charpter_num);
        waitFor("the next chapter", () -> "第2话".equals(chapter.getText().toString()) && "1/3页".equals(pageShown(reader)));
        assertTrue(new File(FileManager.CACHE + "1011012/1.png").length() > 0);
        // its own danmaku (none yet), not the first chapter's
        settleFor(500);
        // The danmaku list is empty after the switch, so the new chapter does not carry over the
        // first chapter's danmaku.
        assertTrue(danmaku(reader).toString(), danmaku(reader).isEmpty());
    }

    /** After the newest chapter there is none to open; a paid next chapter asks a guest to log in, so does a danmaku. */
    @Test
    public void theNewestChapterEndsThereAndGuestsAreSentToLogIn() throws Exception {
        TabsActivity tabs = startTabs(false);
        // a comic free today: its paid second chapter opens too, and it is the newest
        ComicDetailActivity detail = openDetail(tabs, "茶馆物语");
        ComicPlayActivity reader = startReading(detail).get();
        TextView chapter = reader.findViewById(R.id.tv_charpter_num);
        swipe(reader, true);
        swipe(reader, true);
        // Three forward swipes are expected to bring the reader to the first of the second
        // chapter's two pages.
        swipe(reader, true);
        waitFor("the second chapter", () -> "第2话".equals(chapter.getText().toString()) && "1/2页".equals(pageShown(reader)));
        swipe(reader, true);
        waitFor("its last page", () -> "2/2页".equals(pageShown(reader)));
        ShadowToast.reset();
        swipe(reader, true);
        // On the newest chapter the first swipe past the last page shows no toast at all, unlike
        // the hint given when a next chapter exists.
        assertEquals("the newest chapter gives no hint of a next one", 0, ShadowToast.shownToastCount());
        swipe(reader, true);
        // Only the second swipe says the newest chapter has been read, and the chapter stays 第2话.
        assertEquals("已看完最新一话了！", ShadowToast.getTextOfLatestToast());
        assertEquals("第2话", chapter.getText().toString());

        // the danmaku button of a guest opens the login
        waitFor("the danmaku button", () -> reader.findViewById(R.id.danmakuButton).isShown());
        reader.findViewById(R.id.danmakuButton).performClick();
        // A guest's danmaku tap starts LoginActivity, and the input layout stays hidden.
        assertEquals(LoginActivity.class.getName(), nextScreen(reader).getComponent().getClassName());
        assertTrue(!reader.findViewById(R.id.danmakuEdlayout).isShown());

        // the second chapter of 星河旅人 is followed by a paid one: a guest goes to log in
        ComicDetailActivity other = openDetail(tabs, "星河旅人");
        clickItem(other.findViewById(R.id.lv_mulu), "第2话.旧飞船");
        ComicPlayActivity second = openReader(nextScreen(other)).get();
        TextView secondChapter = second.findViewById(R.id.tv_charpter_num);
        assertEquals("第2话", secondChapter.getText().toString());
        // From page 1 of 3, two swipes reach page 3, a third gives the hint, and the fourth would
        // open the paid third chapter. For a guest that fourth swipe starts the login instead, so
        // the chapter stays 第2话.
        for (int i = 0; i < 4; i++) swipe(second, true);
        Intent login = nextScreen(second);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("第2话", secondChapter.getText().toString());
    }

    @Test
    public void theMenuTurnsTheScreenListsAndBuysChaptersSharesAndShowsTheStatus() throws Exception {
        // Gives the seed user 100 coins in the store before the app starts; the 100金币 shown in the
        // order and the 80 left after buying rely on it.
        server().store.find("users", "user_id", 1).put("mx_coin", 100L);
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        ActivityController<ComicPlayActivity> controller = startReading(detail);
        ComicPlayActivity reader = controller.get();

        // the status strip: chapter, page, network, time, battery
        assertTrue(reader.findViewById(R.id.layout_status).isShown());
        // The reader is expected to show WIFI for the test's network.
        assertEquals("WIFI", ((TextView) reader.findViewById(R.id.tv_net_state)).getText().toString());
        String time = ((TextView) reader.findViewById(R.id.tv_time)).getText().toString();
        // Both this minute and the last one are accepted, so a minute change between drawing the
        // label and this check does not fail the test.
        assertTrue(time, time.equals(DateFormat.format("HH:mm", new Date()).toString())
                || time.equals(DateFormat.format("HH:mm", new Date(System.currentTimeMillis() - 60000)).toString()));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sends a battery level of 57 out of 100; the level is expected to be shown with the
        // comic_battery_50 image.
        reader.sendBroadcast(battery);
        settleFor(50);
        Drawable level = ((ImageView) reader.findViewById(R.id.img_battery)).getDrawable();
        assertEquals(R.mipmap.comic_battery_50, shadowOf(level).getCreatedFromResId());

        // orientation
        tapCentre(reader);
        // Landscape is requested through btn_screenmode1. After the menu is opened again,
        // btn_screenmode2 is shown and asks for portrait.
        reader.findViewById(R.id.btn_screenmode1).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        tapCentre(reader);
        assertTrue(reader.findViewById(R.id.btn_screenmode2).isShown());
        reader.findViewById(R.id.btn_screenmode2).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());

        // the chapter list: a free chapter opens at once
        tapCentre(reader);
        reader.findViewById(R.id.btn_mulu).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        GridView grid = list.findViewById(R.id.play_mulu_gridview);
        // Waits until the grid has laid out all three chapters before clicking one.
        waitFor("the chapters in the list", () -> grid.getChildCount() == 3);
        screenshot(list, "7-reader-chapters");
        clickItem(grid, "第2话.旧飞船");
        TextView chapter = reader.findViewById(R.id.tv_charpter_num);
        waitFor("chapter 2", () -> "第2话".equals(chapter.getText().toString()) && "1/3页".equals(pageShown(reader)));
        // Picking a free chapter closes the list dialog.
        assertTrue(!list.isShowing());

        // a paid chapter not bought yet: the order, paid with coins
        tapCentre(reader);
        reader.findViewById(R.id.btn_mulu).performClick();
        GridView grid2 = ShadowDialog.getLatestDialog().findViewById(R.id.play_mulu_gridview);
        waitFor("the chapters in the list", () -> grid2.getChildCount() == 3);
        clickItem(grid2, "第3话.星河尽头");
        Dialog order = ShadowDialog.getLatestDialog();
        settleFor(300);
        screenshot(order, "7-reader-order");
        // The order shows a price of 20 and the balance of 100 set above.
        assertEquals("20金币", ((TextView) order.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals("100金币", ((TextView) order.findViewById(R.id.tv_user_accout)).getText().toString());
        order.findViewById(R.id.btn_sure_order).performClick();
        waitFor("chapter 3", () -> "第3话".equals(chapter.getText().toString()) && "1/3页".equals(pageShown(reader)));
        assertEquals("已成功购买", ShadowToast.getTextOfLatestToast());
        // Buying leaves 100 − 20 = 80 coins and a single purchase row for chapter 1013.
        assertEquals(80L, server().store.find("users", "user_id", 1).get("mx_coin"));
        assertEquals(1, server().store.where("purchases", "chapter_id", 1013).size());

        // share: other apps get the comic's address
        tapCentre(reader);
        reader.findViewById(R.id.btn_fenxiang).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        settleFor(300);
        screenshot(share, "7-reader-share");
        share.findViewById(R.id.tvOther).performClick();
        Intent chooser;
        // Skips any other intents that were started until it reaches the chooser; if no chooser
        // was started, the loop reaches a null intent and fails with an exception.
        do {
            chooser = shadowOf(reader).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the server's root followed by opus/101 and " ;".
        assertEquals(server().root() + "opus/101 ;", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
