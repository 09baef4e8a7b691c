package com.android.zkyc.mss.activity;

import static com.android.zkyc.mss.activity.ShopCarActivityTest.next;
import static com.android.zkyc.mss.activity.ShopCarActivityTest.openCart;
import static com.android.zkyc.mss.activity.ShopCarActivityTest.putAddress;
import static com.android.zkyc.mss.activity.ShopCarActivityTest.putInCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.android.zkyc.mss.AppTestSupport;

import com.alipay.sdk.pay.demo.Alipay;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Confirming a checked-out order and paying it: the billing stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmOrderActivityTest extends AppTestSupport {

    /** Checks the whole cart out (a default address is on file): the confirm page with its address shown. */
    static ConfirmOrderActivity checkOutAll() throws Exception {
        ShopCarActivity cart = openCart();
        cart.findViewById(R.id.activity_shop_car_check_box).performClick();
        cart.findViewById(R.id.activity_shop_car_btn_bay).performClick();
        // The confirm page starts only after a reply, so the test polls with peek, which leaves
        // the intent for next() to take.
        idleUntil("the confirm page", () -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        // The address row is filled later, so the test waits until the list shows the default
        // address's recipient.
        idleUntil("the address", () -> visibleText(confirm.findViewById(R.id.activity_confirm_order_lv)).contains("张三"));
        return confirm;
    }

    static Map<String, Object> order() {
        // Only row 0 is read; each test here checks out once, so that row is the order being
        // confirmed.
        return server().store.table("orders").get(0);
    }

    static void pay(ConfirmOrderActivity confirm, int button) {
        // Toasts are cleared first, so that toast() afterwards reflects only this payment.
        ShadowToast.reset();
        confirm.findViewById(button).performClick();
        // The latest dialog just after the click must be the progress; asserting that it shows
        // catches a click that started nothing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress closes once the reply is handled, whether it succeeded or failed, so its
        // closing marks the reply.
        idleUntil("the pay reply", () -> !progress.isShowing());
    }

    @Test
    public void confirmShowsTheOrderAndPaysUnpaidUntilPaid() throws Exception {
        putInCart(2, "原木色", "小号", 2);
        // putAddress returns the new address id, which is compared later with the order's
        // address_id.
        String home = putAddress("张三", "13900000002", "北京市海淀区一号", true);
        String office = putAddress("李四", "13900000003", "上海市浦东新区二号", false);
        ConfirmOrderActivity confirm = checkOutAll();
        ListView lv = confirm.findViewById(R.id.activity_confirm_order_lv);
        settle(500);
        screenshot(confirm, "11-confirm-order");
        List<String> text = visibleText(lv);
        assertTrue(text.toString(), text.containsAll(List.of("张三", "13900000002", "北京市海淀区一号",
                "机关少女 木头猫公仔", "免邮", "2", "118.00")));

        // Alipay: the stand-in answers unpaid; the order, sent to the default address, stays to pay
        pay(confirm, R.id.activity_confirm_order_btn_pay_zhifubao);
        idleUntil("the unpaid answer", () -> "取消支付".equals(toast()));
        // State "0" is the order still to pay, and address_id matches the default address.
        assertEquals(List.of("0", home), List.of(order().get("state"), order().get("address_id")));
        assertFalse(confirm.isFinishing());

        // another address, picked from the address list
        confirm.findViewById(R.id.activity_confirm_order_btn_change_address).performClick();
        // The request intent is kept so the list's result can be delivered back by hand, since
        // Robolectric does not pass results between activities by itself.
        Intent request = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AddressListActivity list = next(confirm, AddressListActivity.class);
        ListView addresses = list.findViewById(R.id.activity_address_list_lv);
        idleUntil("the addresses", () -> addresses.getAdapter() != null);
        // Row 1 is the second address; choosing it sets the list's result code and intent.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        shadowOf(confirm).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(visibleText(lv).containsAll(List.of("李四", "上海市浦东新区二号")));

        // paid (set by the test): the success page shows price and name
        Alipay.paidForTests = true;
        try {
            pay(confirm, R.id.activity_confirm_order_btn_pay_zhifubao);
        } finally {
            Alipay.paidForTests = false;
        }
        // A paid reply starts the success page and finishes the confirm page.
        BuySuccessActivity success = next(confirm, BuySuccessActivity.class);
        screenshot(success, "11-buy-success");
        assertTrue(visibleText(success.getWindow().getDecorView()).containsAll(List.of("118.00", "“机关少女 木头猫公仔”")));
        assertEquals(List.of(office, "李四"), List.of(order().get("address_id"), order().get("realname")));
        assertTrue(confirm.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payFailuresCloseTheProgressAndSaySo() throws Exception {
        putInCart(3, "青瓷", "单只", 1);
        putAddress("张三", "13900000002", "北京市海淀区一号", true);
        ConfirmOrderActivity confirm = checkOutAll();

        // WeChat missing
        confirm.findViewById(R.id.activity_confirm_order_btn_pay_weixin).performClick();
        // With no WeChat package installed, the page shows a dialog instead of paying.
        idleUntil("the dialog", () -> visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先安装微信"));

        // WeChat there: the pay request goes to the WeChat stand-in, which pays nothing
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // Registers a package under WeChat's package name in the shadow package manager.
        shadowOf(confirm.getPackageManager()).installPackage(weChat);
        pay(confirm, R.id.activity_confirm_order_btn_pay_weixin);
        settle(200);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("0", order().get("state"));

        // the server cannot make the pay order: the progress closes and the page says so
        Field f = StubServer.class.getDeclaredField("api");
        f.setAccessible(true);
        Map<Integer, StubServer.Route> api = (Map<Integer, StubServer.Route>) f.get(server());
        StubServer.Route aliPay = api.put(65, r -> new StubServer.Reply(503, "text/plain", new byte[0]));
        try {
            pay(confirm, R.id.activity_confirm_order_btn_pay_zhifubao);
        } finally {
            // The finally block puts the previous route back, so the later pay in this test
            // reaches the normal route.
            api.put(65, aliPay);
        }
        assertEquals("创建支付失败", toast());

        // an order no longer to pay is refused with the server's reason
        order().put("state", "1");
        // With state "1", the server refuses the pay order, and its reason becomes the toast.
        pay(confirm, R.id.activity_confirm_order_btn_pay_zhifubao);
        assertEquals("订单不是待付款状态", toast());
    }
}
