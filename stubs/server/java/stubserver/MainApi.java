package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The main API of the replacement server: index.php/api/app/N (UrlManager.getConnectUrl(N)).
 * Replies are {code, info, data}; code 2000 is success.
 */
public class MainApi {

    final StubServer server;
    final Store db;

    MainApi(StubServer server) { this.server = server; this.db = server.store; }

    static void register(StubServer s) {
        MainApi api = new MainApi(s);
        s.route("/index.php/api/app/", r -> {
            int n = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
            StubServer.Route module = s.api.get(n);
            return module != null ? module.handle(r) : api.call(n, r);
        });
        s.route("/img/", r -> {
            Map<String, Object> avatar = s.store.find("avatars", "path", r.path.substring(1));   // an uploaded avatar (AccountApi)
            return new StubServer.Reply(200, "image/png", avatar != null ? (byte[]) avatar.get("png") : Images.png(r.path));
        });
    }

    Object call(int n, StubServer.Request r) throws Exception {
        switch (n) {
            case 1: return ok(map("api_host_uri", server.root(), "data", db.table("start_images")));
            case 4: return opusList(r, db.table("opus"), r.get("type"));
            case 7: {
                Map<String, Object> v = db.find("versions", "app_key", r.get("app_key", "mxs_android"));
                if (v == null) return fail(-1001, "无版本信息");
                Map<String, Object> d = new LinkedHashMap<>(v);
                d.put("downurl", server.root() + v.get("downurl"));   // the installer on this server's /files/ (AccountApi)
                return ok(d);
            }
            case 11: return login(r);
            case 12: return register(r);
            case 19: return ok(db.where("banners", "identy", r.get("identy")));
            case 23: return opusList(r, db.where("opus", "is_today_free", "1"), null);
            case 24: return smsCode(r);
            case 29: {
                Map<String, Object> u = user(r);
                return u == null ? fail(-1001, "请重新登录") : ok(userData(u));
            }
            case 39: return ok(page(db.table("brands"), r));
            case 73: {
                Map<String, Object> u = user(r);
                if (u == null) return fail(-1001, "请重新登录");
                int count = db.where("carts", "user_id", u.get("user_id")).size();
                return count == 0 ? fail(-1002, "购物车为空") : ok(String.valueOf(count));
            }
            default: return fail(-404, "unknown api " + n);
        }
    }

    // ---- accounts ----

    Object login(StubServer.Request r) {
        Map<String, Object> u = db.find("users", "mobile", r.get("username"));
        if (u == null) return fail(-1003, "用户不存在");
        if (!String.valueOf(u.get("password")).equalsIgnoreCase(r.get("password", ""))) return fail(-1004, "密码有误");
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(map("user_id", String.valueOf(u.get("user_id")), "token", u.get("token")));
    }

    Object smsCode(StubServer.Request r) {
        String mobile = r.get("mobile", "");
        if (!mobile.matches("1\\d{10}")) return fail(-201, "手机号码有误");
        boolean exists = db.find("users", "mobile", mobile) != null;
        if ("1".equals(r.get("type")) && exists) return fail(-1003, "该手机号已注册");
        if ("3".equals(r.get("type")) && !exists) return fail(-1003, "用户不存在");
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        db.table("sms_codes").removeIf(c -> mobile.equals(c.get("mobile")));
        db.insert("sms_codes", null, map("mobile", mobile, "type", r.get("type"), "code", code));
        return ok(null);
    }

    boolean codeMatches(String mobile, String code) {
        Map<String, Object> c = db.find("sms_codes", "mobile", mobile);
        return c != null && String.valueOf(c.get("code")).equals(code);
    }

    Object register(StubServer.Request r) {
        String mobile = r.get("mobile", "");
        if (db.find("users", "mobile", mobile) != null) return fail(-1003, "该手机号已注册");
        if (!codeMatches(mobile, r.get("verify_code"))) return fail(-1006, "验证码错误");
        db.insert("users", "user_id", map("mobile", mobile, "password", r.get("password"), "nickname", "",
                "head", "", "mx_coin", 0L, "vip_level", "0", "vip_name", "", "vip_valid", "", "token", ""));
        db.table("sms_codes").removeIf(c -> mobile.equals(c.get("mobile")));
        return ok(null);
    }

    /** The user that user_id + token name, or null. */
    Map<String, Object> user(StubServer.Request r) {
        Map<String, Object> u = db.find("users", "user_id", r.get("user_id"));
        String token = r.get("token");
        return u == null || token == null || token.isEmpty() || !token.equals(u.get("token")) ? null : u;
    }

    static Map<String, Object> userData(Map<String, Object> u) {
        Map<String, Object> d = new LinkedHashMap<>(u);
        d.remove("password");
        d.remove("token");
        d.put("user_id", String.valueOf(u.get("user_id")));
        return d;
    }

    // ---- catalogue ----

    /** Comics (of one home section type when type is given), paged by num/page. */
    Object opusList(StubServer.Request r, List<Map<String, Object>> rows, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows) {
            if (type == null || type.equals(o.get("type"))) out.add(withChapters(o));
        }
        Map<String, Object> data = page(out, r);
        data.put("api_host_uri", server.root());
        return ok(data);
    }

    Map<String, Object> withChapters(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        List<Map<String, Object>> ch = db.where("chapters", "opus_id", o.get("opus_id"));
        m.put("chapter_number", ch.isEmpty() ? "0" : ch.get(ch.size() - 1).get("chapter_number"));
        return m;
    }

    /** {all_page, list} for page (from 1) of num rows; all rows when num is absent. */
    static Map<String, Object> page(List<Map<String, Object>> rows, StubServer.Request r) {
        int num = r.getInt("num", Math.max(rows.size(), 1));
        int page = Math.max(r.getInt("page", r.getInt("flush", 1)), 1);
        int from = Math.min((page - 1) * num, rows.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("all_page", (rows.size() + num - 1) / Math.max(num, 1));
        data.put("list", new ArrayList<>(rows.subList(from, Math.min(from + num, rows.size()))));
        return data;
    }

    // ---- replies ----

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = map("code", 2000, "info", "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String info) { return map("code", code, "info", info); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
