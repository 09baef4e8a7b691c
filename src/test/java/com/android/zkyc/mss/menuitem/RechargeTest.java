/*
 * Walks the recharge flow: the menu page picks a way to pay, RechargeActivity takes the amount,
 * and the pay button tries to pay. The server's store is read after each attempt to check the
 * pay_orders row and the user's coins. open taps a button and builds the activity the tap started.
 * payAndSee taps pay and waits for the expected toast. Alipay.paidForTests is a static switch that
 * is set for a single attempt and reset in finally, so later tests see its default.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alipay.sdk.pay.demo.Alipay;
import com.daltedor.wheelview.LoopView;
import com.minolio.mss.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 充值: RechargeFragment picks the way → RechargeActivity (N=29 balance, N=49 phone-bill points) → ErdoPay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest extends MenuPageTestSupport {

    @Test
    public void alipayAndWechatRechargesStayUnpaid() throws Exception {
        MenuItemDetailActivity page = fromMenu(R.id.linear_recharge);
        // The seed user starts with a balance of 0 coins; the later checks that no coins were
        // added rely on this.
        assertEquals("当前:0金币", text(page, R.id.tv_now_xingbi));
        screenshot(page, "9-recharge-ways");

        RechargeActivity alipay = open(page, page.findViewById(R.id.btn_recharge_next));
        assertEquals("支付宝付费", text(alipay, R.id.tv_activity_title));
        ((EditText) alipay.findViewById(R.id.ed_recharge_money)).setText("10");
        // The figures show 100 coins per yuan: typing 10 shows 10.0元 and 1000.0个.
        assertEquals(List.of("10.0元", "1000.0个"), List.of(text(alipay, R.id.tv_recharge_money), text(alipay, R.id.tv_recharge_count)));
        // Lets the main looper run for 100 ms so the amounts are drawn before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screenshot(alipay, "9-recharge-alipay");
        payAndSee(alipay, "支付未完成");
        Map<String, Object> order = server().store.find("pay_orders", "user_id", 1);
        // The order keeps kind recharge, money as the String "10.0", mx_coin as the Long 1000 and
        // state unpaid. find is expected to return this first Alipay order.
        assertEquals(List.of("recharge", "10.0", 1000L, "unpaid"), List.of(order.get("kind"), order.get("money"), order.get("mx_coin"), order.get("state")));

        // Alipay reports paid, but the server has not received the money: no coins
        Alipay.paidForTests = true;
        try {
            // With the switch on, the app is expected to ask the server about the order, and the
            // server still reports it unpaid.
            payAndSee(alipay, "订单未支付");
        } finally {
            Alipay.paidForTests = false;
        }
        // The Alipay report alone adds no coins and no recharges row.
        assertEquals(0L, ((Number) server().store.find("users", "user_id", 1).get("mx_coin")).longValue());
        assertTrue(server().store.where("recharges", "user_id", 1).isEmpty());

        ((RadioButton) page.findViewById(R.id.radio_weixin)).setChecked(true);
        RechargeActivity wechat = open(page, page.findViewById(R.id.btn_recharge_next));
        assertEquals("微信付费", text(wechat, R.id.tv_activity_title));
        ((EditText) wechat.findViewById(R.id.ed_recharge_money)).setText("6");
        payAndSee(wechat, "无法调起微信支付");
        // Each tap on pay leaves one order: two Alipay attempts plus one WeChat attempt make 3.
        assertEquals(3, server().store.where("pay_orders", "user_id", 1).size());
    }

    @Test
    public void moreThanOneDecimalDisablesPay() throws Exception {
        MenuItemDetailActivity page = fromMenu(R.id.linear_recharge);
        RechargeActivity alipay = open(page, page.findViewById(R.id.btn_recharge_next));
        EditText money = alipay.findViewById(R.id.ed_recharge_money);
        View hint = alipay.findViewById(R.id.tv_recharge_tishi), pay = alipay.findViewById(R.id.btn_topay);
        // 12.345 has three decimals, so the hint shows and pay cannot be clicked, while the amount
        // is still shown with one decimal as 12.3元.
        money.setText("12.345");
        assertTrue(hint.isShown());
        assertFalse(pay.isClickable());
        assertEquals("12.3元", text(alipay, R.id.tv_recharge_money));
        // With one decimal the hint goes away and pay can be clicked again.
        money.setText("12.3");
        assertFalse(hint.isShown());
        assertTrue(pay.isClickable());
    }

    @Test
    public void phoneBillPointsOnTheWheel() throws Exception {
        MenuItemDetailActivity page = fromMenu(R.id.linear_recharge);
        ((RadioButton) page.findViewById(R.id.radio_huafei)).setChecked(true);
        RechargeActivity bill = open(page, page.findViewById(R.id.btn_recharge_next));
        assertEquals("话费支付", text(bill, R.id.tv_activity_title));
        // In phone-bill mode the money field is hidden and the amount comes from a wheel.
        assertFalse(bill.findViewById(R.id.ed_recharge_money).isShown());
        ViewGroup wheelBox = bill.findViewById(R.id.layout_wheelview);
        // The wheel is added to layout_wheelview at run time, so the test waits until its last
        // child is a LoopView.
        idleUntil("the points' wheel", () -> wheelBox.getChildCount() > 0 && wheelBox.getChildAt(wheelBox.getChildCount() - 1) instanceof LoopView);
        LoopView wheel = (LoopView) wheelBox.getChildAt(wheelBox.getChildCount() - 1);
        settle(300);
        screenshot(bill, "9-recharge-phone-bill");

        // the wheel starts on 5 yuan (index 8 / 4); two rows up chooses 8 yuan
        float row = wheel.getResources().getDisplayMetrics().scaledDensity * 20 * 2;
        // The drag is a DOWN at the wheel's centre, two MOVEs each one row further up and 400 ms
        // apart, then an UP at the second row.
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, y - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 10, y - 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 10, y - 2 * row, 0));
        // the wheel settles as the screen draws its frames (Robolectric draws only when asked)
        View screen = bill.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the screen must already be laid out:
        // Bitmap.createBitmap refuses a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten 100 ms steps give 1 s of main-looper time, with a full draw after each step so the
        // wheel can move to rest.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
        }
        assertEquals("8元", text(bill, R.id.tv_recharge_money));
        // 8 yuan at 100 coins per yuan gives 800.0个.
        assertEquals("800.0个", text(bill, R.id.tv_recharge_count));
        payAndSee(bill, "话费支付未完成");
        Map<String, Object> order = server().store.find("pay_orders", "user_id", 1);
        // The phone-bill order keeps money as "8", with no decimal, unlike the "10.0" of the
        // Alipay order.
        assertEquals(List.of("8", 800L, "unpaid"), List.of(order.get("money"), order.get("mx_coin"), order.get("state")));
    }

    static void payAndSee(RechargeActivity pay, String toast) {
        // Clears the earlier toasts so that awaitToast cannot be met by a toast from an earlier
        // payment.
        ShadowToast.reset();
        pay.findViewById(R.id.btn_topay).performClick();
        awaitToast(toast);
    }
}
