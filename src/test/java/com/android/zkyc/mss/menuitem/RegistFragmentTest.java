/*
 * Runs the registration form through each check that refuses a registration. It opens the form
 * from the login screen, fills the fields through AccountSteps.type and reads the toasts. Checks
 * made on the phone are read at once with toast(); checks that need the server's answer are waited
 * for with awaitToast. After a refusal, the server's store must hold no user for MOBILE.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 注册's checks: the mobile must have 11 digits and be new, the agreement must be accepted, the
 * passwords must agree and the SMS code must be the one the server sent. (The whole registration
 * runs in AccountFlowTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RegistFragmentTest extends AppTestSupport {

    private static final String MOBILE = "13900000003";

    @Test
    public void registrationIsRefusedUntilEverythingIsRight() throws Exception {
        TabsActivity tabs = startTabs(false);
        ActivityController<LoginActivity> login = openLogin(tabs, tabsController);
        login.get().findViewById(R.id.tv_sub_title).performClick();
        // The login screen is paused and stopped before the registration activity is built, as
        // when one screen hides another.
        login.pause().stop();
        RegistOrChangePasswActivity regist = next(login.get(), RegistOrChangePasswActivity.class).get();

        // Seven digits fail the local 11-digit check, so the toast is there as soon as the click
        // returns.
        type(regist, R.id.edit_reg_username, "1390000");
        regist.findViewById(R.id.btn_reg_get_sms).performClick();
        assertEquals("手机号码有误或未填写！", toast());

        type(regist, R.id.edit_reg_username, "13800000001");
        regist.findViewById(R.id.btn_reg_get_sms).performClick();
        // 13800000001 is the seed user's mobile, so the server reports that it is already
        // registered.
        awaitToast("这手机号已注册！");

        type(regist, R.id.edit_reg_username, MOBILE);
        regist.findViewById(R.id.btn_reg_get_sms).performClick();
        awaitToast("短信已发送，请注意接收！");
        // The test reads the code the server stored for MOBILE, so it can type the right code here
        // and a wrong one later.
        String code = String.valueOf(server().store.find("sms_codes", "mobile", MOBILE).get("code"));

        type(regist, R.id.edit_reg_smsinfo, code);
        type(regist, R.id.edit_reg_password, "abc123");
        type(regist, R.id.edit_reg_password2, "abc123");
        ((CheckBox) regist.findViewById(R.id.check_protocol)).setChecked(false);
        regist.findViewById(R.id.btn_registinfo_comit).performClick();
        assertEquals("是否同意注册协议！", toast());

        ((CheckBox) regist.findViewById(R.id.check_protocol)).setChecked(true);
        type(regist, R.id.edit_reg_password2, "abc124");
        regist.findViewById(R.id.btn_registinfo_comit).performClick();
        assertEquals("密码不一致或为空！", toast());

        type(regist, R.id.edit_reg_password2, "abc123");
        // Picks a six-digit code that differs from the stored one: 000000, or 111111 when the
        // stored code is itself 000000.
        type(regist, R.id.edit_reg_smsinfo, "000000".equals(code) ? "111111" : "000000");
        regist.findViewById(R.id.btn_registinfo_comit).performClick();
        awaitToast("验证码有误！");
        assertFalse(regist.isFinishing());
        // A refused registration leaves no users row for MOBILE.
        assertNull(server().store.find("users", "mobile", MOBILE));

        // the agreement opens from the registration page
        regist.findViewById(R.id.tv_regist_protocol).performClick();
        next(regist, ProtocolActivity.class);
    }
}
