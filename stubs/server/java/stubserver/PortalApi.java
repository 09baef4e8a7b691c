package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.MainApi.map;

/**
 * The replacement server's module for the embedded comic SDK's portal (mss.portal.host):
 * ClientAndroid/&lt;action&gt;.hisun, answered in the SDK's envelope {resCode (0 = ok), resMsg, ...},
 * gzip when the request asks for it (header isGzip=1). It answers from the catalogue's comics and
 * chapters (opus, chapters) and its own tables in seed-portal.json (portal_*).
 */
class PortalApi {

    final StubServer server;
    final Store db;
    /** The portal's actions by name. */
    final Map<String, StubServer.Route> actions = new HashMap<>();

    PortalApi(StubServer server) {
        this.server = server;
        this.db = server.store;
    }

    static void register(StubServer s) {
        PortalApi p = new PortalApi(s);
        // channel: tabs, categories, recommendations, newest, category lists (issue 15)
        p.actions.put("query_chann_tag_list", p::tabs);
        p.actions.put("query_class_list", p::categories);
        p.actions.put("query_new_recomm_opus_list", p::recommendIndex);
        p.actions.put("query_recomm_opus_more_list", p::recommendMore);
        p.actions.put("query_banner_recomm_opus_list", p::banners);
        p.actions.put("query_new_opus_list", p::newest);
        p.actions.put("query_class_opus_list", p::classList);
        // opus detail, favourite, guess list, comments, share (issue 16)
        p.actions.put("query_opus_detail_with_menu", p::detail);
        p.actions.put("query_opus_menu_list", p::catalogue);
        p.actions.put("query_opus_extend_sel", p::userState);
        p.actions.put("favor_submit", p::favour);
        p.actions.put("cancel_opus_favor", p::unfavour);
        p.actions.put("query_detail_recom_opus_list_2", p::guessList);
        p.actions.put("query_comm_opus_list", p::comments);
        p.actions.put("comment_submit", p::addComment);
        p.actions.put("share_submit", p::share);

        // accounts (issue 17)
        p.actions.put("query_anonymous_id", p::visitor);

        // reader, history, purchase, whole order (issue 18)

        // downloads, chapter manager, queued commands (issue 19)

        s.route("/ClientAndroid/", p::serve);
    }

