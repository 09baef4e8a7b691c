/*
 * Robolectric tests of the cart screen, run against an in-process server whose store the tests
 * seed and read back. The static helpers insert cart and address rows for user 1 directly into
 * that store. openCart starts the tabs, logs in, opens the cart from the shop tab and waits until
 * its list or empty text is ready. Each test then works the row boxes, select-all and the edit,
 * done, delete and checkout buttons. It checks the screen (totals, toasts, the tab badge, started
 * intents) and the rows left in the store. next and row bridge Robolectric's recorded intents and
 * the ListView's recycled children.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.google.gson.Gson;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart (购物车) and checking it out, logged in as the seed user. The items are put into the
 * server's cart table by the tests (as the goods page's "加入购物车" would).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCarActivityTest extends AppTestSupport {

    /** Puts count of one goods in one colour and size into the seed user's cart; returns the row id. */
    public static String putInCart(long commodityId, String term, String size, int count) {
        // Map.of gives an immutable map, so it is copied into a LinkedHashMap. Keys keep their
        // order, user_id 1L is the seed user, and count is stored as a string.
        Map<String, Object> row = new LinkedHashMap<>(Map.of("user_id", 1L, "commodity_id", commodityId,
                "term", term, "size", size, "count", String.valueOf(count)));
        // The generated id comes back as a String, so tests can pass it straight to find("carts",
        // "id", ...) and compare it with what the server stores.
        return String.valueOf(server().store.insert("carts", "id", row).get("id"));
    }

    /** Gives the seed user an address (the default one when isDefault); returns its id. */
    public static String putAddress(String name, String mobile, String address, boolean isDefault) {
        // The stored "default" flag is inverted: "0" marks the default address and "1" any other.
        // The zip code is fixed.
        Map<String, Object> row = new LinkedHashMap<>(Map.of("user_id", 1L, "realname", name, "mobile", mobile,
                "address", address, "zipcode", "100000", "default", isDefault ? "0" : "1"));
        return String.valueOf(server().store.insert("addresses", "id", row).get("id"));
    }

    /** Starts the app, logs in, opens the shop tab and its cart box: the cart with its list loaded. */
    public static ShopCarActivity openCart() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        // relat_classify switches to the shop tab; the second click opens the cart from that tab's
        // top box.
        tabs.findViewById(R.id.relat_classify).performClick();
        tabs.findViewById(R.id.id_top_box_search_shop_car).performClick();
        // next fails unless the cart was the last activity started, then builds and sets it up
        // with that intent.
        ShopCarActivity cart = next(tabs, ShopCarActivity.class);
        // The loop has no body because each getNextStartedActivity call removes one recorded
        // intent. Draining them means a test's later getNextStartedActivity sees only what the
        // cart itself starts.
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // what the app started before the cart (the login page) is done with
        }
        ListView lv = cart.findViewById(R.id.activity_shop_car_lv);
        TextView empty = cart.findViewById(R.id.activity_shop_car_no_item_text);
        // Either condition ends the wait, so openCart also returns for an empty cart, where no
        // adapter may ever be set.
        idleUntil("the cart list", () -> lv.getAdapter() != null || empty.isShown());
        return cart;
    }

    /** Opens the activity that from asked for last, which must be of class c. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity consumes the intent. A null fails at assertNotNull with a message
        // before getComponent could throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup drives the built activity through create, start, resume and visible, so its views
        // exist on return.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static View row(ListView lv, int i) {
        // ListView keeps children only for the rows on screen, so adapter position i maps to child
        // i minus the first visible position. The result is null when row i is scrolled off.
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // The condition holds at once, so no particular state is awaited after the click.
        idleUntil("the tap", () -> true);
    }

    /**
     * The total is read as shown, e.g. "118.0", and compared as text.
     */
    static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.activity_shop_car_count_price)).getText().toString();
    }

    @Test
    public void cartListsSelectsChangesCountsDeletesAndOpensGoods() throws Exception {
        // Two rows: the shirt at 79.00 × 1 and the cat at 59.00 × 2.
        String shirt = putInCart(1, "白色", "M", 1);
        String cat = putInCart(2, "原木色", "小号", 2);
        ShopCarActivity cart = openCart();
        ListView lv = cart.findViewById(R.id.activity_shop_car_lv);
        settle(500);
        screenshot(cart, "11-cart");
        List<String> text = visibleText(lv);
        assertTrue(text.toString(), text.containsAll(List.of("星河旅人 主题T恤", "白色", "M", "79.00", "1",
                "机关少女 木头猫公仔", "原木色", "小号", "59.00", "2")));

        // a row's box and "select all" keep the running total
        ((CheckBox) row(lv, 1).findViewById(R.id.item_listview_shop_car_check_box)).performClick();
        // Row 1 is the cat: 59 × 2 = 118.0. Select-all then adds the shirt's 79 for 197.0, and a
        // second click clears everything back to 0.0.
        idleUntil("the total", () -> total(cart).equals("118.0"));
        ((CheckBox) cart.findViewById(R.id.activity_shop_car_check_box)).performClick();
        idleUntil("the total of all", () -> total(cart).equals("197.0"));
        ((CheckBox) cart.findViewById(R.id.activity_shop_car_check_box)).performClick();
        idleUntil("no total", () -> total(cart).equals("0.0"));

        // edit: one more T-shirt, saved on "完成"
        cart.findViewById(R.id.activity_shop_car_btn_edit).performClick();
        // Plus and minus show only in edit mode, so the wait is for them to be shown.
        idleUntil("the edit rows", () -> row(lv, 0).findViewById(R.id.item_listview_shop_car_plus).isShown());
        tap(row(lv, 0), R.id.item_listview_shop_car_plus);
        // The edited count shows 2 right after the tap. The store still holds 1 until "完成" is
        // pressed.
        assertEquals("2", ((TextView) row(lv, 0).findViewById(R.id.item_listview_shop_car_count_edit)).getText().toString());
        cart.findViewById(R.id.activity_shop_car_btn_edit_done).performClick();
        // The store keeps count as the string "2", hence the string comparison.
        idleUntil("the saved count", () -> "2".equals(server().store.find("carts", "id", shirt).get("count")));
        idleUntil("the reloaded list", () -> visibleText(row(lv, 0)).contains("2"));

        // the shop tab behind the cart counts the two rows
        View tabCount = tabsController.get().findViewById(R.id.id_fragment_main_tab_mangou_shop_car_message_number);
        // tabsController holds the tab activity behind the cart. Its badge counts cart rows (2),
        // not items (3).
        idleUntil("the shop tab's count", () -> visibleText(tabCount).equals(List.of("2")));

        // edit: the cat selected and deleted
        cart.findViewById(R.id.activity_shop_car_btn_edit).performClick();
        idleUntil("the edit rows", () -> row(lv, 1).findViewById(R.id.item_listview_shop_car_minus).isShown());
        ((CheckBox) row(lv, 1).findViewById(R.id.item_listview_shop_car_check_box)).performClick();
        cart.findViewById(R.id.activity_shop_car_btn_del).performClick();
        // The server-side removal is awaited first, then the list shrinking to one row. Only then
        // are the toast and the user's remaining store rows checked.
        idleUntil("the cat to leave the cart", () -> server().store.find("carts", "id", cat) == null);
        idleUntil("one row", () -> lv.getAdapter().getCount() == 1);
        assertEquals("删除成功！", toast());
        assertEquals(1, server().store.where("carts", "user_id", 1).size());
        idleUntil("the shop tab's new count", () -> visibleText(tabCount).equals(List.of("1")));

        // a row opens its goods page
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent goods = shadowOf(cart).getNextStartedActivity();
        assertEquals(MangouInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goodsId"));
    }

    @Test
    public void cartRulesNothingSelectedAndCountLimits() throws Exception {
        // The counts start at each row's limit: the shirt at its stock of 2, the cat at the cap of
        // 5, and the cup at the minimum of 1.
        putInCart(1, "白色", "L", 2);   // stock 2
        putInCart(2, "原木色", "小号", 5);   // stock 20, at most 5
        putInCart(3, "青瓷", "单只", 1);
        putAddress("张三", "13900000002", "北京市海淀区一号", true);
        ShopCarActivity cart = openCart();
        ListView lv = cart.findViewById(R.id.activity_shop_car_lv);

        // nothing selected: neither checkout nor delete goes on
        cart.findViewById(R.id.activity_shop_car_btn_bay).performClick();
        // Checkout with no row selected only toasts and writes no order.
        idleUntil("the toast", () -> "未选中商品".equals(toast()));
        assertTrue(server().store.table("orders").isEmpty());
        cart.findViewById(R.id.activity_shop_car_btn_edit).performClick();
        idleUntil("the edit rows", () -> row(lv, 0).findViewById(R.id.item_listview_shop_car_plus).isShown());
        // Without the reset, the delete check could pass on the checkout's identical toast.
        ShadowToast.reset();
        cart.findViewById(R.id.activity_shop_car_btn_del).performClick();
        assertEquals("未选中商品", toast());

        // counts stay between 1 and the stock, and at most 5
        tap(row(lv, 0), R.id.item_listview_shop_car_plus);
        assertEquals("库存为：2", toast());
        tap(row(lv, 1), R.id.item_listview_shop_car_plus);
        assertEquals("限购五件", toast());
        tap(row(lv, 2), R.id.item_listview_shop_car_minus);
        assertEquals("数量不可以小于零", toast());
        cart.findViewById(R.id.activity_shop_car_btn_edit_done).performClick();
        settle(300);
        // After "完成", the store counts are unchanged: 2, 5, 1.
        assertEquals(List.of("2", "5", "1"), List.of(
                server().store.find("carts", "commodity_id", 1).get("count"),
                server().store.find("carts", "commodity_id", 2).get("count"),
                server().store.find("carts", "commodity_id", 3).get("count")));
    }

    @Test
    public void checkOutMakesAnOrderToPayOrAsksForADefaultAddress() throws Exception {
        putInCart(1, "黑色", "L", 2);
        String cat = putInCart(2, "原木色", "大号", 1);
        ShopCarActivity cart = openCart();
        ListView lv = cart.findViewById(R.id.activity_shop_car_lv);

        // no default address yet: the dialog leads to the address list
        cart.findViewById(R.id.activity_shop_car_btn_bay).performClick();
        // No default address exists yet, so checkout shows a dialog instead of making an order.
        idleUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("您暂无默认收货地址，请前往新增！"));
        // The dialog's submit button leads to the address list.
        dialog.findViewById(R.id.dialog_base_btn_submit).performClick();
        assertEquals(AddressListActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // with a default address: the selected cat becomes an order to pay, and leaves the cart
        String home = putAddress("张三", "13900000002", "北京市海淀区一号", true);
        ((CheckBox) row(lv, 1).findViewById(R.id.item_listview_shop_car_check_box)).performClick();
        // The default address is added after the cart has opened, so this checkout shows the
        // address is looked up when the button is pressed.
        cart.findViewById(R.id.activity_shop_car_btn_bay).performClick();
        idleUntil("the confirm page", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirm page receives the new order as JSON in the "json" extra, parsed here with
        // Gson.
        SubmitShopCarBean order = new Gson().fromJson(confirm.getStringExtra("json"), SubmitShopCarBean.class);
        assertEquals("机关少女 木头猫公仔", order.getData().getList().get(0).getTitle());
        assertEquals("89.00", order.getData().getCombined());
        Map<String, Object> stored = server().store.find("orders", "id", order.getData().getId());
        // user_id is stored as a number, so it is compared through toString. The order's state is
        // "0" and its address is the new default.
        assertEquals(List.of("0", home, "1"), List.of(stored.get("state"), stored.get("address_id"), stored.get("user_id").toString()));
        // The ordered row is removed from the server's cart, and the list drops to one row.
        assertEquals(null, server().store.find("carts", "id", cat));
        idleUntil("the cart without the cat", () -> lv.getAdapter().getCount() == 1);
    }

    @Test
    public void selectAllTakesTheRowsOffScreenToo() throws Exception {
        // Eight rows are more than the screen holds (checked below), so select-all must mark rows
        // that have no child view.
        for (int i = 0; i < 8; i++) putInCart(2, "原木色", "小号", 1);
        ShopCarActivity cart = openCart();
        ListView lv = cart.findViewById(R.id.activity_shop_car_lv);
        idleUntil("eight rows", () -> lv.getAdapter().getCount() == 8);
        assertTrue(lv.getChildCount() < 8);
        cart.findViewById(R.id.activity_shop_car_btn_edit).performClick();
        ((CheckBox) cart.findViewById(R.id.activity_shop_car_check_box)).performClick();
        cart.findViewById(R.id.activity_shop_car_btn_del).performClick();
        // The store empties only if the off-screen rows were selected too.
        idleUntil("an empty cart", () -> server().store.where("carts", "user_id", 1).isEmpty());
    }

    @Test
    public void aCartOfElevenRowsListsThemAll() throws Exception {
        for (int i = 0; i < 11; i++) putInCart(2, "原木色", "小号", 1);
        // openCart returns once the adapter is set, so all 11 rows count on the first load, with
        // no scrolling.
        ListView lv = openCart().findViewById(R.id.activity_shop_car_lv);
        assertEquals(11, lv.getAdapter().getCount());
    }
}
