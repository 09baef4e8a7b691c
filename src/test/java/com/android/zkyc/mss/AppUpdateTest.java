/*
 * Exercises the update check that runs when the tabs screen starts. Each test rewrites the
 * server's version row through newerVersion, starts the tabs and clicks the dialog's confirm
 * button. awaitInstall then advances the main looper until an ACTION_VIEW intent is started, and
 * assertInstaller checks that intent and the downloaded file behind it. The two tests differ only
 * in the forced flag, which decides whether back closes the dialog and whether the dialog stays up
 * once the installer is offered.
 */
package com.android.zkyc.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.mss.tool.FileUtil;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * The update on start: N=7 names a newer version, the dialog downloads the installer from the
 * server with progress and offers to install it; a forced update cannot be put off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUpdateTest extends AppTestSupport {

    @Test
    public void newerVersionIsDownloadedThenOffered() throws Exception {
        newerVersion("0");
        TabsActivity tabs = startTabs(false);
        Dialog dialog = dialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("新版本：阅读更流畅"));
        screenshot(dialog, "8-update-dialog");
        Button sure = (Button) dialog.findViewById(R.id.btn_sure);
        sure.performClick();
        // Once the download runs, the confirm button is relabelled 后台下载 and the other button
        // becomes 取消升级.
        assertEquals("后台下载", sure.getText().toString());
        assertEquals("取消升级", ((Button) dialog.findViewById(R.id.btn_dismis)).getText().toString());

        Intent install = awaitInstall(tabs, dialog);
        // A non-forced update closes its dialog when the install is offered; the forced test below
        // expects the opposite.
        assertTrue(!dialog.isShowing());
        assertInstaller(install);
    }

    @Test
    public void forcedUpdateCannotBePutOff() throws Exception {
        newerVersion("1");
        TabsActivity tabs = startTabs(false);
        Dialog dialog = dialog();
        // A full back press, down then up; a forced dialog must ignore it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        screenshot(dialog, "8-forced-update-dialog");
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent install = awaitInstall(tabs, dialog);
        assertTrue(dialog.isShowing());
        assertInstaller(install);
    }

    /** The server's version row now names version 36 and its installer. */
    private static void newerVersion(String forced) {
        // Removing earlier installers makes the app download again instead of finding version 36
        // already on disk.
        FileManager.deleteFiles(FileManager.APP_PATH);
        // The row is changed in place in the server's store, so the app's next version check reads
        // these values. The tests pass forced as "1" for a forced update and "0" otherwise.
        Map<String, Object> version = server().store.find("versions", "app_key", "mxs_android");
        version.put("version_code", "36");
        version.put("downurl", "files/mss_36.apk");
        version.put("info", "新版本：阅读更流畅");
        version.put("forced", forced);
    }

    /** Lets the download run (the dialog polls it on the main looper's clock) until the install is offered. */
    private static Intent awaitInstall(TabsActivity tabs, Dialog dialog) throws Exception {
        // Wall-clock limit of 20 seconds. Each round advances the looper clock by 500 ms and
        // sleeps 20 ms so the download thread gets real time, and any started activity other than
        // ACTION_VIEW is passed over.
        long end = System.currentTimeMillis() + 20000;
        Intent started = shadowOf(tabs).getNextStartedActivity();
        while (started == null || !Intent.ACTION_VIEW.equals(started.getAction())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (System.currentTimeMillis() > end) throw new AssertionError("no install offer");
            Thread.sleep(20);
            started = shadowOf(tabs).getNextStartedActivity();
        }
        // the dialog showed the progress of the download
        assertTrue(((TextView) dialog.findViewById(R.id.text_probar)).getText().toString().startsWith("已下载："));
        return started;
    }

    private static void assertInstaller(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = FileUtil.getAppFile(36);
        assertEquals(apk.getPath(), install.getData().getPath());
        // The file must hold the whole 204800 bytes, so a cut-off download fails here.
        assertEquals(200 * 1024, apk.length());
        // 25 bytes is exactly the length of the expected prefix compared below.
        byte[] head = new byte[25];
        try (FileInputStream in = new FileInputStream(apk)) {
            in.read(head);
        }
        assertEquals("stand-in installer mss 36", new String(head, StandardCharsets.UTF_8));
    }
}
