/*
 * Checks MenuItemDetailActivity, which shows a fragment and a title chosen by the intent that
 * opens it. After a login, each side-menu entry in the table is clicked and the fragment in
 * menu_item_frame and the page title are compared with the expected class and string. Two of those
 * pages are kept to open the about-us and change-password pages from them. Types 12 and 13 are
 * started directly with an intent carrying the title and type extras.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The personal-center page host: each type the app sends opens its page under its title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuItemDetailActivityTest extends MenuPageTestSupport {

    @Test
    public void eachMenuEntryOpensItsPage() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        // Each row: the menu view's id, the fragment it should show and the name of the title's
        // string resource.
        Object[][] entries = {
            {R.id.linear_concern, MyConcernFragment.class, "my_concern"},
            {R.id.linear_collect, MyBookmarkFragment.class, "my_bookmark"},
            {R.id.linear_history, MyHistoryFragment.class, "my_history"},
            {R.id.linear_down, MyDownloadFragment.class, "my_download"},
            {R.id.linear_setting, SettingFragment.class, "my_setting"},
            {R.id.linear_about, AboutItFragment.class, "about_it"},
            {R.id.linear_recharge, RechargeFragment.class, "recharge_way"},
            {R.id.linear_consumer, ConsumerRcordFragment.class, "expense_record"},
            {R.id.linear_message, MessageFragment.class, "my_message"},
            {R.id.btn_join_vip, BuyVip2Fragment.class, "buy_vip"},
        };
        // Kept from the loop because the about and settings pages open further pages below.
        MenuItemDetailActivity about = null, setting = null;
        for (Object[] e : entries) {
            MenuItemDetailActivity page = open(tabs, tabs.findViewById((Integer) e[0]));
            assertPage(page, (Class<?>) e[1], (String) e[2]);
            if (e[1] == AboutItFragment.class) about = page;
            if (e[1] == SettingFragment.class) setting = page;
            if (e[1] == MyDownloadFragment.class) {
                assertTrue(visibleText(page.getWindow().getDecorView()).contains("暂无缓存的漫画"));
                screenshot(page, "9-menu-downloads");
            }
            if (e[1] == MessageFragment.class) {
                assertTrue(visibleText(page.getWindow().getDecorView()).contains("暂无消息"));
                screenshot(page, "9-menu-messages");
            }
        }
        // 关于 → 关于我们 (type 10), 设置 → 修改密码 (type 14)
        MenuItemDetailActivity aboutUs = open(about, about.findViewById(R.id.about_us));
        assertPage(aboutUs, AboutUsFragment.class, "about_us");
        screenshot(aboutUs, "9-menu-about-us");
        assertPage(open(setting, setting.findViewById(R.id.change_password)), ChangePasswordFragment.class, "change_password");
        // 12 opens from the menu only for a VIP (see BuyVipTest); 13 is sent by no screen of the app
        assertPage(direct(R.string.my_vip_detail, 12), UserVipDetail2Fragment.class, "my_vip_detail");
        assertPage(direct(R.string.my_setting, 13), ChangeNicknameFragment.class, "my_setting");
    }

    private static MenuItemDetailActivity direct(int title, int type) {
        // The extras "title" (a string resource id) and "type" are what pick the page; here both
        // are set by hand.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MenuItemDetailActivity.class)
                .putExtra("title", title).putExtra("type", type);
        return Robolectric.buildActivity(MenuItemDetailActivity.class, i).setup().get();
    }

    private static void assertPage(MenuItemDetailActivity page, Class<?> fragment, String title) {
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.menu_item_frame);
        assertEquals(fragment, shown.getClass());
        // The title string is found by its resource name at run time; a name with no such string
        // gives 0 and getString then throws.
        int id = page.getResources().getIdentifier(title, "string", page.getPackageName());
        assertEquals(page.getString(id), ((TextView) page.findViewById(R.id.tv_activity_title)).getText().toString());
    }
}
