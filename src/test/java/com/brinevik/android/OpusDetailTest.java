/*
 * Exercises the SDK's opus detail screen: its loaded text, catalogue ordering, the same-author
 * grid and the login gate on favouring. It also covers recovery from a failed load, the embedded
 * comment tab and sharing. Tests open the detail and then wait on visible text, on intents the
 * activity started, or on the window manager's views. Two kinds of process-wide state are handled
 * here. The SDK's memory cache is cleared before each test, and embeddedActivities swaps a static
 * flags object so the comment tab can host its activity.
 */
package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.cache.CacheKeys;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;

/** The comic SDK's opus detail: detail, favourite, guess list, comments, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpusDetailTest extends SdkTestSupport {

    /** A new process: the SDK's memory cache (the detail, the catalogue order) is empty. */
    @Before
    public void emptyMemoryCache() {
        // Robolectric runs the tests in one JVM, so static cache entries left by an earlier test
        // could let the detail or the catalogue order appear without a portal call.
        CacheHelp.delCache(CacheKeys.OPUS_DETAIL("45622"));
        CacheHelp.delCache("catalog_order");
    }

    /**
     * A phone's ActivityThread launches an activity embedded by a LocalActivityManager; Robolectric's
     * has no system context to ask whether the intent is an SDK-sandbox activity (it is not).
     */
    static void embeddedActivities() {
        // The original flags object is captured before the swap. The proxy answers false for
        // sandboxActivitySdkBasedContext without calling it, and forwards every other flag method
        // to the captured object, casting the answer to boolean.
        FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(Flags.class.getClassLoader(),
                new Class<?>[] {FeatureFlags.class}, (p, m, a) -> !m.getName().equals("sandboxActivitySdkBasedContext") && (boolean) m.invoke(flags, a)));
    }

    @Test
    public void theDetailShowsTheOpusItsChaptersAndGuessesAndFavouringNeedsALogin() throws Exception {
        OpusDetailActivity detail = openDetail();
        List<String> text = visibleText(detail.getWindow().getDecorView());
        // The list doubles as the failure message, so a missing string shows everything that was
        // on screen.
        assertTrue(text.toString(), text.containsAll(List.of("诸神的紫菜包饭", "作者：林一舟", "类型：搞笑", "2人收藏", "立即观看",
                "开张大吉", "雷神的外卖", "13", "同作者作品", "星河旅人")));
        screenshot(detail, "16-detail");
        // the catalogue newest first (40005)
        ListView chapters = detail.findViewById(R.id.gridview);
        // Ordering is checked on the adapter, not on screen. The wait needs real items beyond the
        // footer, then the third chapter in first place.
        detail.findViewById(R.id.order_type).performClick();
        idleUntil("the catalogue newest first", () -> chapters.getCount() > chapters.getFooterViewsCount()
                && "海苔危机".equals(((CartoonCatalogueItem) chapters.getItemAtPosition(0)).contentName));
        // a guess opens its opus
        GridView same = detail.findViewById(R.id.gallery_same);
        // The grid item click opens another detail, whose opusId comes from the guess at position
        // 0.
        same.performItemClick(same.getChildAt(0), 0, 0);
        Intent guess = nextScreen(detail, OpusDetailActivity.class);
        assertEquals("101", guess.getStringExtra("opusId"));
        // favouring meets the SDK's login
        detail.findViewById(R.id.detail_fav_parent).performClick();
        // The login screen may not be started at once, so each pass reads the next started intent;
        // null means none yet.
        idleUntil("the login screen", () -> {
            Intent next = nextScreen(detail);
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aFailedLoadShowsTheReloadViewAndATapLoadsAgain() throws Throwable {
        // A one-slot array holds the activity because the lambda cannot assign a local variable.
        OpusDetailActivity[] detail = new OpusDetailActivity[1];
        // Only the detail query fails inside the block. The reload tap after it expects the portal
        // to answer and the chapter list to appear.
        portalFailing("query_opus_detail_with_menu", () -> {
            detail[0] = Robolectric.buildActivity(OpusDetailActivity.class, pushedDetail(openChannel())).setup().get();
            idleUntil("the reload view", () -> detail[0].findViewById(R.id.reload_layout).isShown());
        });
        detail[0].findViewById(R.id.reload_layout).performClick();
        idleUntil("the opus detail", () -> visibleText(detail[0].getWindow().getDecorView()).contains("海苔危机"));
    }

    @Test
    public void theCommentPageListsMoreAndSendingNeedsTextAndALoginThenTopsTheList() throws Exception {
        OpusDetailActivity detail = openDetail();
        // The flag swap has to come before the tab click that embeds the comment activity.
        embeddedActivities();
        // the 评论 tab: the view gives its tabs the ids 10017-10019
        detail.findViewById(10019).performClick();
        idleUntil("the comments", () -> visibleText(detail.getWindow().getDecorView()).contains("神仙也要打工"));
        screenshot(detail, "16-comments");
        // The comment activity is hosted by the detail, not built by the test, so it is reached
        // through its static getInstance.
        ListView list = CommentActivity.getInstance().findViewById(R.id.comment_listview);
        // Selecting the last row scrolls the list to its end, which loads the next page; 13
        // comments without the footer means both pages are in.
        list.setSelection(list.getCount() - 1);
        idleUntil("the second page", () -> list.getCount() - list.getFooterViewsCount() == 13);
        CommentActivity.getInstance().findViewById(R.id.send_comment).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) CommentActivity.getInstance().findViewById(R.id.comment_text)).setText("好看");
        CommentActivity.getInstance().findViewById(R.id.send_comment).performClick();
        // Sending text while logged out opens the login screen, where the test logs in.
        logIn(Robolectric.buildActivity(LoginActivity.class, screen(detail, LoginActivity.class)).setup().get(), "13800138000", "abc123");
        // once logged in, the comment is sent and goes to the top of the open list, from the user, now
        list.setSelection(0);
        idleUntil("the comment at the top", () -> list.getFirstVisiblePosition() == 0
                && visibleText(list.getChildAt(0)).equals(List.of("13800138000", "刚刚", "好看")));
        // The input is emptied, and the count grows from 13 to 14 with the new comment.
        assertEquals("", text(CommentActivity.getInstance(), R.id.comment_text));
        assertEquals(14, list.getCount() - list.getFooterViewsCount());
    }

    @Test
    public void shareHandsTheOpusTextToTheSystemChooserAndShowsTheHint() throws Exception {
        OpusDetailActivity detail = loggedInDetail(0);
        // Waiting for 已收藏 makes sure the logged-in detail has finished loading before sharing.
        idleUntil("the favourite", () -> visibleText(detail.getWindow().getDecorView()).contains("已收藏"));
        // Letting the favourite's own hint pass keeps the window-manager check below from matching
        // an earlier overlay.
        settleFor(3000); // its hint is gone
        detail.findViewById(R.id.detail_share_parent).performClick();
        Intent chooser = nextScreen(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; that intent's text begins with
        // the opus title.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("我正在看《诸神的紫菜包饭》"));
        // the portal's hint shows over the screen
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // The hint is added straight to the window manager, not to the activity's view tree, so it
        // is searched for among the views the shadowed window manager holds.
        idleUntil("the share's hint", () -> wm.getViews().stream().anyMatch(v -> visibleText(v).contains("分享成功")));
    }
}
