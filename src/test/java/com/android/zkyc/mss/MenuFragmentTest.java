/*
 * Checks the side menu of the tabs screen in both login states. Logged out, entries that need an
 * account start LoginActivity, while the others start MenuItemDetailActivity with a type extra.
 * Logged in, the same entries lead to their pages, the user's data fills the header, and 退出
 * returns the menu to its logged-out look. Both tests also send feedback through the dialog and
 * read it back from the server's store, where user_id tells who sent it. started and assertPage
 * read the intents that the clicks leave on the tabs activity.
 */
package com.android.zkyc.mss;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.zkyc.mss.activity.AvatarEditActivity;
import com.android.zkyc.mss.activity.MyOrderActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The side menu: its entries logged out and in, the feedback dialog (N=33) and 退出. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuFragmentTest extends AppTestSupport {

    @Test
    public void loggedOutMenuAsksForLoginWhereNeeded() throws Exception {
        TabsActivity tabs = startTabs(false);
        openMenu(tabs);
        List<String> text = visibleText(tabs.findViewById(R.id.menu_frame));
        assertTrue(text.toString(), text.contains("登录 / 注册") && text.contains("我的充值") && text.contains("关于"));
        // The logout button is hidden while nobody is logged in.
        assertFalse(tabs.findViewById(R.id.btn_exit).isShown());
        screenshot(tabs, "8-menu-logged-out");

        // Each of these entries must lead to LoginActivity rather than its page while logged out.
        for (int entry : new int[] {R.id.linear_recharge, R.id.linear_consumer, R.id.linear_message, R.id.linear_myorder, R.id.linear_concern}) {
            tabs.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), started(tabs).getComponent().getClassName());
        }
        // Pairs of entry view id and the type extra MenuItemDetailActivity must receive;
        // linear_collect, for one, must pass 2.
        int[][] free = {{R.id.linear_collect, 2}, {R.id.linear_history, 3}, {R.id.linear_down, 4}, {R.id.linear_setting, 5}, {R.id.linear_about, 6}};
        for (int[] entry : free) {
            tabs.findViewById(entry[0]).performClick();
            assertPage(started(tabs), entry[1]);
        }

        // feedback: empty text is not sent, any other is
        tabs.findViewById(R.id.linear_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // An empty submit leaves the dialog open, and so does one of only spaces, so blank text is
        // rejected too.
        feedback.findViewById(R.id.comment_sub_btn).performClick();
        assertTrue(feedback.isShowing());
        type(feedback, "  ");
        feedback.findViewById(R.id.comment_sub_btn).performClick();
        assertTrue(feedback.isShowing());
        type(feedback, "希望多更新一些科幻漫画");
        feedback.findViewById(R.id.comment_sub_btn).performClick();
        assertFalse(feedback.isShowing());
        awaitToast("反馈已发送");
        Map<String, Object> sent = server().store.find("feedback", "content", "希望多更新一些科幻漫画");
        assertEquals("用户反馈", sent.get("title"));
        // Feedback sent while logged out carries an empty user_id.
        assertEquals("", sent.get("user_id"));
    }

    @Test
    public void loggedInMenuShowsTheUserUntilLogout() throws Exception {
        // The user row is changed before logging in, so the login answer carries the 100 coins and
        // the VIP level that the header then shows.
        Map<String, Object> user = server().store.find("users", "user_id", 1);
        user.put("mx_coin", 100L);
        user.put("vip_level", "1");
        user.put("vip_name", "黄金会员");
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        openMenu(tabs);
        List<String> text = visibleText(tabs.findViewById(R.id.layout_userinfo));
        assertTrue(text.toString(), text.contains("读者一号") && text.contains("100") && text.contains("黄金会员"));
        // Compares by identity: the avatar view must hold the very bitmap kept in
        // LoginReturnData.Img_Avatar, not just any BitmapDrawable.
        idleUntil("the avatar", () -> ((ImageView) tabs.findViewById(R.id.img_user_avatar)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) tabs.findViewById(R.id.img_user_avatar)).getDrawable()).getBitmap() == LoginReturnData.Img_Avatar);
        settle(300);
        screenshot(tabs, "8-menu-vip");

        // Logged in, the entries pass other type values; linear_recharge now passes 7, where
        // logged out it led to login.
        int[][] pages = {{R.id.linear_recharge, 7}, {R.id.linear_consumer, 8}, {R.id.linear_message, 9}, {R.id.linear_concern, 1}, {R.id.btn_join_vip, 12}};
        for (int[] entry : pages) {
            tabs.findViewById(entry[0]).performClick();
            assertPage(started(tabs), entry[1]);
        }
        tabs.findViewById(R.id.linear_myorder).performClick();
        assertEquals(MyOrderActivity.class.getName(), started(tabs).getComponent().getClassName());
        tabs.findViewById(R.id.img_user_avatar).performClick();
        assertEquals(AvatarEditActivity.class.getName(), started(tabs).getComponent().getClassName());

        tabs.findViewById(R.id.linear_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        type(feedback, "阅读器很好用");
        feedback.findViewById(R.id.comment_sub_btn).performClick();
        awaitToast("反馈已发送");
        // Logged in, the feedback row carries the user's id as the string "1".
        assertEquals("1", server().store.find("feedback", "content", "阅读器很好用").get("user_id"));

        tabs.findViewById(R.id.btn_exit).performClick();
        assertTrue(tabs.findViewById(R.id.tv_login).isShown());
        assertFalse(tabs.findViewById(R.id.layout_userinfo).isShown());
        // Logout clears the static login flag and the stored token, not only the header.
        assertFalse(LoginReturnData.isLogin);
        assertEquals("", AppVersionInfo.getUserToken(tabs));
    }

    /** The next activity the tabs started, skipping the permission request the tabs make on start. */
    private static Intent started(TabsActivity tabs) {
        // Intents without a component are skipped; the method fails if no intent with a component
        // was started.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(tabs).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void assertPage(Intent intent, int type) {
        assertEquals(MenuItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails every check in the tables, none of
        // which expects 0.
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    private static void type(Dialog dialog, String text) {
        ((android.widget.EditText) dialog.findViewById(R.id.comment_content_edit)).setText(text);
    }
}
