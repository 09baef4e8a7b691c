package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.minolio.mss.R;
import com.minolio.mss.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.util.Map;

/**
 * Signing in with QQ, WeChat or Weibo. No client of theirs is installed next to the stand-ins, so a
 * tap reports 授权失败 (and a phone login afterwards is a plain phone login); when WeChat answers (its entry activity) or the Weibo SDK hands a token, the
 * app reads the user from their user API (settings pointed at the server) and signs in with N=43.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest extends AppTestSupport {

    @Test
    public void withoutTheirAppsEachSignInFails() throws Exception {
        TabsActivity tabs = startTabs(false);
        LoginActivity login = openLogin(tabs, tabsController).get();
        for (int button : new int[] {R.id.img_qq_login, R.id.img_weixin_login, R.id.img_sina_login}) {
            ShadowToast.reset();
            login.findViewById(button).performClick();
            awaitToast("授权失败");
        }
        assertFalse(LoginReturnData.isLogin);
        assertFalse(login.isFinishing());

        // a phone login after them is a phone login: the mobile is kept for the next login
        type(login, R.id.edit_username, "13800000001");
        type(login, R.id.edit_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("the login", login::isFinishing);
        assertEquals("13800000001", AppVersionInfo.getUserMobile(login));
        assertNull(LoginReturnData.LoginWay);
    }

    @Test
    public void weixinAnswerSignsIn() throws Exception {
        TabsActivity tabs = startTabs(false);
        ActivityController<LoginActivity> login = openLogin(tabs, tabsController);

        // WeChat in front: the user cancels, then comes back with a code WeChat does not know
        login.pause().stop();
        weixinAnswers(-2, null);
        login.restart().start().resume();
        settle(300);
        assertFalse(LoginReturnData.isLogin);
        login.pause().stop();
        weixinAnswers(0, "no-such-code");
        login.restart().start().resume();
        awaitToast("授权失败");
        // a code WeChat has taken already: it answers with another errcode
        StubServer.Route exchange = route("/sns/oauth2/access_token");
        server().route("/sns/oauth2/access_token", r -> "{\"errcode\":40163,\"errmsg\":\"code been used\"}");
        try {
            ShadowToast.reset();
            login.pause().stop();
            weixinAnswers(0, "wx-code-0");
            login.restart().start().resume();
            awaitToast("授权失败");
        } finally {
            server().route("/sns/oauth2/access_token", exchange);
        }

        // and then with the code WeChat gave
        login.pause().stop();
        weixinAnswers(0, "wx-code-1");
        login.restart().start().resume();
        idleUntil("the WeChat sign-in", login.get()::isFinishing);
        Map<String, Object> user = server().store.find("users", "open_id", "wx-open-1");
        assertEquals("weixin", user.get("open_type"));
        assertEquals("微信漫友", LoginReturnData.data.nickname);
        assertEquals("", server().store.find("third_accounts", "open_id", "wx-open-1").get("code"));

        tabsController.restart().start().resume();
        openMenu(tabs);
        assertTrue(visibleText(tabs.findViewById(R.id.layout_userinfo)).contains("微信漫友"));
    }

    @Test
    public void weiboTokenSignsIn() throws Exception {
        TabsActivity tabs = startTabs(false);
        LoginActivity login = openLogin(tabs, tabsController).get();
        login.findViewById(R.id.img_sina_login).performClick();
        awaitToast("授权失败");
        // what the Weibo SDK hands over after its sign-in
        Bundle token = new Bundle();
        token.putString("uid", "2001001");
        token.putString("access_token", "wb-token-1");
        token.putString("expires_in", "3600");
        login.onComplete(token);
        idleUntil("the Weibo sign-in", login::isFinishing);
        Map<String, Object> user = server().store.find("users", "open_id", "2001001");
        assertEquals("weibo", user.get("open_type"));
        assertEquals("微博漫友", user.get("nickname"));
        assertEquals("微博漫友", LoginReturnData.data.nickname);
    }

    /** WeChat opens the app's entry activity with its answer to the sign-in request. */
    private static void weixinAnswers(int errCode, String code) {
        Intent answer = new Intent().putExtra("_wxapi_baseresp_errcode", errCode).putExtra("_wxapi_sendauth_resp_token", code);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
    }
}
