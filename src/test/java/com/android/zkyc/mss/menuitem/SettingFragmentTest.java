/*
 * Tests the settings page opened from the menu: changing the nickname, changing the password and
 * clearing the cache. The page is opened through AccountSteps.openFromMenu, and each change is
 * checked both by its toast and by the seed user's row in the server's store. The first test
 * starts logged out, goes back to the tabs, logs in and then opens the page again. The second test
 * writes a file into the cache folder before the app starts and waits for that file to be deleted.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** 设置: nickname (N=56), password (type 14, N=55), clear the cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingFragmentTest extends AppTestSupport {

    @Test
    public void nicknameAndPassword() throws Exception {
        TabsActivity tabs = startTabs(false);
        // logged out, the nickname asks for a login first
        ActivityController<MenuItemDetailActivity> settings = openFromMenu(tabs, tabsController, R.id.linear_setting, MenuItemDetailActivity.class);
        settings.get().findViewById(R.id.change_nickname).performClick();
        // Logged out, the nickname row starts LoginActivity instead of opening the editor.
        next(settings.get(), LoginActivity.class);
        backToTabs(settings, tabsController);

        logIn(tabs, "13800000001", "123456");
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("mobile", "13900000009");
        other.put("nickname", "漫画迷");
        // Gives another user the nickname 漫画迷 so that the server treats it as taken.
        server().store.insert("users", "user_id", other);
        // The later checks on me after each server call expect this map to show the store's
        // changes.
        Map<String, Object> me = server().store.find("users", "user_id", 1);

        settings = openFromMenu(tabs, tabsController, R.id.linear_setting, MenuItemDetailActivity.class);
        MenuItemDetailActivity page = settings.get();
        assertTrue(visibleText(page.getWindow().getDecorView()).contains("读者一号"));
        settle(500);
        screenshot(page, "8-settings");

        // an empty nickname is not sent; a taken one is refused with the server's reason
        page.findViewById(R.id.change_nickname).performClick();
        assertTrue(page.findViewById(R.id.layout_nickname).isShown());
        // A single space counts as empty: the nickname text view comes back after confirming, so
        // the editor closed without sending anything.
        type(page, R.id.ed_nickname, " ");
        page.findViewById(R.id.btn_name_sure).performClick();
        assertTrue(page.findViewById(R.id.tv_nickname).isShown());
        page.findViewById(R.id.change_nickname).performClick();
        type(page, R.id.ed_nickname, "漫画迷");
        page.findViewById(R.id.btn_name_sure).performClick();
        awaitToast("昵称修改失败");
        // The server's reason is shown as its own toast next to the failure toast, and the stored
        // nickname stays 读者一号.
        assertTrue(ShadowToast.showedToast("昵称已被使用"));
        assertEquals("读者一号", me.get("nickname"));

        // 修改密码 (type 14)
        page.findViewById(R.id.change_password).performClick();
        MenuItemDetailActivity password = next(page, MenuItemDetailActivity.class).get();
        assertTrue(visibleText(password.getWindow().getDecorView()).contains("修改密码"));
        screenshot(password, "8-change-password");
        type(password, R.id.edit_old_password, "123456");
        type(password, R.id.edit_new_password, "abc999");
        type(password, R.id.edit_new_password2, "abc998");
        password.findViewById(R.id.btn_sure_change).performClick();
        // New passwords that do not match are refused on the phone, so the toast is read at once.
        assertEquals("输入有误，无法修改", toast());
        type(password, R.id.edit_old_password, "111111");
        type(password, R.id.edit_new_password2, "abc999");
        password.findViewById(R.id.btn_sure_change).performClick();
        awaitToast("原密码有误");
        // The server refuses a wrong old password, so the stored hash is still MD5 of 123456.
        assertEquals(MD5.encrypt("123456"), me.get("password"));
        type(password, R.id.edit_old_password, "123456");
        password.findViewById(R.id.btn_sure_change).performClick();
        awaitToast("密码修改成功");
        // With the right old password and matching new ones, the stored hash becomes MD5 of
        // abc999.
        assertEquals(MD5.encrypt("abc999"), me.get("password"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // A three-byte file is written under FileManager.CACHE before the app starts, to serve as
        // the cache that should be cleared.
        File cached = new File(FileManager.CACHE + "101/page1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[] {1, 2, 3});
        }
        TabsActivity tabs = startTabs(false);
        MenuItemDetailActivity page = openFromMenu(tabs, tabsController, R.id.linear_setting, MenuItemDetailActivity.class).get();
        page.findViewById(R.id.clear_cache).performClick();
        // Clear cache asks first; the latest dialog is that confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View sure = dialog.findViewById(R.id.btn_sure_clear);
        sure.performClick();
        // The dialog closes as soon as it is confirmed, but the file is deleted later, so its
        // absence is waited for.
        assertFalse(dialog.isShowing());
        idleUntil("the cache to be cleared", () -> !cached.exists());
        awaitToast("清除缓存完毕");
    }
}
