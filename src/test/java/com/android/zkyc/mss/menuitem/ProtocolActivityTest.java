/*
 * Opens the user agreement from the login screen's link and checks that ProtocolActivity shows it
 * as text.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertTrue;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The user agreement: N=50 name=UserRegister, shown as HTML. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProtocolActivityTest extends AppTestSupport {

    @Test
    public void agreementFromTheLoginScreen() throws Exception {
        TabsActivity tabs = startTabs(false);
        LoginActivity login = openLogin(tabs, tabsController).get();
        login.findViewById(R.id.tv_procotol2).performClick();
        ProtocolActivity protocol = next(login, ProtocolActivity.class).get();
        // Waits for the title inside the info view before reading the whole window, so the later
        // check does not see a half-loaded page.
        idleUntil("the agreement", () -> visibleText(protocol.findViewById(R.id.tv_protocol_info)).toString().contains("用户注册协议"));
        String text = visibleText(protocol.getWindow().getDecorView()).toString();
        // Finding no literal <p> shows that the HTML was rendered rather than printed raw; the
        // failure message carries the full visible text.
        assertTrue(text, text.contains("协议声明") && text.contains("妥善保管自己的密码") && !text.contains("<p>"));
        screenshot(protocol, "8-protocol");
    }
}
