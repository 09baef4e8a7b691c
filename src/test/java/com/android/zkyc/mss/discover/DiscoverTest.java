/*
 * Exercises the discover tab. openDiscover clicks the tab, and discover looks two fragment levels
 * down for the DiscoverFragment whose view is on screen. The first test waits for three banners,
 * then checks that the first banner, the shake button and the channel button each start their
 * screen. The second downloads a partner app after its confirm dialog and checks the install
 * intent and the saved file, then cancels the other partner app.
 */
package com.android.zkyc.mss.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.comicdetail.DetailTestSupport;
import com.brinevik.android.ChannelScrollTabActivity;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The discover tab: its banner, 摇一摇, the way to the comic SDK's channel and the partner apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest extends DetailTestSupport {

    /**
     * Returns only once a shown DiscoverFragment exists, since the tab's fragment appears after
     * the click.
     */
    static DiscoverFragment openDiscover(TabsActivity tabs) {
        tabs.findViewById(R.id.tab_discovery).performClick();
        idleUntil("the discover tab", () -> discover(tabs) != null);
        return discover(tabs);
    }

    /**
     * Looks through the child fragments of each added top-level fragment; null means no
     * DiscoverFragment view is on screen yet.
     */
    static DiscoverFragment discover(TabsActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof DiscoverFragment && c.getView() != null && c.getView().isShown()) return (DiscoverFragment) c;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerShakeAndTheComicChannelOpen() throws Exception {
        TabsActivity tabs = startTabs(false);
        DiscoverFragment discover = openDiscover(tabs);
        // Three entries in the fragment's viewPagerList mean the banner data has arrived.
        idleUntil("the find banners", () -> discover.viewPagerList.size() == 3);
        settle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));   // the banner has scrolled to its next picture
        screenshot(tabs, "6-discover");

        // The first banner opens comic 103 with a title made of 发现, a space and the comic's name.
        discover.viewPagerList.get(0).performClick();
        Intent detail = nextScreen(tabs);
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("content_id"));
        assertEquals("发现 机关少女", detail.getStringExtra("title"));

        // The buttons are found through the tabs activity because the fragment's views sit in its
        // view tree.
        tabs.findViewById(R.id.btn_shark).performClick();
        assertEquals(YaoYaoActivity.class.getName(), nextScreen(tabs).getComponent().getClassName());

        tabs.findViewById(R.id.btn_migu).performClick();
        Intent channel = nextScreen(tabs);
        assertEquals(ChannelScrollTabActivity.class.getName(), channel.getComponent().getClassName());
    }

    @Test
    public void aPartnerAppIsDownloadedAfterTheConfirmDialog() throws Exception {
        TabsActivity tabs = startTabs(false);
        openDiscover(tabs);
        tabs.findViewById(R.id.btn_beimeixiaoxiong).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否下载/安装视频早教-PhoneApk?", ((TextView) confirm.findViewById(R.id.d_tv_dialog_title)).getText().toString());
        confirm.findViewById(R.id.btn_sure_download).performClick();
        assertTrue(!confirm.isShowing());

        String url = server().root() + "apps/video-release-phone.apk";
        // The expected file name is the MD5 of the full download URL plus .apk under APP_PATH.
        File apk = new File(FileManager.APP_PATH + MD5.encrypt(url) + ".apk");
        // The one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        idleUntil("the install screen", () -> (opened[0] = nextScreen(tabs)) != null);
        Intent install = opened[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The whole file, 4096 bytes, is on storage by the time the install screen opens.
        assertEquals(4096, apk.length());

        // the other partner app: cancelling the dialog downloads nothing
        tabs.findViewById(R.id.btn_xingbaozaojiao).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("您是否下载/安装星宝早教Apk?", ((TextView) second.findViewById(R.id.d_tv_dialog_title)).getText().toString());
        second.findViewById(R.id.btn_cancle_download).performClick();
        settle(300);
        assertTrue(!second.isShowing());
        // Nothing exists at the path the second app's URL would map to, so the cancel started no
        // download.
        assertTrue(!new File(FileManager.APP_PATH + MD5.encrypt(server().root() + "apps/toys2-release.apk") + ".apk").exists());
    }
}
