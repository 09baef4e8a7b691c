package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The replacement server's home tab, "more" lists, brand/author/uploader pages, original works. */
class HomeApi {

    static void register(StubServer s) {
        MainApi main = new MainApi(s);
        Store db = s.store;
        // brands, paged by num/page (the "more" grid of brands)
        s.api.put(21, r -> MainApi.ok(MainApi.page(db.table("brands"), r)));
        // original works
        s.api.put(31, r -> main.opusList(r, db.where("opus", "original", "1"), null));
        // hot authors, the most read first; this call pages by "flush"
        s.api.put(32, r -> {
            List<Map<String, Object>> authors = new ArrayList<>(db.table("authors"));
            authors.sort((a, b) -> Long.compare(reads(db, b), reads(db, a)));
            if (r.get("flush") != null) r.params.put("page", r.get("flush"));
            return MainApi.ok(MainApi.page(authors, r));
        });
        // works of a brand, an author, an uploader (the user behind an author)
        s.api.put(38, r -> works(main, r, db.where("opus", "bh_id", r.get("bh_id"))));
        s.api.put(42, r -> works(main, r, db.where("opus", "author_id", r.get("id"))));
        s.api.put(41, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : db.where("authors", "user_id", r.get("user_id"))) {
                rows.addAll(db.where("opus", "author_id", a.get("id")));
            }
            return works(main, r, rows);
        });
    }

    /** {all_page, list} of comics with their latest chapter number. */
    static Object works(MainApi main, StubServer.Request r, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows) out.add(main.withChapters(o));
        return MainApi.ok(MainApi.page(out, r));
    }

    /** All reads (pv_num) of an author's works. */
    static long reads(Store db, Map<String, Object> author) {
        long sum = 0;
        for (Map<String, Object> o : db.where("opus", "author_id", author.get("id"))) {
            try { sum += Long.parseLong(String.valueOf(o.get("pv_num"))); } catch (NumberFormatException ignored) { }
        }
        return sum;
    }
}
