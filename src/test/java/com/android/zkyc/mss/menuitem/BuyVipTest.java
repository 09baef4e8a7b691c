/*
 * Covers buying VIP from the side menu: the package grid on MenuItemDetailActivity, then
 * PayVipActivity with three payment choices, checked against the rows in server().store. The new
 * user picks the three-month package; every payment fails, two unpaid orders are stored and
 * vip_level stays "0". The second test gives the user 3000 coins, logs in, and sees the server
 * refuse once the balance is set to 0, then accept at 3000, leaving 200 and three months of VIP;
 * the menu's VIP button then opens the rights page. payAndSee selects a way, clears old toasts,
 * taps pay and waits for the toast.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.minolio.mss.R;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 开通VIP: the price grid (N=54) → PayVipActivity paying by WeChat, Alipay or coins; VIP rights (N=100). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyVipTest extends MenuPageTestSupport {

    @Test
    public void aNewUserPicksAPackageAndNoPaymentGoesThrough() throws Exception {
        MenuItemDetailActivity page = fromMenu(R.id.btn_join_vip);
        GridView grid = page.findViewById(R.id.gv);
        // the package description below the grid (the grid's cells use the same ids)
        TextView info = (TextView) ((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(2)).getChildAt(0);
        // Waits for all three packages and the first package's text, which shows before any cell
        // is tapped.
        idleUntil("the VIP packages", () -> grid.getCount() == 3 && info.getText().toString().startsWith("一个月内"));
        screenshot(page, "9-vip-prices");
        // Position 1 is the second package, the three-month one; the description below follows the
        // tap.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(info.getText().toString().startsWith("三个月内"));

        PayVipActivity pay = open(page, page.findViewById(R.id.btn));
        // The pay page repeats the chosen package: 3 months for 28.
        assertEquals(List.of("3个月", "28元"), List.of(text(pay, R.id.tv_vip_months), text(pay, R.id.tv_vip_money)));
        screenshot(pay, "9-vip-pay");
        // WeChat (the default) and Alipay: the order is placed, the billing stand-ins answer unpaid
        payAndSee(pay, R.id.radio_weixin_pay, "无法调起微信支付");
        payAndSee(pay, R.id.radio_zhifubao_pay, "支付未完成");
        List<Map<String, Object>> orders = server().store.where("pay_orders", "user_id", 1);
        assertEquals(2, orders.size());
        // Each of the two orders (one per payment way tried) is a VIP order for 28, left unpaid.
        for (Map<String, Object> o : orders) assertEquals(List.of("vip", "28", "unpaid"), List.of(o.get("kind"), o.get("money"), o.get("state")));
        // coins: 2800 needed, the new user has none
        payAndSee(pay, R.id.radio_xinbi_pay, "金币余额不足");
        // Choosing coins restates the price in coins, 28 × 100 = 2800.
        assertEquals("2800金币", text(pay, R.id.tv_vip_money));
        assertEquals("0", server().store.find("users", "user_id", 1).get("vip_level"));
    }

    @Test
    public void coinsBuyVipWhenTheServerFindsThemThenTheRightsShow() throws Exception {
        // The test changes the balance through this map between steps and reads the VIP fields
        // from it at the end.
        Map<String, Object> user = server().store.find("users", "user_id", 1);
        user.put("mx_coin", 3000L);
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        MenuItemDetailActivity page = open(tabs, tabs.findViewById(R.id.btn_join_vip));
        GridView grid = page.findViewById(R.id.gv);
        idleUntil("the VIP packages", () -> grid.getCount() == 3);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PayVipActivity pay = open(page, page.findViewById(R.id.btn));
        // The page shows 3000, so the client sees enough coins before the balance changes.
        idleUntil("the balance", () -> text(pay, R.id.tv_user_count).equals("3000金币"));

        // the coins were spent elsewhere meanwhile: the server refuses
        user.put("mx_coin", 0L);
        payAndSee(pay, R.id.radio_xinbi_pay, "金币余额不足");
        assertTrue(!pay.isFinishing());
        assertEquals("0", user.get("vip_level"));

        user.put("mx_coin", 3000L);
        payAndSee(pay, R.id.radio_xinbi_pay, "支付成功");
        assertTrue(pay.isFinishing());
        // 3000 − 2800 = 200 left.
        assertEquals(200L, user.get("mx_coin"));
        // Level "1", the VIP name and an expiry three months from today, matching the three-month
        // package.
        assertEquals(List.of("1", "VIP会员", LocalDate.now().plusMonths(3).toString()),
                List.of(user.get("vip_level"), user.get("vip_name"), user.get("vip_valid")));

        // the menu's VIP button now opens the rights (type 12)
        idleUntil("the user refreshed", () -> "1".equals(LoginReturnData.data.vip_level));
        MenuItemDetailActivity rights = open(tabs, tabs.findViewById(R.id.btn_join_vip));
        idleUntil("the VIP rights", () -> text(rights, R.id.title).equals("VIP会员权益:")
                && text(rights, R.id.info).startsWith("有效期内付费章节免费看"));
        screenshot(rights, "9-vip-rights");
        // The renewal link opens the buy page again under the buy_vip title.
        MenuItemDetailActivity renew = open(rights, rights.findViewById(R.id.tv_vip_renewal));
        assertEquals(page.getString(R.string.buy_vip), text(renew, R.id.tv_activity_title));
    }

    /** Chooses the way to pay, taps 立即支付 and waits for the toast. */
    static void payAndSee(PayVipActivity pay, int way, String toast) {
        ((RadioButton) pay.findViewById(way)).setChecked(true);
        // Cleared so awaitToast cannot match an earlier toast with the same text, as when the
        // balance message shows twice in the second test.
        ShadowToast.reset();
        pay.findViewById(R.id.btn_pay_vip).performClick();
        awaitToast(toast);
    }
}
