package stubserver;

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

    /** get_picture_vertification_code: a new picture code (vcode) with its picture (vimg, Base64 PNG); the last one is kept. */
    Object captcha(StubServer.Request r) throws IOException {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        synchronized (db) {
            db.table("portal_captchas").clear();
            db.table("portal_captchas").add(map("code", code));
        }
        Map<String, Object> out = envelope(0, "成功");
        out.putAll(map("is_need", "1", "vcode", code, "vimg", Base64.getEncoder().encodeToString(Images.png("captcha/" + code)), "tips_type", "0"));
        return out;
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
