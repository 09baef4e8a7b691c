package stubserver;

import static stubserver.MainApi.fail;
import static stubserver.MainApi.map;
import static stubserver.MainApi.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The replacement server's shop goods, goods favourites, goods comments, add to cart, buy now.
 * Goods and comments come from seed-goods.json, whose "_layout" entry describes the shared shop tables.
 * Calls: 60 goods list, 61 goods detail, 64 sizes of a colour, 70 add to cart, 75 is favourite,
 * 76 favourite toggle, 84 buy one item (a new order "to pay"), 95 has a default address,
 * 97 goods comments; and the goods content pages under /goods/content/.
 */
class GoodsApi {

    final StubServer server;
    final Store db;
    final MainApi main;

    GoodsApi(StubServer server) { this.server = server; this.db = server.store; this.main = new MainApi(server); }

    static void register(StubServer s) {
        GoodsApi g = new GoodsApi(s);
        s.api.put(60, g::list);
        s.api.put(61, g::detail);
        s.api.put(64, g::sizes);
        s.api.put(70, g::addToCart);
        s.api.put(75, g::isFavorite);
        s.api.put(76, g::toggleFavorite);
        s.api.put(84, g::buyOne);
        s.api.put(95, g::hasDefaultAddress);
        s.api.put(97, g::comments);
        s.route("/goods/content/", g::contentPage);
        s.route("/index.php", g::sharedPage);
    }

