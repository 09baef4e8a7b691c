/*
 * Follows a review of a bought item. The orders list's comment button opens the order detail,
 * whose goods row opens MakeCommentActivity. The test types text, ticks anonymous, adds one red
 * picture and submits. It then checks the review stored on the server, the order line's
 * comment_count, and that a freshly built goods page shows the text as its newest comment.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** 发表评价 of a bought item, which then shows among the goods' comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeCommentActivityTest extends OrderTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void reviewABoughtItemAnonymouslyWithAPicture() throws Exception {
        // placeOrder returns the order key, which line() reads back below.
        String done = placeOrder(true);   // shipped with a parcel that is signed for
        MyOrderActivity orders = openMyOrders();
        ListView all = tab(orders, R.id.fragment_my_order_all_lv, R.id.fragment_my_order_all_box_normal);
        row(all, 0).findViewById(R.id.item_listview_order_btn_comment_one).performClick();
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);
        ListView goods = info.findViewById(R.id.activity_order_info_lv);
        idleUntil("the order's goods", () -> goods.getChildCount() > 0);
        goods.getChildAt(0).findViewById(R.id.item_listview_order_info_btn_comment).performClick();

        MakeCommentActivity make = next(info, MakeCommentActivity.class);
        assertTrue(visibleText(make.getWindow().getDecorView()).containsAll(List.of("星河旅人 主题T恤", "白色", "M")));
        ((EditText) make.findViewById(R.id.activity_make_comment_et_content)).setText("印花很清楚，尺码正好。");
        ((CheckBox) make.findViewById(R.id.activity_make_comment_cb_anonymous)).setChecked(true);
        pickPhoto(make, (RecyclerView) make.findViewById(R.id.activity_make_comment_rcv), RED);
        // The test submits only once mFilePaths holds the single picture's entry.
        idleUntil("the upload", () -> make.mFilePaths.size() == 1);
        settle(300);
        screenshot(make, "12-make-comment");
        make.findViewById(R.id.activity_make_comment_btn_submit).performClick();
        // The page finishes once the review has been sent and accepted.
        idleUntil("the review to be sent", make::isFinishing);
        assertEquals("评论成功", toast());

        Map<String, Object> review = server().store.find("goods_comments", "content", "印花很清楚，尺码正好。");
        // The anonymous review is stored with an empty nickname, the chosen colour and size, and
        // follow_up "0".
        assertEquals(List.of("1", "", "白色", "M", "0"), List.of(review.get("commodity_id"), review.get("nickname"),
                review.get("term"), review.get("size"), review.get("follow_up")));
        assertEquals(1, ((List<Object>) review.get("images")).size());
        // The order's first line counts one comment.
        assertEquals("1", line(done, 0).get("comment_count"));

        // the goods page shows it as its newest comment
        MangouInfoActivity page = Robolectric.buildActivity(MangouInfoActivity.class, new Intent().putExtra("goodsId", "1")).setup().get();
        TextView newest = page.findViewById(R.id.activity_mangou_info_comment_tv_content);
        idleUntil("the goods' newest comment", () -> "印花很清楚，尺码正好。".equals(newest.getText().toString()));
    }
}
