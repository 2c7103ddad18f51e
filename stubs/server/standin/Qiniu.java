/*
 * Stand-in for Qiniu's cloud storage as the served Qiniu SDK (7.3.15) reaches it, and for the app server's upload
 * token (UPIMG_URL). The SDK asks https://uc.qbox.me/v2/query which upload hosts serve the token's bucket, then posts
 * the file as a multipart form (file, key, token, crc32) to one of them over plain http. The files are kept in memory
 * by key; table "uploads" lists them (key, size, hash, create_time).
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Qiniu {

    static final String ACCESS_KEY = "standin-ak";
    static final String BUCKET = "igy-img";
    private static final byte[] SECRET = "standin-sk".getBytes(StandardCharsets.UTF_8);
    private static final String[] UP_HOSTS = {"upload.qiniup.com", "up.qiniup.com", "upload.qbox.me", "up.qbox.me"};

    private static final Map<String, byte[]> files = new HashMap<>();

    static void register() {
        Server.route(URL.UPIMG_URL, Qiniu::token);
        Server.routeHost("uc.qbox.me", Qiniu::zone);
        Server.routeHost("uplog.qbox.me", r -> Server.json(new JsonObject()));
        for (String host : UP_HOSTS) {
            Server.routeHost(host, Qiniu::upload);
        }
    }

    /** A file uploaded under this key, or null. */
    public static synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** UPIMG_URL: type (the folder, e.g. "store/business/"). Top level: name (the key to upload under) and token. */
    private static Server.Reply token(Server.Req r) {
        String folder = r.p("type");
        if (!folder.matches("[a-z]+(/[a-z]+)*/")) {
            return Server.fail("400", "上传类型错误");
        }
        String key = folder + Db.newId().replace("-", "") + ".jpg";
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject body = new JsonObject();
        body.addProperty("event", "200");
        body.addProperty("message", "获取成功");
        body.addProperty("name", key);
        body.addProperty("token", ACCESS_KEY + ":" + base64(sign(encoded)) + ":" + encoded);
        return Server.json(body);
    }

    /** uc.qbox.me/v2/query: ak, bucket. The upload hosts of the bucket's zone. */
    private static Server.Reply zone(Server.Req r) throws Exception {
        if (!r.path.equals("/v2/query") || !r.p("ak").equals(ACCESS_KEY) || !r.p("bucket").equals(BUCKET)) {
            return error(612, "no such bucket");
        }
        JsonObject up = new JsonObject();
        String[] tags = {"acc", "src", "old_acc", "old_src"};
        for (int i = 0; i < tags.length; i++) {
            JsonArray main = new JsonArray();
            main.add(UP_HOSTS[i]);
            JsonObject tag = new JsonObject();
            tag.add("main", main);
            up.add(tags[i], tag);
        }
        JsonObject body = new JsonObject();
        body.addProperty("ttl", 86400);
        body.add("up", up);
        return Server.json(body);
    }

    /** The form upload: POST / with the parts file, key, token and crc32. Answers {hash, key}. */
    private static synchronized Server.Reply upload(Server.Req r) throws Exception {
        if (!r.method.equals("POST") || !r.path.equals("/")) {
            return error(404, "not found");
        }
        Map<String, byte[]> parts = multipart(r.body);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(base64(sign(t[2])))) {
            return error(401, "bad token");
        }
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        if (!Db.str(policy, "scope").equals(BUCKET + ":" + key)) {
            return error(403, "key doesn't match with scope");
        }
        if (file == null || file.length == 0) {
            return error(400, "file is empty");
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        if (parts.containsKey("crc32") && !text(parts.get("crc32")).equals(String.valueOf(crc.getValue()))) {
            return error(406, "crc32 not match");
        }
        if (files.containsKey(key)) {
            return error(614, "file exists");
        }
        files.put(key, file);
        StringBuilder hash = new StringBuilder();
        // This stub answers with the lowercase hex SHA-1 of the whole file, unlike Qiniu, whose
        // hash is its etag: a prefix byte followed by a SHA-1 (of the file, or of its 4 MB block
        // digests for larger files), encoded in URL-safe Base64.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
            hash.append(String.format("%02x", b));
        }
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("size", file.length);
        row.addProperty("hash", hash.toString());
        row.addProperty("create_time", Db.now());
        Db.insert("uploads", row);
        JsonObject body = new JsonObject();
        body.addProperty("hash", hash.toString());
        body.addProperty("key", key);
        return Server.json(body);
    }

    private static Server.Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Server.Reply(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name; the boundary is its first line. */
    private static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int eol = all.indexOf("\r\n");
        if (eol < 0) {
            return parts;
        }
        String delimiter = "\r\n" + all.substring(0, eol);
        int start = eol + 2;
        while (true) {
            int end = all.indexOf(delimiter, start);
            if (end < 0) {
                return parts;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            String head = all.substring(start, headEnd);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            parts.put(name, all.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            start = end + delimiter.length() + 2;
        }
    }

    private static String text(byte[] part) {
        return part == null ? "" : new String(part, StandardCharsets.UTF_8);
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
