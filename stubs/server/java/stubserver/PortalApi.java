package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import com.brinevik.framwork.encrypt.QD;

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
        // channel: tabs, categories, recommendations, newest, category lists
        p.actions.put("query_chann_tag_list", p::tabs);
        p.actions.put("query_class_list", p::categories);
        p.actions.put("query_new_recomm_opus_list", p::recommendIndex);
        p.actions.put("query_recomm_opus_more_list", p::recommendMore);
        p.actions.put("query_banner_recomm_opus_list", p::banners);
        p.actions.put("query_new_opus_list", p::newest);
        p.actions.put("query_class_opus_list", p::classList);
        // opus detail, favourite, guess list, comments, share
        p.actions.put("query_opus_detail_with_menu", p::detail);
        p.actions.put("query_opus_menu_list", p::catalogue);
        p.actions.put("query_opus_extend_sel", p::userState);
        p.actions.put("favor_submit", p::favour);
        p.actions.put("cancel_opus_favor", p::unfavour);
        p.actions.put("query_detail_recom_opus_list_2", p::guessList);
        p.actions.put("query_comm_opus_list", p::comments);
        p.actions.put("comment_submit", p::addComment);
        p.actions.put("share_submit", p::share);

        // accounts
        p.actions.put("query_anonymous_id", p::visitor);
        p.actions.put("user_login_from_huawei", p::login);
        p.actions.put("user_queryMyZone", p::myZone);
        p.actions.put("register_quick", p::registerQuick);
        p.actions.put("new_send_message_to_get_vertification_code", p::smsCode);
        p.actions.put("register_user", p::register);
        p.actions.put("forget_password", p::forgetPassword);
        p.actions.put("get_picture_vertification_code", p::captcha);
        p.actions.put("register_mail", p::registerMail);
        p.actions.put("mail_forget_password", p::mailForgetPassword);
        p.actions.put("send_activation_email", p::activationMail);
        p.actions.put("change_password", p::changePassword);
        p.actions.put("binding_mobile", p::bindMobile);
        p.actions.put("unbinding_mobile", p::unbindMobile);
        s.route("/ClientAndroid/protocol.html", r -> new StubServer.Reply(200, "text/html; charset=utf-8",
                String.valueOf(p.db.table("portal_agreement").get(0).get("html")).getBytes(StandardCharsets.UTF_8)));

        // reader, history, purchase, whole order
        p.actions.put("query_setting_config", p::settingConfig);
        p.actions.put("query_watch_opus_info", p::watchInfo);
        p.actions.put("opus_auth", p::auth);
        p.actions.put("add_mark", p::addMark);
        p.actions.put("query_random_list", p::randomList);
        s.route(CONTENT, p::content);
        p.actions.put("query_exception_vcode", p::captcha);
        p.actions.put("subscribe_product", p::subscribe);
        p.actions.put("query_opus_whole_subscription", p::wholeOrderState);
        p.actions.put("query_spend_tip", p::spendTip);
        // carrier billing: the replacement answers unpaid
        p.actions.put("get_ct_sub_info", r -> envelope(1, "电信计费暂不可用"));
        p.actions.put("get_cu_sub_info", r -> envelope(1, "联通计费暂不可用"));
        p.actions.put("get_ct_sub_result", r -> envelope(1, "未支付"));
        p.actions.put("get_cu_sub_result", r -> envelope(1, "未支付"));

        // downloads, chapter manager, queued commands
        for (String a : new String[] {"down_load_submit", "down_load_update", "downloaded_cont_del", "delete_downLoaded_opus"}) {
            p.actions.put(a, p::downloadCommand);
        }
        p.actions.put("update_recent_record", p::recentRecord);
        p.actions.put("all_maintain_log_submit", r -> p.logs(r, "all"));
        p.actions.put("quality_maintain_log_submit", r -> p.logs(r, "quality"));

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

    // ---- channel ----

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
        all.sort(NEWEST);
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
        rows.sort(NEWEST);
        return ok(page(rows, r.getInt("cur_page", 1), r.getInt("page_size", 12), r));
    }

    /** Catalogue comics, the latest updated first. */
    static final Comparator<Map<String, Object>> NEWEST =
            Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("update_time"))).reversed();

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
        List<Map<String, Object>> ch = chapters(o);
        return map("chann_id", Integer.valueOf(r.get("chann_id", "2")), "opus_id", String.valueOf(o.get("opus_id")),
                "opus_name", o.get("opus_name"), "opus_url", server.root() + o.get("cover_image"),
                "opus_desc", o.get("opus_des"), "tag_value", o.get("sort"), "sum_count", ch.size(),
                "opus_status", "2".equals(o.get("progress")) ? 1 : 0,
                "last_content_name", ch.isEmpty() ? "" : name(ch.get(ch.size() - 1)));
    }

    /** One page of comics as a list bean {list, sumLine, sumPage}. */
    @SuppressWarnings("unchecked")
    Map<String, Object> page(List<Map<String, Object>> rows, int page, int size, StubServer.Request r) {
        Map<String, Object> out = slice(rows, page, size);
        out.put("list", ((List<Map<String, Object>>) out.get("list")).stream().map(o -> item(o, r)).toList());
        return out;
    }

    /** Page (from 1) of the rows as {list, sumLine, sumPage}. */
    static Map<String, Object> slice(List<?> rows, int page, int size) {
        size = Math.max(size, 1);
        int from = Math.min(Math.max(page - 1, 0) * size, rows.size());
        return map("list", new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))),
                "sumLine", rows.size(), "sumPage", (rows.size() + size - 1) / size);
    }

    // ---- opus detail, favourite, guess list, comments, share ----

    /**
     * query_opus_detail_with_menu: the comic (info), its classes (class_list) and one page of its
     * chapters (list, sumLine, sumPage; order_by 0 = first chapter first, 1 = newest first).
     */
    @SuppressWarnings("unchecked")
    Object detail(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        if (o == null) return envelope(1, "作品不存在");
        List<Map<String, Object>> ch = chapters(o);
        Map<String, Object> user = user(r);
        Map<String, Object> info = item(o, r);
        float price = 0;
        for (Map<String, Object> c : ch) price += price(c);
        String wap = server.root() + "opus/" + o.get("opus_id");
        info.putAll(map("author_name", authorName(o), "wap_url", wap,
                "share_text", "我正在看《" + o.get("opus_name") + "》，" + o.get("opus_des"),
                "attention", Long.parseLong(String.valueOf(o.get("pv_num"))), "update_time", o.get("update_time"),
                "tvserisseristype", "2".equals(o.get("progress")) ? "已完结" : "连载中",
                "favor", db.where("portal_favors", "opus_id", o.get("opus_id")).size(),
                "is_favor", user != null && favour(user, o) != null ? 1 : 0,
                "comment_num", db.where("portal_comments", "opus_id", o.get("opus_id")).size(),
                "share", db.where("portal_shares", "opus_id", o.get("opus_id")).size(),
                "is_support_whole_order", price > 0 ? 1 : 0, "is_whole_ordered", wholeOrdered(user, o) ? 1 : 0, "whole_order_id", "w" + o.get("opus_id"),
                "hw_content_id", String.valueOf(o.get("opus_id")), "product_money", String.valueOf(price),
                "whole_product_price", String.valueOf(price), "whole_product_discount", String.valueOf(wholePrice(o)),
                "product_price_desc", wholePrice(o) + "漫币"));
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
                    "content_name", name(c), "is_free", free(c) ? 0 : 1, "quality", 1, "plugin_type", 2,
                    "pkg_size", 1024L * 1024 * Integer.parseInt(String.valueOf(c.getOrDefault("pages", 1))),
                    "previous_content_id", i > 0 ? String.valueOf(ch.get(i - 1).get("chapter_id")) : "",
                    "next_content_id", i + 1 < ch.size() ? String.valueOf(ch.get(i + 1).get("chapter_id")) : ""));
        }
        if ("1".equals(r.get("order_by"))) java.util.Collections.reverse(rows);
        Map<String, Object> out = ok(slice(rows, r.getInt("cur_page", 1), r.getInt("page_size", 100)));
        // the reader's catalogue dialog reads the same reply as {code, msg, list}
        out.putAll(map("code", 0, "msg", "成功"));
        return out;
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
                "wholeOrdered", info.get("is_whole_ordered"), "wholeOrderId", info.get("whole_order_id"), "productPriceDesc", info.get("product_price_desc"),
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
            if (authorName(x).equals(authorName(o))) same.add(item(x, r));
            else if (String.valueOf(x.get("sort")).equals(String.valueOf(o.get("sort")))) recmd.add(0, item(x, r));
            else if (recmd.size() < 6) recmd.add(item(x, r));
        }
        return ok(map("sameAuthorList", same, "recmdList", recmd));
    }

    /** A comic's author: the catalogue's author, or the name the portal's own comics carry. */
    String authorName(Map<String, Object> o) {
        Map<String, Object> a = db.find("authors", "id", o.get("author_id"));
        return String.valueOf(a != null ? a.get("author_name") : o.getOrDefault("author_name", ""));
    }

    /** query_comm_opus_list: a comic's comments, newest first, paged (cur_page, page_size). */
    Object comments(StubServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(db.where("portal_comments", "opus_id", r.get("opus_id")));
        all.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("time"))).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : all) {
            list.add(map("userName", c.get("user_name"), "userUrl", server.root() + "img/portal_head.png",
                    "commentContent", c.get("content"), "commentTime", c.get("time")));
        }
        return ok(slice(list, r.getInt("cur_page", 1), r.getInt("page_size", 12)));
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

    // ---- accounts ----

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

    static final Random RANDOM = new Random();

    /**
     * user_login_from_huawei: mobile_num (a phone or an e-mail) and password come AES-encrypted with
     * the user key; the stored password (MD5) must match. An e-mail account must be activated first.
     */
    Object login(StubServer.Request r) {
        String password = clientField(r.get("password"));
        Map<String, Object> u = account(clientField(r.get("mobile_num")));
        if (u == null || password == null || !MeApi.md5(password).equals(u.get("password"))) return envelope(1, "账号或密码错误");
        if (Boolean.FALSE.equals(u.get("activated"))) {
            Map<String, Object> out = envelope(1, "邮箱尚未激活，请先激活");
            out.put("needActivation", true);
            return out;
        }
        return loggedIn(u, null);
    }

    /** user_queryMyZone: the user's points (type 1) and manbi (type 2). */
    Object myZone(StubServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null || "visitor".equals(u.get("kind"))) return envelope(1, "请先登录");
        return list(List.of(map("type", 1, "num", String.valueOf(u.getOrDefault("points", 0L))),
                map("type", 2, "num", String.valueOf(u.getOrDefault("manbi", 0L)))));
    }

    /** register_quick: a new account with a virtual number and a new password, logged in at once. */
    Object registerQuick(StubServer.Request r) {
        String password = String.valueOf(100000 + RANDOM.nextInt(900000));
        Map<String, Object> u;
        synchronized (db) {
            String num = "1990000" + String.format("%04d", db.where("portal_users", "userType", 14L).size() + 1);
            u = newUser(map("userType", 14L, "mobileNum", num), password);
        }
        return loggedIn(u, encrypt(userKey(), password));
    }

    /** new_send_message_to_get_vertification_code: a 6-digit code for the phone (type 2 register, 3 reset, 5 bind), kept until used. */
    Object smsCode(StubServer.Request r) {
        String mobile = clientField(r.get("mobile_num")), type = r.get("type", "");
        if (mobile == null || !mobile.matches("1\\d{10}")) return envelope(1, "手机号码格式不正确");
        Map<String, Object> u = account(mobile);
        if ("2".equals(type) && u != null) return envelope(1, "该手机号已注册");
        if ("3".equals(type) && u == null) return envelope(1, "该手机号尚未注册");
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        synchronized (db) {
            db.table("portal_sms_codes").removeIf(c -> mobile.equals(c.get("mobile")) && type.equals(c.get("type")));
            db.table("portal_sms_codes").add(map("mobile", mobile, "type", type, "code", code));
        }
        return envelope(0, "验证码已发送");
    }

    /** Whether the code is the one issued to the phone for this type; a matching code is used up. */
    boolean useCode(String mobile, String type, String code) {
        synchronized (db) {
            return db.table("portal_sms_codes").removeIf(c -> c.get("mobile").equals(mobile) && c.get("type").equals(type) && c.get("code").equals(code));
        }
    }

    /** register_user: mobile and new_password AES-encrypted, validate_code as sent by SMS (type 2). */
    Object register(StubServer.Request r) {
        String mobile = clientField(r.get("mobile")), password = clientField(r.get("new_password"));
        if (mobile == null || password == null) return envelope(1, "参数错误");
        synchronized (db) {
            if (account(mobile) != null) return envelope(1, "该手机号已注册");
            if (!useCode(mobile, "2", r.get("validate_code", ""))) return envelope(1, "验证码错误");
            newUser(map("userType", 1L, "mobileNum", mobile), password);
        }
        return envelope(0, "注册成功");
    }

    /** forget_password: mobile, new_password and validate_code (type 3) AES-encrypted. */
    Object forgetPassword(StubServer.Request r) {
        String mobile = clientField(r.get("mobile")), password = clientField(r.get("new_password"));
        Map<String, Object> u = account(mobile);
        if (u == null || password == null) return envelope(1, "该手机号尚未注册");
        if (!useCode(mobile, "3", String.valueOf(clientField(r.get("validate_code"))))) return envelope(1, "验证码错误");
        u.put("password", MeApi.md5(password));
        return envelope(0, "密码已重置");
    }

    /**
     * get_picture_vertification_code, and query_exception_vcode before an order: a new picture code
     * (vcode) with its picture (vimg, Base64 PNG); the last one is kept.
     */
    Object captcha(StubServer.Request r) throws IOException {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        synchronized (db) {
            db.table("portal_captchas").clear();
            db.table("portal_captchas").add(map("code", code));
        }
        Map<String, Object> out = envelope(0, "成功");
        out.putAll(map("is_need", "1", "vcode", code, "vimg", Base64.getEncoder().encodeToString(captchaPicture(code)), "tips_type", "0"));
        return out;
    }

    /** A picture code's picture: its digits, dark on a light ground, drawn as the reader's page numbers are. */
    static byte[] captchaPicture(String code) throws IOException {
        BufferedImage img = new BufferedImage(150, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xf2f2f2));
        g.fillRect(0, 0, 150, 60);
        g.setColor(new Color(0x333333));
        ReaderApi.number(g, code, 75, 9, 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** register_mail: a new e-mail account (mobile = e-mail, AES), to be activated through the mail the tips tell of. */
    Object registerMail(StubServer.Request r) {
        String mail = clientField(r.get("mobile")), password = clientField(r.get("new_password"));
        if (mail == null || password == null || !mail.contains("@")) return envelope(1, "邮箱格式不正确");
        synchronized (db) {
            if (account(mail) != null) return envelope(1, "该邮箱已注册");
            newUser(map("userType", 2L, "mobileNum", mail, "email", mail, "activated", false), password);
        }
        return tips("激活邮件已发送至 " + mail + "，请登录邮箱激活账号");
    }

    /** mail_forget_password: mobile = the account's e-mail (AES); the reset link goes by mail. */
    Object mailForgetPassword(StubServer.Request r) {
        String mail = clientField(r.get("mobile"));
        Map<String, Object> u = account(mail);
        if (u == null || u.get("email") == null) return envelope(1, "该邮箱尚未注册");
        return tips("重置密码的邮件已发送至 " + mail);
    }

    /** send_activation_email: email in plain text, an e-mail account not yet activated. */
    Object activationMail(StubServer.Request r) {
        Map<String, Object> u = account(r.get("email"));
        if (u == null || !Boolean.FALSE.equals(u.get("activated"))) return envelope(1, "该邮箱无需激活");
        return tips("激活邮件已重新发送至 " + r.get("email"));
    }

    /** change_password: the logged-in user's old and new passwords, AES-encrypted. */
    Object changePassword(StubServer.Request r) {
        Map<String, Object> u = user(r);
        String old = clientField(r.get("old_password")), password = clientField(r.get("new_password"));
        if (u == null || u.get("password") == null) return envelope(1, "请先登录");
        if (old == null || password == null || !MeApi.md5(old).equals(u.get("password"))) return envelope(1, "原密码错误");
        u.put("password", MeApi.md5(password));
        return envelope(0, "密码修改成功");
    }

    /** binding_mobile: the logged-in user binds mobile (AES) with the code sent to it (type 5). */
    Object bindMobile(StubServer.Request r) {
        Map<String, Object> u = user(r);
        String mobile = String.valueOf(clientField(r.get("mobile")));
        if (u == null || u.get("password") == null) return envelope(1, "请先登录");
        if (!useCode(mobile, "5", r.get("validate_code", ""))) return envelope(1, "验证码错误");
        u.put("bindingMobile", mobile);
        return envelope(0, "绑定成功");
    }

    /** unbinding_mobile: the logged-in user's bound phone is released. */
    Object unbindMobile(StubServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null || u.get("password") == null || "".equals(u.getOrDefault("bindingMobile", ""))) return envelope(1, "未绑定手机号");
        u.put("bindingMobile", "");
        return envelope(0, "解绑成功");
    }

    /** A new account (kind user, manbi 0) with the password stored as MD5. */
    Map<String, Object> newUser(Map<String, Object> row, String password) {
        row.putAll(map("kind", "user", "password", MeApi.md5(password), "manbi", 0L, "bindingMobile", ""));
        row.put("userId", String.valueOf(10000 + db.table("portal_users").size() + 1));
        db.table("portal_users").add(row);
        return row;
    }

    /** The login answer: user_info with the token user_time (QD: "time##userId##str") that later requests are signed with. */
    Map<String, Object> loggedIn(Map<String, Object> u, String encryptedPassword) {
        String token = encrypt(Arrays.copyOf(QD.QD_KEY.getBytes(StandardCharsets.UTF_8), 16),
                System.currentTimeMillis() + "##" + u.get("userId") + "##" + Long.toHexString(RANDOM.nextLong()));
        Map<String, Object> info = map("userId", u.get("userId"), "mobileNum", u.get("mobileNum"), "email", u.get("email"),
                "bindingMobile", u.get("bindingMobile"), "userType", u.get("userType"), "user_time", token);
        if (encryptedPassword != null) info.put("user_password", encryptedPassword);
        Map<String, Object> out = envelope(0, "登录成功");
        out.put("user_info", info);
        return out;
    }

    Map<String, Object> tips(String tips) {
        Map<String, Object> out = envelope(0, "成功");
        out.put("tips", tips);
        return out;
    }

    /** The account (not a visitor) whose phone or e-mail this is. */
    Map<String, Object> account(String mobileOrMail) {
        for (Map<String, Object> u : db.where("portal_users", "kind", "user")) {
            if (mobileOrMail != null && (mobileOrMail.equals(u.get("mobileNum")) || mobileOrMail.equals(u.get("email")))) return u;
        }
        return null;
    }

    byte[] userKey() {
        return Arrays.copyOf(String.valueOf(db.table("portal_apps").get(0).get("user_key")).getBytes(StandardCharsets.UTF_8), 16);
    }

    /** A field the client AES-encrypted with the user key (EncryptManager.getUserKey()). */
    String clientField(String base64) {
        return base64 == null ? null : decrypt(userKey(), base64);
    }

    /** AES/ECB/PKCS5Padding to Base64, as the app's AESUtils writes it. */
    static String encrypt(byte[] key, String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reader, history, purchase, whole order ----

    /** Where the chapters' files are served: CONTENT + opus_id/chapter_id, signed (st, e). */
    static final String CONTENT = "/sdkcontent/";

    /**
     * query_setting_config: the portal's token that signs content URLs (AES with the user key, as
     * the app decrypts it), the server's time and how long a signature holds (ms).
     */
    Object settingConfig(StubServer.Request r) {
        Map<String, Object> app = db.table("portal_apps").get(0);
        Map<String, Object> out = envelope(0, "成功");
        out.put("info", map("time", System.currentTimeMillis(), "token", encrypt(String.valueOf(app.get("user_key")),
                String.valueOf(app.get("content_token"))), "invalidTime", app.get("invalid_time"), "adServiceKey", ""));
        return out;
    }

    /** query_watch_opus_info: a chapter to read: its file (to be signed), names, neighbours, price state. */
    Object watchInfo(StubServer.Request r) {
        Map<String, Object> c = chapter(r);
        if (c == null) return envelope(1, "内容不存在");
        Map<String, Object> o = db.find("opus", "opus_id", c.get("opus_id"));
        Map<String, Object> out = ok(chapterInfo(o, c, r));
        out.put("url", server.root() + CONTENT.substring(1) + c.get("opus_id") + "/" + c.get("chapter_id"));
        out.put("opus_url", server.root() + o.get("cover_image"));
        out.put("share_text", o.get("opus_name") + " " + name(c));
        return out;
    }

    /**
     * opus_auth: whether the user may read the chapter (free, or ordered by the user, alone or with
     * the whole opus); if not, the ways to buy it.
     */
    Object auth(StubServer.Request r) {
        Map<String, Object> c = chapter(r);
        if (c == null) return envelope(1, "内容不存在");
        Map<String, Object> o = db.find("opus", "opus_id", c.get("opus_id"));
        Map<String, Object> out = ok(chapterInfo(o, c, r));
        boolean usable = free(c) || ordered(user(r), c);
        out.put("isCanUse", usable ? 1 : 0);
        out.put("list", usable ? List.of() : List.of(map("id", "c" + c.get("chapter_id"), "name", name(c),
                "desc", "单话购买", "price", price(c), "originalPrice", price(c), "productType", 1, "spendingType", 1)));
        return out;
    }

    /** add_mark: a bookmark of the user's at a page of a chapter. */
    Object addMark(StubServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return envelope(1, "请先登录");
        db.insert("portal_marks", "mark_id", map("userId", u.get("userId"), "opus_id", r.get("opus_id"),
                "content_id", r.get("content_id"), "page", r.get("page")));
        return envelope(0, "添加书签成功");
    }

    /** query_random_list: comics picked at random for the player's exit dialog ({code, msg, list}). */
    Object randomList(StubServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(db.table("opus"));
        java.util.Collections.shuffle(all);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : all.subList(0, Math.min(r.getInt("page_size", 3), all.size()))) out.add(item(o, r));
        return map("code", 0, "msg", "成功", "list", out);
    }

    /** A chapter file, when its signature (st = base64url(md5(token + path + e)), e in seconds) holds; byte ranges honoured. */
    Object content(StubServer.Request r) throws Exception {
        String[] part = r.path.substring(CONTENT.length()).split("/");
        Map<String, Object> c = part.length == 2 ? db.find("chapters", "chapter_id", part[1]) : null;
        Object token = db.table("portal_apps").get(0).get("content_token");
        String e = r.get("e", "0");
        String st = Base64.getUrlEncoder().withoutPadding().encodeToString(
                java.security.MessageDigest.getInstance("MD5").digest((token + r.path + e).getBytes(StandardCharsets.UTF_8)));
        if (c == null || !String.valueOf(c.get("opus_id")).equals(part[0])) return null;
        if (!st.equals(r.get("st")) || Long.parseLong(e) * 1000 < System.currentTimeMillis()) {
            return new StubServer.Reply(403, "text/plain", "签名无效".getBytes(StandardCharsets.UTF_8));
        }
        List<byte[]> pages = new ArrayList<>();
        for (int i = 1; i <= ReaderApi.pages(c); i++) pages.add(ReaderApi.pagePicture(c, i));
        return StubServer.range(r, ChapterFile.pack(pages, ReaderApi.PAGE_W, ReaderApi.PAGE_H), "application/octet-stream");
    }

    /**
     * subscribe_product: an order. order_msg = QD(params + "##" + md5(params + "##" + t)), t from the
     * request's msg header, params = productId|opType|productType|contentId|opusId|channelId|spendingType.
     * Manbi (spending type 1) is spent from the user's stored balance; other ways are carrier billing,
     * which the replacement answers unpaid. opType 507 orders the whole opus.
     */
    Object subscribe(StubServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return envelope(1, "请先登录");
        Map<String, Object> app = db.table("portal_apps").get(0);
        String plain = decrypt(java.util.Arrays.copyOf(String.valueOf(app.get("qd_key")).getBytes(StandardCharsets.UTF_8), 16), r.get("order_msg", ""));
        String msg = r.headers.getFirst("msg");
        String header = decrypt(hexKey(String.valueOf(app.get("sign_key"))), msg.substring(msg.indexOf("##") + 2));
        if (plain == null || !plain.contains("##") || header == null
                || !md5(plain.substring(0, plain.indexOf("##")) + "##" + header.split("##")[1]).equals(plain.substring(plain.indexOf("##") + 2))) {
            return envelope(1, "订购信息校验失败");
        }
        String[] p = plain.substring(0, plain.indexOf("##")).split("\\|");
        if (!"1".equals(p[6])) return envelope(1, "话费支付失败，请使用漫币支付");
        boolean whole = "507".equals(p[1]);
        Map<String, Object> c = whole ? null : db.find("chapters", "chapter_id", p[3]);
        Map<String, Object> o = whole ? db.find("opus", "opus_id", p[4]) : null;
        if (whole ? o == null || wholePrice(o) <= 0 : c == null || !String.valueOf(c.get("opus_id")).equals(p[4])) return envelope(1, "产品不存在");
        float price = whole ? wholePrice(o) : price(c);
        synchronized (db) {
            float manbi = Float.parseFloat(String.valueOf(u.getOrDefault("manbi", 0)));
            if (manbi < price) return envelope(1, "漫币余额不足");
            u.put("manbi", manbi - price);
            db.insert("portal_orders", "order_id", map("userId", u.get("userId"), "opus_id", p[4], "content_id", whole ? "" : p[3],
                    "product_id", p[0], "price", price, "spending_type", p[6]));
        }
        return envelope(0, "订购成功");
    }

    /** query_opus_whole_subscription (hw_content: the opus id): whether the user has ordered the whole opus. */
    Object wholeOrderState(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("hw_content"));
        if (o == null || wholePrice(o) <= 0) return envelope(1, "作品不支持整部购买");
        Map<String, Object> out = envelope(0, "成功");
        out.putAll(map("wholeOrdered", wholeOrdered(user(r), o) ? 1 : 0, "productPriceDesc", wholePrice(o) + "漫币"));
        return out;
    }

    /** The whole opus costs four fifths of its paid chapters, in manbi. */
    float wholePrice(Map<String, Object> o) {
        float sum = 0;
        for (Map<String, Object> c : db.where("chapters", "opus_id", o.get("opus_id"))) sum += price(c);
        return Math.round(sum * 8) / 10f;
    }

    boolean wholeOrdered(Map<String, Object> u, Map<String, Object> o) {
        return u != null && db.where("portal_orders", "userId", u.get("userId")).stream()
                .anyMatch(x -> String.valueOf(x.get("opus_id")).equals(String.valueOf(o.get("opus_id"))) && "".equals(x.get("content_id")));
    }

    /** query_spend_tip (product_money): how an order is paid here: with manbi. */
    Object spendTip(StubServer.Request r) {
        Map<String, Object> out = envelope(0, "成功");
        out.put("info", map("coinsTips", "使用漫币支付", "price", Float.parseFloat(r.get("product_money", "0")), "spendingType", 1));
        return out;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> chapter(StubServer.Request r) {
        Map<String, Object> c = db.find("chapters", "chapter_id", r.get("content_id"));
        return c == null || !String.valueOf(c.get("opus_id")).equals(r.get("opus_id")) ? null : c;
    }

    /** The fields that WatchOpusInfo and OrderInfo share. */
    Map<String, Object> chapterInfo(Map<String, Object> o, Map<String, Object> c, StubServer.Request r) {
        List<Map<String, Object>> ch = chapters(o);
        int i = ch.indexOf(c);
        Map<String, Object> u = user(r);
        return map("opus_name", o.get("opus_name"), "content_name", name(c), "is_free", free(c) ? 0 : 1,
                "plugin_type", 2, "index_id", i + 1, "sum_count", ch.size(), "quality", 1, "quality_support", "1",
                "next_content_id", i + 1 < ch.size() ? String.valueOf(ch.get(i + 1).get("chapter_id")) : "",
                "prev_content_id", i > 0 ? String.valueOf(ch.get(i - 1).get("chapter_id")) : "",
                "is_favor", u != null && favour(u, o) != null ? 1 : 0);
    }

    static String name(Map<String, Object> c) {
        return c.get("chapter_name") != null ? String.valueOf(c.get("chapter_name")) : "第" + c.get("chapter_number") + "话";
    }

    static boolean free(Map<String, Object> c) {
        return "0".equals(String.valueOf(c.get("market_price")));
    }

    /** A chapter's price in manbi. */
    static float price(Map<String, Object> c) {
        return Float.parseFloat(String.valueOf(c.get("market_price"))) / 10;
    }

    /** Whether the user ordered the chapter, or its whole opus. */
    boolean ordered(Map<String, Object> u, Map<String, Object> c) {
        return u != null && (wholeOrdered(u, db.find("opus", "opus_id", c.get("opus_id")))
                || db.where("portal_orders", "userId", u.get("userId")).stream()
                        .anyMatch(x -> String.valueOf(x.get("content_id")).equals(String.valueOf(c.get("chapter_id")))));
    }

    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16), Base64, as the app's AESUtils writes it. */
    static String encrypt(String key, String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- downloads, chapter manager, queued commands ----

    /**
     * The download commands the app queues and its sync alarm replays: down_load_submit and
     * down_load_update keep the state of a user's chapter download (portal_downloads: status,
     * quality, save_path), downloaded_cont_del drops a chapter, delete_downLoaded_opus (type = the
     * channel) a whole opus.
     */
    Object downloadCommand(StubServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return envelope(1, "请先登录");
        String action = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".hisun", "");
        boolean opus = action.equals("delete_downLoaded_opus");
        Map<String, Object> c = opus ? db.find("opus", "opus_id", r.get("opus_id")) : chapter(r);
        if (c == null) return envelope(1, "内容不存在");
        synchronized (db) {
            List<Map<String, Object>> rows = db.table("portal_downloads");
            rows.removeIf(d -> d.get("userId").equals(u.get("userId")) && d.get("opus_id").equals(r.get("opus_id"))
                    && (opus || d.get("content_id").equals(r.get("content_id"))));
            if (action.startsWith("down_load_")) {
                db.insert("portal_downloads", "download_id", map("userId", u.get("userId"), "chann_id", r.get("chann_id"),
                        "opus_id", r.get("opus_id"), "content_id", r.get("content_id"), "status", r.getInt("status", 0),
                        "quality", r.getInt("quality", 1), "save_path", r.get("save_path")));
            }
        }
        return envelope(0, "成功");
    }

    /** update_recent_record: where the user last read an opus (portal_recent_records, one per opus). */
    Object recentRecord(StubServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return envelope(1, "请先登录");
        if (chapter(r) == null) return envelope(1, "内容不存在");
        synchronized (db) {
            db.table("portal_recent_records").removeIf(x -> x.get("userId").equals(u.get("userId")) && x.get("opus_id").equals(r.get("opus_id")));
            db.insert("portal_recent_records", "record_id", map("userId", u.get("userId"), "opus_id", r.get("opus_id"),
                    "content_id", r.get("content_id"), "mark_value", r.get("mark_value"), "total_page", r.get("total_page"),
                    "watch_type", r.getInt("watch_type", 0)));
        }
        return envelope(0, "成功");
    }

    /** all_maintain_log_submit / quality_maintain_log_submit: the gzip body's log lines, joined by @@, each kept (portal_logs). */
    Object logs(StubServer.Request r, String kind) {
        Map<String, Object> u = user(r);
        for (String line : new String(r.body, StandardCharsets.UTF_8).split("@@")) {
            if (!line.isEmpty()) db.insert("portal_logs", "log_id", map("userId", u == null ? "" : u.get("userId"), "kind", kind, "line", line));
        }
        return envelope(0, "成功");
    }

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
