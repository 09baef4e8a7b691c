/*
 * Binds numbered calls to methods of one CartApi that shares the server's Store, and every handler
 * first resolves the caller through main.user, answering a failure when it gives null. Cart rows
 * are joined to their goods through stockRow, which matches the row's term and size against the
 * goods' stock entries, so a row with no matching entry drops out of listings. Change-counts and
 * check-out validate every listed row before changing anything. Check-out then, under the store's
 * lock, turns the rows into order lines priced at count times price plus the largest express fee.
 * Both pay calls go through payable, which answers either a failure or a code-2000 map.
 */
package stubserver;

import static stubserver.GoodsApi.money;
import static stubserver.GoodsApi.num;
import static stubserver.MainApi.fail;
import static stubserver.MainApi.map;
import static stubserver.MainApi.ok;

import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's cart, addresses, checkout and payment, on the shared shop
 * tables that seed-goods.json's "_layout" describes (goods, carts, addresses, orders).
 * Calls: 69 cart list, 71 delete cart rows, 72 change counts, 77 check out (a new order "to pay"),
 * 74 / 78 addresses, 79 add, 80 set default, 81 delete, 82 edit, 65 / 66 Alipay / WeChat pay orders.
 * The payment calls only hand out what the pay clients need: no payment ever reaches this server,
 * so an order stays "to pay".
 */
class CartApi {

    final Store db;
    final MainApi main;
    final GoodsApi goods;

    CartApi(StubServer server) { this.db = server.store; this.main = new MainApi(server); this.goods = new GoodsApi(server); }

    static void register(StubServer s) {
        CartApi c = new CartApi(s);
        s.api.put(69, c::cartList);
        s.api.put(71, c::deleteCarts);
        s.api.put(72, c::changeCounts);
        s.api.put(77, c::checkOut);
        s.api.put(74, c::addresses);
        s.api.put(78, c::addresses);
        s.api.put(79, c::addAddress);
        s.api.put(80, c::setDefault);
        s.api.put(81, c::deleteAddress);
        s.api.put(82, c::changeAddress);
        s.api.put(65, c::aliPay);
        s.api.put(66, c::wxPay);
    }

    // ---- cart ----

    /** 69: a page (num, page) of the cart, each row with the goods' title, picture, price and stock of its colour and size. */
    Object cartList(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        return ok(MainApi.page(cartRows(u), r));
    }

