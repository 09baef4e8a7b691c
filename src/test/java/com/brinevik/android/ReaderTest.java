/*
 * Covers the SDK's comic reader, the watch-history dialog and paying for content with manbi. Small
 * static helpers build the reader or order screen from the intent another screen started, then
 * wait until it is usable. Bookmark, order and balance results are read back from the test
 * portal's store. Page checks rely on each chapter having three pages, and balances start from 30
 * manbi. The login tests reuse paidChapterReader and orderScreen to reach the order screen.
 */
package com.brinevik.android;

import static com.android.zkyc.mss.play.ReaderTestSupport.swipe;
import static com.android.zkyc.mss.play.ReaderTestSupport.tapCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.zkyc.mss.play.ShadowShownSurfaceView;
import com.android.zkyc.view.RollPaperView;
import com.brinevik.plugin.ComicPlayerActivity;
import com.melvenia.android.view.adapter.WatchRecordListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The comic SDK's reader, watch history, chapter orders and whole-opus order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowShownSurfaceView.class)
public class ReaderTest extends SdkTestSupport {

    /** The reader that the screen started, once it shows a page of its chapter. */
    static ComicPlayerActivity reader(Activity from, String chapter) {
        // The reader is built from the intent the given screen started, and the helper returns
        // only once page 1 of the named chapter shows, so callers can act on it straight away.
        ComicPlayerActivity reader = Robolectric.buildActivity(ComicPlayerActivity.class, screen(from, ComicPlayerActivity.class)).setup().get();
        idleUntil(chapter, () -> showing(reader, chapter, 1));
        return reader;
    }

    static boolean showing(ComicPlayerActivity reader, String chapter, int page) {
        List<String> text = visibleText(reader.getWindow().getDecorView());
        // The first two visible texts must be the chapter title and the page counter; for page 2
        // the counter reads 2/3页. The size check keeps a screen with fewer than two texts from
        // throwing.
        return text.size() > 1 && text.get(0).equals(chapter) && text.get(1).equals(page + "/3页");
    }

