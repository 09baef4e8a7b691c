package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.MainApi.fail;
import static stubserver.MainApi.map;
import static stubserver.MainApi.ok;

/**
 * The replacement server's chapters, their macf.json and pages, danmaku.
 * <ul>
 * <li>N=6 (opus_id, chapter_id): data{json_path, jpg_dir}, paths under this server's root.</li>
 * <li>comic/&lt;opus_id&gt;/&lt;chapter_id&gt;/macf.json: the chapter in the reader library's format
 * (FileStructure: Fileheader + MSence, one scene per page, BackPic the page picture, no frames).</li>
 * <li>comic/&lt;opus_id&gt;/&lt;chapter_id&gt;/&lt;n&gt;.png: page n (from 1) of the chapter, a plain picture
 * showing the page number in large digits and the chapter number small above it.</li>
 * <li>Comment/barrage (opus_id, chapter_id, chapter_page: one page, or all when empty): the danmaku of
 * the chapter, the rows of table "comments" that have a chapter_page (Comment/publication writes them),
 * as Bilibili-style XML: &lt;i&gt;&lt;d p="seconds,type,size,colour" page="N"&gt;text&lt;/d&gt;&lt;/i&gt;.</li>
 * </ul>
 */
class ReaderApi {

    static final String FILES = "/comic/";
    /** Size of a page picture (and of its scene in macf.json). */
    static final int PAGE_W = 600, PAGE_H = 800;
    /** Seconds between the danmaku of one page, which come one after another after the page opens. */
    static final double DANMAKU_GAP = 1.5;

    final StubServer server;
    final Store db;

    ReaderApi(StubServer server) {
        this.server = server;
        this.db = server.store;
    }

    static void register(StubServer s) {
        ReaderApi reader = new ReaderApi(s);
        s.api.put(6, reader::chapterFiles);
        s.route(FILES, reader::file);
        s.route("/index.php/api/Comment/barrage", reader::barrage);
    }

    /** The chapter of the comic, or null. */
    Map<String, Object> chapter(Object opusId, Object chapterId) {
        Map<String, Object> c = db.find("chapters", "chapter_id", chapterId);
        return c == null || !String.valueOf(c.get("opus_id")).equals(String.valueOf(opusId)) ? null : c;
    }

    /** N=6: where the chapter's macf.json and pictures are. */
    Object chapterFiles(StubServer.Request r) {
        Map<String, Object> c = chapter(r.get("opus_id"), r.get("chapter_id"));
        if (c == null) return fail(-2002, "章节不存在");
        String dir = FILES.substring(1) + c.get("opus_id") + "/" + c.get("chapter_id") + "/";
        return ok(map("json_path", dir + "macf.json", "jpg_dir", dir));
    }

    static int pages(Map<String, Object> c) {
        return ((Number) c.get("pages")).intValue();
    }

    /** comic/&lt;opus_id&gt;/&lt;chapter_id&gt;/(macf.json | &lt;n&gt;.png) */
    Object file(StubServer.Request r) throws IOException {
        String[] part = r.path.substring(FILES.length()).split("/");
        if (part.length != 3) return null;
        Map<String, Object> c = chapter(part[0], part[1]);
        if (c == null) return null;
        if (part[2].equals("macf.json")) return macf(c);
        if (!part[2].matches("[1-9][0-9]*\\.png")) return null;
        int page = Integer.parseInt(part[2].substring(0, part[2].length() - 4));
        if (page > pages(c)) return null;
        return new StubServer.Reply(200, "image/png", pagePicture(c, page));
    }

