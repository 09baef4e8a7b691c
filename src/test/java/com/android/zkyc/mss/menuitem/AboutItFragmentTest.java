/*
 * Opens the about page from the side menu and checks the version name it shows. It then runs the
 * version check twice against the server's versions row. The first time the versions match and
 * only a toast appears; the second time the row is raised, and the update dialog's button
 * downloads the new file and then offers an install intent. Last, it opens the statement and
 * about-us pages.
 */
package com.android.zkyc.mss.menuitem;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.tool.FileUtil;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 关于: the version name, 版本检测 (N=7), 声明 and 关于我们. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutItFragmentTest extends AppTestSupport {

    @Test
    public void aboutPageChecksTheVersion() throws Exception {
        // The app's file folder is emptied first, so the downloaded file whose length is checked
        // below comes from this run.
        FileManager.deleteFiles(FileManager.APP_PATH);
        TabsActivity tabs = startTabs(false);
        MenuItemDetailActivity about = openFromMenu(tabs, tabsController, R.id.linear_about, MenuItemDetailActivity.class).get();
        String text = visibleText(about.getWindow().getDecorView()).toString();
        assertTrue(text, text.contains("关于") && text.contains("v2.0.20170504"));
        screenshot(about, "8-about");

        // the server's version is this one
        about.findViewById(R.id.version_check).performClick();
        awaitToast("已经是最新版本了");

        // a newer one: 立即升级 downloads it in the background and offers the install when done
        Map<String, Object> version = server().store.find("versions", "app_key", "mxs_android");
        version.put("version_code", "36");
        version.put("downurl", "files/mss_36.apk");
        version.put("info", "新版本：阅读更流畅");
        // Toasts are reset so a toast left from the first check cannot pass for one from the
        // second.
        ShadowToast.reset();
        about.findViewById(R.id.version_check).performClick();
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("新版本：阅读更流畅"));
        Button sure = (Button) dialog.findViewById(R.id.btn_sure);
        assertEquals("立即升级", sure.getText().toString());
        sure.performClick();
        assertFalse(dialog.isShowing());
        // The install is started from the application rather than the activity, so the wait peeks
        // at the application's started activities until a VIEW intent appears.
        idleUntil("the install offer", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at the file for version 36 with the package-archive type. All 200 ×
        // 1024 = 204800 bytes of the file are on disk when it is offered.
        assertEquals(FileUtil.getAppFile(36).getPath(), install.getData().getPath());
        assertEquals(200 * 1024, FileUtil.getAppFile(36).length());

        // 声明 and 关于我们
        about.findViewById(R.id.statement).performClick();
        next(about, ProtocolActivity.class);
        about.findViewById(R.id.about_us).performClick();
        // 关于我们 opens a second detail page that shows the team text.
        MenuItemDetailActivity us = next(about, MenuItemDetailActivity.class).get();
        text = visibleText(us.getWindow().getDecorView()).toString();
        assertTrue(text, text.contains("关于我们") && text.contains("热爱漫画的团队"));
        screenshot(us, "8-about-us");
    }
}