    /** 60: {list[{commodity_id,title,sales_price,list_images,express}], all_page, api_host_uri, count}. */
    Object list(StubServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : db.table("goods")) {
            rows.add(map("commodity_id", id(g), "title", g.get("title"), "sales_price", g.get("sales_price"),
                    "list_images", g.get("list_images"), "express", g.get("express")));
        }
        Map<String, Object> data = MainApi.page(rows, r);
        data.put("api_host_uri", server.root());
        data.put("count", rows.size());
        return ok(data);
    }

    /** 61: the goods with its colours and the distinct sizes over all colours (stock summed). */
    Object detail(StubServer.Request r) {
        Map<String, Object> g = db.find("goods", "commodity_id", r.get("id"));
        if (g == null) return null; // HTTP 404: the page shows its load-failed picture
        Map<String, Map<String, Object>> sizes = new LinkedHashMap<>();
        for (Map<String, Object> s : stock(g)) {
            Map<String, Object> size = sizes.computeIfAbsent(String.valueOf(s.get("sizes")),
                    k -> map("sizes", k, "inventory", "0", "price", s.get("price")));
            size.put("inventory", String.valueOf(num(size.get("inventory")) + num(s.get("inventory"))));
        }
        Map<String, Object> d = new LinkedHashMap<>(g);
        d.remove("stock");
        d.remove("description");
        d.put("commodity_id", id(g));
        d.put("size", new ArrayList<>(sizes.values()));
        return ok(d);
    }

    /** 64: the sizes of one colour with their stock and price. */
    Object sizes(StubServer.Request r) {
        Map<String, Object> g = db.find("goods", "commodity_id", r.get("id"));
        if (g == null) return fail(-1001, "商品不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : stock(g)) {
            if (String.valueOf(s.get("term")).equals(r.get("term"))) {
                out.add(map("sizes", s.get("sizes"), "inventory", s.get("inventory"), "price", s.get("price")));
            }
        }
        return ok(out);
    }

    /** 70: puts count of one colour and size in the user's cart (a row of that kind grows). */
    Object addToCart(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> s = stockRow(r);
        int count = r.getInt("count", 0);
        if (s == null) return fail(-1003, "请选择颜色和型号");
        if (count <= 0) return fail(-1005, "请选择数量");
        for (Map<String, Object> c : db.where("carts", "user_id", u.get("user_id"))) {
            if (sameItem(c, r)) {
                int total = (int) num(c.get("count")) + count;
                if (total > num(s.get("inventory"))) return fail(-1006, "库存不足");
                c.put("count", String.valueOf(total));
                return ok(null);
            }
        }
        if (count > num(s.get("inventory"))) return fail(-1006, "库存不足");
        db.insert("carts", "id", map("user_id", u.get("user_id"), "commodity_id", r.get("commodity_id"),
                "term", r.get("term"), "size", r.get("size"), "count", String.valueOf(count),
                "insert_time", String.valueOf(System.currentTimeMillis() / 1000)));
        return ok(null);
    }

    /** 75: 2000 when the user keeps this goods among the favourites, -1004 when not. */
    Object isFavorite(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        return favorite(u, r.get("commodity_id")) != null ? ok(null) : fail(-1004, "未收藏");
    }

    /** 76: a toggle; 2000 added, 2001 removed. */
    Object toggleFavorite(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        if (db.find("goods", "commodity_id", r.get("commodity_id")) == null) return fail(-1003, "商品不存在");
        Map<String, Object> f = favorite(u, r.get("commodity_id"));
        if (f != null) {
            synchronized (db) { db.table("goods_favorites").remove(f); }
            return map("code", 2001, "info", "取消收藏");
        }
        db.insert("goods_favorites", null, map("user_id", u.get("user_id"), "commodity_id", r.get("commodity_id")));
        return map("code", 2000, "info", "收藏成功");
    }

    /** 84: one item bought now: a new order "to pay" to the default address, answered as SubmitShopCarBean. */
    Object buyOne(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> address = defaultAddress(u);
        if (address == null) return fail(-1002, "无默认地址");
        Map<String, Object> g = db.find("goods", "commodity_id", r.get("commodity_id"));
        Map<String, Object> s = stockRow(r);
        int count = r.getInt("count", 0);
        if (g == null || s == null) return fail(-1003, "请选择颜色和型号");
        if (count <= 0) return fail(-1005, "请选择数量");
        if (count > num(s.get("inventory"))) return fail(-1006, "库存不足");
        double express = num(g.get("express"));
        Map<String, Object> line = map("id", String.valueOf(nextLineId()), "commodity_id", id(g), "title", g.get("title"),
                "term", r.get("term"), "size", r.get("size"), "price", s.get("price"), "count", String.valueOf(count),
                "state", "0", "comment_count", "0", "list_images", g.get("list_images"));
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(line);
        Map<String, Object> order = db.insert("orders", "id", map("user_id", u.get("user_id"), "state", "0",
                "realname", address.get("realname"), "mobile", address.get("mobile"), "address", address.get("address"),
                "address_id", String.valueOf(address.get("id")), "couriernumber", "0", "count", String.valueOf(count),
                "combined", money(num(s.get("price")) * count + express), "express", money(express),
                "insert_time", String.valueOf(System.currentTimeMillis() / 1000), "list", lines));
        Map<String, Object> data = new LinkedHashMap<>(order);
        data.remove("user_id");
        data.put("id", String.valueOf(order.get("id")));
        return ok(data);
    }

    /** 95: 2000 when the user has a default address ("default" = "0"), -1001 when not. */
    Object hasDefaultAddress(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1003, "请重新登录");
        return defaultAddress(u) != null ? ok(null) : fail(-1001, "无默认地址");
    }

    /**
     * 97: a page (num, page) of the goods' comments, newest first; type 0 all, 1 with pictures,
     * 2 follow-ups. The three counts are over all of the goods' comments.
     */
    Object comments(StubServer.Request r) {
        List<Map<String, Object>> all = db.where("goods_comments", "commodity_id", r.get("id"));
        List<Map<String, Object>> images = new ArrayList<>(), followUps = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (c.get("images") instanceof List && !((List<?>) c.get("images")).isEmpty()) images.add(c);
            if ("1".equals(c.get("follow_up"))) followUps.add(c);
        }
        List<Map<String, Object>> rows = "1".equals(r.get("type")) ? images : "2".equals(r.get("type")) ? followUps : all;
        List<Map<String, Object>> newestFirst = new ArrayList<>(rows);
        newestFirst.sort((a, b) -> Double.compare(num(b.get("insert_time")), num(a.get("insert_time"))));
        Map<String, Object> data = MainApi.page(newestFirst, r);
        data.put("allcount", String.valueOf(all.size()));
        data.put("imgcount", String.valueOf(images.size()));
        data.put("twocount", String.valueOf(followUps.size()));
        return ok(data);
    }

    /** The shared link of a goods (index.php?m=Wap&c=Details&a=index&id=N): its content page. */
    Object sharedPage(StubServer.Request r) {
        if (!"Wap".equals(r.get("m")) || !"Details".equals(r.get("c"))) return null;
        Map<String, Object> g = db.find("goods", "commodity_id", r.get("id"));
        return g == null ? null : page(g);
    }

    /** /goods/content/N.html: the goods' content page shown in the goods page's WebView. */
    Object contentPage(StubServer.Request r) {
        for (Map<String, Object> g : db.table("goods")) {
            if (r.path.equals("/" + g.get("contents"))) return page(g);
        }
        return null;
    }

    static StubServer.Reply page(Map<String, Object> g) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(g.get("title")).append("</title></head><body><h3>").append(g.get("title"))
                .append("</h3><p>").append(g.get("description")).append("</p>");
        for (Object img : (List<?>) g.get("cover_images")) {
            html.append("<img style=\"width:100%\" src=\"/").append(img).append("\"/>");
        }
        html.append("</body></html>");
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> stock(Map<String, Object> goods) {
        Object s = goods.get("stock");
        return s instanceof List ? (List<Map<String, Object>>) s : new ArrayList<>();
    }

    /** The stock row of the request's commodity_id, term and size, or null. */
    Map<String, Object> stockRow(StubServer.Request r) {
        Map<String, Object> g = db.find("goods", "commodity_id", r.get("commodity_id"));
        if (g == null) return null;
        for (Map<String, Object> s : stock(g)) {
            if (String.valueOf(s.get("term")).equals(r.get("term")) && String.valueOf(s.get("sizes")).equals(r.get("size"))) return s;
        }
        return null;
    }

    static boolean sameItem(Map<String, Object> cart, StubServer.Request r) {
        return String.valueOf(cart.get("commodity_id")).equals(r.get("commodity_id"))
                && String.valueOf(cart.get("term")).equals(r.get("term"))
                && String.valueOf(cart.get("size")).equals(r.get("size"));
    }

    Map<String, Object> favorite(Map<String, Object> u, String commodityId) {
        for (Map<String, Object> f : db.where("goods_favorites", "user_id", u.get("user_id"))) {
            if (String.valueOf(f.get("commodity_id")).equals(commodityId)) return f;
        }
        return null;
    }

    Map<String, Object> defaultAddress(Map<String, Object> u) {
        for (Map<String, Object> a : db.where("addresses", "user_id", u.get("user_id"))) {
            if ("0".equals(String.valueOf(a.get("default")))) return a;
        }
        return null;
    }

    /** The next order line id, unique over the lines of all orders. */
    @SuppressWarnings("unchecked")
    long nextLineId() {
        long max = 0;
        synchronized (db) {
            for (Map<String, Object> o : db.table("orders")) {
                if (!(o.get("list") instanceof List)) continue;
                for (Map<String, Object> line : (List<Map<String, Object>>) o.get("list")) max = Math.max(max, (long) num(line.get("id")));
            }
        }
        return max + 1;
    }

    /** Numbers of the seed are Long, numbers sent or kept as text are Strings. */
    static double num(Object v) {
        try { return Double.parseDouble(String.valueOf(v)); } catch (NumberFormatException e) { return 0; }
    }

    static String id(Map<String, Object> g) { return String.valueOf(g.get("commodity_id")); }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
}
