package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The comic SDK's accounts (issue 17, jobs J15–J20). A new user meets the SDK's login where a
 * login-gated action of the channel (the login proxy's action 100000) runs its automatic login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkLoginTest extends SdkTestSupport {

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        LoginActivity login = loginScreen(openChannel());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.toast_emptyPhoneOrPasswodError), text(login, R.id.err_tip));
        type(login, R.id.edt_Phone, "13800138000");
        type(login, R.id.edt_Pwd, "wrong-pass");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("账号或密码错误");
        assertFalse(NetworkInfoDP.isUserOnline());
        type(login, R.id.edt_Pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("the login to finish", login::isFinishing);
        assertTrue(NetworkInfoDP.isUserOnline());
        assertEquals("10001", OrderValueDP.getUserId());
        assertEquals(0f, UserInfoDP.getManBi(), 0f);
    }

    /** The channel's login-gated action, sent as its views send it; the login proxy opens the SDK's login screen. */
    static LoginActivity loginScreen(ChannelScrollTabActivity channel) {
        idleUntil("the visitor login", NetworkInfoDP::isOnlyVisitorOnline);
        channel.viewAction(100000, ViewActionParam.getInstance(null, false));
        return Robolectric.buildActivity(LoginActivity.class, screen(channel, LoginActivity.class)).setup().get();
    }

    /** The next screen of this class that the activity started (others, like the pushed detail, are passed over). */
    static Intent screen(Activity from, Class<? extends Activity> c) {
        Intent[] next = new Intent[1];
        idleUntil(c.getSimpleName(), () -> (next[0] = nextScreen(from)) != null && c.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
