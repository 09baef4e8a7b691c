package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.MainApi.fail;
import static stubserver.MainApi.map;
import static stubserver.MainApi.ok;
import static stubserver.MainApi.page;

/**
 * The replacement server's search, shake, comic detail, follows, favourites, chapter purchase,
 * comments, tips and the partner apps' APK files (apps host).
 */
class DetailApi {

    final StubServer server;
    final Store db;
    final MainApi main;
    final Random random = new Random();

    DetailApi(StubServer server) {
        this.server = server;
        this.db = server.store;
        this.main = new MainApi(server);
    }

    static void register(StubServer s) {
        DetailApi d = new DetailApi(s);
        s.api.put(5, d::detail);
        s.api.put(14, d::buyChapter);
        s.api.put(17, d::search);
        s.api.put(28, d::randomComic);
        s.api.put(30, r -> d.favourite(r, true));
        s.api.put(53, r -> d.favourite(r, false));
        s.api.put(34, r -> d.follow(r, true));
        s.api.put(47, r -> d.follow(r, false));
        s.api.put(51, d::tip);
        s.api.put(52, d::tipsReceived);
        s.api.put(57, d::report);
        s.route("/index.php/api/Comment/get_list", d::comments);
        s.route("/index.php/api/Comment/publication", d::publish);
        s.route("/apps/", d::apk);
    }

    // ---- search, shake ----

