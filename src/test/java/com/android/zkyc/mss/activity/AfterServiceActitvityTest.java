/*
 * Covers 申请售后 on an item of a completed order, and cancelling it from the 售后 tab of 我的订单. applyFor
 * opens the after-sales form from a goods row of OrderInfoActivity. The tests fill in the reason,
 * description and amount, add pictures and confirm, then read the order line and the order back
 * from the server's store. The second test walks the form's checks one by one and shows that
 * nothing reaches the server until they pass.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** 申请售后 for an item of a done order, with pictures, and cancelling it from the 售后 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterServiceActitvityTest extends OrderTestSupport {

    /** The order's detail, and 申请售后 on its goods row i. */
    static AfterServiceActitvity applyFor(OrderInfoActivity info, int i) {
        // Row i of the order detail's goods list; its after-sales button starts the form that is
        // returned here.
        ListView goods = info.findViewById(R.id.activity_order_info_lv);
        goods.getChildAt(i).findViewById(R.id.item_listview_order_info_btn_want_after_service).performClick();
        return next(info, AfterServiceActitvity.class);
    }

    /**
     * findViewById's generic return is bound to EditText by the method's return type.
     */
    static EditText field(AfterServiceActitvity a, int id) {
        return a.findViewById(id);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void applyWithPicturesThenCancelFromTheAfterSalesTab() throws Exception {
        String done = placeOrder(true);   // shipped with a parcel that is signed for
        AfterServiceActitvity after = applyFor(openOrder(openMyOrders(), 0), 0);
        EditText money = field(after, R.id.activity_after_service_et_money);
        // The hint gives 79 as the most that can be asked for row 0.
        assertEquals("最多：79¥", money.getHint().toString());
        field(after, R.id.activity_after_service_et_cause).setText("尺码偏小");
        field(after, R.id.activity_after_service_et_cause_content).setText("想换大一号");
        money.setText("50");
        RecyclerView grid = after.findViewById(R.id.activity_after_service_rcv);
        pickPhoto(after, grid, RED);
        pickPhoto(after, grid, BLUE);
        // Both picked pictures must have reached mFilePaths before confirming.
        idleUntil("both uploads", () -> after.mFilePaths.size() == 2);
        settle(300);
        screenshot(after, "12-after-service");

        after.findViewById(R.id.activity_after_service_btn_confirm).performClick();
        Dialog ok = dialog();
        assertTrue(text(ok).contains("申请售后成功"));
        Map<String, Object> line = line(done, 0);
        // Applying sets the line's state to "3" and stores the reason, description and amount as
        // strings.
        assertEquals(List.of("3", "尺码偏小", "想换大一号", "50"),
                List.of(line.get("state"), line.get("afterreason"), line.get("afterinstructions"), line.get("afterprice")));
        // The order as a whole also moves to state "3".
        assertEquals("3", order(done).get("state"));
        List<Map<String, Object>> pictures = (List<Map<String, Object>>) line.get("afterimg");
        assertEquals(2, pictures.size());
        // each picture is on the server as it was picked
        try (InputStream in = new URL(server().root() + pictures.get(0).get("path")).openStream()) {
            // The first stored picture is compared byte for byte with the second-to-last path in
            // Gallery.paths, which is the earlier of the two picks.
            assertArrayEquals(Files.readAllBytes(new File(Gallery.paths.get(Gallery.paths.size() - 2)).toPath()), in.readAllBytes());
        }
        // Submitting the success dialog finishes the form.
        ok.findViewById(R.id.dialog_base_btn_submit).performClick();
        assertTrue(after.isFinishing());

        // back in 我的订单: the 售后 tab lists the item; cancelling ends its after-sales
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Page 4 of the pager is the 售后 tab.
        orders.mViewpager.setCurrentItem(4);
        ListView list = tab(orders, R.id.fragment_my_order_after_service_lv, R.id.fragment_my_order_after_service_box_normal);
        // The row shows the item, both prices, the state 进行中 and the cancel button.
        assertTrue(visibleText(row(list, 0)).containsAll(List.of("星河旅人 主题T恤", "79.00", "99.00", "进行中", "取消售后")));
        row(list, 0).findViewById(R.id.item_listview_order_after_service_btn_cancel).performClick();
        Dialog cancel = dialog();
        cancel.findViewById(R.id.dialog_cancel_after_service_btn_submit).performClick();
        idleUntil("the cancel", () -> !cancel.isShowing());
        assertEquals("取消成功", toast());
        // Cancelling returns both the line and the order to state "2".
        assertEquals(List.of("2", "2"), List.of(line(done, 0).get("state"), order(done).get("state")));
        idleUntil("the empty tab", () -> orders.findViewById(R.id.fragment_my_order_after_service_box_normal).isShown());
    }

    @Test
    public void aReasonAndAnAmountWithinThePriceAreNeeded() throws Exception {
        String done = placeOrder(true);
        AfterServiceActitvity after = applyFor(openOrder(openMyOrders(), 0), 1);   // the cat, 59.00
        EditText cause = field(after, R.id.activity_after_service_et_cause);
        EditText money = field(after, R.id.activity_after_service_et_money);
        // Each confirm is followed by 200 ms of settling, so the errors and any request are done
        // before the checks run.
        Runnable confirm = () -> {
            after.findViewById(R.id.activity_after_service_btn_confirm).performClick();
            settle(200);
        };

        confirm.run();
        assertEquals("理由必填", String.valueOf(cause.getError()));
        assertEquals("金额必填", String.valueOf(money.getError()));
        cause.setText("有破损");
        money.setText("五十");
        confirm.run();
        // With a reason given, its error is cleared while the amount's error stays.
        assertEquals(null, cause.getError());
        assertEquals("只能是数值", String.valueOf(money.getError()));
        money.setText("60");
        confirm.run();
        // 60 exceeds this item's 59, so the error names the limit.
        assertEquals("应低于：59", String.valueOf(money.getError()));
        // None of the rejected tries changed the line or uploaded anything.
        assertEquals("2", line(done, 1).get("state"));
        assertFalse(server().store.tables.containsKey("uploads") && !server().store.table("uploads").isEmpty());

        // the whole price is allowed
        money.setText("59");
        confirm.run();
        assertTrue(text(dialog()).contains("申请售后成功"));
        assertEquals(List.of("3", "59"), List.of(line(done, 1).get("state"), line(done, 1).get("afterprice")));
    }
}
