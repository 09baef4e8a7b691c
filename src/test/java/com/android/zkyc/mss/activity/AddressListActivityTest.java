/*
 * Walks the receiving-address screens reached from checkout. addressListFromCheckout fills the
 * cart and follows the no-address dialog to AddressListActivity. addThroughForm and fillAdd drive
 * AddAddressInfoActivity, and names reads the user's addresses back from the server's store as
 * realname:default strings. One test adds, edits, changes the default, deletes, and finally picks
 * an address as the list's result. The other submits invalid forms, checks each field's error and
 * confirms that the store stays unchanged.
 */
package com.android.zkyc.mss.activity;

import static com.android.zkyc.mss.activity.ShopCarActivityTest.next;
import static com.android.zkyc.mss.activity.ShopCarActivityTest.openCart;
import static com.android.zkyc.mss.activity.ShopCarActivityTest.putAddress;
import static com.android.zkyc.mss.activity.ShopCarActivityTest.putInCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.zkyc.mss.AppTestSupport;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The receiving addresses (收货地址): list, add, edit, default, delete, pick; the forms' checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressListActivityTest extends AppTestSupport {

    /** The user checks out the cart without a default address: the dialog leads to the address list. */
    static AddressListActivity addressListFromCheckout() throws Exception {
        // One item in the cart gives checkout something to buy. With no default address, the buy
        // button opens a dialog whose submit leads to the address list.
        putInCart(2, "原木色", "小号", 1);
        ShopCarActivity cart = openCart();
        cart.findViewById(R.id.activity_shop_car_btn_bay).performClick();
        idleUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_btn_submit).performClick();
        return next(cart, AddressListActivity.class);
    }

    /**
     * Values go to name, phone, zip and address in that order; fewer than four values throw
     * ArrayIndexOutOfBoundsException.
     */
    static void fill(Activity form, int name, int phone, int zip, int address, String... values) {
        int[] ids = {name, phone, zip, address};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    static void fillAdd(Activity form, String... values) {
        fill(form, R.id.activity_address_info_edit_name, R.id.activity_address_info_edit_phone,
                R.id.activity_address_info_edit_email_number, R.id.activity_address_info_edit_address, values);
    }

    /**
     * Returns null rather than the string "null" when the field has no error, so assertNull works
     * on the result.
     */
    static String error(Activity form, int id) {
        CharSequence e = ((EditText) form.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static List<String> names() {
        List<String> out = new ArrayList<>();
        // Only user 1's rows, in the store's order; after the two adds this gives [张三:0, 李四:1].
        for (Map<String, Object> a : server().store.where("addresses", "user_id", 1)) out.add(a.get("realname") + ":" + a.get("default"));
        return out;
    }

    /** Adds an address through 管理 → ＋新增收货地址 and waits until the list shows count rows. */
    static void addThroughForm(AddressListActivity list, int count, String... values) {
        ListView lv = list.findViewById(R.id.activity_address_list_lv);
        list.findViewById(R.id.activity_address_list_edit).performClick();
        list.findViewById(R.id.activity_address_list_add).performClick();
        AddAddressInfoActivity add = next(list, AddAddressInfoActivity.class);
        fillAdd(add, values);
        add.findViewById(R.id.activity_address_info_btn_confirm).performClick();
        idleUntil("the form to close", add::isFinishing);
        // Both the adapter count and the laid-out child count must reach count, so callers can use
        // getChildAt on every row right away.
        idleUntil("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && lv.getChildCount() == count);
    }

    @Test
    public void addressesAddEditSetDefaultDeleteAndPick() throws Exception {
        AddressListActivity list = addressListFromCheckout();
        ListView lv = list.findViewById(R.id.activity_address_list_lv);

        // two addresses through the form; the first one is the default and stays on top
        addThroughForm(list, 1, "张三", "13900000002", "100080", "北京市海淀区一号");
        assertEquals("添加成功!", toast());
        addThroughForm(list, 2, "李四", "13900000003", "200120", "上海市浦东新区二号");
        assertEquals(List.of("张三:0", "李四:1"), names());

        // edit the second one
        list.findViewById(R.id.activity_address_list_edit).performClick();
        // Row 1 is 李四, as the prefilled address checked next shows.
        lv.getChildAt(1).findViewById(R.id.item_listview_address_list_btn_edit).performClick();
        ChangeAddressInfoActivity change = next(list, ChangeAddressInfoActivity.class);
        assertEquals("上海市浦东新区二号", ((EditText) change.findViewById(R.id.activity_change_address_info_edit_address)).getText().toString());
        ((EditText) change.findViewById(R.id.activity_change_address_info_edit_name)).setText("李四四");
        change.findViewById(R.id.activity_change_address_info_btn_confirm).performClick();
        idleUntil("the change", change::isFinishing);
        assertEquals("更改成功！", toast());
        idleUntil("the list to show the change", () -> visibleText(lv).contains("李四四"));
        settle(300);
        screenshot(list, "11-address-list");

        // the second one becomes the default and moves on top
        list.findViewById(R.id.activity_address_list_edit).performClick();
        // The checkbox is ticked in edit mode and sent with save. The store's default flags then
        // swap between the two rows, and 李四四 moves to row 0.
        lv.getChildAt(1).findViewById(R.id.item_listview_address_list_cb_default).performClick();
        list.findViewById(R.id.activity_address_list_save).performClick();
        // names keeps the store's order, so 张三 stays first here even though the screen puts 李四四 on
        // top.
        idleUntil("the new default", () -> names().equals(List.of("张三:1", "李四四:0")));
        idleUntil("the default on top", () -> visibleText(lv.getChildAt(0)).contains("李四四"));

        // delete the other one
        list.findViewById(R.id.activity_address_list_edit).performClick();
        // Row 1 is now 张三, so only 李四四 is left.
        lv.getChildAt(1).findViewById(R.id.item_listview_address_list_btn_del).performClick();
        idleUntil("the delete", () -> names().equals(List.of("李四四:0")));
        idleUntil("one row", () -> lv.getAdapter().getCount() == 1);

        // a row picks the address for the caller
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(968810, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals(List.of("李四四", "13900000003", "上海市浦东新区二号"),
                List.of(picked.getStringExtra("realname"), picked.getStringExtra("mobile"), picked.getStringExtra("address")));
        assertTrue(list.isFinishing());
    }

    @Test
    public void addressFormsCheckEveryField() throws Exception {
        // putAddress returns the id of the stored address, which is used below to check that the
        // edit form sent nothing.
        String home = putAddress("张三", "13900000002", "北京市海淀区一号", false);
        AddressListActivity list = addressListFromCheckout();
        ListView lv = list.findViewById(R.id.activity_address_list_lv);
        idleUntil("the address", () -> lv.getAdapter() != null && lv.getChildCount() == 1);
        list.findViewById(R.id.activity_address_list_edit).performClick();
        list.findViewById(R.id.activity_address_list_add).performClick();
        AddAddressInfoActivity add = next(list, AddAddressInfoActivity.class);
        screenshot(add, "11-add-address");
        View confirm = add.findViewById(R.id.activity_address_info_btn_confirm);

        // empty: every field is required
        confirm.performClick();
        assertEquals(List.of("名字必填", "电话必填", "邮编必填", "地址必填"), List.of(
                error(add, R.id.activity_address_info_edit_name), error(add, R.id.activity_address_info_edit_phone),
                error(add, R.id.activity_address_info_edit_email_number), error(add, R.id.activity_address_info_edit_address)));

        // not a mobile number, a zip code with letters
        fillAdd(add, "王五", "12345", "10a080", "广州市天河区三号");
        confirm.performClick();
        assertEquals(List.of("必须是手机号码", "只能是数值"), List.of(
                error(add, R.id.activity_address_info_edit_phone), error(add, R.id.activity_address_info_edit_email_number)));
        assertNull(error(add, R.id.activity_address_info_edit_name));
        settle(300);
        // Still only the one address: an invalid form sends nothing.
        assertEquals(1, server().store.where("addresses", "user_id", 1).size());

        // the edit form checks the same way and sends nothing
        lv.getChildAt(0).findViewById(R.id.item_listview_address_list_btn_edit).performClick();
        ChangeAddressInfoActivity change = next(list, ChangeAddressInfoActivity.class);
        ((EditText) change.findViewById(R.id.activity_change_address_info_edit_phone)).setText("1390000000x");
        ((EditText) change.findViewById(R.id.activity_change_address_info_edit_name)).setText("");
        change.findViewById(R.id.activity_change_address_info_btn_confirm).performClick();
        // String.valueOf turns the CharSequence errors into strings for the comparison.
        assertEquals(List.of("名字必填", "必须是手机号码"), List.of(
                String.valueOf(((EditText) change.findViewById(R.id.activity_change_address_info_edit_name)).getError()),
                String.valueOf(((EditText) change.findViewById(R.id.activity_change_address_info_edit_phone)).getError())));
        settle(300);
        // The stored mobile is unchanged, so the edit was not sent.
        assertEquals("13900000002", server().store.find("addresses", "id", home).get("mobile"));

        // deleting the only address empties the list
        lv.getChildAt(0).findViewById(R.id.item_listview_address_list_btn_del).performClick();
        idleUntil("no address", () -> server().store.where("addresses", "user_id", 1).isEmpty());
        idleUntil("no rows", () -> lv.getChildCount() == 0);
    }
}
