/*
 * Drives the traffic top-up page opened from the shop tab's header. Digits are typed one at a
 * time, so the page's formatting of 3-4-4 groups and its lookups run as they would with a
 * keyboard. A full number replaces the six default grid entries with the carrier's packages and
 * shows the number's location. Picking a package fills the detail texts. Removing a digit brings
 * the defaults back, and an unknown prefix gets a toast and no packages.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.menuitem.MenuPageTestSupport;
import com.minolio.mss.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 充流量 from the shop tab: 3-4-4 number, location lookup, the carrier's packages (N=99). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrafficTopUpActivityTest extends MenuPageTestSupport {

    @Test
    public void aFullNumberShowsItsLocationAndItsCarriersPackages() throws Exception {
        TabsActivity tabs = startTabs(false);
        tabs.findViewById(R.id.relat_classify).performClick();
        idleUntil("the shop tab's header", () -> tabs.findViewById(R.id.id_mangou_black_option_btn_data) != null);
        TrafficTopUpActivity page = open(tabs, tabs.findViewById(R.id.id_mangou_black_option_btn_data));
        EditText number = page.findViewById(R.id.activity_traffic_top_up_et_number);
        RecyclerView grid = page.findViewById(R.id.activity_traffic_top_up_rcv);
        // Before any number is typed, the grid holds six default entries.
        assertEquals(6, grid.getAdapter().getItemCount());

        type(number, "13800000001");
        // Spaces go in after the 3rd and 7th digits as they are typed.
        assertEquals("138 0000 0001", number.getText().toString());
        idleUntil("the location and the packages", () -> visibleText(page.getWindow().getDecorView())
                .containsAll(List.of("北京移动", "请选择流量包", "30M", "100M", "500M", "售价 : 4.90")) && grid.getAdapter().getItemCount() == 3);
        // Child 1 is the second package (100M). Its button fills the title, current price, old
        // price and description.
        grid.getChildAt(1).findViewById(R.id.item_rcv_traffic_btn_click).performClick();
        assertEquals(List.of("100M流量", "9.80", "¥10.00", "移动全国流量，当月有效"), List.of(text(page, R.id.activity_traffic_top_up_tv_traffic_title),
                text(page, R.id.activity_traffic_top_up_tv_traffic_nowPrice), text(page, R.id.activity_traffic_top_up_tv_traffic_odlPrice),
                text(page, R.id.activity_traffic_top_up_tv_traffic_content)));
        settle(300);
        screenshot(page, "9-traffic");

        // one digit less: back to the default entries
        number.getText().delete(number.length() - 1, number.length());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertFalse(page.findViewById(R.id.activity_traffic_top_up_box_phone_message).isShown());

        // a China Telecom number gets its own list; an unknown prefix is refused
        number.setText("");
        type(number, "13300000002");
        idleUntil("the telecom packages", () -> visibleText(page.getWindow().getDecorView()).containsAll(List.of("上海电信", "50M", "200M")));
        number.setText("");
        ShadowToast.reset();
        // This is a full eleven digits, so it is still formatted, but the prefix is refused with a
        // toast and no location or packages appear.
        type(number, "12345678901");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("123 4567 8901", number.getText().toString());
        settle(500);
        assertFalse(page.findViewById(R.id.activity_traffic_top_up_box_phone_message).isShown());
        assertTrue(visibleText(page.getWindow().getDecorView()).contains("输入手机号码后可查看可充值的流量包"));
    }

    /** Types the digits one by one at the cursor, as a keyboard does. */
    static void type(EditText field, String digits) {
        // Inserting at the selection end puts each digit after the cursor, which moves past any
        // spaces the page adds. A single setText would deliver all the digits at once.
        for (char c : digits.toCharArray()) field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
    }
}
