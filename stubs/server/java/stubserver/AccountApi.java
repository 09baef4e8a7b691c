package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The replacement server's accounts: sign-up, log-in, password, avatar, nickname, agreement, feedback, app update, third-party sign-in. */
class AccountApi {

    static void register(StubServer s) {
        MainApi main = new MainApi(s);
        Store db = s.store;

        // feedback from the side menu (user_id only when logged in)
        s.api.put(33, r -> {
            if (r.get("content", "").trim().isEmpty()) return MainApi.fail(-1002, "反馈内容为空");
            db.insert("feedback", "id", MainApi.map("user_id", r.get("user_id", ""), "title", r.get("title", ""), "content", r.get("content")));
            return MainApi.ok(null);
        });

        // new avatar: multipart user_id, token, file. The picture is served at the user's head path
        // (a user without one gets img/avatar/<user_id>.png), so the head path stays the same.
        s.api.put(35, r -> {
            Map<String, Object> file = new LinkedHashMap<>();
            multipart(r, file);
            Map<String, Object> u = main.user(r);
            if (u == null) return MainApi.fail(-1001, "请重新登录");
            byte[] png = (byte[]) file.get("file");
            if (png == null || png.length == 0) return MainApi.fail(-1002, "没有图片");
            String head = String.valueOf(u.get("head"));
            if (head.isEmpty() || "null".equals(head)) {
                head = "img/avatar/" + u.get("user_id") + ".png";
                u.put("head", head);
            }
            String path = head;
            db.table("avatars").removeIf(a -> path.equals(a.get("path")));
            db.insert("avatars", null, MainApi.map("path", path, "png", png));
            return MainApi.ok(MainApi.map("head", path));
        });

        // forgotten password: the code the server sent by SMS (type 3) sets the new password
        s.api.put(40, r -> {
            String mobile = r.get("mobile", "");
            Map<String, Object> u = db.find("users", "mobile", mobile);
            if (u == null) return MainApi.fail(-1003, "用户不存在");
            if (!main.codeMatches(mobile, r.get("verify_code"))) return MainApi.fail(-1006, "验证码有误");
            u.put("password", r.get("password"));
            u.put("token", "");
            db.table("sms_codes").removeIf(c -> mobile.equals(c.get("mobile")));
            return MainApi.ok(null);
        });

        // third-party sign-in: the account bound to (type, open_id), made on first sign-in
        s.api.put(43, r -> {
            String type = r.get("type", ""), openId = r.get("open_id", "");
            if (openId.isEmpty() || !type.matches("qq|weixin|weibo")) return MainApi.fail(-1000, "登录失败");
            Map<String, Object> u = null;
            for (Map<String, Object> row : db.where("users", "open_id", openId)) {
                if (type.equals(row.get("open_type"))) u = row;
            }
            if (u == null) {
                u = db.insert("users", "user_id", MainApi.map("mobile", "", "password", "", "nickname", r.get("nickname", ""),
                        "head", r.get("head", ""), "mx_coin", 0L, "vip_level", "0", "vip_name", "", "vip_valid", "",
                        "token", "", "open_type", type, "open_id", openId));
            }
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            return MainApi.ok(MainApi.map("user_id", String.valueOf(u.get("user_id")), "token", u.get("token")));
        });

        // agreements by name (UserRegister): HTML text
        s.api.put(50, r -> {
            Map<String, Object> p = db.find("protocols", "name", r.get("name"));
            return p == null ? MainApi.fail(-1002, "没有该协议") : MainApi.ok(p.get("content"));
        });

        // change password: the old one must match
        s.api.put(55, r -> {
            Map<String, Object> u = main.user(r);
            if (u == null) return MainApi.fail(-1001, "请重新登录");
            if (!String.valueOf(u.get("password")).equalsIgnoreCase(r.get("old_password", ""))) return MainApi.fail(-1004, "原密码有误");
            if (r.get("password", "").isEmpty()) return MainApi.fail(-1002, "新密码为空");
            u.put("password", r.get("password"));
            return MainApi.ok(null);
        });

        // change nickname: not empty, not taken by another user
        s.api.put(56, r -> {
            Map<String, Object> u = main.user(r);
            if (u == null) return MainApi.fail(-1001, "请重新登录");
            String nickname = r.get("nickname", "").trim();
            if (nickname.isEmpty()) return MainApi.fail(-1002, "昵称为空");
            for (Map<String, Object> other : db.where("users", "nickname", nickname)) {
                if (other != u) return MainApi.fail(-1007, "昵称已被使用");
            }
            u.put("nickname", nickname);
            return MainApi.ok(null);
        });

        // the app's installers named by the versions table (downurl)
        s.route("/files/", r -> {
            String path = r.path.substring(1);
            for (Map<String, Object> v : db.table("versions")) {
                if (path.equals(v.get("downurl"))) return new StubServer.Reply(200, "application/vnd.android.package-archive", apk(v));
            }
            return null;
        });

        // Weibo user API: users/show.json?access_token&uid
        s.route("/2/users/show.json", r -> {
            Map<String, Object> a = third(db, "weibo", r.get("uid"), r.get("access_token"));
            if (a == null) return MainApi.map("error", "invalid_access_token", "error_code", 21332);
            return MainApi.map("id", a.get("open_id"), "name", a.get("nickname"), "avatar_large", s.root() + a.get("head"));
        });

        // WeChat OAuth: code → openid + access_token (a code serves once), token check, user info
        s.route("/sns/oauth2/access_token", r -> {
            Map<String, Object> a = db.find("third_accounts", "code", r.get("code", "-"));
            if (a == null || !"weixin".equals(a.get("type"))) return MainApi.map("errcode", 40029, "errmsg", "invalid code");
            a.put("code", "");
            return MainApi.map("access_token", a.get("access_token"), "expires_in", 7200, "openid", a.get("open_id"), "scope", "snsapi_userinfo");
        });
        s.route("/sns/auth", r -> third(db, "weixin", r.get("openid"), r.get("access_token")) == null
                ? MainApi.map("errcode", 40003, "errmsg", "invalid openid") : MainApi.map("errcode", 0, "errmsg", "ok"));
        s.route("/sns/userinfo", r -> {
            Map<String, Object> a = third(db, "weixin", r.get("openid"), r.get("access_token"));
            if (a == null) return MainApi.map("errcode", 40003, "errmsg", "invalid openid");
            return MainApi.map("openid", a.get("open_id"), "nickname", a.get("nickname"), "headimgurl", s.root() + a.get("head"));
        });

        // QQ user API: user/get_user_info?access_token&oauth_consumer_key&openid
        s.route("/user/get_user_info", r -> {
            Map<String, Object> a = third(db, "qq", r.get("openid"), r.get("access_token"));
            if (a == null) return MainApi.map("ret", 100016, "msg", "access token check failed");
            return MainApi.map("ret", 0, "msg", "", "nickname", a.get("nickname"), "figureurl_qq_2", s.root() + a.get("head"));
        });
    }

    /** The account of a third-party site that open_id and its access token name, or null. */
    static Map<String, Object> third(Store db, String type, String openId, String token) {
        for (Map<String, Object> a : db.where("third_accounts", "open_id", openId)) {
            if (type.equals(a.get("type")) && a.get("access_token").equals(token)) return a;
        }
        return null;
    }

    /** The installer of a version: a stand-in package of "size" bytes (default 200 KB), named in its first line. */
    static byte[] apk(Map<String, Object> v) {
        int size = v.get("size") instanceof Number ? ((Number) v.get("size")).intValue() : 200 * 1024;
        byte[] out = new byte[size];
        byte[] head = ("stand-in installer mss " + v.get("version_code") + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) out[i] = i < head.length ? head[i] : (byte) (i * 31 + 7);
        return out;
    }

    /** Reads a multipart/form-data body: text parts into r.params, file parts as bytes into files. */
    static void multipart(StubServer.Request r, Map<String, Object> files) {
        if (r.contentType == null || !r.contentType.startsWith("multipart/form-data")) return;
        String boundary = "--" + r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] body = r.body;
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;   // after the boundary and its CRLF
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);   // without the CRLF before the boundary
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) files.put(name, value);
            else r.params.put(name, new String(value, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
