// Stand-in for the app's API server (README "Stand-ins"): the in-memory store, seeded from stubs/server/seed.json.
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Named collections of JSON objects (accounts, sessions, games, feedback, files, and whatever an area
 * adds). Every method locks the store; API handlers run under the same lock, so a handler may change
 * the objects and lists it gets.
 */
public final class Store {

    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> fileBytes = new HashMap<>();
    private final String baseUrl;

    /** Loads the seed file (leading "//" lines skipped); "${base}" in it stands for the server's base URL (ends with "/"). */
    public static Store load(Path seed, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("${base}", baseUrl)
                .replaceAll("^(\\s*//[^\n]*\n)+", "");
        Store store = new Store(baseUrl);
        JSONObject root = JSON.parseObject(text);
        for (String name : root.keySet()) {
            JSONArray items = root.getJSONArray(name);
            List<JSONObject> list = store.all(name);
            for (int i = 0; i < items.size(); i++) {
                list.add(items.getJSONObject(i));
            }
        }
        for (JSONObject f : store.all("files")) {
            store.makeSeedFile(f);
        }
        return store;
    }

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Takes over another store's data (the tests put the seed back this way after each test). */
    public synchronized void replaceWith(Store other) {
        collections.clear();
        collections.putAll(other.collections);
        fileBytes.clear();
        fileBytes.putAll(other.fileBytes);
    }

    /** The collection itself (made empty on first use). */
    public synchronized List<JSONObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** First object whose field equals value (compared as text, so 3 matches "3"), or null. */
    public synchronized JSONObject find(String collection, String field, Object value) {
        List<JSONObject> found = findAll(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized List<JSONObject> findAll(String collection, String field, Object value) {
        String v = String.valueOf(value);
        return select(collection, o -> o.get(field) != null && v.equals(String.valueOf(o.get(field))));
    }

    public synchronized List<JSONObject> select(String collection, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(collection)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** One more than the largest numeric "id" in the collection (as text; "1" when none). */
    public synchronized String nextId(String collection) {
        return nextId(collection, "id");
    }

    /** One more than the largest numeric value of field in the collection (as text; "1" when none). */
    public synchronized String nextId(String collection, String field) {
        long max = 0;
        for (JSONObject o : all(collection)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(o.get(field))));
            } catch (NumberFormatException e) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds obj, giving it the next "id" when it has none; returns obj. */
    public synchronized JSONObject insert(String collection, JSONObject obj) {
        if (obj.get("id") == null) {
            obj.put("id", nextId(collection));
        }
        all(collection).add(obj);
        return obj;
    }

    /** Removes every object whose field equals value; returns how many. */
    public synchronized int delete(String collection, String field, Object value) {
        List<JSONObject> gone = findAll(collection, field, value);
        all(collection).removeAll(gone);
        return gone.size();
    }

    // ---- accounts and sessions

    /** The account with this loginName and password, or null. */
    public synchronized JSONObject login(String loginName, String password) {
        JSONObject account = find("accounts", "loginName", loginName);
        return account != null && String.valueOf(password).equals(account.getString("password")) ? account : null;
    }

    /** Opens a session for the account id; returns its new token. */
    public synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject s = new JSONObject();
        s.put("token", token);
        s.put("userId", userId);
        s.put("created", System.currentTimeMillis());
        all("sessions").add(s);
        return token;
    }

    public synchronized void closeSession(String token) {
        delete("sessions", "token", token);
    }

    /** The account of the session token, or null when the token is unknown. */
    public synchronized JSONObject sessionUser(String token) {
        JSONObject s = find("sessions", "token", token);
        return s == null ? null : find("accounts", "id", s.get("userId"));
    }

    /** A copy of the account without its password, for answers. */
    public static JSONObject publicView(JSONObject account) {
        JSONObject copy = (JSONObject) account.clone();
        copy.remove("password");
        return copy;
    }

    // ---- files (served by GET under files/<name>)

    /** Stores the bytes under name; returns their URL. */
    public synchronized String putFile(String name, String type, byte[] bytes) {
        delete("files", "name", name);
        JSONObject f = new JSONObject();
        f.put("name", name);
        f.put("type", type != null ? type : typeOf(name));
        f.put("size", bytes.length);
        f.put("url", baseUrl + "files/" + name);
        insert("files", f);
        fileBytes.put(name, bytes);
        return f.getString("url");
    }

    /** The stored bytes of name, or null. */
    public synchronized byte[] fileBytes(String name) {
        return fileBytes.get(name);
    }

    static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A seed "files" entry: {"name", "png": "rrggbb", "side": px}, {"name", "base64": data} or {"name", "bytes": count}. */
    private void makeSeedFile(JSONObject f) {
        byte[] bytes;
        if (f.containsKey("png")) {
            bytes = solidPng(Integer.parseInt(f.getString("png"), 16), f.getIntValue("side") > 0 ? f.getIntValue("side") : 48);
        } else if (f.containsKey("base64")) {
            bytes = java.util.Base64.getDecoder().decode(f.getString("base64"));
        } else {
            bytes = new byte[f.getIntValue("bytes")];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (i * 31 + 7);
            }
        }
        String name = f.getString("name");
        f.put("type", typeOf(name));
        f.put("size", bytes.length);
        f.put("url", baseUrl + "files/" + name);
        fileBytes.put(name, bytes);
    }

    private static byte[] solidPng(int rgb, int side) {
        byte[] raw = new byte[side * (1 + side * 3)];
        for (int y = 0, p = 0; y < side; y++) {
            raw[p++] = 0;
            for (int x = 0; x < side; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(side).putInt(side).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
