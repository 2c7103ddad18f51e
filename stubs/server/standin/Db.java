/*
 * Stand-in for the app server's data: the in-memory state of the stand-in server (members, SMS codes,
 * balances, orders, and whatever tables later areas add), loaded at start from one plain seed file.
 * Every top-level array of the seed file becomes a table of JSON rows. Money is kept in fen.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public class Db {

    /** Order states of the generic order store. */
    public static final String WAITPAY = "WAITPAY";
    public static final String PAID = "PAID";

    private static final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** phone -> {type, code} of the last SMS code made for it. */
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int serial;

    /** Reads the seed file: system property standin.seed, else stubs/server/seed.json under the working directory. */
    static synchronized void load() {
        Path path = Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(in).getAsJsonObject();
            tables.clear();
            for (Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed data " + path.toAbsolutePath(), e);
        }
    }

    // ---- tables ----

    /** The rows of a table (created empty when new). */
    public static synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    public static synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (str(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    public static synchronized List<JsonObject> findAll(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (str(row, key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds a row; gives it an "id" when it has none. */
    public static synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", newId());
        }
        table(table).add(row);
        return row;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A field as text, "" when missing or null. */
    public static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A numeric field (fen), 0 when missing. */
    public static long num(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? 0 : v.getAsLong();
    }

    /** Fen as a yuan string with two decimals: 12345 -> "123.45". */
    public static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    /** data of one page of a list (pageNum from 1, size rows a page): list, lastPage, pageNum, total. */
    public static JsonObject page(List<JsonObject> rows, String pageNum, int size) {
        int p = pageNum.matches("\\d+") ? Math.max(1, Integer.parseInt(pageNum)) : 1;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = (p - 1) * size; i < Math.min(rows.size(), p * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("lastPage", Math.max(1, (rows.size() + size - 1) / size));
        data.addProperty("pageNum", p);
        data.addProperty("total", rows.size());
        return data;
    }

    public static JsonObject page(List<JsonObject> rows, String pageNum) {
        return page(rows, pageNum, 10);
    }

    // ---- members ----

    public static JsonObject member(String memberId) {
        return find("members", "member_id", memberId);
    }

    public static JsonObject memberByMobile(String mobile) {
        return find("members", "mobile", mobile);
    }

    // ---- SMS codes (the SMS gateway: the code is printed, not sent) ----

    public static synchronized String newCode(String phone, String type) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(phone, new String[]{type, code});
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when the code is the last one made for this phone and purpose; it is then used up. */
    public static synchronized boolean useCode(String phone, String type, String code) {
        String[] last = codes.get(phone);
        if (last == null || !last[0].equals(type) || !last[1].equals(code)) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The last SMS code made for a phone (for tests), or null. */
    public static synchronized String lastCode(String phone) {
        String[] last = codes.get(phone);
        return last == null ? null : last[1];
    }

    // ---- orders: one generic store; each area adds its own fields to the row ----

    /**
     * Creates an unpaid order: order_id (also "id"), order_num, member_id, business_type, amount (fen),
     * status WAITPAY, create_time. The caller adds its own fields to the returned row.
     */
    public static synchronized JsonObject createOrder(String memberId, String businessType, long amountFen) {
        JsonObject order = new JsonObject();
        String id = newId();
        order.addProperty("id", id);
        order.addProperty("order_id", id);
        order.addProperty("order_num", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format(Locale.ROOT, "%04d", ++serial % 10000));
        order.addProperty("member_id", memberId);
        order.addProperty("business_type", businessType);
        order.addProperty("amount", amountFen);
        order.addProperty("status", WAITPAY);
        order.addProperty("create_time", now());
        return insert("orders", order);
    }

    /** An order by its id, or else by its number (one flow sends only the number); null when unknown. */
    public static synchronized JsonObject order(String orderId, String orderNum) {
        JsonObject order = orderId.isEmpty() ? null : find("orders", "order_id", orderId);
        if (order == null && !orderNum.isEmpty()) {
            order = find("orders", "order_num", orderNum);
        }
        return order;
    }

    // ---- balance ----

    /** Takes fen from a member's cash and writes the movement to table balance_log; false when the cash is short. */
    public static synchronized boolean debit(JsonObject member, long fen, String notes) {
        long cash = num(member, "cash");
        if (fen > cash) {
            return false;
        }
        member.addProperty("cash", cash - fen);
        JsonObject log = new JsonObject();
        log.addProperty("member_id", str(member, "member_id"));
        log.addProperty("amount", -fen);
        log.addProperty("notes", notes);
        log.addProperty("create_time", now());
        insert("balance_log", log);
        return true;
    }
}
