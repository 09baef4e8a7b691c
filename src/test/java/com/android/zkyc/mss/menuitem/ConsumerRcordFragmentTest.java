/*
 * Checks the consumption-records page, a ViewPager of three lists (bought chapters, tips,
 * recharges) filled from rows the tests put into server().store. The first test seeds 25
 * purchases, one tip and one recharge, expects 20 purchases on the first page and 25 after a
 * pull-up, and checks that tapping a purchase starts its comic. The second makes the second-page
 * requests fail through answering, expects the failure panels, then loads the pages on the next
 * pull. The third expects all three empty hints for a user with no records. list and failed find
 * views inside the pager's fragments.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.MyConcernFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.zkyc.mss.adapter.MyFragmentStatePagerAdapter;
import com.minolio.mss.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** 消费记录: bought chapters (N=44, 20 a page), tips (N=45), recharges (N=46). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsumerRcordFragmentTest extends MenuPageTestSupport {

    @Test
    public void recordsListPurchasesTipsAndRechargesAndPageOnPullUp() throws Exception {
        // 25 chapters bought (N=14 keeps each), one tip (N=51), one paid recharge (Money/sync_trade)
        Store db = server().store;
        // Days 01 to 25 give each purchase its own insert time, so the newest (day 25) leads the
        // list and day 01 ends it.
        for (int i = 1; i <= 25; i++) {
            db.insert("purchases", "order_id", row("user_id", 1L, "opus_id", 101L, "chapter_id", 1013L, "price", 20L,
                    "insert_time", String.format("2017-05-%02d 09:00:00", i)));
        }
        db.insert("tips", "tip_id", row("user_id", 1L, "to_user_id", 2L, "opus_id", "103", "amount", 50L, "zengyan", "加油", "insert_time", "2017-05-03 12:00:00"));
        db.insert("recharges", null, row("user_id", 1L, "mx_coin", 1000L, "insert_time", "2017-05-01 08:00:00"));

        MenuItemDetailActivity page = fromMenu(R.id.linear_consumer);
        // Index 0 is the purchases tab, 1 the tips tab.
        ListView bought = list(page, 0);
        // 20 rows on the first page of 25.
        idleUntil("the first page of purchases", () -> bought.getCount() == 20);
        // Text from all three tabs: the newest purchase with its 20 coins, the 50-coin tip and the
        // 1000-coin recharge.
        idleUntil("the tip and the recharge", () -> visibleText(page.getWindow().getDecorView())
                .containsAll(List.of("购买《星河旅人》第3话", "支出金币20个", "2017-05-25 09:00:00", "打赏-林一舟", "支出金币50个", "付费金币1000个")));
        screenshot(page, "9-records");

        pullUp(bought);
        // The pull-up appends the remaining 5: 20 + 5 = 25.
        idleUntil("the second page", () -> bought.getCount() == 25);
        // Scrolls to the last row so the oldest purchase is laid out and visibleText can find it.
        bought.setSelection(24);
        idleUntil("the oldest purchase at the end", () -> visibleText(bought).contains("2017-05-01 09:00:00"));

        // a bought chapter opens its comic
        bought.performItemClick(null, 0, 0);
        Intent comic = shadowOf(page).getNextStartedActivity();
        assertEquals("101", comic.getStringExtra("content_id"));
    }

    @Test
    public void aPageThatFailedComesOnTheNextPullUp() throws Throwable {
        // 25 chapters bought and 25 tips given: two pages of each
        Store db = server().store;
        for (int i = 1; i <= 25; i++) {
            String time = String.format("2017-05-%02d 09:00:00", i);
            db.insert("purchases", "order_id", row("user_id", 1L, "opus_id", 101L, "chapter_id", 1013L, "price", 20L, "insert_time", time));
            // Tips get the same 25 times, so both tabs need a second page.
            db.insert("tips", "tip_id", row("user_id", 1L, "to_user_id", 2L, "opus_id", "103", "amount", 50L, "zengyan", "加油", "insert_time", time));
        }
        MenuItemDetailActivity page = fromMenu(R.id.linear_consumer);
        ListView bought = list(page, 0), tips = list(page, 1);
        idleUntil("the first pages", () -> bought.getCount() == 20 && tips.getCount() == 20);

        // the second pages fail to load
        answering(44, null, () -> answering(45, null, () -> {
            pullUp(bought);
            pullUp(tips);
            idleUntil("the failure panels", () -> failed(bought) && failed(tips));
        }));

        // with the server back, the next pull brings the second pages
        settleFor(2000);
        pullUp(bought);
        pullUp(tips);
        // The pages that failed load on this pull: each list reaches 20 + 5 = 25.
        idleUntil("the second pages", () -> bought.getCount() == 25 && tips.getCount() == 25);
    }

    @Test
    public void aNewUserHasNoRecords() throws Exception {
        MenuItemDetailActivity page = fromMenu(R.id.linear_consumer);
        idleUntil("the empty hints", () -> visibleText(page.getWindow().getDecorView())
                .containsAll(List.of("暂无支出记录", "暂无打赏记录！", "暂无付费记录！")));
    }

    /** The list's page shows its failure panel. */
    static boolean failed(ListView list) {
        // The panel is looked up from the list's grandparent, the view that holds both the list
        // and its panel.
        View panel = ((View) list.getParent().getParent()).findViewById(R.id.chanale_layout_loading);
        return panel.getVisibility() == View.VISIBLE;
    }

    static ListView list(MenuItemDetailActivity page, int index) {
        ViewPager pager = page.findViewById(R.id.vp_my_consumer);
        // Uses the fragment the adapter holds for that tab; its view exists only once the pager
        // has created it, as after the page's setup.
        View v = ((MyFragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
        return v.findViewById(R.id.chanale_listview);
    }
}
