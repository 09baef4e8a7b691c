/*
 * Drives the goods page's choice dialog (the fragment tagged "CallCleanDialogFragment") against
 * the server's store. The helpers open it, pick option boxes by their text, choose a colour and
 * wait until the sizes row is rebuilt for it, and seed a default address. The first test checks
 * that sizes, stock and count follow the chosen colour, with a five-item cap. The second checks
 * that adding to the cart needs every choice, fills the badge and writes cart rows. The third
 * checks that buying now needs a default address and then hands the order as JSON to the confirm
 * screen.
 */
package com.android.zkyc.mss.mangou;

import static com.android.zkyc.mss.activity.MangouInfoActivityTest.openGoods;
import static com.android.zkyc.mss.activity.MangouInfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.activity.AddressListActivity;
import com.android.zkyc.mss.activity.ConfirmOrderActivity;
import com.android.zkyc.mss.activity.MangouInfoActivity;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.google.gson.Gson;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Choosing colour, size and count on the goods page (MangouMakeOrderDialog), adding to the cart, buying now. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MangouMakeOrderDialogTest extends AppTestSupport {

    /** The goods page's "choose" row opens the dialog; its view. */
    static View openChoices(MangouInfoActivity page) {
        // The fragment is added after the tap, and its view is null until it has been created. So
        // the wait checks both before the view is returned; looking it up once more is safe
        // because the wait has already seen it.
        tap(page.findViewById(R.id.activity_mangou_info_btn_rl_more));
        idleUntil("the choices", () -> page.getSupportFragmentManager().findFragmentByTag("CallCleanDialogFragment") != null
                && page.getSupportFragmentManager().findFragmentByTag("CallCleanDialogFragment").getView() != null);
        return page.getSupportFragmentManager().findFragmentByTag("CallCleanDialogFragment").getView();
    }

    /**
     * The tests read "open" as a fragment still being registered under the dialog's tag; after the
     * dialog closes, this is false.
     */
    static boolean isOpen(MangouInfoActivity page) {
        return page.getSupportFragmentManager().findFragmentByTag("CallCleanDialogFragment") != null;
    }

    /** The option box with this text in a row (colours or sizes). */
    static CheckBox option(View dialog, int row, String text) {
        // Each child of a row is an item layout holding one CheckBox with the id checkbox. The
        // match is on the exact text, so "L" does not match "XL".
        ViewGroup options = dialog.findViewById(row);
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckBox box = options.getChildAt(i).findViewById(R.id.checkbox);
            if (box.getText().toString().equals(text)) return box;
        }
        // On a miss, the failure message lists the row's visible texts, so a wrong colour or size
        // shows what was offered.
        throw new AssertionError("no option " + text + " in " + visibleText(options));
    }

    /** Taps a colour and waits for the sizes of that colour (N=64). */
    static void chooseColour(View dialog, String colour) {
        ViewGroup sizes = dialog.findViewById(R.id.option_type);
        // The first size view is kept from before the tap. The row is rebuilt when the colour
        // changes, and the new colour may offer as many sizes as the old one. So only a different
        // first child proves the rebuild has happened.
        View before = sizes.getChildAt(0);
        tap(option(dialog, R.id.option_color, colour));
        idleUntil("the sizes of " + colour, () -> sizes.getChildCount() > 0 && sizes.getChildAt(0) != before);
    }

    static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The row belongs to user 1, the user_id that the carts and orders of the logged-in test user
     * carry in the tests below.
     */
    static void addDefaultAddress() {
        server().store.insert("addresses", "id", new LinkedHashMap<>(Map.of("user_id", 1L, "realname", "张三",
                "mobile", "13800000001", "address", "北京市海淀区中关村大街1号", "zipcode", "100080", "default", "0")));
    }

    @Test
    public void coloursSizesAndCountFollowTheStock() throws Exception {
        TabsActivity tabs = startTabs(false);
        MangouInfoActivity page = openGoods(tabs, 2);
        View d = openChoices(page);
        // Before any choice, both rows offer every colour and every size of the goods.
        assertEquals("[白色, 黑色]", visibleText(d.findViewById(R.id.option_color)).toString());
        assertEquals("[M, L, XL]", visibleText(d.findViewById(R.id.option_type)).toString());

        // a size before a colour, a count before both
        CheckBox m = option(d, R.id.option_type, "M");
        // Choosing a size before a colour is refused: a toast appears and the box does not stay
        // checked. The plus button is refused the same way.
        tap(m);
        assertEquals("请先选择颜色再选择型号", toast());
        assertFalse(m.isChecked());
        tap(d.findViewById(R.id.img_btn_plus));
        assertEquals("您还未选择颜色", toast());

        // 白色 L: 2 in stock, the count stops there
        chooseColour(d, "白色");
        // After a colour, the plus button still needs a size.
        tap(d.findViewById(R.id.img_btn_plus));
        assertEquals("您还未选择型号", toast());
        tap(option(d, R.id.option_type, "L"));
        // Choosing 白色 L shows its stock of 2 and sets the count to 1. The second plus reaches 2,
        // and the third is refused with "数量超过", so the count never passes the stock.
        assertEquals("2件", text(d, R.id.dialog_mangou_specification_stock));
        assertEquals("1", text(d, R.id.tv_buy_num));
        tap(d.findViewById(R.id.img_btn_plus));
        assertEquals("2", text(d, R.id.tv_buy_num));
        tap(d.findViewById(R.id.img_btn_plus));
        assertEquals("数量超过", toast());
        assertEquals("2", text(d, R.id.tv_buy_num));

        // 白色 M: 10 in stock, but five at most
        tap(option(d, R.id.option_type, "M"));
        // Size boxes act as a single choice: checking M unchecks L.
        assertTrue(option(d, R.id.option_type, "M").isChecked() && !option(d, R.id.option_type, "L").isChecked());
        // 白色 M has more in stock, but the count stops at five, and the next plus toasts "限购五件".
        // Five minus taps from 5 reach 0, and one more is refused with "您还未购买", so the count never
        // goes below 0.
        for (int i = 0; i < 4; i++) tap(d.findViewById(R.id.img_btn_plus));
        assertEquals("5", text(d, R.id.tv_buy_num));
        tap(d.findViewById(R.id.img_btn_plus));
        assertEquals("限购五件", toast());
        assertEquals("5", text(d, R.id.tv_buy_num));
        for (int i = 0; i < 5; i++) tap(d.findViewById(R.id.img_btn_minus));
        assertEquals("0", text(d, R.id.tv_buy_num));
        tap(d.findViewById(R.id.img_btn_minus));
        assertEquals("您还未购买", toast());

        // 黑色: its own sizes; XL is sold out
        chooseColour(d, "黑色");
        // Black's XL has a stock of 0, so choosing it sets the count to 0. Switching to L shows
        // its own stock of 6.
        tap(option(d, R.id.option_type, "XL"));
        assertEquals("0件", text(d, R.id.dialog_mangou_specification_stock));
        assertEquals("0", text(d, R.id.tv_buy_num));
        tap(option(d, R.id.option_type, "L"));
        assertEquals("6件", text(d, R.id.dialog_mangou_specification_stock));
        screenshot(((android.support.v4.app.DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("CallCleanDialogFragment")).getDialog(), "10-goods-choices");

        // logged out, adding to the cart leads to the login
        tap(d.findViewById(R.id.btn_add_to_shop_car));
        // Logged out, the cart button closes the dialog and opens the login, and no cart row is
        // written.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(isOpen(page));
        assertTrue(server().store.table("carts").isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // after a login the side menu decodes the avatar file, which NATIVE cannot under Java 17 without --add-opens java.base/java.io
    public void addToCartNeedsEveryChoiceAndRaisesTheBadge() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        MangouInfoActivity page = openGoods(tabs, 2);
        View badge = page.findViewById(R.id.activity_mangou_info_box_shop_car_message);
        assertFalse(badge.isShown());

        View d = openChoices(page);
        // Adding is checked in order: first colour ("请选择分类"), then size ("请选择型号"), then count. The
        // dialog stays open through all three refusals.
        tap(d.findViewById(R.id.btn_add_to_shop_car));
        assertEquals("请选择分类", toast());
        chooseColour(d, "黑色");
        tap(d.findViewById(R.id.btn_add_to_shop_car));
        assertEquals("请选择型号", toast());
        // L first gives a count of 1. Switching to the sold-out XL then brings the count to 0,
        // which is what the "请选择数量" refusal needs.
        tap(option(d, R.id.option_type, "L"));   // a count of 1, then the sold-out size
        tap(option(d, R.id.option_type, "XL"));
        tap(d.findViewById(R.id.btn_add_to_shop_car));
        assertEquals("请选择数量", toast());
        assertTrue(isOpen(page));

        // With M the add succeeds: the dialog closes, the badge shows one cart row, and the store
        // holds exactly one row with colour 黑色, size M and count 1.
        tap(option(d, R.id.option_type, "M"));
        tap(d.findViewById(R.id.btn_add_to_shop_car));
        assertFalse(isOpen(page));
        idleUntil("the cart badge", () -> badge.isShown());
        assertEquals("1", ((TextView) page.findViewById(R.id.activity_mangou_info_box_shop_car_message_number)).getText().toString());
        assertEquals("商品加入购物车成功", toast());
        List<Map<String, Object>> carts = server().store.where("carts", "user_id", 1);
        assertEquals(1, carts.size());
        assertEquals("1/黑色/M/1", carts.get(0).get("commodity_id") + "/" + carts.get(0).get("term") + "/" + carts.get(0).get("size") + "/" + carts.get(0).get("count"));

        // the page's own cart button takes the choice the dialog handed back on closing
        d = openChoices(page);
        // 白色 L plus one gives a count of 2. The close button then hands this choice back to the
        // page.
        chooseColour(d, "白色");
        tap(option(d, R.id.option_type, "L"));
        tap(d.findViewById(R.id.img_btn_plus));
        tap(d.findViewById(R.id.dialog_mangou_specification_close));
        assertFalse(isOpen(page));
        // The page's own cart button sends the handed-back choice and finishes the page. get(1) is
        // the second row, which relies on the store returning rows in insertion order.
        tap(page.findViewById(R.id.activity_mangou_info_btn_add_to_shop_car));
        idleUntil("the page to close", page::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals(2, server().store.where("carts", "user_id", 1).size());
        assertEquals("2", server().store.where("carts", "user_id", 1).get(1).get("count"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // after a login the side menu decodes the avatar file, which NATIVE cannot under Java 17 without --add-opens java.base/java.io
    public void buyNowNeedsADefaultAddressThenOrdersOneItem() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        MangouInfoActivity page = openGoods(tabs, 2);
        View d = openChoices(page);
        chooseColour(d, "白色");
        tap(option(d, R.id.option_type, "M"));
        // 白色 M plus one gives a count of 2, which the order below carries.
        tap(d.findViewById(R.id.img_btn_plus));

        // no default address: the prompt, which leads to the address list
        tap(d.findViewById(R.id.btn_buy));
        idleUntil("the address prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_tv_text) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您暂无默认收货地址，请前往新增！", ((TextView) prompt.findViewById(R.id.dialog_base_tv_text)).getText().toString());
        // Submitting the prompt closes it and opens the address list; no order is stored at this
        // point.
        tap(prompt.findViewById(R.id.dialog_base_btn_submit));
        assertFalse(prompt.isShowing());
        assertEquals(AddressListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server().store.table("orders").isEmpty());

        // with a default address: an order "to pay" for the one item, confirmed on the next screen
        addDefaultAddress();
        // With a default address, the dialog closes and the confirm screen gets the whole order as
        // a JSON string in the "json" extra.
        tap(d.findViewById(R.id.btn_buy));
        idleUntil("the order confirmation", () -> !isOpen(page));
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        SubmitShopCarBean order = new Gson().fromJson(confirm.getStringExtra("json"), SubmitShopCarBean.class);
        assertEquals(2000, order.getCode());
        assertEquals("2", order.getData().getCount());
        // The combined price is the count times the price plus express: 2 × 79.00 + 10.00 =
        // 168.00.
        assertEquals("168.00", order.getData().getCombined());
        assertEquals("10.00", order.getData().getExpress());
        assertEquals("张三", order.getData().getRealname());
        SubmitShopCarBean.DataBean.ListBean line = order.getData().getList().get(0);
        assertEquals("星河旅人 主题T恤/白色/M/2/79.00", line.getTitle() + "/" + line.getTerm() + "/" + line.getSize() + "/" + line.getCount() + "/" + line.getPrice());
        // The order is stored under the id the JSON carries, with state "0" for user 1.
        Map<String, Object> stored = server().store.find("orders", "id", order.getData().getId());
        assertEquals("0", stored.get("state"));
        assertEquals(1L, stored.get("user_id"));

        // the page's own buy button orders the choice too
        d = openChoices(page);
        chooseColour(d, "黑色");
        tap(option(d, R.id.option_type, "L"));
        // A choice of 黑色 L with the count left at 1 is handed back on closing. The page's buy
        // button then orders it directly.
        tap(d.findViewById(R.id.dialog_mangou_specification_close));
        tap(page.findViewById(R.id.activity_mangou_info_btn_buy));
        idleUntil("the page to close", page::isFinishing);
        confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        order = new Gson().fromJson(confirm.getStringExtra("json"), SubmitShopCarBean.class);
        assertEquals("黑色/L/1", order.getData().getList().get(0).getTerm() + "/" + order.getData().getList().get(0).getSize()
                + "/" + order.getData().getList().get(0).getCount());
        assertEquals(2, server().store.where("orders", "user_id", 1).size());
        // Two orders exist now, and the cart stays empty: buying now writes no cart row.
        assertTrue(server().store.table("carts").isEmpty());
    }
}