    /** The order screen that the SDK opens, after it fetched the picture code the user reads from it. */
    static OrderActivity orderScreen(Activity from) {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, screen(from, OrderActivity.class)).setup().get();
        // The order screen counts as ready once the portal has issued a picture code, which tests
        // then read back and type.
        idleUntil("the picture code", () -> !server().store.table("portal_captchas").isEmpty());
        return order;
    }

    /** Taps the paid chapter (the third) on the detail; the reader opens (and, the chapter not being ordered, asks for an order). */
    static ComicPlayerActivity paidChapterReader(OpusDetailActivity detail) {
        tapChapter(detail, "海苔危机");
        // There is no page wait here, since an order screen is expected next.
        return Robolectric.buildActivity(ComicPlayerActivity.class, screen(detail, ComicPlayerActivity.class)).setup().get();
    }

    static void payWithManbi(OrderActivity order, String code) {
        ((EditText) order.findViewById(R.id.image_verification_edit)).setText(code);
        // The manbi option is chosen after the code is typed and before confirming. The binding
        // test skips this step and pays by phone bill instead.
        order.findViewById(R.id.layout_manbi_option).performClick();
        order.findViewById(R.id.button_pay_sure).performClick();
    }

    static Map<String, Object> user() {
        // This is the portal's stored row for user 10001, the account the logged-in tests use;
        // balances are read from it.
        return server().store.find("portal_users", "userId", "10001");
    }

    @Test
    public void theReaderTurnsPagesAndChaptersAndKeepsABookmark() throws Exception {
        OpusDetailActivity detail = loggedInDetail(0);
        detail.findViewById(R.id.detail_read_now).performClick();
        ComicPlayerActivity reader = reader(detail, "开张大吉");
        // page by page instead of the roll of paper, once the roll drew what the tap asked for
        tapCentre(reader);
        View roll = find(reader.getWindow().getDecorView(), v -> v instanceof RollPaperView);
        // The field is private, hence the reflection. A null draw task means the roll has finished
        // drawing, and only then is picture mode switched on.
        idleUntil("the roll's frames", () -> ReflectionHelpers.getField(roll, "mDrawTask") == null);
        reader.findViewById(R.id.bottomMenuPictureImageView).performClick();
        tapCentre(reader);
        // On page 1 a backward swipe has nowhere to go and only toasts.
        swipe(reader, false);
        awaitToast(reader.getString(R.string.comic_toast_no_previous_content));
        // Three forward swipes go from page 1 to 2, from 2 to 3, and from 3 to page 1 of the next
        // chapter.
        swipe(reader, true);
        idleUntil("page 2", () -> showing(reader, "开张大吉", 2));
        swipe(reader, true);
        swipe(reader, true);
        idleUntil("the next chapter", () -> showing(reader, "雷神的外卖", 1));
        settle(500);
        screenshot(reader, "18-reader");

        // the catalogue
        tapCentre(reader);
        // The catalogue opens as a dialog that lists both the first and the third chapter.
        reader.findViewById(R.id.bottomMenuCategoryImageView).performClick();
        idleUntil("the catalogue", () -> visibleText(dialog().getWindow().getDecorView()).containsAll(List.of("开张大吉", "海苔危机")));
        dialog().dismiss();
        tapCentre(reader);
        reader.findViewById(R.id.topMenuBookmarkImageView).performClick();
        // The bookmark on the second chapter lands in portal_marks, with its page stored as the
        // text 1.
        idleUntil("the bookmark", () -> server().store.find("portal_marks", "content_id", "456222") != null);
        assertEquals("1", server().store.find("portal_marks", "content_id", "456222").get("page"));
    }

    @Test
    public void theHistoryListsWhatWasReadPlaysItAgainAndDeletes() throws Exception {
        ChannelScrollTabActivity channel = openChannel();
        // The detail is built from the channel's intent, so the history opened later hangs off the
        // same channel.
        OpusDetailActivity detail = Robolectric.buildActivity(OpusDetailActivity.class, pushedDetail(channel)).setup().get();
        idleUntil("the chapters", () -> visibleText(detail.getWindow().getDecorView()).contains("雷神的外卖"));
        tapChapter(detail, "雷神的外卖");
        ComicPlayerActivity reader = reader(detail, "雷神的外卖");
        tapCentre(reader);
        reader.findViewById(R.id.topMenuBackButton).performClick();
        // The history below is expected to list this visit to the second chapter.
        idleUntil("the reader to close", reader::isFinishing);

        // the channel's history icon
        ((android.view.ViewGroup) channel.findViewById(R.id.title_menus)).getChildAt(0).performClick();
        idleUntil("the history", () -> channel.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment history = (DialogFragment) channel.getSupportFragmentManager().findFragmentByTag("dialog");
        View list = history.getDialog().findViewById(R.id.expandableListView);
        idleUntil("the history", () -> visibleText(list).contains("诸神的紫菜包饭"));
        assertTrue(visibleText(list).toString(), visibleText(list).stream().anyMatch(t -> t.contains("雷神的外卖")));

        // a tap plays it again
        ExpandableListView rows = (ExpandableListView) list;
        // The packed position for group 0, child 0 is turned into a flat position. Using that
        // number as a getChildAt index as well assumes the list shows from its top.
        int child = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        rows.performItemClick(rows.getChildAt(child), child, 0);
        reader(channel, "雷神的外卖");

        // delete: nothing selected, then all
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(child), child, 0);
        history.getDialog().findViewById(R.id.btnDelSelected).performClick();
        assertEquals("请选择要删除的记录!", toast());
        history.getDialog().findViewById(R.id.btnSelectAll).performClick();
        // a row drawn afresh after 全选 shows its tick
        WatchRecordListAdapter adapter = (WatchRecordListAdapter) rows.getExpandableListAdapter();
        // A child view is built afresh from the adapter instead of reading the on-screen row,
        // which may not have redrawn yet.
        assertTrue(((CheckBox) adapter.getChildView(0, 0, false, null, rows).findViewById(R.id.cbxDel)).isChecked());
        // a long press in edit mode clears the ticks with the selection
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(child), child, 0);
        settle(100);
        assertEquals("已选择(0)", ((TextView) history.getDialog().findViewById(R.id.tvSelectedCount)).getText().toString());
        assertFalse(((CheckBox) rows.getChildAt(child).findViewById(R.id.cbxDel)).isChecked());
        history.getDialog().findViewById(R.id.btnSelectAll).performClick();
        // Deleting needs the confirmation dialog; afterwards the opus group is gone from the list.
        history.getDialog().findViewById(R.id.btnDelSelected).performClick();
        dialog().findViewById(R.id.btn_positive).performClick();
        idleUntil("an empty history", () -> !visibleText(list).contains("诸神的紫菜包饭"));
    }

    /**
     * This test starts from 30 manbi and orders the paid chapter from inside the reader.
     */
    @Test
    public void aPaidChapterIsOrderedWithManbiAfterThePictureCode() throws Exception {
        OpusDetailActivity detail = loggedInDetail(30);
        ComicPlayerActivity reader = paidChapterReader(detail);
        OrderActivity order = orderScreen(reader);
        List<String> text = visibleText(order.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(List.of("海苔危机", "2.0元", "我的余额：30.0漫币")));
        screenshot(order, "18-order");

        // Paying with no code typed is refused with the empty-code toast.
        order.findViewById(R.id.button_pay_sure).performClick();
        assertEquals(order.getString(R.string.toast_verifycode_empty), toast());
        String first = pictureCode(order);
        // The wrong code always differs from the real one: 1001 if the picture shows 1000, else
        // 1000. A wrong code brings a new picture and no order.
        payWithManbi(order, first.equals("1000") ? "1001" : "1000");
        idleUntil("a new picture code", () -> !pictureCode(order).equals(first) && order.findViewById(R.id.img_consume_verification).isShown());
        assertEquals(0, server().store.table("portal_orders").size());

        payWithManbi(order, pictureCode(order));
        idleUntil("the order", () -> server().store.table("portal_orders").size() == 1);
        // The chapter's 2.0 price costs 2 manbi: 30 - 2 = 28.
        assertEquals(28f, ((Number) user().get("manbi")).floatValue(), 0.001);
        // Once the order is paid, the same reader shows the chapter rather than closing.
        idleUntil("the paid chapter", () -> showing(reader, "海苔危机", 1));
        assertTrue(!reader.isFinishing());
    }

    @Test
    public void theWholeOpusIsOrderedOnceAndItsChaptersPlay() throws Exception {
        OpusDetailActivity detail = loggedInDetail(30);
        detail.findViewById(R.id.detail_whole_order).performClick();
        OrderActivity order = orderScreen(detail);
        List<String> text = visibleText(order.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(List.of("整部购买《诸神的紫菜包饭》", "1.6元")));
        payWithManbi(order, pictureCode(order));
        awaitToast("购买成功");
        // The whole-opus price of 1.6 leaves 30 - 1.6 = 28.4.
        assertEquals(28.4f, ((Number) user().get("manbi")).floatValue(), 0.001);

        // ordered once: no second order screen, and the paid chapter plays
        detail.findViewById(R.id.detail_whole_order).performClick();
        awaitToast("已购买过");
        tapChapter(detail, "海苔危机");
        reader(detail, "海苔危机");
    }
}