    /** N=17: comics whose name, description or author's name holds the keyword, paged by num/page. */
    Object search(StubServer.Request r) {
        String keyword = r.get("keyword", "").trim();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> o : db.table("opus")) {
            Map<String, Object> a = db.find("authors", "id", o.get("author_id"));
            if (!keyword.isEmpty() && (String.valueOf(o.get("opus_name")).contains(keyword)
                    || String.valueOf(o.get("opus_des")).contains(keyword)
                    || a != null && String.valueOf(a.get("author_name")).contains(keyword))) {
                Map<String, Object> m = main.withChapters(o);
                m.put("user_id", authorUserId(o));
                hits.add(m);
            }
        }
        Map<String, Object> data = page(hits, r);
        data.put("all_page", String.valueOf(data.get("all_page")));
        return ok(data);
    }

    /** N=28: one comic picked at random. */
    Object randomComic(StubServer.Request r) {
        List<Map<String, Object>> all = db.table("opus");
        if (all.isEmpty()) return fail(-1001, "没有漫画");
        return ok(main.withChapters(all.get(random.nextInt(all.size()))));
    }

    // ---- detail ----

    /** N=5: the comic with its author, categories, chapters (bought or not for the user), follow and favourite state. */
    Object detail(StubServer.Request r) {
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        if (o == null) return fail(-2002, "作品不存在");
        Map<String, Object> u = main.user(r);
        Object userId = u == null ? null : u.get("user_id");
        Map<String, Object> author = db.find("authors", "id", o.get("author_id"));
        Map<String, Object> d = main.withChapters(o);
        d.put("user_id", authorUserId(o));
        d.put("original_author_name", author == null ? "" : author.get("author_name"));
        if (author != null && "1".equals(r.get("is_author_info"))) {
            d.put("author_info", map("author_id", String.valueOf(author.get("id")), "author_name", author.get("author_name"),
                    "insert_time", "", "fans_number", String.valueOf(db.where("follows", "author_id", author.get("id")).size())));
        }
        List<Map<String, Object>> sorts = new ArrayList<>();
        if (o.get("sort") != null) sorts.add(map("title", o.get("sort")));
        d.put("sort_list", sorts);
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Map<String, Object> c : db.where("chapters", "opus_id", o.get("opus_id"))) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("chapter_id", String.valueOf(c.get("chapter_id")));
            m.put("is_buy", userId != null && bought(userId, c.get("chapter_id")) ? "1" : "0");
            if (m.get("update_time") == null) m.put("update_time", o.get("update_time"));
            chapters.add(m);
        }
        d.put("chapter_list", chapters);
        d.put("is_fav", userId != null && find("favourites", "user_id", userId, "opus_id", o.get("opus_id")) != null ? 1 : 0);
        d.put("is_attention", userId != null && author != null
                && find("follows", "user_id", userId, "author_id", author.get("id")) != null ? 1 : 0);
        d.put("comment_num", opusComments(o.get("opus_id")).size());
        d.put("share_url", server.root() + "opus/" + o.get("opus_id"));
        d.put("api_host_uri", server.root());
        return ok(d);
    }

    /** The user account of the comic's author (who receives tips). */
    String authorUserId(Map<String, Object> o) {
        Map<String, Object> a = db.find("authors", "id", o.get("author_id"));
        return a == null || a.get("user_id") == null ? "" : String.valueOf(a.get("user_id"));
    }

    boolean bought(Object userId, Object chapterId) {
        return find("purchases", "user_id", userId, "chapter_id", chapterId) != null;
    }

    /** The first row of the table whose two keys equal the values (as text). */
    synchronized Map<String, Object> find(String table, String k1, Object v1, String k2, Object v2) {
        for (Map<String, Object> row : db.where(table, k1, v1)) {
            if (String.valueOf(row.get(k2)).equals(String.valueOf(v2))) return row;
        }
        return null;
    }

    // ---- favourites, follows ----

    /** N=30 adds, N=53 removes the comic from the user's favourites. */
    synchronized Object favourite(StubServer.Request r, boolean add) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        String opusId = r.get("opus_id");
        if (db.find("opus", "opus_id", opusId) == null) return fail(-2002, "作品不存在");
        Map<String, Object> row = find("favourites", "user_id", u.get("user_id"), "opus_id", opusId);
        if (add) {
            if (row != null) return fail(-1002, "已经收藏过了");
            db.insert("favourites", null, map("user_id", u.get("user_id"), "opus_id", Long.valueOf(opusId), "insert_time", now()));
        } else {
            if (row == null) return fail(-1002, "没有收藏这部作品");
            db.table("favourites").remove(row);
        }
        return ok(null);
    }

    /** N=34 follows, N=47 unfollows the author. */
    synchronized Object follow(StubServer.Request r, boolean add) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        String authorId = r.get("author_id");
        if (db.find("authors", "id", authorId) == null) return fail(-1002, "作者不存在");
        Map<String, Object> row = find("follows", "user_id", u.get("user_id"), "author_id", authorId);
        if (add) {
            if (row != null) return fail(-1003, "已经关注过了");
            db.insert("follows", null, map("user_id", u.get("user_id"), "author_id", Long.valueOf(authorId), "insert_time", now()));
        } else {
            if (row == null) return fail(-1003, "没有关注该作者");
            db.table("follows").remove(row);
        }
        return ok(null);
    }

    // ---- chapter purchase ----

    /**
     * N=14: buys a paid chapter with the user's coins. 2001 bought; -2002 no such chapter of the
     * comic or not a paid one; -2003 the buyer is its author; -2005 not bought (too few coins).
     */
    synchronized Object buyChapter(StubServer.Request r) {
        Map<String, Object> u = db.find("users", "user_id", r.get("user_id"));
        if (u == null) return fail(-1001, "用户不存在");
        Map<String, Object> c = db.find("chapters", "chapter_id", r.get("chapter_id"));
        Map<String, Object> o = db.find("opus", "opus_id", r.get("opus_id"));
        if (c == null || o == null || !String.valueOf(c.get("opus_id")).equals(String.valueOf(o.get("opus_id")))
                || !"3".equals(c.get("read_type"))) {
            return fail(-2002, "作品章节不存在或状态异常");
        }
        if (authorUserId(o).equals(String.valueOf(u.get("user_id")))) return fail(-2003, "不能订购自己的作品");
        if (bought(u.get("user_id"), c.get("chapter_id"))) return fail(-2005, "已经购买过该章节");
        long price = Long.parseLong(String.valueOf(c.get("market_price")));
        long coins = ((Number) u.get("mx_coin")).longValue();
        if (coins < price) return fail(-2005, "金币余额不足");
        u.put("mx_coin", coins - price);
        db.insert("purchases", "order_id", map("user_id", u.get("user_id"), "opus_id", o.get("opus_id"),
                "chapter_id", c.get("chapter_id"), "price", price, "insert_time", now()));
        return map("code", 2001, "info", "订购成功");
    }

    // ---- tips ----

    /** N=52: the tips the author's account has received: total and the newest num of page. */
    Object tipsReceived(StubServer.Request r) {
        Map<String, Object> a = db.find("authors", "id", r.get("author_id"));
        if (a == null) return fail(-1002, "作者不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        long sum = 0;
        List<Map<String, Object>> tips = db.where("tips", "to_user_id", a.get("user_id"));
        for (int i = tips.size() - 1; i >= 0; i--) {
            Map<String, Object> t = tips.get(i);
            sum += ((Number) t.get("amount")).longValue();
            Map<String, Object> from = db.find("users", "user_id", t.get("user_id"));
            rows.add(map("user_name", from == null ? "" : displayName(from), "amount", String.valueOf(t.get("amount")),
                    "zengyan", t.get("zengyan")));
        }
        Map<String, Object> data = page(rows, r);
        data.put("info", map("amount_sum", sum));
        return ok(data);
    }

    /** N=51: the user gives amount coins to to_user_id, with a message. */
    synchronized Object tip(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        Map<String, Object> to = db.find("users", "user_id", r.get("to_user_id"));
        if (to == null) return fail(-1003, "作者不存在");
        long amount;
        try {
            amount = Long.parseLong(r.get("amount", "").trim());
        } catch (NumberFormatException e) {
            return fail(-1004, "打赏金额有误");
        }
        if (amount <= 0) return fail(-1004, "打赏金额有误");
        long coins = ((Number) u.get("mx_coin")).longValue();
        if (coins < amount) return fail(-1005, "金币余额不足");
        u.put("mx_coin", coins - amount);
        to.put("mx_coin", ((Number) to.get("mx_coin")).longValue() + amount);
        db.insert("tips", "tip_id", map("user_id", u.get("user_id"), "to_user_id", to.get("user_id"),
                "opus_id", r.get("opus_id"), "amount", amount, "zengyan", r.get("zengyan", ""), "insert_time", now()));
        return ok(null);
    }

    // ---- comments ----

    List<Map<String, Object>> opusComments(Object opusId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : db.where("comments", "opus_id", opusId)) {
            if (c.get("chapter_id") == null) out.add(c);
        }
        return out;
    }

    /** Comment/get_list: the comic's comments, newest first, paged by num/page. */
    Object comments(StubServer.Request r) {
        List<Map<String, Object>> all = opusComments(r.get("opus_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> c = all.get(i);
            Map<String, Object> u = db.find("users", "user_id", c.get("user_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("comment_id", String.valueOf(c.get("comment_id")));
            m.put("opus_id", String.valueOf(c.get("opus_id")));
            m.put("user_id", String.valueOf(c.get("user_id")));
            m.put("nickname", u == null ? "" : u.get("nickname"));
            m.put("head", u == null ? "" : u.get("head"));
            m.put("insert_time", c.get("insert_time"));
            m.put("time_diff", timeDiff(String.valueOf(c.get("insert_time"))));
            m.put("content", c.get("content"));
            m.put("reply_num", "0");
            m.put("reply_list", new ArrayList<>());
            m.put("vip_level", u == null ? "0" : u.get("vip_level"));
            rows.add(m);
        }
        Map<String, Object> data = page(rows, r);
        data.put("all_page", String.valueOf(data.get("all_page")));
        data.put("count", String.valueOf(all.size()));
        data.put("api_host_uri", server.root());
        return ok(data);
    }

    /** Comment/publication: a comment by the user on the comic (a chapter page's when chapter_id is given). */
    synchronized Object publish(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        if (db.find("opus", "opus_id", r.get("opus_id")) == null) return fail(-2002, "作品不存在");
        String content = r.get("content", "").trim();
        if (content.isEmpty()) return fail(-1002, "评论不能为空");
        Map<String, Object> row = map("opus_id", Long.valueOf(r.get("opus_id")), "user_id", u.get("user_id"),
                "content", content, "insert_time", now());
        if (r.get("chapter_id") != null) {
            row.put("chapter_id", r.get("chapter_id"));
            row.put("chapter_page", r.get("chapter_page"));
        }
        db.insert("comments", "comment_id", row);
        return map("code", 2000, "info", "评论成功");
    }

    /** N=57: the user reports a comment. */
    synchronized Object report(StubServer.Request r) {
        Map<String, Object> u = main.user(r);
        if (u == null) return fail(-1001, "请重新登录");
        if (db.find("comments", "comment_id", r.get("comment_id")) == null) return fail(-1002, "评论不存在");
        db.insert("reports", null, map("user_id", u.get("user_id"), "comment_id", Long.valueOf(r.get("comment_id")), "insert_time", now()));
        return ok(null);
    }

    // ---- helpers ----

    static String displayName(Map<String, Object> u) {
        String n = String.valueOf(u.get("nickname"));
        return n.isEmpty() || "null".equals(n) ? String.valueOf(u.get("mobile")) : n;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 刚刚 / n分钟前 / n小时前 / n天前 / the date. */
    static String timeDiff(String time) {
        try {
            long s = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 1000;
            if (s < 60) return "刚刚";
            if (s < 3600) return s / 60 + "分钟前";
            if (s < 86400) return s / 3600 + "小时前";
            if (s < 30 * 86400L) return s / 86400 + "天前";
            return time.substring(0, 10);
        } catch (Exception e) {
            return time;
        }
    }

    // ---- partner apps ----

    /** The partner apps' APK files (apps host): a small file for each name in the apps table. */
    Object apk(StubServer.Request r) {
        String name = r.path.substring("/apps/".length());
        Map<String, Object> app = db.find("apps", "file", name);
        if (app == null) return null;
        // The body served here is the text "APK ", the package name and a newline, cut short if
        // size is smaller, then zero bytes up to the size from the apps table. A real Android
        // package is a ZIP archive that starts with the bytes "PK", so a downloader that checks
        // the size gets a match, but an installer or ZIP reader given this file rejects it as
        // malformed.
        byte[] data = new byte[((Number) app.get("size")).intValue()];
        byte[] head = ("APK " + app.get("package") + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, data, 0, Math.min(head.length, data.length));
        return new StubServer.Reply(200, "application/vnd.android.package-archive", data);
    }
}
