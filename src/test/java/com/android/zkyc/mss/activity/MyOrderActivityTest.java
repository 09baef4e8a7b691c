/*
 * Checks 我的订单 against orders written straight into the test server's store by placeOrder. The 全部
 * tab lists the orders newest first, and the other tabs hold the to-pay, to-ship, to-review and
 * after-sales orders. Each tab is read through tab(), which waits until its list has rows or its
 * empty box shows, and rows are read through row(), which scrolls them into view. Row buttons are
 * checked by the intent they start, found with started(). Cancelling is checked both on screen and
 * in the server's tables.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** 我的订单: the five order tabs with their rows and buttons, and cancelling an order to pay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrderActivityTest extends OrderTestSupport {

    @Test
    public void ordersByStateWithTheirButtons() throws Exception {
        // An unpaid order stays 进行中, with cancel and pay buttons.
        String toPay = placeOrder(false);
        String done = placeOrder(true);   // ships with the first parcel, which is signed for
        String sent = placeOrder(true);   // ships with the next parcel, on its way
        // openMyOrders logs in first, so the orders are fetched for the seed user that placeOrder
        // writes them for.
        MyOrderActivity orders = openMyOrders();
        ListView all = tab(orders, R.id.fragment_my_order_all_lv, R.id.fragment_my_order_all_box_normal);
        settle(300);
        screenshot(orders, "12-my-orders");

        // newest first, each with its state, count, total, express, goods and the buttons of its state
        assertEquals(3, all.getAdapter().getCount() - all.getFooterViewsCount());
        List<String> first = visibleText(row(all, 0));
        // The total 148.00 is 79.00 + 59.00 plus the 10.00 express, as placeOrder stores it.
        assertTrue(first.toString(), first.containsAll(List.of(sent, "待发货", "2", "148.00", "10.00",
                "星河旅人 主题T恤", "机关少女 木头猫公仔", "查看物流")));
        // A shipped order offers no payment.
        assertFalse(first.contains("去支付"));
        List<String> second = visibleText(row(all, 1));
        assertTrue(second.toString(), second.containsAll(List.of(done, "完成", "评价")));
        List<String> third = visibleText(row(all, 2));
        assertTrue(third.toString(), third.containsAll(List.of(toPay, "进行中", "取消订单", "去支付")));
        // Shipping the signed-for order gave it a tracking number in the store, where placeOrder
        // wrote 0.
        assertEquals("YT8800000000000001", order(done).get("couriernumber"));

        // each tab holds the orders of its state
        orders.mViewpager.setCurrentItem(1);
        ListView later = tab(orders, R.id.fragment_my_order_later_pay_lv, R.id.fragment_my_order_later_pay_box_normal);
        // Each state tab holds exactly one of the three orders.
        assertEquals(1, later.getAdapter().getCount() - later.getFooterViewsCount());
        assertTrue(visibleText(row(later, 0)).contains(toPay));
        ListView send = tab(orders, R.id.fragment_my_order_later_send_lv, R.id.fragment_my_order_later_send_box_normal);
        assertEquals(1, send.getAdapter().getCount() - send.getFooterViewsCount());
        assertTrue(visibleText(row(send, 0)).contains(sent));
        ListView review = tab(orders, R.id.fragment_my_order_later_comment_lv, R.id.fragment_my_order_later_comment_box_normal);
        assertEquals(1, review.getAdapter().getCount() - review.getFooterViewsCount());
        assertTrue(visibleText(row(review, 0)).contains(done));

        // "去支付" reopens the order to pay by its id, "评价" leads to the order's items
        row(later, 0).findViewById(R.id.item_listview_order_btn_pay).performClick();
        // started() drains every started intent and keeps the last one of the wanted class, so
        // earlier launches do not get in the way.
        Intent pay = started(orders, ConfirmOrderActivity.class);
        assertEquals(toPay, pay.getStringExtra("orderId"));
        // Building the confirm screen from that intent shows that the id alone reloads the order's
        // goods.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, pay).setup().get();
        idleUntil("the order's goods", () -> visibleText(confirm.getWindow().getDecorView()).contains("机关少女 木头猫公仔"));
        row(review, 0).findViewById(R.id.item_listview_order_btn_comment_one).performClick();
        assertEquals(done, started(orders, OrderInfoActivity.class).getStringExtra("orderId"));

        // no after-sales: the empty box, whose button leaves for the shop
        orders.mViewpager.setCurrentItem(4);
        tab(orders, R.id.fragment_my_order_after_service_lv, R.id.fragment_my_order_after_service_box_normal);
        assertTrue(visibleText(orders.findViewById(R.id.fragment_my_order_after_service_box_normal)).contains("您还没有相关的订单"));
        orders.findViewById(R.id.fragment_my_order_after_service_btn_to_mango).performClick();
        // The shop button finishes this screen.
        assertTrue(orders.isFinishing());
    }

    @Test
    public void cancelAnOrderWithAReasonRefreshesTheLists() throws Exception {
        String toPay = placeOrder(false);
        MyOrderActivity orders = openMyOrders();
        orders.mViewpager.setCurrentItem(1);
        ListView later = tab(orders, R.id.fragment_my_order_later_pay_lv, R.id.fragment_my_order_later_pay_box_normal);

        row(later, 0).findViewById(R.id.item_listview_order_btn_later_pay_cancel_order).performClick();
        Dialog cancel = dialog();
        Spinner reasons = cancel.findViewById(R.id.dialog_cancel_order_spinner);
        // The spinner starts on its prompt item, not on a reason.
        assertEquals("取消订单理由", reasons.getSelectedItem());
        // Index 3 must read 拍错了; the wait lets the selection take effect.
        reasons.setSelection(3);
        idleUntil("the reason", () -> "拍错了".equals(reasons.getSelectedItem()));
        cancel.findViewById(R.id.dialog_cancel_order_btn_submit).performClick();
        idleUntil("the cancel", () -> !cancel.isShowing());
        assertEquals("取消成功", toast());

        // The order leaves the orders table and is kept in cancelled_orders with the chosen
        // reason.
        assertNull(order(toPay));
        Map<String, Object> gone = server().store.find("cancelled_orders", "id", toPay);
        assertEquals("拍错了", gone.get("cancel_reason"));
        // With its only order cancelled, both the to-pay tab and the 全部 tab fall back to their
        // empty boxes.
        idleUntil("the lists to refresh", () -> orders.findViewById(R.id.fragment_my_order_later_pay_box_normal).isShown()
                && orders.findViewById(R.id.fragment_my_order_all_box_normal).isShown());
    }

    @Test
    public void buySuccessGoesToMyOrders() {
        BuySuccessActivity success = Robolectric.buildActivity(BuySuccessActivity.class,
                new Intent().putExtra("price", "148.00").putExtra("name", "星河旅人 主题T恤")).setup().get();
        success.findViewById(R.id.activity_buy_success_btn_go_to_order_activity).performClick();
        // started() fails the test unless MyOrderActivity was launched.
        started(success, MyOrderActivity.class);
        assertTrue(success.isFinishing());
    }
}
