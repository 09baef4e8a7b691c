/*
 * Drives the comic detail screen under Robolectric, opening each comic through the search flow
 * inherited from DetailTestSupport and checking both the views on screen and the rows the server's
 * store holds afterwards. The two static helpers read and tap chapter rows by their visible
 * titles, so tests name chapters as a user sees them. Tests that need coins, VIP status or an
 * author account edit the server's user rows before or during the flow, then read the follow,
 * favourite and purchase tables back after each click. Each test starts from emptied storage and
 * Wi-Fi on, both set by the base class.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A comic's detail: its data, follow, favourite, share, and reading or buying its chapters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicDetailTest extends DetailTestSupport {

    /**
     * The titles in the order the list shows them, so a reversed sort shows up here as a reversed
     * list.
     */
    static List<String> chapters(ComicDetailActivity detail) {
        return visibleText(detail.findViewById(R.id.lv_mulu));
    }

    /**
     * Finds the row by its title rather than by a fixed position, so the same call works in either
     * sort order; with three chapters, chapter 2 sits at row 1 both ways.
     */
    static void tapChapter(ComicDetailActivity detail, String title) {
        ListView list = detail.findViewById(R.id.lv_mulu);
        int row = chapters(detail).indexOf(title);
        // Fails with the current titles in the message when the title is absent, instead of
        // clicking row -1.
        assertTrue(title + " in " + chapters(detail), row >= 0);
        // The child at the found index stands for that adapter position as long as the list is
        // shown from its first row.
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    /**
     * A logged-out user checks the header fields of comic 101 and reads free chapters from the
     * list and the play button. Then a paid chapter, follow and favourite each send the user to
     * the login screen, and a paid chapter of a comic that is free today opens the reader.
     */
    @Test
    public void aNewUserSeesTheComicAndReadsItsFreeChapters() throws Exception {
        TabsActivity tabs = startTabs(false);
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        assertEquals("星河旅人", text(detail, R.id.comic_name));
        assertEquals("林一舟", text(detail, R.id.comic_author));
        assertEquals("科幻", text(detail, R.id.comic_category));
        assertEquals("连载中", text(detail, R.id.comic_state));
        // The popularity is compared as shown text, so the view prints the number without
        // grouping.
        assertEquals("12800", text(detail, R.id.comic_popular));
        assertEquals("少年驾驶旧飞船穿越星河寻找失散的家人。", text(detail, R.id.comic_introduce));
        assertEquals("关注Ta", text(detail, R.id.btn_concern_author));
        assertEquals("收藏", text(detail, R.id.comic_collect));
        assertEquals(List.of("第1话.启程", "第2话.旧飞船", "第3话.星河尽头"), chapters(detail));
        // Waits before the screenshot so it captures the laid-out page.
        settle(500);
        screenshot(detail, "6-comic-detail");

        // The rank icon reverses the chapter order; the reversal is awaited because the list
        // changes after the click, not during it.
        detail.findViewById(R.id.img_list_rank).performClick();
        idleUntil("the chapters in reverse", () -> chapters(detail).equals(List.of("第3话.星河尽头", "第2话.旧飞船", "第1话.启程")));
        // Chapter 2 is free, so the tap goes straight to the reader with chapter id 1012, number 2
        // and comic id 101, whatever the list order.
        tapChapter(detail, "第2话.旧飞船");
        Intent read = nextScreen(detail, ComicPlayActivity.class);
        assertEquals("1012", read.getStringExtra("zj_id"));
        assertEquals("2", read.getStringExtra("num"));
        assertEquals("101", read.getStringExtra("content_id"));

        // The play button starts from the first chapter, 1011, even though the list is now
        // reversed.
        detail.findViewById(R.id.comic_play).performClick();
        assertEquals("1011", nextScreen(detail, ComicPlayActivity.class).getStringExtra("zj_id"));

        // logged out: a paid chapter, following and favouring ask for the login first
        tapChapter(detail, "第3话.星河尽头");
        // Each nextScreen call consumes one started intent, so the three checks prove three
        // separate launches of the login screen, one per action.
        nextScreen(detail, LoginActivity.class);
        detail.findViewById(R.id.btn_concern_author).performClick();
        nextScreen(detail, LoginActivity.class);
        detail.findViewById(R.id.comic_collect).performClick();
        nextScreen(detail, LoginActivity.class);

        // a paid chapter of a comic that is free today opens the reader
        ComicDetailActivity freeToday = openDetail(tabs, "茶馆物语");
        // The second comic is finished, which the state view shows as 已完结 instead of 连载中.
        assertEquals("已完结", text(freeToday, R.id.comic_state));
        tapChapter(freeToday, "第2话.雨天的客人");
        Intent paidButFree = nextScreen(freeToday, ComicPlayActivity.class);
        assertEquals("1022", paidButFree.getStringExtra("zj_id"));
        // The reader gets the paid chapter's id 1022 together with todayfree set to the string
        // "1".
        assertEquals("1", paidButFree.getStringExtra("todayfree"));
    }

    /**
     * A logged-in user toggles follow and favourite, and each change is confirmed by a toast, the
     * button text and the server store. The user then opens the share dialog and tries its SMS,
     * system chooser and WeChat entries.
     */
    @Test
    public void followFavouriteAndShare() throws Exception {
        TabsActivity tabs = startTabs(false);
        // Logs in as the store's user 1, whose rows the follow and favourite checks look up.
        logIn(tabs, "13800000001", "123456");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        TextView follow = detail.findViewById(R.id.btn_concern_author);
        TextView favourite = detail.findViewById(R.id.comic_collect);

        follow.performClick();
        assertEquals("已关注", awaitToast("已关注"));
        assertEquals("已关注", follow.getText().toString());
        // The follow row links user 1 to author 201, the author of comic 101.
        assertNotNull(server().store.find("follows", "user_id", 1));
        assertEquals(201L, server().store.find("follows", "user_id", 1).get("author_id"));
        favourite.performClick();
        awaitToast("成功收藏");
        assertEquals("已收藏", favourite.getText().toString());
        // The favourite row holds the comic id as a Long, so the expected value is 101L; an int
        // 101 would not be equal to it.
        assertEquals(101L, server().store.find("favourites", "user_id", 1).get("opus_id"));

        // the state comes back from the server when the page opens again
        ComicDetailActivity again = openDetail(tabs, "星河旅人");
        assertEquals("已关注", text(again, R.id.btn_concern_author));
        assertEquals("已收藏", text(again, R.id.comic_collect));
        // A second click toggles off, and the server removes the rows, so find returns null for
        // both tables below.
        again.findViewById(R.id.btn_concern_author).performClick();
        awaitToast("取消关注");
        assertEquals("关注Ta", text(again, R.id.btn_concern_author));
        again.findViewById(R.id.comic_collect).performClick();
        awaitToast("已取消收藏");
        assertEquals("收藏", text(again, R.id.comic_collect));
        assertNull(server().store.find("follows", "user_id", 1));
        assertNull(server().store.find("favourites", "user_id", 1));

        settle(500);
        // The share button opens a dialog, taken as the latest one Robolectric recorded.
        again.findViewById(R.id.comic_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        settle(300);
        screenshot(share, "6-share-dialog");
        share.findViewById(R.id.tvSMS).performClick();
        Intent sms = nextScreen(again);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS body is the comic's address under the server root followed by " ;" and nothing
        // else, e.g. root + "opus/101 ;".
        assertEquals(server().root() + "opus/101 ;", sms.getStringExtra("sms_body"));
        share.findViewById(R.id.tvOther).performClick();
        Intent chooser = nextScreen(again);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's text adds the introduction and "..." after the same address and " ;".
        assertEquals(server().root() + "opus/101 ;少年驾驶旧飞船穿越星河寻找失散的家人。...", send.getStringExtra(Intent.EXTRA_TEXT));
        // WeChat is not installed: the stand-in sends nothing and the dialog closes
        share.findViewById(R.id.tvWX).performClick();
        // Closing the dialog is the only result of the WeChat entry checked here.
        assertTrue(!share.isShowing());
    }

    /**
     * A logged-in user with 0 coins taps a paid chapter and gets an order dialog naming the
     * chapter, its price of 20 coins and the balance. Confirming is refused with no purchase row,
     * and the recharge button opens the recharge screen.
     */
    @Test
    public void aNewUserWithoutCoinsIsSentToRecharge() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        tapChapter(detail, "第3话.星河尽头");
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("漫画《星河旅人》第3话", ((TextView) order.findViewById(R.id.tv_orderinfo)).getText().toString());
        assertEquals("20金币", ((TextView) order.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals("0金币", ((TextView) order.findViewById(R.id.tv_user_accout)).getText().toString());
        settle(300);
        screenshot(order, "6-order-dialog");
        order.findViewById(R.id.btn_sure_order).performClick();
        // The toast is read at once, without waiting, so the refusal is decided during the click
        // from the shown balance of 0 against the price of 20, and no purchase row is written.
        assertEquals("金币余额不足，需要买金币。", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store.table("purchases").isEmpty());

        order.findViewById(R.id.btn_go_rechare).performClick();
        Intent recharge = nextScreen(detail, MenuItemDetailActivity.class);
        // Recharge opens the menu-item screen with type 7 and the my_recharge string id as its
        // title.
        assertEquals(7, recharge.getIntExtra("type", 0));
        assertEquals(R.string.my_recharge, recharge.getIntExtra("title", 0));
    }

    /**
     * A purchase depends on the balance the server holds. With 100 coins shown but only 10 held,
     * the order fails and nothing changes. With 100 held it succeeds, takes 20 and opens the
     * reader, and afterwards the chapter opens directly.
     */
    @Test
    public void coinsBuyAChapterOnceTheServerAgrees() throws Exception {
        // The test changes the balance through this row map between clicks, without reopening the
        // page.
        Map<String, Object> user = server().store.find("users", "user_id", 1);
        user.put("mx_coin", 100L);
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");

        // the balance the app showed is no longer there: the server refuses
        user.put("mx_coin", 10L);
        tapChapter(detail, "第3话.星河尽头");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_order).performClick();
        awaitToast("订购失败");
        assertTrue(server().store.table("purchases").isEmpty());
        // A refused order takes no coins, so the balance is still 10.
        assertEquals(10L, user.get("mx_coin"));

        user.put("mx_coin", 100L);
        tapChapter(detail, "第3话.星河尽头");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_order).performClick();
        awaitToast("已成功购买");
        Intent read = nextScreen(detail, ComicPlayActivity.class);
        assertEquals("1013", read.getStringExtra("zj_id"));
        // 100 minus the chapter price of 20 leaves 80.
        assertEquals(80L, user.get("mx_coin"));
        assertEquals(1013L, server().store.find("purchases", "user_id", 1).get("chapter_id"));

        // bought: the chapter opens the reader from now on
        ComicDetailActivity again = openDetail(tabs, "星河旅人");
        tapChapter(again, "第3话.星河尽头");
        assertEquals("1013", nextScreen(again, ComicPlayActivity.class).getStringExtra("zj_id"));
        // Still one purchase row, so reading a bought chapter does not buy it again.
        assertEquals(1, server().store.table("purchases").size());
    }

    /**
     * The author's own account, user 2, gets 100 coins, so the refusal can only come from owning
     * the work and not from the balance. The refusal arrives as an awaited toast, and neither the
     * coins nor the purchases change.
     */
    @Test
    public void authorsCannotBuyTheirOwnWork() throws Exception {
        server().store.find("users", "user_id", 2).put("mx_coin", 100L);
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000002", "lin201");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        tapChapter(detail, "第3话.星河尽头");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_order).performClick();
        awaitToast("不能订购自己的作品");
        assertEquals(100L, server().store.find("users", "user_id", 2).get("mx_coin"));
        assertTrue(server().store.table("purchases").isEmpty());
    }

    /**
     * A user with VIP level 1 and a validity that has not passed taps the paid chapter and lands
     * in the reader with no purchase row written.
     */
    @Test
    public void aValidVipReadsPaidChaptersWithoutBuying() throws Exception {
        Map<String, Object> user = server().store.find("users", "user_id", 1);
        user.put("vip_level", "1");
        user.put("vip_valid", "2099-12-31");
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        tapChapter(detail, "第3话.星河尽头");
        assertEquals("1013", nextScreen(detail, ComicPlayActivity.class).getStringExtra("zj_id"));
        assertTrue(server().store.table("purchases").isEmpty());
    }
}
