/*
 * Answers HTTP calls on a loopback port from a store loaded from seed files and from routes that
 * each module registers. Each request becomes a Request holding its query parameters, plus its
 * body's parameters for form posts, with the body inflated first when the mode header says gzip.
 * The route whose path prefix is longest among those the path starts with handles the request. A
 * Reply is sent as it is, a String as JSON text, and any other result goes through Gson; no route
 * or a null result gives 404, and an exception gives 500 with its text.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Replacement server (a stand-in for the app's remote hosts): answers the calls the app makes,
 * on a loopback port, from the seed data in stubs/server/data and the state it keeps in memory.
 * Start it in-process with {@link #start(int)} or from the command line (main; port as argument).
 * {@link #applySettings()} points every host setting the app reads at this server.
 */
public class StubServer {

    /** One request: path, query and form parameters, raw body. */
    public static class Request {
        public String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;
        public String contentType;
        public com.sun.net.httpserver.Headers headers;

        public String get(String k) { return params.get(k); }
        public String get(String k, String def) { String v = params.get(k); return v == null || v.isEmpty() ? def : v; }
        public int getInt(String k, int def) {
            try { return Integer.parseInt(params.get(k).trim()); } catch (Exception e) { return def; }
        }
    }

    /** A route answers a request with a JSON tree (Map/List/...), a String, or raw bytes (Reply). */
    public interface Route { Object handle(Request r) throws Exception; }

    /** Raw answer with its content type. */
    public static class Reply {
        final byte[] data; final String type; final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        public Reply(int status, String type, byte[] data) { this.status = status; this.type = type; this.data = data; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    private final TreeMap<String, Route> routes = new TreeMap<>();
    /** The main API's calls by number N (index.php/api/app/N); each module registers its own. */
    final Map<Integer, Route> api = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = Store.load("seed.json", "seed-home.json", "seed-detail.json", "seed-reader.json", "seed-account.json",
                "seed-me.json", "seed-goods.json", "seed-cart.json", "seed-order.json", "seed-portal.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::serve);
        MainApi.register(this);
        HomeApi.register(this);
        DetailApi.register(this);
        ReaderApi.register(this);
        AccountApi.register(this);
        MeApi.register(this);
        GoodsApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        PortalApi.register(this);
        // the analytics agent's uploads are kept as they come; it has no newer app to offer
        route("/MobileAgentServer/", r -> {
            store.insert("agent_posts", null, new LinkedHashMap<>(Map.of("path", r.path, "body", new String(r.body, StandardCharsets.UTF_8))));
            return "{\"flag\":0}";
        });
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:PORT/ */
    public String root() { return "http://127.0.0.1:" + port() + "/"; }

    /** Points every host the app reads from a setting at this server. */
    public void applySettings() {
        for (String host : new String[] {"mss.api.host", "mss.portal.host", "mss.push.host", "mss.dm.host",
                "mss.ad.host", "mss.pay.host", "mss.mobilepay.host", "mss.weibo.host", "mss.weixin.host", "mss.qq.host", "mss.mall.host"}) {
            System.setProperty(host, root());
        }
        System.setProperty("mss.agent.host", "127.0.0.1:" + port());
        System.setProperty("mss.apps.host", root() + "apps/");
        System.setProperty("mss.kdniao.url", root() + "Ebusiness/EbusinessOrderHandle.aspx");
        System.setProperty("mss.apidata.host", root() + "apidata/");
    }

    /** Routes by the longest registered path prefix. */
    public void route(String prefix, Route r) { routes.put(prefix, r); }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            parse(ex.getRequestURI().getRawQuery(), r.params);
            r.headers = ex.getRequestHeaders();
            r.body = readAll(ex.getRequestBody());
            if ("gzip".equals(r.headers.getFirst("mode"))) r.body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(r.body)));
            if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            Route route = null;
            for (Map.Entry<String, Route> e : routes.descendingMap().entrySet()) {
                if (r.path.startsWith(e.getKey())) { route = e.getValue(); break; }
            }
            Object out = route == null ? null : route.handle(r);
            if (out == null) {
                send(ex, new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
            } else if (out instanceof Reply) {
                send(ex, (Reply) out);
            } else {
                String text = out instanceof String ? (String) out : GSON.toJson(out);
                send(ex, new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.data); }
    }

    /** The data, or the part that the request's Range header (bytes=from-[to]) asks for, as 206 with its Content-Range. */
    static Reply range(Request r, byte[] data, String type) {
        String range = r.headers.getFirst("Range");
        Reply whole = new Reply(200, type, data);
        whole.headers.put("Accept-Ranges", "bytes");
        // Only the bytes=from- and bytes=from-to forms are honoured here; a suffix range such as
        // bytes=-500, or a list of ranges, both of which HTTP allows, falls back to the whole body
        // with 200.
        if (range == null || !range.matches("bytes=\\d+-\\d*")) return whole;
        String[] fromTo = range.substring(6).split("-", -1);
        int from = Integer.parseInt(fromTo[0]);
        int to = fromTo[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(fromTo[1]), data.length - 1);
        if (from > to) return new Reply(416, type, new byte[0]);
        Reply part = new Reply(206, type, java.util.Arrays.copyOfRange(data, from, to + 1));
        part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        part.headers.put("Accept-Ranges", "bytes");
        return part;
    }

    static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server on " + s.root());
    }
}
