/*
 * Walks the password reset from the login screen: the forget link opens
 * RegistOrChangePasswActivity, which rejects a short number and mismatched passwords before any
 * request, sends an SMS code of type "3", keeps the old password on a wrong code and saves the MD5
 * of the new one on the right code. The login screen is then brought back and logs in with the new
 * password. AccountSteps drives the navigation and typing.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** 忘记密码: the SMS code (N=24 type 3) sets a new password (N=40); a wrong code changes nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgetPasswFragmentTest extends AppTestSupport {

    private static final String MOBILE = "13800000001";

    @Test
    public void newPasswordWithTheSmsCode() throws Exception {
        TabsActivity tabs = startTabs(false);
        ActivityController<LoginActivity> login = openLogin(tabs, tabsController);
        login.get().findViewById(R.id.text_forget).performClick();
        // The login screen is paused and stopped before the reset page is built, as when a screen
        // goes behind another.
        login.pause().stop();
        ActivityController<RegistOrChangePasswActivity> forget = next(login.get(), RegistOrChangePasswActivity.class);
        RegistOrChangePasswActivity page = forget.get();
        assertEquals("重设密码", ((TextView) page.findViewById(R.id.tv_password_title)).getText().toString());
        screenshot(page, "8-forget-password");

        // Seven digits: rejected on the device, so no code is sent.
        type(page, R.id.edit_reg_username, "1380000");
        page.findViewById(R.id.btn_reg_get_sms).performClick();
        assertEquals("手机号码有误或未填写！", toast());

        type(page, R.id.edit_reg_username, MOBILE);
        page.findViewById(R.id.btn_reg_get_sms).performClick();
        awaitToast("短信已发送，请注意接收！");
        // The code the server stored for this number, read back to type it in below.
        Map<String, Object> sms = server().store.find("sms_codes", "mobile", MOBILE);
        assertEquals("3", sms.get("type"));

        type(page, R.id.edit_reg_password, "new456");
        // The two passwords differ, so the page stops before sending anything.
        type(page, R.id.edit_reg_password2, "new457");
        page.findViewById(R.id.btn_registinfo_comit).performClick();
        assertEquals("两次密码不一致，请重新输入", toast());

        // a code the server did not send: the server refuses and the password stays
        type(page, R.id.edit_reg_password2, "new456");
        // Picks a code that cannot match: 111111 when the stored code is 000000, otherwise 000000.
        type(page, R.id.edit_reg_smsinfo, "000000".equals(sms.get("code")) ? "111111" : "000000");
        page.findViewById(R.id.btn_registinfo_comit).performClick();
        settle(800);
        assertFalse(page.isFinishing());
        Map<String, Object> user = server().store.find("users", "mobile", MOBILE);
        // The stored hash is still the MD5 of the old password, so the refused code changed
        // nothing.
        assertEquals(MD5.encrypt("123456"), user.get("password"));

        type(page, R.id.edit_reg_smsinfo, String.valueOf(sms.get("code")));
        page.findViewById(R.id.btn_registinfo_comit).performClick();
        // The page finishing shows the server took the code.
        idleUntil("the reset", page::isFinishing);
        assertEquals("密码重设成功", toast());
        assertEquals(MD5.encrypt("new456"), user.get("password"));

        // the new password logs in
        forget.pause().stop().destroy();
        // Restart, start, resume brings the stopped login screen back to the front.
        login.restart().start().resume();
        type(login.get(), R.id.edit_username, MOBILE);
        type(login.get(), R.id.edit_password, "new456");
        login.get().findViewById(R.id.btn_login).performClick();
        // The login screen finishes only when the login succeeds.
        idleUntil("the login", login.get()::isFinishing);
    }
}
