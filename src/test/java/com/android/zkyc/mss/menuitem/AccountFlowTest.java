package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * A new user's whole account: register with the SMS code the server sent, log in, see the menu
 * filled, change the nickname, log out and log in again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountFlowTest extends AppTestSupport {

    private static final String MOBILE = "13900000002";

    @Test
    public void registerLogInRenameLogOutLogInAgain() throws Exception {
        TabsActivity tabs = startTabs(false);
        openMenu(tabs);

        // register from the login screen's 注册
        ActivityController<LoginActivity> login = openLogin(tabs, tabsController);
        login.get().findViewById(R.id.tv_sub_title).performClick();
        ShadowActivity.IntentForResult toRegist = request(login.get());
        login.pause().stop();
        RegistOrChangePasswActivity regist = next(login.get(), RegistOrChangePasswActivity.class).get();
        screenshot(regist, "8-register");
        type(regist, R.id.edit_reg_username, MOBILE);
        regist.findViewById(R.id.btn_reg_get_sms).performClick();
        awaitToast("短信已发送，请注意接收！");
        String code = String.valueOf(server().store.find("sms_codes", "mobile", MOBILE).get("code"));
        type(regist, R.id.edit_reg_smsinfo, code);
        type(regist, R.id.edit_reg_password, "abc123");
        type(regist, R.id.edit_reg_password2, "abc123");
        ((CheckBox) regist.findViewById(R.id.check_protocol)).setChecked(true);
        regist.findViewById(R.id.btn_registinfo_comit).performClick();
        idleUntil("the registration", regist::isFinishing);
        assertEquals("注册成功", toast());
        Map<String, Object> user = server().store.find("users", "mobile", MOBILE);
        assertEquals(MD5.encrypt("abc123"), user.get("password"));

        // back on the login screen with the new mobile filled in
        login.restart().start();
        answer(login.get(), toRegist, regist);
        login.resume();
        assertEquals(MOBILE, ((EditText) login.get().findViewById(R.id.edit_username)).getText().toString());
        type(login.get(), R.id.edit_password, "abc123");
        login.get().findViewById(R.id.btn_login).performClick();
        idleUntil("the login", login.get()::isFinishing);

        // the menu shows the new user: no nickname yet, so the mobile; no coins
        tabsController.restart().start().resume();
        idleUntil("the menu to show the user", () -> visibleText(tabs.findViewById(R.id.layout_userinfo)).contains(MOBILE));
        assertTrue(visibleText(tabs.findViewById(R.id.tv_xinbi_num)).contains("0"));
        settle(500);   // the menu's look for an avatar this user does not have yet

        // 设置 → 昵称
        ActivityController<MenuItemDetailActivity> settings = openFromMenu(tabs, tabsController, R.id.linear_setting, MenuItemDetailActivity.class);
        settings.get().findViewById(R.id.change_nickname).performClick();
        type(settings.get(), R.id.ed_nickname, "新漫友");
        settings.get().findViewById(R.id.btn_name_sure).performClick();
        awaitToast("昵称修改成功");
        assertEquals("新漫友", user.get("nickname"));
        idleUntil("the user data to be read again", () -> "新漫友".equals(LoginReturnData.data.nickname));
        backToTabs(settings, tabsController);
        assertTrue(visibleText(tabs.findViewById(R.id.layout_userinfo)).contains("新漫友"));
        settle(500);
        screenshot(tabs, "8-menu-logged-in");

        // 退出: the login button is back and the saved session is gone
        tabs.findViewById(R.id.btn_exit).performClick();
        assertTrue(visibleText(tabs.findViewById(R.id.tv_login)).contains("登录 / 注册"));
        assertEquals("", AppVersionInfo.getUserToken(tabs));

        // and in again with the same password
        logIn(tabs, MOBILE, "abc123");
        openMenu(tabs);
        assertTrue(visibleText(tabs.findViewById(R.id.layout_userinfo)).contains("新漫友"));
    }
}
