/*
 * Tests the tip screen reached from a comic's detail page. openReward waits for the block of
 * received tips, and tip fills in the amount and the message and presses commit without waiting
 * for the outcome. One test follows a successful tip through both balances and the new store row
 * to the higher total on a reopened page. The other tries a non-number, a leading zero, an amount
 * above the shown balance and a refusal by the server.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Tipping a comic's author with coins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardAuthorActivityTest extends DetailTestSupport {

    /**
     * Waits until the received-tips block is shown, because the page's data arrives after setup;
     * callers can then read the total and the list.
     */
    static RewardAuthorActivity openReward(TabsActivity tabs) {
        ComicDetailActivity detail = openDetail(tabs, "星河旅人");
        detail.findViewById(R.id.comic_reward_author).performClick();
        RewardAuthorActivity reward = Robolectric.buildActivity(RewardAuthorActivity.class,
                nextScreen(detail, RewardAuthorActivity.class)).setup().get();
        idleUntil("the tips the author received", () -> reward.findViewById(R.id.linear_reward_state).isShown());
        return reward;
    }

    static void tip(RewardAuthorActivity reward, String amount, String words) {
        ((EditText) reward.findViewById(R.id.ed_input_money)).setText(amount);
        ((EditText) reward.findViewById(R.id.ed_input_zengyan)).setText(words);
        reward.findViewById(R.id.btn_reward_commit).performClick();
    }

    @Test
    public void aReaderTipsTheAuthor() throws Exception {
        Map<String, Object> reader = server().store.find("users", "user_id", 1);
        reader.put("mx_coin", 100L);
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        RewardAuthorActivity reward = openReward(tabs);
        // The header names the comic and its author, and the total received so far is 50 coins.
        assertEquals("给《星河旅人》作者林一舟打赏", text(reward, R.id.tv_reward_info));
        assertEquals("50金币", text(reward, R.id.tv_reward_money));
        ListView received = reward.findViewById(R.id.lv_reward_record);
        // The list holds two received tips; the first child is the newest, whose texts include the
        // tipper's line and message.
        idleUntil("the list of tips", () -> received.getChildCount() == 2);
        List<String> newest = visibleText(received.getChildAt(0));
        assertTrue(newest.toString(), newest.contains("苏小禾给作者打赏20个金币,并对作者说") && newest.contains("同行支持！"));

        ((EditText) reward.findViewById(R.id.ed_input_zengyan)).setText("加油");
        // The counter counts down from 50: 加油 is 2 characters, which leaves 48.
        assertEquals("还可输入48个字", text(reward, R.id.textView3));
        settle(300);
        screenshot(reward, "6-reward");

        tip(reward, "30", "加油，等第四话");
        awaitToast("打赏成功！");
        idleUntil("the screen to close", reward::isFinishing);
        // The reader goes from 100 to 70, user 2 holds 30, and the tip row records receiver,
        // amount and message.
        assertEquals(70L, reader.get("mx_coin"));
        assertEquals(30L, server().store.find("users", "user_id", 2).get("mx_coin"));
        Map<String, Object> given = server().store.find("tips", "user_id", 1);
        assertEquals(2L, given.get("to_user_id"));
        assertEquals(30L, given.get("amount"));
        assertEquals("加油，等第四话", given.get("zengyan"));

        // the author's page now counts it
        RewardAuthorActivity again = openReward(tabs);
        // The reopened page's total rises from 50 by the 30 just given to 80.
        assertEquals("80金币", text(again, R.id.tv_reward_money));
    }

    /**
     * A non-number amount and one above the known balance are refused on the device, and a leading
     * zero cannot be typed. When the server holds less than the app last heard, the server refuses
     * too, and nothing changes.
     */
    @Test
    public void amountsThatAreNotNumbersOrAboveTheBalanceAreRefused() throws Exception {
        Map<String, Object> reader = server().store.find("users", "user_id", 1);
        reader.put("mx_coin", 100L);
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        RewardAuthorActivity reward = openReward(tabs);

        // A non-number amount is refused at once, with no wait.
        tip(reward, "十个", "");
        assertEquals("可能输入有误，打赏失败！", ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.ed_input_money)).setText("05");
        // Typing 05 leaves the box empty, so input that begins with 0 is rejected rather than
        // trimmed.
        assertEquals("", text(reward, R.id.ed_input_money));
        // 500 is above the 100 coins the app knows of and is refused without waiting.
        tip(reward, "500", "");
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());

        // the server holds less than the app last heard: it refuses with its own message
        reader.put("mx_coin", 10L);
        // Clears earlier toasts so awaitToast cannot match the identical message left from the 500
        // attempt.
        ShadowToast.reset();
        tip(reward, "30", "");
        awaitToast("金币余额不足");
        assertEquals(10L, reader.get("mx_coin"));
        assertTrue(server().store.where("tips", "user_id", 1).isEmpty());
        // A refused tip keeps the screen open, unlike a successful one.
        assertTrue(!reward.isFinishing());
    }
}
