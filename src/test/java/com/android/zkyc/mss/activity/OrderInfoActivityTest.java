package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 订单详情: an order's state, recipient and goods, from a row of 我的订单. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderInfoActivityTest extends OrderTestSupport {

    @Test
    public void orderDetailShowsStateRecipientAndGoods() throws Exception {
        String toPay = placeOrder(false);
        OrderInfoActivity info = openOrder(openMyOrders(), 0);
        settle(300);
        screenshot(info, "12-order-info");

        List<String> text = visibleText(info.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(List.of("进行中...", toPay, "张三", "13900000002", "北京市海淀区一号",
                "星河旅人 主题T恤", "白色", "M", "79.00", "机关少女 木头猫公仔", "原木色", "小号", "59.00")));
        // no tracking number yet: the shipment button does not take taps, and no item offers after-sales or a review
        assertFalse(info.findViewById(R.id.activity_order_info_btn_logistics).isClickable());
        assertFalse(text.contains("申请售后") || text.contains("评价"));

        // a goods row opens its goods page
        ListView goods = info.findViewById(R.id.activity_order_info_lv);
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals("2", started(info, MangouInfoActivity.class).getStringExtra("goodsId"));
    }

    @Test
    public void anOrderNotOfTheUserShowsNoOrderInfo() throws Exception {
        String toPay = placeOrder(false);
        server().store.find("orders", "id", toPay).put("user_id", 2L);
        openMyOrders();
        for (String id : new String[] {toPay, "99"}) {
            OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                    new Intent().putExtra("orderId", id)).setup().get();
            Dialog none = dialog();
            assertTrue(text(none).contains("无订单信息"));
            none.findViewById(R.id.dialog_base_btn_submit).performClick();
            assertFalse(none.isShowing());
            assertFalse(visibleText(info.getWindow().getDecorView()).contains("张三"));
        }
    }

    @Test
    public void leavingBeforeTheAnswerShowsNoDialog() throws Exception {
        openMyOrders();
        // an order the server does not know is opened, and the user goes back (which finishes the
        // screen) before the screen has handled the server's answer
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("orderId", "99")).create().get();
        info.finish();
        // the "not found" answer waits on the main thread until it runs
        long end = System.currentTimeMillis() + 15000;
        while (!info.mHandler.hasMessages(404) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("the server did not answer", info.mHandler.hasMessages(404));
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(text(d).contains("无订单信息"));
    }
}
