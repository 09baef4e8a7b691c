package stubserver;

import static stubserver.MainApi.fail;
import static stubserver.MainApi.map;
import static stubserver.MainApi.ok;
import static stubserver.MainApi.page;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's orders, order detail, cancel, shipment tracking, after-sales, reviews.
 * Orders (table "orders", written by checkout) keep the states the app reads: "0"/"6" to pay, "1"/"5" paid and
 * waiting for its parcel, "2" done, "3" an item in after-sales, "4" failed; an item of an order has its own state
 * ("2" done, "3" after-sales running, "7" after-sales done) and comment_count.
 * A paid order is shipped with the next parcel of the shipment data that no order carries yet; once that parcel
 * is signed for (its state "3") the order is done. The express-tracking service answers from the same data.
 */
class OrderApi {

    final StubServer server;
    final Store db;
    final MainApi main;

    OrderApi(StubServer s) { server = s; db = s.store; main = new MainApi(s); }

    static void register(StubServer s) {
        OrderApi o = new OrderApi(s);
        s.api.put(85, r -> o.orders(r));
        s.api.put(86, r -> o.orders(r, "0", "6"));
        s.api.put(87, r -> o.orders(r, "1", "5"));
        s.api.put(88, o::toReview);
        s.api.put(89, o::afterSales);
        s.api.put(90, o::cancel);
        s.api.put(91, o::detail);
        s.api.put(92, o::upload);
        s.api.put(93, o::applyAfterSales);
        s.api.put(94, o::cancelAfterSales);
        s.api.put(96, o::review);
        s.route("/img/upload/", o::uploaded);
        s.route("/Ebusiness/EbusinessOrderHandle.aspx", o::track);
    }

    // ---- order lists ----

    /** The user's orders, newest first, shipped as far as the shipment data goes. */
    List<Map<String, Object>> ordersOf(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>(db.where("orders", "user_id", u.get("user_id")));
        for (Map<String, Object> o : out) ship(o);
        Collections.reverse(out);
        return out;
    }