    List<Map<String, Object>> cartRows(Map<String, Object> u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : db.where("carts", "user_id", u.get("user_id"))) {
            Map<String, Object> g = db.find("goods", "commodity_id", c.get("commodity_id"));
            Map<String, Object> s = stockRow(c);
            if (g == null || s == null) continue;
            rows.add(map("id", String.valueOf(c.get("id")), "commodity_id", String.valueOf(c.get("commodity_id")),
                    "title", g.get("title"), "term", c.get("term"), "size", c.get("size"), "price", s.get("price"),
                    "count", String.valueOf(c.get("count")), "commodity_count", s.get("inventory"), "list_images", g.get("list_images")));
        }
        return rows;
    }

    /** 71: removes the user's cart rows whose ids are listed (id = "a,b"). */
    Object deleteCarts(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        List<String> ids = Arrays.asList(r.get("id", "").split(","));
        int removed = 0;
        synchronized (db) {
            for (Map<String, Object> c : db.where("carts", "user_id", u.get("user_id"))) {
                if (ids.contains(String.valueOf(c.get("id"))) && db.table("carts").remove(c)) removed++;
            }
        }
        return removed == 0 ? fail(-1003, "商品不存在") : ok(null);
    }

    /** 72: new counts (data = [{id, count}]), each between 1 and the stock and at most 5; answers the cart. */
    Object changeCounts(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        List<Map<String, String>> changes = list(r.get("data"));
        if (changes == null || changes.isEmpty()) return fail(-1002, "参数有误");
        List<Map<String, Object>> carts = new ArrayList<>();
        for (Map<String, String> change : changes) {
            Map<String, Object> c = cart(u, change.get("id"));
            Map<String, Object> s = c == null ? null : stockRow(c);
            if (s == null) return fail(-1003, "商品不存在");
            int count = (int) num(change.get("count"));
            if (count < 1 || count > 5 || count > num(s.get("inventory"))) return fail(-1006, "数量有误");
            carts.add(c);
        }
        for (int i = 0; i < carts.size(); i++) carts.get(i).put("count", String.valueOf((int) num(changes.get(i).get("count"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", cartRows(u));
        return ok(data);
    }

    /**
     * 77: the listed cart rows (data = [{id}]) become a new order "to pay" to the default address,
     * and leave the cart; answered as the order (SubmitShopCarBean).
     */
    Object checkOut(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1003, "请重新登录");
        Map<String, Object> address = goods.defaultAddress(u);
        if (address == null) return fail(-1001, "无默认地址");
        List<Map<String, String>> items = list(r.get("data"));
        if (items == null || items.isEmpty()) return fail(-1002, "未选中商品");
        List<Map<String, Object>> carts = new ArrayList<>();
        for (Map<String, String> item : items) {
            Map<String, Object> c = cart(u, item.get("id"));
            Map<String, Object> s = c == null ? null : stockRow(c);
            if (s == null) return fail(-1004, "商品不存在");
            if (num(c.get("count")) > num(s.get("inventory"))) return fail(-1006, "库存不足");
            carts.add(c);
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        int count = 0;
        double total = 0, express = 0;
        synchronized (db) {
            long lineId = goods.nextLineId();
            for (Map<String, Object> c : carts) {
                Map<String, Object> g = db.find("goods", "commodity_id", c.get("commodity_id"));
                Map<String, Object> s = stockRow(c);
                int n = (int) num(c.get("count"));
                lines.add(map("id", String.valueOf(lineId++), "commodity_id", String.valueOf(c.get("commodity_id")), "title", g.get("title"),
                        "term", c.get("term"), "size", c.get("size"), "price", s.get("price"), "count", String.valueOf(n),
                        "state", "0", "comment_count", "0", "list_images", g.get("list_images")));
                count += n;
                total += num(s.get("price")) * n;
                express = Math.max(express, num(g.get("express")));
                db.table("carts").remove(c);
            }
        }
        Map<String, Object> order = db.insert("orders", "id", map("user_id", u.get("user_id"), "state", "0",
                "realname", address.get("realname"), "mobile", address.get("mobile"), "address", address.get("address"),
                "address_id", String.valueOf(address.get("id")), "couriernumber", "0", "count", String.valueOf(count),
                "combined", money(total + express), "express", money(express),
                "insert_time", String.valueOf(System.currentTimeMillis() / 1000), "list", lines));
        Map<String, Object> data = new LinkedHashMap<>(order);
        data.remove("user_id");
        data.put("id", String.valueOf(order.get("id")));
        return ok(data);
    }

    // ---- addresses ----

    /** 74 / 78: the user's addresses; "default" "0" marks the default one. */
    Object addresses(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : db.where("addresses", "user_id", u.get("user_id"))) {
            Map<String, Object> m = new LinkedHashMap<>(a);
            m.remove("user_id");
            m.put("id", String.valueOf(a.get("id")));
            out.add(m);
        }
        return ok(out);
    }

    /** 79: a new address; the user's first one becomes the default. */
    Object addAddress(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        String bad = check(r);
        if (bad != null) return fail(-201, bad);
        boolean first = db.where("addresses", "user_id", u.get("user_id")).isEmpty();
        Map<String, Object> a = db.insert("addresses", "id", map("user_id", u.get("user_id"), "realname", r.get("realname"),
                "mobile", r.get("mobile"), "address", r.get("address"), "zipcode", r.get("zipcode"), "default", first ? "0" : "1"));
        return ok(String.valueOf(a.get("id")));
    }

    /** 80: makes the address (id) the user's only default (default = "0"). */
    Object setDefault(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        if (!"0".equals(r.get("default"))) return fail(-201, "参数有误");
        Map<String, Object> a = address(u, r.get("id"));
        if (a == null) return fail(-1003, "地址不存在");
        for (Map<String, Object> other : db.where("addresses", "user_id", u.get("user_id"))) other.put("default", "1");
        a.put("default", "0");
        return ok(null);
    }

    /** 81: removes the address (id). */
    Object deleteAddress(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> a = address(u, r.get("id"));
        if (a == null) return fail(-1003, "地址不存在");
        synchronized (db) { db.table("addresses").remove(a); }
        return ok(null);
    }

    /** 82: new name, mobile, address and zip code of the address (id). */
    Object changeAddress(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> a = address(u, r.get("id"));
        if (a == null) return fail(-1003, "地址不存在");
        String bad = check(r);
        if (bad != null) return fail(-201, bad);
        for (String k : new String[] {"realname", "mobile", "address", "zipcode"}) a.put(k, r.get(k));
        return ok(null);
    }

    static String check(StubServer.Request r) {
        for (String k : new String[] {"realname", "mobile", "address", "zipcode"}) {
            if (r.get(k, "").trim().isEmpty()) return "请填写完整";
        }
        if (!r.get("mobile").matches("1\\d{10}")) return "手机号码有误";
        if (!r.get("zipcode").matches("\\d+")) return "邮编有误";
        return null;
    }

    // ---- payment ----

    /** 65: the Alipay order string (sign) of an order "to pay", sent to the chosen address (address_id). */
    Object aliPay(StubServer.Request r) throws Exception {
        Map<String, Object> order = payable(r);
        if (!"2000".equals(String.valueOf(order.get("code")))) return order;
        String info = "partner=\"mss\"&out_trade_no=\"" + order.get("id") + "\"&subject=\"" + order.get("subject")
                + "\"&total_fee=\"" + order.get("combined") + "\"";
        String sign = info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"";
        return ok(map("sign", sign, "order_no", String.valueOf(order.get("id"))));
    }

    /** 66: the WeChat pay request values of an order "to pay", sent to the chosen address (address_id). */
    Object wxPay(StubServer.Request r) throws Exception {
        Map<String, Object> order = payable(r);
        if (!"2000".equals(String.valueOf(order.get("code")))) return order;
        Map<String, Object> v = map("appid", "mss-wx", "partnerid", "mss", "prepayid", "wx" + order.get("id") + System.currentTimeMillis(),
                "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        v.put("sign", md5(v.toString()).toUpperCase());
        return ok(map("values", v));
    }

    /**
     * The order (id) of the user, still "to pay", with the address (address_id) it is to go to:
     * the address is written into the order. Answers {code 2000, id, combined, subject} or a failure.
     */
    Map<String, Object> payable(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> order = null;
        for (Map<String, Object> o : db.where("orders", "user_id", u.get("user_id"))) {
            if (String.valueOf(o.get("id")).equals(r.get("id"))) order = o;
        }
        if (order == null) return fail(-1003, "订单不存在");
        if (!"0".equals(String.valueOf(order.get("state")))) return fail(-1005, "订单不是待付款状态");
        Map<String, Object> a = address(u, r.get("address_id"));
        if (a == null) return fail(-1002, "请选择收货地址");
        order.put("address_id", String.valueOf(a.get("id")));
        for (String k : new String[] {"realname", "mobile", "address"}) order.put(k, a.get(k));
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> line : lines(order)) titles.add(String.valueOf(line.get("title")));
        Map<String, Object> m = map("code", 2000, "id", order.get("id"), "combined", order.get("combined"));
        m.put("subject", String.join("，", titles));
        return m;
    }

    // ---- helpers ----

    Map<String, Object> stockRow(Map<String, Object> cart) {
        Map<String, Object> g = db.find("goods", "commodity_id", cart.get("commodity_id"));
        if (g == null) return null;
        for (Map<String, Object> s : GoodsApi.stock(g)) {
            if (String.valueOf(s.get("term")).equals(String.valueOf(cart.get("term")))
                    && String.valueOf(s.get("sizes")).equals(String.valueOf(cart.get("size")))) return s;
        }
        return null;
    }

    Map<String, Object> cart(Map<String, Object> u, String id) {
        for (Map<String, Object> c : db.where("carts", "user_id", u.get("user_id"))) {
            if (String.valueOf(c.get("id")).equals(id)) return c;
        }
        return null;
    }

    Map<String, Object> address(Map<String, Object> u, String id) {
        for (Map<String, Object> a : db.where("addresses", "user_id", u.get("user_id"))) {
            if (String.valueOf(a.get("id")).equals(id)) return a;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> order) {
        return order.get("list") instanceof List ? (List<Map<String, Object>>) order.get("list") : new ArrayList<>();
    }

    /** A JSON array of objects sent as a form value, or null when it does not parse. */
    static List<Map<String, String>> list(String json) {
        try {
            return StubServer.GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