    /** The chapter as the reader library's FileStructure. */
    Map<String, Object> macf(Map<String, Object> c) {
        Map<String, Object> o = db.find("opus", "opus_id", c.get("opus_id"));
        Map<String, Object> author = o == null ? null : db.find("authors", "id", o.get("author_id"));
        Map<String, Object> head = map("MarkLength", 0, "MainVersion", 1,
                "ScreenSize", map("Width", PAGE_W, "Height", PAGE_H), "IsLocked", 0,
                "Name", o == null ? "" : o.get("opus_name"),
                "ChapterCount", String.valueOf(db.where("chapters", "opus_id", c.get("opus_id")).size()),
                "Chapter", c.get("chapter_number"),
                "Description", o == null ? "" : o.get("opus_des"),
                "Author", author == null ? "" : author.get("author_name"));
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (int i = 1; i <= pages(c); i++) {
            scenes.add(map("Width", PAGE_W, "Height", PAGE_H, "Length", 0, "EffectType", 0, "EffectAttribute", 0,
                    "EffectTime", 0, "EffectSound", "", "BackAction", 0, "BackPic", i + ".png", "Picnum", 1,
                    "MFrame", new ArrayList<>(), "Sound", new ArrayList<>()));
        }
        return map("Fileheader", head, "MSence", scenes);
    }

    /** Comment/barrage: the chapter's danmaku (of one page when chapter_page is given). */
    Object barrage(StubServer.Request r) {
        String page = r.get("chapter_page", "");
        Map<String, Integer> perPage = new HashMap<>();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>");
        for (Map<String, Object> row : db.where("comments", "chapter_id", r.get("chapter_id"))) {
            Object p = row.get("chapter_page");
            if (p == null || String.valueOf(p).isEmpty() || !String.valueOf(row.get("opus_id")).equals(r.get("opus_id"))
                    || !page.isEmpty() && !page.equals(String.valueOf(p))) {
                continue;
            }
            int n = perPage.merge(String.valueOf(p), 1, Integer::sum) - 1;
            // scrolling (type 1), size 25, white
            xml.append("<d p=\"").append(0.5 + n * DANMAKU_GAP).append(",1,25,16777215\" page=\"").append(p).append("\">")
                    .append(escape(String.valueOf(row.get("content")))).append("</d>");
        }
        xml.append("</i>");
        return new StubServer.Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- page pictures ----

    /** Segments a..g of each digit, as in a seven-segment display. */
    static final int[] DIGITS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** A plain page: a light colour of its own, the page number large, the chapter number small above it. */
    static byte[] pagePicture(Map<String, Object> c, int page) throws IOException {
        BufferedImage img = new BufferedImage(PAGE_W, PAGE_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int seed = String.valueOf(c.get("chapter_id")).hashCode() * 31 + page;
        g.setColor(Color.getHSBColor((seed * 0.137f) % 1f, 0.35f, 0.95f));
        g.fillRect(0, 0, PAGE_W, PAGE_H);
        g.setColor(new Color(0x333333));
        g.fillRect(20, 20, PAGE_W - 40, 8);
        g.fillRect(20, PAGE_H - 28, PAGE_W - 40, 8);
        number(g, String.valueOf(c.get("chapter_number")), PAGE_W / 2, 90, 14);
        number(g, String.valueOf(page), PAGE_W / 2, 300, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Draws the digits of text centred on x, top at y; u is the segment thickness. */
    static void number(Graphics2D g, String text, int x, int y, int u) {
        int w = 4 * u, gap = 2 * u;
        int left = x - (text.length() * (w + gap) - gap) / 2;
        for (char ch : text.toCharArray()) {
            if (ch >= '0' && ch <= '9') digit(g, DIGITS[ch - '0'], left, y, u);
            left += w + gap;
        }
    }

    static void digit(Graphics2D g, int segments, int x, int y, int u) {
        int w = 4 * u, h = 7 * u;
        int[][] rects = {
                {x, y, w, u}, {x + w - u, y, u, h / 2 + u / 2}, {x + w - u, y + h / 2, u, h / 2},
                {x, y + h - u, w, u}, {x, y + h / 2, u, h / 2}, {x, y, u, h / 2 + u / 2}, {x, y + h / 2 - u / 2, w, u}};
        for (int i = 0; i < 7; i++) {
            if ((segments & (1 << i)) != 0) g.fillRect(rects[i][0], rects[i][1], rects[i][2], rects[i][3]);
        }
    }
}
