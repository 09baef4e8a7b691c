package stubserver;

import static stubserver.MainApi.fail;
import static stubserver.MainApi.map;
import static stubserver.MainApi.ok;
import static stubserver.MainApi.page;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The replacement server's personal center: follows, records, VIP, recharge, data top-up, categories and rankings.
 * Main API calls N = 10, 13, 25-27, 44-46, 48, 49, 54, 58, 59, 99, 100; the pay host (index.php/api/Alipay|Wxpay|Mobilepay|Money/...),
 * the carrier's billing page (apay/orderHandle.jsp) and the phone-location service (apidata/?mobile=).
 * Favourites, follows, comments, purchases and tips are the rows the detail calls write (tables favourites, follows,
 * comments, purchases, tips); a paid order adds a row to recharges.
 * Pay orders (table pay_orders) start unpaid; nothing here marks them paid: the billing services answer unpaid, and
 * Money/sync_trade grants coins or VIP only for an order whose state is "paid" (set by test code only).
 */
class MeApi {

    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    final StubServer server;
    final Store db;
    final MainApi main;

    MeApi(StubServer server) { this.server = server; this.db = server.store; this.main = new MainApi(server); }

    static void register(StubServer s) {
        MeApi me = new MeApi(s);
        // categories and rankings
        s.api.put(10, r -> ok(me.db.table("categories")));
        s.api.put(13, me::categoryOpus);
        s.api.put(25, r -> me.ranking(r, 25));
        s.api.put(26, r -> me.ranking(r, 26));
        s.api.put(27, r -> me.ranking(r, 27));
        // records, follows
        s.api.put(44, r -> me.mine(r, 44));
        s.api.put(45, r -> me.mine(r, 45));
        s.api.put(46, r -> me.mine(r, 46));
        s.api.put(48, r -> me.mine(r, 48));
        s.api.put(58, r -> me.mine(r, 58));
        s.api.put(59, r -> me.mine(r, 59));
        // prices, points, packages, VIP rights
        s.api.put(49, r -> ok(map("list", me.db.table("mobile_points"))));
        s.api.put(54, r -> ok(map("list", me.db.table("vip_prices"))));
        s.api.put(99, r -> ok(map("list", me.db.where("traffic_packages", "type", r.get("type", "")))));
        s.api.put(100, me::vipRights);
        // the pay host
        s.route("/index.php/api/Alipay/", me::alipay);
        s.route("/index.php/api/Wxpay/", me::wxpay);
        s.route("/index.php/api/Mobilepay/", me::mobilepay);
        s.route("/index.php/api/Money/", me::money);
        // the carrier's billing page: a billing stand-in, an order it is given stays unpaid
        s.route("/apay/orderHandle.jsp", r -> {
            Map<String, Object> o = me.db.find("pay_orders", "order_no", r.get("order_no", ""));
            return o != null && !"unpaid".equals(o.get("state")) ? ok(null) : fail(-1, "话费支付未完成");
        });
        // the phone-location service: city and carrier by the longest known prefix
        s.route("/apidata/", me::phoneFrom);
    }

    // ---- categories and rankings ----

    Object categoryOpus(StubServer.Request r) {
        Map<String, Object> sort = db.find("categories", "id", r.get("sort_id", ""));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (sort != null) {
            for (Map<String, Object> o : db.where("opus", "sort", sort.get("title"))) rows.add(opusRow(o));
        }
        return ok(page(rows, r));
    }

