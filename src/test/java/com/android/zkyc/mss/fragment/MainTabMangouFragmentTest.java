package com.android.zkyc.mss.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.activity.MangouInfoActivity;
import com.android.zkyc.mss.activity.ShopCarActivity;
import com.android.zkyc.mss.activity.TrafficTopUpActivity;
import com.android.zkyc.mss.jsonbean.MangouGoodsInfo;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.tool.BroadcastUtil;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shop tab (漫购): the goods list from the server, its headers and rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabMangouFragmentTest extends AppTestSupport {

    /** Opens the shop tab of the tabs screen and waits for its goods list. */
    public static ListView openShopTab(TabsActivity tabs) {
        tabs.findViewById(R.id.relat_classify).performClick();
        idleUntil("the shop tab", () -> tabs.findViewById(R.id.id_fragment_main_tab_mangou_lv) != null);
        ListView lv = tabs.findViewById(R.id.id_fragment_main_tab_mangou_lv);
        idleUntil("the goods list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        return lv;
    }

    /** A finger drags the list down by two thirds of its height and lets go. */
    static void pullDown(SwipeRefreshLayout v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * v.getHeight() / 15f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10 + v.getHeight() * 2 / 3f, 0));
        // the spinner shows; the end of its animation (no frames are drawn here) tells the listener
        assertTrue(v.isRefreshing());
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shopTabListsTheGoodsAndOpensOne() throws Exception {
        TabsActivity tabs = startTabs(false);
        ListView lv = openShopTab(tabs);
        settle(500);
        screenshot(tabs, "10-shop-list");
        List<String> text = visibleText(tabs.getWindow().getDecorView());
        assertTrue(text.toString(), text.contains("星河旅人 主题T恤") && text.contains("￥79.00") && text.contains("￥10.00"));
        assertEquals("3", visibleText(lv.findViewById(R.id.tv_count)).get(0));

        // a row opens the goods page with its id
        lv.performItemClick(lv.getChildAt(3), 3, 3);
        Intent goods = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MangouInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("goodsId"));

        // "充流量" opens the top-up page
        lv.findViewById(R.id.id_mangou_black_option_btn_data).performClick();
        assertEquals(TrafficTopUpActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh asks the server again: a goods added meanwhile shows
        server().store.insert("goods", "commodity_id", new LinkedHashMap<>(Map.of(
                "title", "云端邮差 明信片", "sales_price", "12.00", "express", "0.00", "list_images", "img/goods4.png")));
        SwipeRefreshLayout srl = tabs.findViewById(R.id.id_fragment_main_tab_mangou_srl);
        pullDown(srl);
        idleUntil("the refreshed list", () -> lv.getAdapter().getCount() == 6 && !srl.isRefreshing());
        assertEquals("4", visibleText(lv.findViewById(R.id.tv_count)).get(0));
        assertEquals("云端邮差 明信片", ((MangouGoodsInfo) lv.getAdapter().getItem(5)).title);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // after a login the side menu decodes the avatar file, which NATIVE cannot under Java 17 without --add-opens java.base/java.io
    public void cartBadgesFollowTheUsersCart() throws Exception {
        for (String size : new String[] {"M", "L"}) {
            server().store.insert("carts", "id", new LinkedHashMap<>(Map.of("user_id", 1L, "commodity_id", "1",
                    "term", "白色", "size", size, "count", "1")));
        }
        TabsActivity tabs = startTabs(false);
        ListView lv = openShopTab(tabs);
        View tabBadge = tabs.findViewById(R.id.id_fragment_main_tab_mangou_shop_car_message);
        View topBadge = tabs.findViewById(R.id.id_top_box_search_shop_car_message);
        // logged out: no count is asked for, and the cart leads to the login
        assertFalse(tabBadge.isShown() || topBadge.isShown());
        tabs.findViewById(R.id.id_fragment_main_tab_mangou_box_shop_car).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // the login's broadcast brings the count of the user's cart rows to both badges
        logIn(tabs, "13800000001", "123456");
        idleUntil("the cart badges", () -> tabBadge.isShown() && topBadge.isShown());
        assertEquals("[2]", visibleText(tabBadge).toString());
        assertEquals("[2]", visibleText(topBadge).toString());
        tabs.findViewById(R.id.id_top_box_search_shop_car).performClick();
        assertEquals(ShopCarActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // the cart empties (the cart screen broadcasts after it deletes): -1002 hides both badges
        server().store.table("carts").clear();
        BroadcastUtil.refreshShopCar(tabs);
        idleUntil("the badges to hide", () -> !tabBadge.isShown() && !topBadge.isShown());
    }
}
