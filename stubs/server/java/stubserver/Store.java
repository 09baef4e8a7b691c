package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's data: tables of rows (JSON objects) loaded from the seed files
 * stubserver/seed*.json and changed in memory by the calls (logins, carts, orders, ...).
 */
public class Store {

    public final Map<String, List<Map<String, Object>>> tables;
    private final String[] seeds;

    private Store(Map<String, List<Map<String, Object>>> tables, String[] seeds) {
        this.tables = tables;
        this.seeds = seeds;
    }

    /** Back to the seed data, as a newly started server has it. */
    public synchronized void reset() {
        tables.clear();
        tables.putAll(load(seeds).tables);
    }

    /** Merges the named seed files (those that exist) of this package; a table may span several. */
    static Store load(String... names) {
        Map<String, List<Map<String, Object>>> all = new LinkedHashMap<>();
        for (String name : names) {
            InputStream res = Store.class.getResourceAsStream(name);
            if (res == null) continue;
            try (Reader in = new InputStreamReader(res, StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, Object>>> t = new GsonBuilder()
                        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                        .fromJson(in, new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {}.getType());
                t.forEach((k, v) -> all.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
            } catch (Exception e) {
                throw new IllegalStateException(name, e);
            }
        }
        return new Store(all, names);
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose key equals value (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) out.add(row);
        }
        return out;
    }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row; its idKey gets the next number when it has none. */
    public synchronized Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        if (idKey != null && row.get(idKey) == null) {
            long max = 0;
            for (Map<String, Object> r : table(table)) {
                try { max = Math.max(max, Long.parseLong(String.valueOf(r.get(idKey)))); } catch (NumberFormatException ignored) { }
            }
            row.put(idKey, max + 1);
        }
        table(table).add(row);
        return row;
    }
}
