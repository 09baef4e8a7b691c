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