    /** 25 popular (views), 26 most tipped (coins tipped), 27 most favoured (users who favour it). */
    Object ranking(StubServer.Request r, int n) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : db.table("opus")) {
            long count = 0;
            if (n == 25) count = num(o.get("pv_num"));
            else if (n == 26) for (Map<String, Object> t : db.where("tips", "opus_id", o.get("opus_id"))) count += num(t.get("amount"));
            else count = db.where("favourites", "opus_id", o.get("opus_id")).size();
            Map<String, Object> row = opusRow(o);
            row.put("count", String.valueOf(count));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("count"))).reversed());
        return ok(page(rows, r));
    }

    /** A comic as the lists read it, with its latest chapter number. */
    Map<String, Object> opusRow(Map<String, Object> o) {
        return main.withChapters(o);
    }

    // ---- the user's own lists (newest first) ----

    Object mine(StubServer.Request r, int n) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Object uid = u.get("user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (n) {
            case 44: // bought chapters
                for (Map<String, Object> p : newestFirst("purchases", uid)) {
                    Map<String, Object> o = opus(p.get("opus_id"));
                    Map<String, Object> ch = db.find("chapters", "chapter_id", p.get("chapter_id"));
                    rows.add(map("opus_id", p.get("opus_id"), "opus_name", o.get("opus_name"), "cover_image", o.get("cover_image"),
                            "chapter_id", p.get("chapter_id"), "chapter_number", ch == null ? "" : ch.get("chapter_number"),
                            "mx_coin", p.get(p.containsKey("mx_coin") ? "mx_coin" : "price"), "insert_time", p.get("insert_time")));
                }
                break;
            case 45: // tips given
                for (Map<String, Object> t : newestFirst("tips", uid)) {
                    Map<String, Object> o = opus(t.get("opus_id"));
                    Map<String, Object> a = db.find("authors", "id", o.get("author_id"));
                    rows.add(map("opus_id", t.get("opus_id"), "opus_name", o.get("opus_name"), "cover_image", o.get("cover_image"),
                            "author_user_id", t.get("to_user_id"), "author_name", a == null ? "" : a.get("author_name"),
                            "amount", t.get("amount"), "zengyan", t.get("zengyan"), "insert_time", t.get("insert_time")));
                }
                break;
            case 46: // coins recharged
                for (Map<String, Object> c : newestFirst("recharges", uid)) {
                    rows.add(map("mx_coin", c.get("mx_coin"), "insert_time", c.get("insert_time")));
                }
                break;
            case 48: // followed authors
                for (Map<String, Object> f : newestFirst("follows", uid)) {
                    Map<String, Object> a = db.find("authors", "id", f.get("author_id"));
                    if (a == null) continue;
                    rows.add(map("author_id", String.valueOf(a.get("id")), "author_user_id", String.valueOf(a.get("user_id")),
                            "author_name", a.get("author_name"), "cover_image", a.get("cover_image"), "intro", a.get("intro"),
                            "opus_number", String.valueOf(db.where("opus", "author_id", a.get("id")).size()),
                            "fans_number", String.valueOf(db.where("follows", "author_id", a.get("id")).size())));
                }
                break;
            case 58: // favourite comics
                for (Map<String, Object> f : newestFirst("favourites", uid)) {
                    Map<String, Object> o = db.find("opus", "opus_id", f.get("opus_id"));
                    if (o != null) rows.add(opusRow(o));
                }
                break;
            default: // 59: comments written on comics (not the danmakus on chapter pages)
                for (Map<String, Object> c : newestFirst("comments", uid)) {
                    if (c.get("chapter_id") != null) continue;
                    Map<String, Object> row = new LinkedHashMap<>(c);
                    row.put("opus_name", opus(c.get("opus_id")).get("opus_name"));
                    row.put("nickname", u.get("nickname"));
                    row.put("head", u.get("head"));
                    rows.add(row);
                }
                break;
        }
        return ok(page(rows, r));
    }

    List<Map<String, Object>> newestFirst(String table, Object userId) {
        List<Map<String, Object>> rows = db.where(table, "user_id", userId);
        Collections.reverse(rows);
        return rows;
    }

    Map<String, Object> opus(Object id) {
        Map<String, Object> o = db.find("opus", "opus_id", id);
        return o != null ? o : map("opus_name", "", "cover_image", "");
    }

    // ---- VIP ----

    Object vipRights(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> level = db.find("vip_levels", "vip_level", u.get("vip_level"));
        if (level == null) level = db.find("vip_levels", "vip_level", "0");
        String name = String.valueOf(u.get("vip_name"));
        return ok(map("name", name.isEmpty() ? level.get("name") : name, "describe", level.get("describe")));
    }

    /** The VIP package that costs money yuan, or null. */
    Map<String, Object> vipByPrice(String money) {
        for (Map<String, Object> p : db.table("vip_prices")) {
            if (sameAmount(p.get("price"), money)) return p;
        }
        return null;
    }

    /** VIP level 1 for the package's months, from today or from the end of a VIP still running. */
    void grantVip(Map<String, Object> u, Object months) {
        LocalDate from = LocalDate.now();
        try {
            LocalDate valid = LocalDate.parse(String.valueOf(u.get("vip_valid")));
            if (valid.isAfter(from) && !"0".equals(u.get("vip_level"))) from = valid;
        } catch (Exception ignored) { }
        u.put("vip_level", "1");
        u.put("vip_name", db.find("vip_levels", "vip_level", "1").get("name"));
        u.put("vip_valid", from.plusMonths(num(months)).toString());
    }

    // ---- the pay host ----

    /** Alipay/to_recharge (user_id, token, money) → {sign, order_no}; Alipay/buy_vip (user_id, token, money) → {sign}. */
    Object alipay(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> o = r.path.endsWith("/to_recharge") ? rechargeOrder(u, r.get("money", ""))
                : r.path.endsWith("/buy_vip") ? vipOrder(u, r.get("money", "")) : null;
        if (o == null) return fail(-2003, "金额有误");
        String sign = "out_trade_no=\"" + o.get("order_no") + "\"&subject=\"" + o.get("subject") + "\"&total_fee=\"" + o.get("money") + "\"";
        // The sign is the lowercase MD5 hex of the quoted order string, and no sign_type is added.
        // An Alipay mobile pay string differs: its sign is an RSA signature named by sign_type.
        return ok(map("sign", sign + "&sign=\"" + md5(sign) + "\"", "order_no", o.get("order_no")));
    }

    /** Wxpay/to_recharge and Wxpay/buy_vip (user_id, token, money) → {values: the parameters for WeChat pay}. */
    Object wxpay(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> o = r.path.endsWith("/to_recharge") ? rechargeOrder(u, r.get("money", ""))
                : r.path.endsWith("/buy_vip") ? vipOrder(u, r.get("money", "")) : null;
        if (o == null) return fail(-2003, "金额有误");
        String nonce = md5(String.valueOf(o.get("order_no"))).substring(0, 16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Here appid and partnerid are fixed, and sign is the lowercase MD5 hex of order number,
        // nonce and timestamp run together. WeChat Pay differs: its app sign is an uppercase MD5
        // over the sorted key=value parameters with the merchant key appended.
        return ok(map("values", map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", o.get("order_no"),
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", md5(o.get("order_no") + nonce + time))));
    }

    /** Mobilepay/to_recharge (user_id, token, mobile_product_id) → {url, order_no} of the carrier's billing page. */
    Object mobilepay(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> point = db.find("mobile_points", "mobile_product_id", r.get("mobile_product_id", ""));
        if (!r.path.endsWith("/to_recharge") || point == null) return fail(-2003, "计费点不存在");
        Map<String, Object> o = order(u, "recharge", String.valueOf(point.get("money")), num(point.get("mx_coin")), null, "话费充值金币");
        return ok(map("url", server.root() + "apay/orderHandle.jsp", "order_no", o.get("order_no")));
    }

    /** Money/sync_trade (user_id, token, order_no): grants a paid order; Money/to_mxb_pay (user_id, token, mx_coin): VIP for coins. */
    Object money(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        if (r.path.endsWith("/sync_trade")) {
            Map<String, Object> o = db.find("pay_orders", "order_no", r.get("order_no", ""));
            if (o == null || !String.valueOf(u.get("user_id")).equals(String.valueOf(o.get("user_id")))) return fail(-2004, "订单不存在");
            if ("unpaid".equals(o.get("state"))) return fail(-2001, "订单未支付");
            if ("paid".equals(o.get("state"))) {
                o.put("state", "done");
                if ("vip".equals(o.get("kind"))) {
                    grantVip(u, o.get("months"));
                } else {
                    u.put("mx_coin", num(u.get("mx_coin")) + num(o.get("mx_coin")));
                    db.insert("recharges", null, map("user_id", u.get("user_id"), "mx_coin", o.get("mx_coin"), "insert_time", now()));
                }
            }
            return ok(null);
        }
        if (r.path.endsWith("/to_mxb_pay")) {
            long coins = r.getInt("mx_coin", -1);
            Map<String, Object> pkg = null;
            for (Map<String, Object> p : db.table("vip_prices")) if (num(p.get("mxb")) == coins) pkg = p;
            if (pkg == null) return fail(-2003, "套餐不存在");
            if (num(u.get("mx_coin")) < coins) return fail(-2002, "金币余额不足");
            u.put("mx_coin", num(u.get("mx_coin")) - coins);
            grantVip(u, pkg.get("month"));
            return ok(null);
        }
        return null;
    }

    Map<String, Object> rechargeOrder(Map<String, Object> u, String money) {
        BigDecimal yuan;
        try { yuan = new BigDecimal(money); } catch (NumberFormatException e) { return null; }
        if (yuan.signum() <= 0 || yuan.scale() > 2) return null;
        long coins = yuan.movePointRight(2).longValue();
        return order(u, "recharge", yuan.toPlainString(), coins, null, "充值" + coins + "金币");
    }

    Map<String, Object> vipOrder(Map<String, Object> u, String money) {
        Map<String, Object> pkg = vipByPrice(money);
        return pkg == null ? null : order(u, "vip", String.valueOf(pkg.get("price")), 0, pkg.get("month"), "开通" + pkg.get("name"));
    }

    Map<String, Object> order(Map<String, Object> u, String kind, String money, long coins, Object months, String subject) {
        String no = "MSS" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ORDER_SEQ.incrementAndGet();
        return db.insert("pay_orders", null, map("order_no", no, "user_id", u.get("user_id"), "kind", kind, "subject", subject,
                "money", money, "mx_coin", coins, "months", months, "state", "unpaid", "insert_time", now()));
    }

    // ---- phone location ----

    Object phoneFrom(StubServer.Request r) {
        String mobile = r.get("mobile", "");
        Map<String, Object> best = null;
        for (Map<String, Object> a : db.table("phone_areas")) {
            String prefix = String.valueOf(a.get("prefix"));
            if (mobile.matches("\\d{11}") && mobile.startsWith(prefix)
                    && (best == null || prefix.length() > String.valueOf(best.get("prefix")).length())) best = a;
        }
        return best == null ? map("status", 0, "msg", "未找到归属地")
                : map("status", 1, "data", map("city", best.get("city"), "isp", best.get("isp")));
    }

    // ---- helpers ----

    static long num(Object v) {
        try { return new BigDecimal(String.valueOf(v).trim()).longValue(); } catch (Exception e) { return 0; }
    }

    static boolean sameAmount(Object a, String b) {
        try { return new BigDecimal(String.valueOf(a)).compareTo(new BigDecimal(b.trim())) == 0; } catch (Exception e) { return false; }
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