    /** Orders in one of the states (all when none), as list rows {id, state, count, price, express, goodslist}. */
    Object orders(StubServer.Request r, String... states) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(u)) {
            if (states.length == 0 || List.of(states).contains(str(o.get("state")))) rows.add(listRow(o));
        }
        return ok(page(rows, r));
    }

    /** Done orders (also those with an item in after-sales) that still have an item without a review. */
    Object toReview(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(u)) {
            if (!List.of("2", "3").contains(str(o.get("state")))) continue;
            for (Map<String, Object> line : lines(o)) {
                if ("0".equals(str(line.get("comment_count")))) { rows.add(listRow(o)); break; }
            }
        }
        return ok(page(rows, r));
    }

    Map<String, Object> listRow(Map<String, Object> o) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> line : lines(o)) {
            goods.add(map("id", line.get("id"), "list_images", line.get("list_images"), "title", line.get("title"),
                    "price", line.get("price"), "old_price", oldPrice(line), "term", line.get("term"),
                    "size", line.get("size"), "count", line.get("count")));
        }
        return map("id", o.get("id"), "state", o.get("state"), "count", o.get("count"), "price", o.get("combined"),
                "express", o.get("express"), "goodslist", goods);
    }

    /** Items in after-sales (running "3" or done "7") over the user's orders. */
    Object afterSales(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(u)) {
            for (Map<String, Object> line : lines(o)) {
                if (!List.of("3", "7").contains(str(line.get("state")))) continue;
                rows.add(map("id", line.get("id"), "state", line.get("state"), "title", line.get("title"),
                        "price", line.get("price"), "old_price", oldPrice(line), "count", line.get("count"),
                        "list_images", line.get("list_images")));
            }
        }
        Map<String, Object> data = page(rows, r);
        data.put("goodslist", data.remove("list"));
        return ok(data);
    }

    /** One order with its recipient, parcel and items; HTTP 404 when the user has no such order. */
    Object detail(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        Map<String, Object> o = u == null ? null : order(u, r.get("id"));
        if (o == null) return null;
        ship(o);
        return ok(new LinkedHashMap<>(o));
    }

    /** An order to pay (or a failed one) is cancelled with its reason; it leaves the user's orders. */
    Object cancel(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> o = order(u, r.get("id"));
        if (o == null) return fail(-1003, "订单不存在");
        if (!List.of("0", "6", "4").contains(str(o.get("state")))) return fail(-1005, "该订单不能取消");
        db.table("orders").remove(o);
        Map<String, Object> gone = new LinkedHashMap<>(o);
        gone.put("cancel_reason", r.get("data", ""));
        db.insert("cancelled_orders", null, gone);
        return ok(null);
    }

    // ---- after-sales and reviews ----

    /** After-sales for one bought item (id = the order item's id): reason, amount up to what was paid, pictures. */
    Object applyAfterSales(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object>[] found = line(u, r.get("id"));
        if (found == null) return fail(-1003, "订单商品不存在");
        Map<String, Object> o = found[0], line = found[1];
        if (!"2".equals(str(line.get("state")))) return fail(-1005, "该商品不能申请售后");
        if (r.get("afterreason", "").trim().isEmpty()) return fail(-201, "请填写售后理由");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("afterprice", "").trim());
        } catch (NumberFormatException e) {
            return fail(-201, "金额有误");
        }
        if (amount.signum() < 0 || amount.compareTo(new BigDecimal(str(line.get("price")))) > 0) {
            return fail(-201, "金额应低于：" + line.get("price"));
        }
        line.put("state", "3");
        line.put("afterreason", r.get("afterreason"));
        line.put("afterinstructions", r.get("afterinstructions", ""));
        line.put("afterprice", amount.toPlainString());
        line.put("afterimg", paths(r.get("afterimg")));
        o.put("state", "3");
        return ok(null);
    }

    /**
     * Cancels a running after-sales: id names the order item (the after-sales list) or, when no item of the
     * user has that id in after-sales, the order (the order list) whose items then all leave after-sales.
     */
    Object cancelAfterSales(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object>[] found = line(u, r.get("id"));
        List<Map<String, Object>> running = new ArrayList<>();
        Map<String, Object> o;
        if (found != null && "3".equals(str(found[1].get("state")))) {
            o = found[0];
            running.add(found[1]);
        } else {
            o = order(u, r.get("id"));
            if (o != null) for (Map<String, Object> line : lines(o)) if ("3".equals(str(line.get("state")))) running.add(line);
        }
        if (running.isEmpty()) return fail(-1005, "没有进行中的售后");
        for (Map<String, Object> line : running) line.put("state", "2");
        boolean still = false;
        for (Map<String, Object> line : lines(o)) still |= "3".equals(str(line.get("state")));
        if (!still) o.put("state", "2");
        return ok(null);
    }

    /** A review of a bought item (cart_id = the order item's id); it joins the goods comments. */
    Object review(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object>[] found = line(u, r.get("cart_id"));
        if (found == null) return fail(-1003, "订单商品不存在");
        Map<String, Object> line = found[1];
        if (!List.of("2", "7").contains(str(line.get("state")))) return fail(-1005, "收货后才能评价");
        int before = Integer.parseInt(str(line.get("comment_count")).isEmpty() ? "0" : str(line.get("comment_count")));
        boolean anonymous = "0".equals(r.get("is_anonymous"));
        db.insert("goods_comments", "id", map("commodity_id", line.get("commodity_id"), "user_id", u.get("user_id"),
                "nickname", anonymous ? "" : u.get("nickname"), "head", anonymous ? "" : u.get("head"),
                "content", r.get("content", ""), "images", paths(r.get("images")),
                "insert_time", String.valueOf(System.currentTimeMillis() / 1000), "term", line.get("term"),
                "size", line.get("size"), "follow_up", before > 0 ? "1" : "0", "level", r.get("level", "")));
        line.put("comment_count", String.valueOf(before + 1));
        return ok(null);
    }

    // ---- pictures ----

    /** A picture sent as multipart form (user_id, token, file); answers its path on this server. */
    Object upload(StubServer.Request r) throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        multipart(r, files, names);
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        byte[] file = files.get("file");
        if (file == null || file.length == 0) return fail(-201, "没有图片");
        String name = names.get("file").toLowerCase();
        String ext = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : "jpg";
        Map<String, Object> row = db.insert("uploads", "id", map("user_id", u.get("user_id"),
                "data", Base64.getEncoder().encodeToString(file)));
        row.put("path", "img/upload/" + row.get("id") + "." + ext);
        return ok(row.get("path"));
    }

    /** The uploaded pictures as they were sent. */
    Object uploaded(StubServer.Request r) {
        Map<String, Object> row = db.find("uploads", "path", r.path.substring(1));
        if (row == null) return null;
        String type = r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".gif") ? "image/gif" : "image/jpeg";
        return new StubServer.Reply(200, type, Base64.getDecoder().decode(str(row.get("data"))));
    }

    /** Splits a multipart/form-data body: text parts join the request's params, file parts go to files. */
    static void multipart(StubServer.Request r, Map<String, byte[]> files, Map<String, String> names) {
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), bytes);
                names.put(name.group(1), file.group(1));
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- express tracking ----

    /**
     * The express-tracking service (instant query, RequestType 1002): a form with EBusinessID, RequestData
     * {OrderCode, ShipperCode, LogisticCode}, DataSign = Base64(MD5 hex(RequestData + AppKey)). Answers
     * {Success, State, Traces [{AcceptTime, AcceptStation}] oldest first} from the shipment data.
     */
    Object track(StubServer.Request r) throws Exception {
        String data = r.get("RequestData", "");
        Map<String, Object> account = db.find("kdniao_accounts", "EBusinessID", r.get("EBusinessID"));
        Map<String, Object> req = new Gson().fromJson(data, new TypeToken<Map<String, Object>>() {}.getType());
        Map<String, Object> out = map("EBusinessID", r.get("EBusinessID"),
                "OrderCode", req == null ? "" : req.get("OrderCode"), "ShipperCode", req == null ? "" : req.get("ShipperCode"),
                "LogisticCode", req == null ? "" : req.get("LogisticCode"), "Success", false);
        if (account == null || !sign(data + account.get("AppKey")).equals(r.get("DataSign"))) {
            out.put("Reason", "数据签名错误");
        } else if (!"1002".equals(r.get("RequestType")) || req == null) {
            out.put("Reason", "请求类型有误");
        } else {
            Map<String, Object> parcel = db.find("shipments", "couriernumber", req.get("LogisticCode"));
            List<?> traces = parcel == null ? null : (List<?>) parcel.get("traces");
            if (parcel == null || !str(parcel.get("shipper")).equals(str(req.get("ShipperCode"))) || traces == null || traces.isEmpty()) {
                out.put("Reason", "暂无轨迹信息");
            } else {
                out.put("Success", true);
                out.put("State", parcel.get("state"));
                out.put("Traces", traces);
            }
        }
        return out;
    }

    static String sign(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x & 0xff));
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- shipping ----

    /**
     * A paid order without a tracking number takes the next parcel that no order carries; when its parcel is
     * signed for, the order and its items are done.
     */
    void ship(Map<String, Object> o) {
        synchronized (db) {   // the order lists are read side by side: one parcel, one order
            shipNow(o);
        }
    }

    private void shipNow(Map<String, Object> o) {
        if (!List.of("1", "5").contains(str(o.get("state")))) return;
        if (str(o.get("couriernumber")).isEmpty() || "0".equals(str(o.get("couriernumber")))) {
            for (Map<String, Object> parcel : db.table("shipments")) {
                if (db.find("orders", "couriernumber", parcel.get("couriernumber")) == null) {
                    o.put("couriernumber", parcel.get("couriernumber"));
                    o.put("shipper", parcel.get("shipper"));
                    break;
                }
            }
        }
        Map<String, Object> parcel = db.find("shipments", "couriernumber", o.get("couriernumber"));
        if (parcel != null && "3".equals(str(parcel.get("state")))) {
            o.put("state", "2");
            for (Map<String, Object> line : lines(o)) line.put("state", "2");
        }
    }

    // ---- rows ----

    Map<String, Object> order(Map<String, Object> u, String id) {
        for (Map<String, Object> o : db.where("orders", "id", id)) {
            if (str(o.get("user_id")).equals(str(u.get("user_id")))) return o;
        }
        return null;
    }

    /** {order, item} for the user's order item with this id, or null. */
    @SuppressWarnings("unchecked")
    Map<String, Object>[] line(Map<String, Object> u, String id) {
        for (Map<String, Object> o : db.where("orders", "user_id", u.get("user_id"))) {
            for (Map<String, Object> line : lines(o)) {
                if (str(line.get("id")).equals(id)) return new Map[] {o, line};
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> o) {
        Object l = o.get("list");
        return l instanceof List ? (List<Map<String, Object>>) l : new ArrayList<>();
    }

    /** The goods' price before the sale price. */
    Object oldPrice(Map<String, Object> line) {
        Map<String, Object> g = db.find("goods", "commodity_id", line.get("commodity_id"));
        return g == null ? line.get("price") : g.get("price");
    }

    /** [{path}] sent as JSON text; an empty list when absent. */
    static List<Object> paths(String json) {
        List<Object> l = json == null || json.isEmpty() ? null : new Gson().fromJson(json, new TypeToken<List<Object>>() {}.getType());
        return l == null ? new ArrayList<>() : l;
    }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }
}
