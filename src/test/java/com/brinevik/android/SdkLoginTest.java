/*
 * Walks through the SDK's account screens. These cover login with phone and password and automatic
 * login from a saved account. They also cover quick registration with a password change,
 * registration and password reset by phone and by e-mail, binding a phone from the order screen,
 * and SMS code auto-fill. Screens are reached from an opus detail and built from the intents they
 * start. Verification codes are read back from the test portal's store, and login state is checked
 * through the SDK's static data providers. Because those providers are static, the balance is
 * reset after each test.
 */
package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

/**
 * The comic SDK's accounts. A new user meets the SDK's login where a
 * login-gated action (收藏 on the opus detail) runs the login proxy's automatic login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkLoginTest extends SdkTestSupport {

    /** The SDK shows the balance it last read from a static: a new process starts without one. */
    @After
    public void noBalanceShown() {
        // Statics survive from one test to the next in the same JVM, so without this reset a
        // balance read in one test would still show in the next.
        UserInfoDP.setManBi(0);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        LoginActivity login = loginScreen(openDetail());
        login.findViewById(R.id.btn_login).performClick();
        // Empty fields are caught right after the click, in the error line rather than by a toast.
        assertEquals(login.getString(R.string.toast_emptyPhoneOrPasswodError), text(login, R.id.err_tip));
        // 138001380 has only nine digits; it is rejected in the error line with no wait for any
        // portal answer.
        type(login, R.id.edt_Phone, "138001380");
        type(login, R.id.edt_Pwd, "wrong-pass");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.toast_user_invaild), text(login, R.id.err_tip));
        // With a valid phone and the wrong password, the portal's refusal arrives as a toast and
        // the user stays offline.
        type(login, R.id.edt_Phone, "13800138000");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("账号或密码错误");
        assertFalse(NetworkInfoDP.isUserOnline());
        // manbi the user bought earlier (only a test may give any)
        server().store.find("portal_users", "userId", "10001").put("manbi", 30L);
        type(login, R.id.edt_Pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        // 取消 on the logging-in dialog, before the login's answer is handled, stays logged out
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // The pause of 1.5 seconds gives the ignored answer time to arrive. The screen must still
        // be open and the user offline afterwards.
        settle(1500);
        assertFalse(login.isFinishing());
        assertFalse(NetworkInfoDP.isUserOnline());
        // A second attempt, left to run, logs in as user 10001 and loads the 30 manbi set above.
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("the login to finish", login::isFinishing);
        assertTrue(NetworkInfoDP.isUserOnline());
        assertEquals("10001", OrderValueDP.getUserId());
        idleUntil("the user's manbi", () -> UserInfoDP.getManBi() == 30f);
    }

    @Test
    public void theSavedAccountLogsInByItself() throws Exception {
        // Robolectric's phone has no SIM card
        OpusDetailActivity detail = openDetail();
        logIn(loginScreen(detail), "13800138000", "abc123");
        // the app starts again with the account it saved
        NetworkInfoDP.clear();
        detail.findViewById(R.id.detail_fav_parent).performClick();
        // The login gate on favouring must be passed by the automatic login alone.
        idleUntil("the automatic login", NetworkInfoDP::isUserOnline);
        // Every intent the detail started is drained in turn, and none may be a login screen.
        for (Intent i; (i = nextScreen(detail)) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void quickRegisterThenChangeThePassword() throws Exception {
        OpusDetailActivity detail = openDetail();
        LoginActivity login = loginScreen(detail);
        // The SMS quick registration completes by itself and closes the login screen.
        login.findViewById(R.id.btn_login_sms).performClick();
        idleUntil("the quick registration", login::isFinishing);
        // The dialog's positive button leads on to the password screen.
        dialog().findViewById(R.id.btn_positive).performClick();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                screen(detail, ModifyPasswordActivity.class)).setup().get();
        type(modify, R.id.edNewPassword, "newpass1");
        type(modify, R.id.edTwicePassword, "newpass2");
        // Mismatched entries are caught in the error line with no toast.
        modify.findViewById(R.id.btnSure).performClick();
        assertEquals(modify.getString(R.string.toast_new_password_different), text(modify, R.id.err_tip));
        type(modify, R.id.edTwicePassword, "newpass1");
        modify.findViewById(R.id.btnSure).performClick();
        awaitToast("密码修改成功");
        assertTrue(modify.isFinishing());
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        LoginActivity login = loginScreen(openDetail());
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, screen(login, RegisterActivity.class)).setup().get();
        type(register, R.id.edt_user, "13900139000");
        register.findViewById(R.id.btn_get_verify).performClick();
        type(register, R.id.edt_pwd, "abc456");
        type(register, R.id.edt_pwd_confirm, "abc456");
        type(register, R.id.edt_verify, smsCode("13900139000"));
        // The agreement box starts ticked. The first click unticks it, so the first confirm fails;
        // the second click ticks it again.
        register.findViewById(R.id.ckb_agreement).performClick();
        register.findViewById(R.id.btn_confirm).performClick();
        screenshot(register, "17-register-phone");
        assertEquals(register.getString(R.string.toast_agreement_uncheck), text(register, R.id.err_tip));
        register.findViewById(R.id.ckb_agreement).performClick();
        register.findViewById(R.id.btn_confirm).performClick();
        screenshot(register, "17-register-phone");
        awaitToast("注册成功");
        assertTrue(register.isFinishing());
        // The agreement link is still used on the finishing screen. Its WebView's last URL is
        // opened from the test itself and must hold the agreement text.
        register.findViewById(R.id.txt_agreement).performClick();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, screen(register, AgreementActivity.class)).setup().get();
        String page = shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户服务协议"));
        }
    }

    @Test
    public void registerByMailThenActivate() throws Exception {
        // A controller is kept so the login screen can be paused and resumed after registering;
        // its tips are checked after that resume.
        ActivityController<LoginActivity> controller = loginController(openDetail());
        LoginActivity login = controller.get();
        type(login, R.id.edt_Phone, "fan@example.com");
        // The e-mail typed here carries over, so the register screen asks only for the passwords
        // and a picture code.
        login.findViewById(R.id.btn_register).performClick();
        // an e-mail typed on the login screen opens the e-mail tab
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, screen(login, RegisterActivity.class)).setup().get();
        type(register, R.id.edt_pwd, "mail123");
        type(register, R.id.edt_pwd_confirm, "mail123");
        type(register, R.id.edt_verification, pictureCode(register));
        screenshot(register, "17-register-mail");
        register.findViewById(R.id.email_register_confirm).performClick();
        idleUntil("the registration", register::isFinishing);
        controller.pause().resume();
        assertTrue(text(login, R.id.normal_tips).contains("fan@example.com"));
        type(login, R.id.edt_Pwd, "mail123");
        login.findViewById(R.id.btn_login).performClick();
        // A login before activation fails, and the tip line then carries a clickable span whose
        // first span resends the activation mail.
        awaitToast("邮箱尚未激活，请先激活");
        TextView tips = login.findViewById(R.id.normal_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        idleUntil("the activation mail", () -> text(login, R.id.normal_tips).startsWith("激活邮件已重新发送"));
        screenshot(login, "17-login-activation");
    }

    @Test
    public void resetThePasswordByPhone() throws Exception {
        LoginActivity login = loginScreen(openDetail());
        login.findViewById(R.id.getpwd_textview).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, screen(login, ResetPwdActivity.class)).setup().get();
        type(reset, R.id.edt_user, "13800138000");
        reset.findViewById(R.id.btn_get_verify).performClick();
        type(reset, R.id.edt_verify, smsCode("13800138000"));
        type(reset, R.id.edt_pwd, "xyz789");
        type(reset, R.id.edt_pwd_confirm, "xyz789");
        reset.findViewById(R.id.btn_reset_pwd).performClick();
        awaitToast("密码已重置");
        // After the reset the old password fails and only the new one logs in.
        type(login, R.id.edt_Phone, "13800138000");
        type(login, R.id.edt_Pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("账号或密码错误");
        type(login, R.id.edt_Pwd, "xyz789");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("the login to finish", login::isFinishing);
        assertTrue(NetworkInfoDP.isUserOnline());
    }

    @Test
    public void resetThePasswordByMail() throws Exception {
        ActivityController<LoginActivity> controller = loginController(openDetail());
        LoginActivity login = controller.get();
        // With an e-mail typed before opening reset, the mail reset is used, which needs only the
        // picture code.
        type(login, R.id.edt_Phone, "reader@example.com");
        login.findViewById(R.id.getpwd_textview).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, screen(login, ResetPwdActivity.class)).setup().get();
        type(reset, R.id.edt_verification, pictureCode(reset));
        reset.findViewById(R.id.email_reset_pwd).performClick();
        idleUntil("the reset mail", reset::isFinishing);
        controller.pause().resume();
        assertEquals("重置密码的邮件已发送至 reader@example.com", text(login, R.id.normal_tips));
    }

    @Test
    public void bindAndUnbindAPhone() throws Exception {
        OpusDetailActivity detail = openDetail();
        logIn(loginScreen(detail), "reader@example.com", "abc123");
        // paying by phone bill, the order screen sends a user without a bound phone to bind one
        OrderActivity order = ReaderTest.orderScreen(ReaderTest.paidChapterReader(detail));
        ((EditText) order.findViewById(R.id.image_verification_edit)).setText(pictureCode(order));
        // No payment option is picked before confirming. The dialog that follows leads, through
        // its positive button, to the binding screen.
        order.findViewById(R.id.button_pay_sure).performClick();
        dialog().findViewById(R.id.btn_positive).performClick();
        ModifyBindingActivity binding = Robolectric.buildActivity(ModifyBindingActivity.class,
                screen(order, ModifyBindingActivity.class)).setup().get();
        type(binding, R.id.editBindingMobile, "13700137000");
        binding.findViewById(R.id.btnGetVerify).performClick();
        type(binding, R.id.editVerify, smsCode("13700137000"));
        binding.findViewById(R.id.btnSure).performClick();
        awaitToast("绑定成功");
        // The bound number is read back from the SDK's static user info.
        assertEquals("13700137000", UserInfoDP.getUserInfo().bindingMobile);
        // A new binding screen started directly shows the bound number and the unbind action;
        // unbinding brings the bind form back.
        ModifyBindingActivity rebinding = Robolectric.buildActivity(ModifyBindingActivity.class,
                new Intent(detail, ModifyBindingActivity.class)).setup().get();
        assertEquals("13700137000", text(rebinding, R.id.tvReBindingMobile));
        rebinding.findViewById(R.id.btnReBinding).performClick();
        dialog().findViewById(R.id.btn_positive).performClick();
        awaitToast("解绑成功");
        assertTrue(rebinding.findViewById(R.id.llBindingMobile).isShown());
    }

    @Test
    public void theSmsCodeFillsItself() throws Exception {
        LoginActivity login = loginScreen(openDetail());
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, screen(login, RegisterActivity.class)).setup().get();
        type(register, R.id.edt_user, "13900139000");
        register.findViewById(R.id.btn_get_verify).performClick();
        String code = smsCode("13900139000");
        // the phone's inbox receives the portal's SMS
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(List.of("address", "body"));
        inbox.setResults(new Object[][] {{"+8610658099", "您的验证码为 " + code + "，请勿告诉他人。"}});
        ContentResolver resolver = register.getContentResolver();
        // The cursor answers queries on the URI with a trailing slash, while the change is
        // announced on the form without it.
        shadowOf(resolver).setCursor(Uri.parse("content://sms/inbox/"), inbox);
        resolver.notifyChange(Uri.parse("content://sms/inbox"), null);
        // the screen fills the code in a second after the message arrives
        idleUntil("the code to fill in", () -> {
            // Each pass moves time on by 200 ms, so a one-second delay before the fill is covered
            // after about five passes.
            settleFor(200);
            return code.equals(text(register, R.id.edt_verify));
        });
    }

    /** The code the portal sent to the phone by SMS (what its owner reads there). */
    static String smsCode(String mobile) {
        // The code is stored some time after the get-code click, hence the wait; it is returned as
        // text whatever type the store keeps.
        idleUntil("the SMS code", () -> server().store.find("portal_sms_codes", "mobile", mobile) != null);
        return String.valueOf(server().store.find("portal_sms_codes", "mobile", mobile).get("code"));
    }

}
