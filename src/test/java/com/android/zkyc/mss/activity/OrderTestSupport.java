package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders of the seed user as checkout leaves them (an order "to pay" in the server's orders table),
 * moved on by test code; opening 我的订单 from the side menu; the phone's picture gallery.
 */
public abstract class OrderTestSupport extends AppTestSupport {

    /**
     * An order of the seed user as checkout writes it: a white T-shirt (79.00) and a wooden cat (59.00),
     * 10.00 express, to 张三. paid: set paid by test code (state "1"); the server then ships it.
     */
    static String placeOrder(boolean paid) {
        long line = 1;
        for (Map<String, Object> o : server().store.table("orders")) line += ((List<?>) o.get("list")).size();
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(item(line, "1", "星河旅人 主题T恤", "白色", "M", "79.00", "img/goods1.png"));
        lines.add(item(line + 1, "2", "机关少女 木头猫公仔", "原木色", "小号", "59.00", "img/goods2.png"));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", 1L);
        order.put("state", paid ? "1" : "0");
        order.put("realname", "张三");
        order.put("mobile", "13900000002");
        order.put("address", "北京市海淀区一号");
        order.put("address_id", "1");
        order.put("couriernumber", "0");
        order.put("count", "2");
        order.put("combined", "148.00");
        order.put("express", "10.00");
        order.put("insert_time", "1494000000");
        order.put("list", lines);
        return String.valueOf(server().store.insert("orders", "id", order).get("id"));
    }

    private static Map<String, Object> item(long id, String goods, String title, String term, String size, String price, String image) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("commodity_id", goods);
        m.put("title", title);
        m.put("term", term);
        m.put("size", size);
        m.put("price", price);
        m.put("count", "1");
        m.put("state", "0");
        m.put("comment_count", "0");
        m.put("list_images", image);
        return m;
    }

    static Map<String, Object> order(String id) {
        return server().store.find("orders", "id", id);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> line(String orderId, int i) {
        return ((List<Map<String, Object>>) order(orderId).get("list")).get(i);
    }

    /** Starts the app, logs in and opens 我的订单 from the side menu. */
    static MyOrderActivity openMyOrders() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        tabs.findViewById(R.id.linear_myorder).performClick();
        return next(tabs, MyOrderActivity.class);
    }

    /** Taps row i of the 全部 tab: the order's detail page, once loaded. */
    static OrderInfoActivity openOrder(MyOrderActivity orders, int i) {
        ListView all = tab(orders, R.id.fragment_my_order_all_lv, R.id.fragment_my_order_all_box_normal);
        all.performItemClick(row(all, i), i, i);
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);
        ListView goods = info.findViewById(R.id.activity_order_info_lv);
        idleUntil("the order's goods", () -> goods.getChildCount() > 0);
        return info;
    }

    /** The list of an order tab once loaded (or its empty box shown). */
    static ListView tab(Activity a, int lvId, int emptyId) {
        ListView lv = a.findViewById(lvId);
        View empty = a.findViewById(emptyId);
        idleUntil("the order tab", () -> lv.isShown() && lv.getChildCount() > 0 || empty.isShown());
        return lv;
    }

    /** Opens the activity that from asked for last, which must be of class c. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent intent = started(from, c);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The latest activity that from started, which must be of class c. */
    static Intent started(Activity from, Class<?> c) {
        Intent intent = null;
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; all.add(i)) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) intent = i;
        }
        assertNotNull(c.getSimpleName() + " was not started: " + all, intent);
        return intent;
    }

    /** Row i of the list, scrolled into view. */
    static View row(ListView lv, int i) {
        if (i < lv.getFirstVisiblePosition() || i > lv.getLastVisiblePosition()) {
            lv.setSelection(i);
            idleUntil("row " + i, () -> i >= lv.getFirstVisiblePosition() && i <= lv.getLastVisiblePosition());
        }
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    static List<String> text(Dialog d) {
        return visibleText(d.getWindow().getDecorView());
    }

    // ---- the phone's gallery ----

    /** The gallery's pictures (MediaStore DATA paths), by their number in content://media/external/images/media/N. */
    public static class Gallery extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A photo of one colour in the gallery; answers its content Uri. */
    static Uri photo(int color) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + Gallery.paths.size() + ".png");
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.paths.add(f.getAbsolutePath());
        return Uri.parse("content://media/external/images/media/" + (Gallery.paths.size() - 1));
    }

    /** Taps the picture grid's "add" cell and picks a new photo from the gallery the app opens. */
    static void pickPhoto(Activity a, android.support.v7.widget.RecyclerView grid, int color) throws Exception {
        idleUntil("the add cell", () -> grid.getChildCount() > 0);
        int before = grid.getAdapter().getItemCount();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_uploadpic_footer_box).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(color)));
        idleUntil("the new picture", () -> grid.getAdapter().getItemCount() == before + 1);
    }

    static final int RED = Color.RED, BLUE = Color.BLUE;
}
