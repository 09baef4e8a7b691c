/*
 * Checks LogisticsInfoActivity, reached from an order's detail page or from a row of the orders
 * list, against parcel data from the stub server. Each paid order placed takes the next parcel in
 * turn: the first is signed for, the second is on its way and the third has no traces. state reads
 * the status line. The first test checks the signed-for parcel's carrier, number, address and five
 * traces, newest first. The second checks an in-transit parcel and the empty case, where a toast
 * replaces the hidden list.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** 物流信息: tracking an order's parcel at the express-tracking service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogisticsInfoActivityTest extends OrderTestSupport {

    /**
     * Returns the status text as shown, for use in assertions and polling conditions.
     */
    static String state(LogisticsInfoActivity a) {
        return ((TextView) a.findViewById(R.id.activity_logistics_info_tv_state)).getText().toString();
    }

    @Test
    public void aShippedOrderShowsItsTracesNewestFirst() throws Exception {
        placeOrder(true);   // paid: ships with the first parcel (圆通), signed for
        OrderInfoActivity info = openOrder(openMyOrders(), 0);
        assertTrue(visibleText(info.getWindow().getDecorView()).contains("完成..."));
        assertTrue(info.findViewById(R.id.activity_order_info_btn_logistics).isClickable());

        info.findViewById(R.id.activity_order_info_btn_logistics).performClick();
        LogisticsInfoActivity track = next(info, LogisticsInfoActivity.class);
        ListView traces = track.findViewById(R.id.activity_logistics_info_lv);
        // The traces arrive in a later reply, and rows exist only once the list has laid them out.
        idleUntil("the traces", () -> traces.getChildCount() > 0);
        settle(300);
        screenshot(track, "12-logistics");

        assertEquals("签收...", state(track));
        List<String> text = visibleText(track.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(List.of("圆通", "YT8800000000000001", "张三", "13900000002", "北京市海淀区一号")));
        assertEquals(5, traces.getAdapter().getCount());
        // Row 0 is the newest trace, showing its station text and time.
        assertEquals(List.of("【北京市】快件已签收，签收人：本人", "2017-05-04 15:18:00"), visibleText(traces.getChildAt(0)));
        // Row 4, the oldest, is built through the adapter, because it may lie below the visible
        // rows.
        assertEquals("【杭州市】圆通速递 杭州转运中心 已揽收",
                ((TextView) traces.getAdapter().getView(4, null, traces).findViewById(R.id.item_listview_logistics_info_tv_station)).getText());
    }

    @Test
    public void aParcelOnItsWayOrWithoutTraces() throws Exception {
        placeOrder(true);   // the first parcel, signed for
        placeOrder(true);   // the second (申通), on its way
        placeOrder(true);   // the third (韵达), no traces yet
        MyOrderActivity orders = openMyOrders();
        // Switches to the third page, whose list and normal box tab() waits for.
        orders.mViewpager.setCurrentItem(2);
        ListView send = tab(orders, R.id.fragment_my_order_later_send_lv, R.id.fragment_my_order_later_send_box_normal);
        // Footer views are subtracted, so that only order rows are counted.
        assertEquals(2, send.getAdapter().getCount() - send.getFooterViewsCount());

        // "查看物流" of a row asks for the order first, then tracks its parcel
        row(send, 1).findViewById(R.id.item_listview_order_btn_logistics).performClick();
        idleUntil("the tracking page", () -> shadowOf(orders).peekNextStartedActivity() != null);
        LogisticsInfoActivity onItsWay = next(orders, LogisticsInfoActivity.class);
        idleUntil("the state", () -> state(onItsWay).equals("在途中..."));
        assertTrue(visibleText(onItsWay.getWindow().getDecorView()).containsAll(List.of("申通", "368800000002",
                "【广州市】快件已发往 上海中转部")));

        row(send, 0).findViewById(R.id.item_listview_order_btn_logistics).performClick();
        idleUntil("the tracking page", () -> shadowOf(orders).peekNextStartedActivity() != null);
        LogisticsInfoActivity none = next(orders, LogisticsInfoActivity.class);
        idleUntil("the answer", () -> "暂无物流".equals(toast()));
        // With no traces the list stays hidden, but the carrier name is still filled.
        assertFalse(none.findViewById(R.id.activity_logistics_info_lv).isShown());
        assertEquals("韵达", ((TextView) none.findViewById(R.id.activity_logistics_info_tv_logistics_name)).getText().toString());
    }
}
