/*
 * Tests the comment screen of a comic's detail page. openComments clicks the detail's comment
 * button and builds the activity from the started intent. It then waits for the first page of
 * rows, which the PullToRefreshLayout's list shows. One test pages through twelve comments, posts
 * an emoji plus text and reports a row, checking both the screen and the server's comments and
 * reports. The other shows that logged-out users can read, but posting or reporting sends them to
 * login, and that an empty comic shows the empty view.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.emoji.EmotionView;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** Reading, posting and reporting a comic's comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCommentTest extends DetailTestSupport {

    static ActivityComment openComments(ComicDetailActivity detail) {
        detail.findViewById(R.id.comic_comment).performClick();
        // windowFocusChanged(true) is applied after setup, giving the screen window focus before
        // the test uses it.
        ActivityComment comments = Robolectric.buildActivity(ActivityComment.class, nextScreen(detail, ActivityComment.class))
                .setup().windowFocusChanged(true).get();
        // The wait needs at least one row, so this helper fits only comics that have comments.
        idleUntil("the first page of comments", () -> rows(comments) > 0);
        return comments;
    }

    static int rows(ActivityComment comments) {
        ListView list = list(comments);
        // Before the first load there is no adapter, which counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static ListView list(ActivityComment comments) {
        // The list is the pull layout's pullable view, cast to ListView.
        return (ListView) ((PullToRefreshLayout) comments.findViewById(R.id.refresh_view)).getPullableView();
    }

    @Test
    public void readPostWithAnEmojiAndReportComments() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        ActivityComment comments = openComments(openDetail(tabs, "星河旅人"));
        // Twelve comments in all, ten of them on the first page.
        assertEquals("共12条", text(comments, R.id.commentCount));
        assertEquals(10, rows(comments));
        List<String> first = visibleText(list(comments).getChildAt(0));
        assertTrue(first.toString(), first.contains("苏小禾") && first.contains("每周都在等"));
        settle(300);
        screenshot(comments, "6-comments");

        settleFor(2000);   // the last refresh's result has gone
        pullUp((PullToRefreshLayout) comments.findViewById(R.id.refresh_view));
        idleUntil("the second page", () -> rows(comments) == 12);
        settleFor(2000);
        // A further pull at the end loads nothing new, and the count stays at 12.
        pullUp((PullToRefreshLayout) comments.findViewById(R.id.refresh_view));
        settle(300);
        assertEquals(12, rows(comments));

        comments.findViewById(R.id.commentButton).performClick();
        // An empty comment is refused with a toast.
        assertEquals("评论不能为空", awaitToast("评论不能为空"));

        // an emoji from the picker, then the text
        comments.findViewById(R.id.biaoqing).performClick();
        EmotionView emotions = comments.findViewById(R.id.emotionView);
        assertEquals(View.VISIBLE, emotions.getVisibility());
        GridView grid = emotions.findViewById(R.id.Emoji_GridView);
        idleUntil("the emoji grid", () -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        EditText edit = comments.findViewById(R.id.commentEdit);
        String emoji = edit.getText().toString();
        // The emoji goes in as a bracketed code with one ImageSpan over the whole of it.
        assertTrue(emoji, emoji.matches("\\[\\S+\\]"));
        assertEquals(1, edit.getText().getSpans(0, emoji.length(), ImageSpan.class).length);
        settle(300);
        screenshot(comments, "6-comments-emoji");
        edit.append("飞船画得真好");
        comments.findViewById(R.id.commentButton).performClick();
        awaitToast("评论成功");
        // Posting raises the header count from 12 to 13.
        idleUntil("the new comment on top", () -> "共13条".equals(text(comments, R.id.commentCount)));
        list(comments).setSelection(0);   // back to the top of the list
        idleUntil("the top of the list", () -> list(comments).getFirstVisiblePosition() == 0);
        List<String> mine = visibleText(list(comments).getChildAt(0));
        // The newest comment is on top, with the seed user's name, the emoji code joined to the
        // text, and "刚刚" as its time.
        assertTrue(mine.toString(), mine.contains("读者一号") && mine.contains(emoji + "飞船画得真好") && mine.contains("刚刚"));
        Map<String, Object> posted = server().store.find("comments", "content", emoji + "飞船画得真好");
        // The stored comment belongs to user 1 and comic 101, both kept as longs.
        assertEquals(1L, posted.get("user_id"));
        assertEquals(101L, posted.get("opus_id"));

        // close the emoji panel, then report the second row (苏小禾's 每周都在等)
        comments.findViewById(R.id.biaoqing).performClick();
        // With the emoji panel closed, the list has room for the rows below the first.
        idleUntil("the rows below", () -> list(comments).getChildCount() > 1);
        // Child 1 is now 苏小禾's comment, which has id 12, because the new comment sits above it.
        list(comments).getChildAt(1).findViewById(R.id.btn_comment_report).performClick();
        awaitToast("已接到您的举报，我们将尽快处理！");
        Map<String, Object> report = server().store.find("reports", "user_id", 1);
        assertEquals(12L, report.get("comment_id"));
    }

    @Test
    public void loggedOutUsersReadButLogInToPostOrReport() throws Exception {
        TabsActivity tabs = startTabs(false);
        ActivityComment comments = openComments(openDetail(tabs, "茶馆物语"));
        assertEquals("共1条", text(comments, R.id.commentCount));
        ((EditText) comments.findViewById(R.id.commentEdit)).setText("好看");
        comments.findViewById(R.id.commentButton).performClick();
        // Logged out, posting starts the login screen instead of posting.
        nextScreen(comments, LoginActivity.class);
        list(comments).getChildAt(0).findViewById(R.id.btn_comment_report).performClick();
        // Reporting also goes to login.
        nextScreen(comments, LoginActivity.class);
        // Neither attempt reached the server: comic 102 still has one comment and there are no
        // reports.
        assertTrue(server().store.where("comments", "opus_id", 102).size() == 1 && server().store.table("reports").isEmpty());

        // a comic nobody has commented on yet
        ActivityComment none = openCommentsOfEmpty(openDetail(tabs, "云端邮差"));
        assertEquals("共0条", text(none, R.id.commentCount));
        assertTrue(none.findViewById(R.id.comment_null).isShown());
    }

    /**
     * This helper waits only for an adapter, since a comic with no comments never gets a row.
     */
    static ActivityComment openCommentsOfEmpty(ComicDetailActivity detail) {
        detail.findViewById(R.id.comic_comment).performClick();
        ActivityComment comments = Robolectric.buildActivity(ActivityComment.class, nextScreen(detail, ActivityComment.class))
                .setup().windowFocusChanged(true).get();
        idleUntil("the empty list", () -> list(comments).getAdapter() != null);
        return comments;
    }
}
