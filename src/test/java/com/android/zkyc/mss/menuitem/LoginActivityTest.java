/*
 * Checks logging in and keeping it. The first test logs in, checks the app's token against the one
 * the server stored, then destroys the tabs, calls endProcess and builds a new TabsActivity,
 * expecting the login restored with the user's name in the menu and no login button. The second
 * checks the toasts for empty fields, an unknown number and a wrong password, and that the screen
 * stays open with no login recorded.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Logging in with phone and password (N=11, then N=29), kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void loginIsRestoredOnTheNextStart() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        String token = String.valueOf(server().store.find("users", "user_id", 1).get("token"));
        assertEquals(token, LoginReturnData.token);

        // the next start: a new process, the tabs again
        settle(300);
        tabsController.pause().stop().destroy();
        endProcess();
        ActivityController<TabsActivity> again = Robolectric.buildActivity(TabsActivity.class).setup();
        // Opens the menu so isShown below reflects whether the login button would be visible.
        openMenu(again.get());
        assertTrue(LoginReturnData.isLogin);
        assertEquals(token, LoginReturnData.token);
        assertTrue(visibleText(again.get().findViewById(R.id.layout_userinfo)).contains("读者一号"));
        assertFalse(again.get().findViewById(R.id.tv_login).isShown());
    }

    @Test
    public void incompleteOrWrongLoginsStay() throws Exception {
        TabsActivity tabs = startTabs(false);
        LoginActivity login = openLogin(tabs, tabsController).get();
        screenshot(login, "8-login");
        // Both fields empty: refused on the device with the incomplete-input toast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("填写的的登录信息不完整", toast());

        // A number the server does not know: the server answers that the user does not exist.
        type(login, R.id.edit_username, "13899999999");
        type(login, R.id.edit_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("用户不存在");

        type(login, R.id.edit_username, "13800000001");
        type(login, R.id.edit_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("密码有误");
        // After a refused login the screen stays open and the app still counts as logged out.
        assertFalse(login.isFinishing());
        assertFalse(LoginReturnData.isLogin);
    }
}
