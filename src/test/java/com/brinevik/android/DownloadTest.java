/*
 * Drives the SDK's download flow against the test portal. Chapters ticked on an opus detail are
 * downloaded and then read offline, and the chapter manager pauses, restarts, plays and deletes
 * them. Commands queued by downloads reach the portal only when the sync alarm fires. Before each
 * test the download service the app asked for is created by hand. Each test then starts from a
 * logged-in detail and checks the result both on screen and in the portal's store tables.
 */
package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.plugin.ComicPlayerActivity;
import com.melvenia.android.controller.local.ChapterManagerActivity;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.biz.CommandBiz;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** The comic SDK's chapter downloads, chapter manager and background sync. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest extends SdkTestSupport {

    /** The system creates the download service that the app started (HdmManager.init). */
    @Before
    public void downloadService() {
        // Robolectric only records a startService call, so the intent the app sent is taken from
        // that record and used to build and create the service. The assertion fails if a different
        // service was the next one started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create();
    }

    @Test
    public void downloadTickedChaptersOnMobileDataThenReadOffline() throws Exception {
        OpusDetailActivity detail = loggedInDetail(0);
        downloadIcon(detail).performClick();
        detail.findViewById(R.id.confirm).performClick();
        // Confirming with no chapter ticked is refused with a toast and starts nothing.
        assertEquals("请选择要下载的话数", toast());
        tapChapter(detail, "开张大吉");
        // Switching to mobile data before the second confirm makes the download ask about data use
        // first; it only begins after the dialog's positive button.
        network(ConnectivityManager.TYPE_MOBILE);
        detail.findViewById(R.id.confirm).performClick();
        assertTrue(visibleText(dialog().getWindow().getDecorView()).contains("当前不是WiFi网络，继续下载将消耗手机流量，是否继续？"));
        dialog().findViewById(R.id.btn_positive).performClick();
        awaitToast("《诸神的紫菜包饭》已全部下载完成");
        // With Wi-Fi off, the same chapter must be served from the downloaded files: the player
        // shows the offline marker and page 1 of the chapter's 3.
        onWifi(false);
        tapChapter(detail, "开张大吉");
        ComicPlayerActivity player = Robolectric.buildActivity(ComicPlayerActivity.class,
                screen(detail, ComicPlayerActivity.class)).setup().get();
        idleUntil("the chapter read offline", () -> visibleText(player.getWindow().getDecorView()).containsAll(List.of("开张大吉", "1/3页", "离线播放")));
    }

    @Test
    public void theChapterManagerPausesStartsPlaysAndDeletes() throws Exception {
        OpusDetailActivity detail = loggedInDetail(0);
        downloadIcon(detail).performClick();
        // R.id.all ticks every chapter, the paid third one included.
        detail.findViewById(R.id.all).performClick();
        detail.findViewById(R.id.confirm).performClick();
        // the paid chapter, not ordered, goes to the order screen as when reading
        screen(detail, OrderActivity.class);
        detail.findViewById(R.id.btn_manager).performClick();
        ChapterManagerActivity manager = Robolectric.buildActivity(ChapterManagerActivity.class,
                screen(detail, ChapterManagerActivity.class)).setup().get();
        View screen = manager.getWindow().getDecorView();
        // The two free chapters show a size and the paid one does not; at least one row is still
        // marked as downloading when the manager opens.
        idleUntil("the chapters", () -> visibleText(screen).containsAll(List.of("开张大吉(0.0MB)", "雷神的外卖(0.0MB)", "海苔危机", "下载中")));
        manager.findViewById(R.id.chapterPauseAllButton).performClick();
        idleUntil("the chapter paused", () -> visibleText(screen).contains("已暂停"));
        settle(600);
        manager.findViewById(R.id.chapterStartAllButton).performClick();
        // Starting all again reaches the paid chapter, which is still not ordered, so the order
        // screen opens once more.
        screen(manager, OrderActivity.class);
        ListView list = manager.findViewById(R.id.chapterListView);
        idleUntil("the chapter started again", () -> visibleText(screen).contains("下载中"));
        // getChildAt indexes the visible rows, so row 2 is the third chapter only while the list
        // sits at its top; this button pauses that one download.
        list.getChildAt(2).findViewById(R.id.downloadManagerImageView).performClick();
        idleUntil("the paid chapter paused by its own button", () -> visibleText(screen).contains("已暂停"));
        settle(600);
        // a downloaded chapter plays
        list.getChildAt(0).findViewById(R.id.downloadManagerLayout).performClick();
        assertEquals("456221", screen(manager, ComicPlayerActivity.class).getStringExtra("contentId"));
        // In edit mode a tap on a row selects it instead of playing it, so deleting with nothing
        // selected only toasts.
        manager.findViewById(R.id.chapterEditable).performClick();
        manager.findViewById(R.id.chapterDeleteButton).performClick();
        assertEquals("未选中任何项", toast());
        settle(600);
        list.getChildAt(0).findViewById(R.id.downloadManagerLayout).performClick();
        manager.findViewById(R.id.chapterDeleteButton).performClick();
        dialog().findViewById(R.id.btn_positive).performClick();
        awaitToast("删除成功！");
        assertTrue(!visibleText(screen).contains("开张大吉(0.0MB)") && visibleText(screen).contains("雷神的外卖(0.0MB)"));
        // the portal learns of the deletion at the next sync
        fireSyncAlarm();
        // An empty command queue shows the deletion was sent. The portal then holds no row for the
        // deleted chapter, while the kept one stays at status 5.
        idleUntil("the deletion sent", () -> new CommandBiz().getCommandInfoList(10).isEmpty());
        assertEquals(null, server().store.find("portal_downloads", "content_id", "456221"));
        assertEquals(5, server().store.find("portal_downloads", "content_id", "456222").get("status"));
    }

    /**
     * One ticked chapter is enough to queue commands; this test checks that they reach the portal
     * only through the alarm.
     */
    @Test
    public void theSyncAlarmReplaysTheQueuedCommandsToThePortal() throws Exception {
        OpusDetailActivity detail = loggedInDetail(0);
        downloadIcon(detail).performClick();
        tapChapter(detail, "雷神的外卖");
        detail.findViewById(R.id.confirm).performClick();
        awaitToast("《诸神的紫菜包饭》已全部下载完成");
        // Downloading one chapter leaves two commands in the local queue.
        assertEquals(2, new CommandBiz().getCommandInfoList(10).size());
        fireSyncAlarm();
        // The commands are sent before the logs, so the wait needs both an empty queue and a
        // non-empty log table.
        idleUntil("the commands sent, then the logs", () -> new CommandBiz().getCommandInfoList(10).isEmpty()
                && !server().store.table("portal_logs").isEmpty());
        Map<String, Object> row = server().store.find("portal_downloads", "content_id", "456222");
        // String.valueOf lets the check pass whether the store kept the id as a number or as text.
        assertEquals("10001", String.valueOf(row.get("userId")));
        assertEquals(5, row.get("status"));
    }

    /** The sync alarm that the SDK login set goes off. */
    static void fireSyncAlarm() {
        // The alarm fired is the one the shadow reports as next; the test relies on that being the
        // sync alarm.
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    }

    /** The title's download icon: it shares its frame with 取消. */
    static View downloadIcon(OpusDetailActivity detail) {
        // contentEquals compares against whatever CharSequence the TextView holds, styled text
        // included. The icon is taken as the first child of the shared frame, so this depends on
        // the frame's child order.
        View cancel = find(detail.getWindow().getDecorView(), v -> v instanceof TextView && "取消".contentEquals(((TextView) v).getText()));
        return ((ViewGroup) cancel.getParent()).getChildAt(0);
    }

}