    Object serve(StubServer.Request r) throws Exception {
        String action = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".hisun", "");
        StubServer.Route route = actions.get(action);
        if (route == null) return null;
        Object out = route.handle(r);
        String json = out instanceof String ? (String) out : StubServer.GSON.toJson(out);
        boolean gzip = "1".equals(r.headers.getFirst("isGzip"))
                || String.valueOf(r.headers.getFirst("Accept-Encoding")).contains("gzip");
        return new StubServer.Reply(200, "application/json; charset=utf-8",
                gzip ? gzip(json) : json.getBytes(StandardCharsets.UTF_8));
    }

    // ---- channel (issue 15) ----

    /** query_chann_tag_list: the channel's server tabs; a tab's parent_id is the filter key of its class. */
    Object tabs(StubServer.Request r) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map<String, Object> t : db.where("portal_tabs", "chann_id", r.get("chann_id"))) {
            tabs.add(map("class_id", t.get("class_id"), "class_name", t.get("class_name"), "parent_id", t.get("parent_id")));
        }
        return list(tabs);
    }

    /** query_class_list: the category drop-down, one row per filter key (input) with its classes. */
    Object categories(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : db.where("portal_categories", "chann_id", r.get("chann_id"))) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> k : children(c)) {
                children.add(map("class_id", k.get("class_id"), "class_name", k.get("class_name"), "parent_id", k.get("parent_id")));
            }
            out.add(map("parentId", c.get("parentId"), "input", c.get("input"), "value", c.get("value"), "mCateGoryClassChild", children));
        }
        return list(out);
    }

    /** query_new_recomm_opus_list: the recommendation index, a section per node with its first page, and the banners. */
    Object recommendIndex(StubServer.Request r) {
        int size = r.getInt("page_size", 12);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> n : db.where("portal_nodes", "chann_id", r.get("chann_id", "2"))) {
            Map<String, Object> page = page(nodeOpus(n), 1, size, r);
            page.put("nodeId", n.get("node_id"));
            page.put("page_size", size);
            sections.add(page);
        }
        Map<String, Object> out = list(sections);
        out.put("reconList", bannerList(r));
        return out;
    }

    /** query_recomm_opus_more_list: a page of one section (node_id, cur_page, page_size). */
    Object recommendMore(StubServer.Request r) {
        Map<String, Object> n = db.find("portal_nodes", "node_id", r.get("node_id"));
        if (n == null) return envelope(1, "栏目不存在");
        return ok(page(nodeOpus(n), r.getInt("cur_page", 1), r.getInt("page_size", 12), r));
    }

    /** query_banner_recomm_opus_list: the channel's banners. */
    Object banners(StubServer.Request r) {
        Map<String, Object> out = envelope(0, "成功");
        out.put("bannerList", bannerList(r));
        return out;
    }

    /** query_new_opus_list: the catalogue, newest first, paged. */
    Object newest(StubServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(db.table("opus"));
        all.sort(Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("update_time"))).reversed());
        return ok(page(all, r.getInt("cur_page", 1), r.getInt("page_size", 12), r));
    }

    /**
     * query_class_opus_list: the comics that every filter of the query matches (key = a category's
     * input, value = one of its class ids; an empty value or class "0" filters nothing), newest first.
     */
    Object classList(StubServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>(db.table("opus"));
        for (Map<String, Object> c : db.where("portal_categories", "chann_id", r.get("chann_id", "2"))) {
            String v = r.get((String) c.get("input"), "0");
            if ("0".equals(v)) continue;
            Map<String, Object> cls = null;
            for (Map<String, Object> k : children(c)) if (v.equals(String.valueOf(k.get("class_id")))) cls = k;
            Object match = cls == null ? null : cls.get("match");
            rows.removeIf(o -> !String.valueOf(o.get(c.get("field"))).equals(String.valueOf(match)));
        }
        rows.sort(Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("update_time"))).reversed());
        return ok(page(rows, r.getInt("cur_page", 1), r.getInt("page_size", 12), r));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> children(Map<String, Object> category) {
        return (List<Map<String, Object>>) category.get("mCateGoryClassChild");
    }

    /** A node's comics: the whole catalogue ordered by the node's field, highest first. */
    List<Map<String, Object>> nodeOpus(Map<String, Object> node) {
        String order = String.valueOf(node.get("order"));
        List<Map<String, Object>> all = new ArrayList<>(db.table("opus"));
        all.sort(Comparator.comparing((Map<String, Object> o) -> {
            String v = String.valueOf(o.get(order));
            return v.matches("\\d+") ? String.format("%012d", Long.parseLong(v)) : v;
        }).reversed());
        return all;
    }

    List<Map<String, Object>> bannerList(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : db.where("portal_banners", "chann_id", r.get("chann_id", "2"))) {
            Map<String, Object> o = db.find("opus", "opus_id", b.get("opus_id"));
            if (o == null) continue;
            Map<String, Object> item = item(o, r);
            item.put("opus_url", server.root() + b.get("image"));
            item.put("link_type", b.get("link_type"));
            out.add(item);
        }
        return out;
    }

    /** A catalogue comic as the SDK's CartoonItem. */
    Map<String, Object> item(Map<String, Object> o, StubServer.Request r) {
        List<Map<String, Object>> ch = db.where("chapters", "opus_id", o.get("opus_id"));
        Map<String, Object> last = ch.isEmpty() ? null : ch.get(ch.size() - 1);
        return map("chann_id", Integer.valueOf(r.get("chann_id", "2")), "opus_id", String.valueOf(o.get("opus_id")),
                "opus_name", o.get("opus_name"), "opus_url", server.root() + o.get("cover_image"),
                "opus_desc", o.get("opus_des"), "tag_value", o.get("sort"), "sum_count", ch.size(),
                "opus_status", "2".equals(o.get("progress")) ? 1 : 0,
                "last_content_name", last == null ? "" : last.get("chapter_name") != null ? last.get("chapter_name") : "第" + last.get("chapter_number") + "话");
    }

    /** One page of comics as a list bean {list, sumLine, sumPage}. */
    Map<String, Object> page(List<Map<String, Object>> rows, int page, int size, StubServer.Request r) {
        size = Math.max(size, 1);
        int from = Math.min(Math.max(page - 1, 0) * size, rows.size());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> o : rows.subList(from, Math.min(from + size, rows.size()))) items.add(item(o, r));
        return map("list", items, "sumLine", rows.size(), "sumPage", (rows.size() + size - 1) / size);
    }

    // ---- opus detail, favourite, guess list, comments, share (issue 16) ----

    /**
     * query_opus_detail_with_menu: the comic (info), its classes (class_list) and one page of its
     * chapters (list, sumLine, sumPage; order_by 0 = first chapter first, 1 = newest first).
     */
    @SuppressWarnings("unchecked")
    Object detail(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        if (o == null) return envelope(1, "作品不存在");
        List<Map<String, Object>> ch = chapters(o);
        Map<String, Object> author = db.find("authors", "id", o.get("author_id"));
        Map<String, Object> user = user(r);
        Map<String, Object> info = item(o, r);
        int price = 0;
        for (Map<String, Object> c : ch) price += Integer.parseInt(String.valueOf(c.getOrDefault("market_price", "0")));
        String wap = server.root() + "opus/" + o.get("opus_id");
        info.putAll(map("author_name", author == null ? "" : author.get("author_name"), "wap_url", wap,
                "share_text", "我正在看《" + o.get("opus_name") + "》，" + o.get("opus_des"),
                "attention", Long.parseLong(String.valueOf(o.get("pv_num"))), "update_time", o.get("update_time"),
                "tvserisseristype", "2".equals(o.get("progress")) ? "已完结" : "连载中",
                "favor", db.where("portal_favors", "opus_id", o.get("opus_id")).size(),
                "is_favor", user != null && favour(user, o) != null ? 1 : 0,
                "comment_num", db.where("portal_comments", "opus_id", o.get("opus_id")).size(),
                "share", db.where("portal_shares", "opus_id", o.get("opus_id")).size(),
                "is_support_whole_order", price > 0 ? 1 : 0, "is_whole_ordered", 0, "whole_order_id", "w" + o.get("opus_id"),
                "hw_content_id", String.valueOf(o.get("opus_id")), "product_money", String.valueOf(price),
                "whole_product_price", String.valueOf(price), "whole_product_discount", String.valueOf(price / 10.0),
                "product_price_desc", String.valueOf(price / 10.0)));
        List<Map<String, Object>> classes = new ArrayList<>();
        for (Map<String, Object> c : db.where("portal_categories", "chann_id", r.get("chann_id", "2"))) {
            for (Map<String, Object> k : children(c)) {
                if (k.get("match") != null && String.valueOf(k.get("match")).equals(String.valueOf(o.get(c.get("field"))))) {
                    classes.add(map("class_id", k.get("class_id"), "class_name", k.get("class_name"), "parent_id", k.get("parent_id")));
                }
            }
        }
        Map<String, Object> out = (Map<String, Object>) catalogue(r);
        out.put("info", info);
        out.put("class_list", classes);
        return out;
    }

    /** query_opus_menu_list: one page of a comic's chapters (order_by 1 = newest first). */
    Object catalogue(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        if (o == null) return envelope(1, "作品不存在");
        List<Map<String, Object>> ch = chapters(o);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < ch.size(); i++) {
            Map<String, Object> c = ch.get(i);
            rows.add(map("index_id", Integer.parseInt(String.valueOf(c.get("chapter_number"))), "content_id", String.valueOf(c.get("chapter_id")),
                    "content_name", c.get("chapter_name") != null ? c.get("chapter_name") : "第" + c.get("chapter_number") + "话",
                    "is_free", "0".equals(String.valueOf(c.getOrDefault("market_price", "0"))) ? 0 : 1, "quality", 1, "plugin_type", 2,
                    "pkg_size", 1024L * 1024 * Integer.parseInt(String.valueOf(c.getOrDefault("pages", 1))),
                    "previous_content_id", i > 0 ? String.valueOf(ch.get(i - 1).get("chapter_id")) : "",
                    "next_content_id", i + 1 < ch.size() ? String.valueOf(ch.get(i + 1).get("chapter_id")) : ""));
        }
        if ("1".equals(r.get("order_by"))) java.util.Collections.reverse(rows);
        int size = Math.max(r.getInt("page_size", 100), 1), from = Math.min(Math.max(r.getInt("cur_page", 1) - 1, 0) * size, rows.size());
        return ok(map("list", new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))),
                "sumLine", rows.size(), "sumPage", (rows.size() + size - 1) / size));
    }

    /** A comic's chapters, first chapter first. */
    List<Map<String, Object>> chapters(Map<String, Object> o) {
        List<Map<String, Object>> ch = db.where("chapters", "opus_id", o.get("opus_id"));
        ch.sort(Comparator.comparingInt(c -> Integer.parseInt(String.valueOf(c.get("chapter_number")))));
        return ch;
    }

    /** query_opus_extend_sel: the logged-in user's state of a comic (favourite, whole order). */
    @SuppressWarnings("unchecked")
    Object userState(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        Map<String, Object> user = user(r);
        if (o == null || user == null) return envelope(1, o == null ? "作品不存在" : "请先登录");
        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) detail(r)).get("info");
        Map<String, Object> out = envelope(0, "成功");
        out.put("info", map("isFavor", info.get("is_favor"), "isSubscribe", 0, "supportWholeOrder", info.get("is_support_whole_order"),
                "wholeOrdered", 0, "wholeOrderId", info.get("whole_order_id"), "productPriceDesc", info.get("product_price_desc"),
                "productMoney", info.get("product_money")));
        return out;
    }

    Map<String, Object> favour(Map<String, Object> user, Map<String, Object> o) {
        for (Map<String, Object> f : db.where("portal_favors", "opus_id", o.get("opus_id"))) {
            if (String.valueOf(user.get("userId")).equals(String.valueOf(f.get("userId")))) return f;
        }
        return null;
    }

    /** favor_submit: the logged-in user keeps the comic among the favourites, once. */
    Object favour(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        Map<String, Object> user = user(r);
        if (o == null || user == null) return envelope(1, o == null ? "作品不存在" : "请先登录");
        synchronized (db) {
            if (favour(user, o) != null) return envelope(1, "您已经收藏过本部作品");
            db.insert("portal_favors", null, map("userId", user.get("userId"), "opus_id", o.get("opus_id")));
        }
        return ok(map("resMsg", "收藏成功", "jfHint", "收藏成功"));
    }

    /** cancel_opus_favor: the comic leaves the logged-in user's favourites. */
    Object unfavour(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        Map<String, Object> user = user(r);
        if (o == null || user == null) return envelope(1, o == null ? "作品不存在" : "请先登录");
        Map<String, Object> f = favour(user, o);
        if (f == null) return envelope(1, "您还没有收藏本部作品");
        db.table("portal_favors").remove(f);
        return ok(map("resMsg", "已取消收藏"));
    }

    /** query_detail_recom_opus_list_2: the author's other comics; to guess, comics of the same kind, then the most read. */
    Object guessList(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        if (o == null) return envelope(1, "作品不存在");
        List<Map<String, Object>> same = new ArrayList<>(), recmd = new ArrayList<>();
        for (Map<String, Object> x : nodeOpus(map("order", "pv_num"))) {
            if (x == o) continue;
            if (String.valueOf(x.get("author_id")).equals(String.valueOf(o.get("author_id")))) same.add(item(x, r));
            else if (String.valueOf(x.get("sort")).equals(String.valueOf(o.get("sort")))) recmd.add(0, item(x, r));
            else if (recmd.size() < 6) recmd.add(item(x, r));
        }
        return ok(map("sameAuthorList", same, "recmdList", recmd));
    }

    /** query_comm_opus_list: a comic's comments, newest first, paged (cur_page, page_size). */
    Object comments(StubServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(db.where("portal_comments", "opus_id", r.get("opus_id")));
        all.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("time"))).reversed());
        int size = Math.max(r.getInt("page_size", 12), 1), from = Math.min(Math.max(r.getInt("cur_page", 1) - 1, 0) * size, all.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : all.subList(from, Math.min(from + size, all.size()))) {
            list.add(map("userName", c.get("user_name"), "userUrl", server.root() + "img/portal_head.png",
                    "commentContent", c.get("content"), "commentTime", c.get("time")));
        }
        return ok(map("list", list, "sumLine", all.size(), "sumPage", (all.size() + size - 1) / size));
    }

    /** comment_submit: the logged-in user's comment on a comic is kept (and so counted). */
    Object addComment(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        Map<String, Object> user = user(r);
        String text = r.get("comment_content", "").trim();
        if (o == null || user == null || text.isEmpty()) return envelope(1, o == null ? "作品不存在" : user == null ? "请先登录" : "请输入内容");
        Object name = user.get("mobileNum") != null ? user.get("mobileNum") : user.get("userId");
        db.insert("portal_comments", null, map("opus_id", o.get("opus_id"), "userId", user.get("userId"), "user_name", name, "content", text,
                "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        return ok(map("resMsg", "评论成功", "jfHint", "评论成功", "info", map("isChecked", r.getInt("is_checked", 0))));
    }

    /** share_submit: a share (share_to where, share_type what) is counted for the comic. */
    Object share(StubServer.Request r) {
        Map<String, Object> user = user(r);
        db.insert("portal_shares", null, map("userId", user == null ? null : user.get("userId"), "chann_id", r.get("chann_id"),
                "opus_id", r.get("opus_id"), "share_to", r.get("share_to"), "share_type", r.get("share_type")));
        return ok(map("resMsg", "分享成功", "jfHint", "分享成功"));
    }

    // ---- accounts (issue 17) ----

    /** query_anonymous_id: a visitor's id; the one the app keeps (anonymous_id) is answered again while it is known. */
    Object visitor(StubServer.Request r) {
        Map<String, Object> v = db.find("portal_users", "userId", r.get("anonymous_id"));
        if (v == null || !"visitor".equals(v.get("kind"))) {
            v = map("kind", "visitor", "userType", 14);
            synchronized (db) {
                v.put("userId", "v" + (db.where("portal_users", "kind", "visitor").size() + 1));
                db.table("portal_users").add(v);
            }
        }
        Map<String, Object> out = envelope(0, "成功");
        out.put("user_info", map("userId", v.get("userId"), "userType", v.get("userType")));
        return out;
    }

    // ---- reader, history, purchase, whole order (issue 18) ----

    // ---- downloads, chapter manager, queued commands (issue 19) ----

    // ---- who is asking ----

    /**
     * The portal user a request comes from, or null: the user id in its msg header
     * ("pos_char##" + Base64 of AES/ECB("userId##t##action") keyed by the app's signature key,
     * portal_apps.sign_key).
     */
    Map<String, Object> user(StubServer.Request r) {
        String msg = r.headers.getFirst("msg");
        if (msg == null || !msg.contains("##")) return null;
        String plain = decrypt(hexKey(String.valueOf(db.table("portal_apps").get(0).get("sign_key"))), msg.substring(msg.indexOf("##") + 2));
        return plain == null ? null : db.find("portal_users", "userId", plain.split("##")[0]);
    }

    /** AES/ECB/PKCS5Padding of Base64 text, as the app's AESUtils writes it; null when it does not decrypt. */
    static String decrypt(byte[] key, String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The 16 bytes of a 32-digit hex key. */
    static byte[] hexKey(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    // ---- envelope ----

    static Map<String, Object> envelope(int resCode, String resMsg) {
        return map("resCode", resCode, "resMsg", resMsg);
    }

    static Map<String, Object> ok(Map<String, Object> body) {
        Map<String, Object> out = envelope(0, "成功");
        out.putAll(body);
        return out;
    }

    static Map<String, Object> list(List<Map<String, Object>> rows) {
        Map<String, Object> out = envelope(0, "成功");
        out.put("list", rows);
        return out;
    }

    static byte[] gzip(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
