// Stand-in for the app's API server (README "Stand-ins"): one request's parameters, uploads and session.
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    /** One uploaded file part of a multipart body. */
    public static final class Upload {
        public final String field, filename, type;
        public final byte[] bytes;

        Upload(String field, String filename, String type, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final String path;
    private final Store store;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    String msg = "成功";

    Request(String path, Store store, String query, String contentType, byte[] body) {
        this.path = path;
        this.store = store;
        parseForm(query);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                parseMultipart(body, m.group(1));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public Store store() {
        return store;
    }

    public Map<String, String> params() {
        return params;
    }

    /** The parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The trimmed parameter; refuses the request with msg when it is absent or blank. */
    public String require(String name, String msg) {
        String v = param(name, "").trim();
        if (v.isEmpty()) {
            throw ApiException.refuse(msg);
        }
        return v;
    }

    /** The success message of the answer (default "成功"). */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Upload upload(String field) {
        return uploads.get(field);
    }

    /** The first uploaded file part, or null. */
    public Upload firstUpload() {
        return uploads.isEmpty() ? null : uploads.values().iterator().next();
    }

    public String session() {
        return param("session", "");
    }

    /** The signed-in account: 511 when no session is given, 901 when the session is unknown. */
    public JSONObject user() {
        if (session().isEmpty()) {
            throw new ApiException(ApiServer.ST_LOGIN_REQUIRED, "请先登录");
        }
        JSONObject user = store.sessionUser(session());
        if (user == null) {
            throw new ApiException(ApiServer.ST_SESSION_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The signed-in account where signing in is optional: null when none; 901 for an unknown session. */
    public JSONObject userOrNull() {
        return session().isEmpty() ? null : user();
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePat = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
        Pattern filePat = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String name = null, filename = null, type = null;
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    String value = line.substring(line.indexOf(':') + 1);
                    Matcher m = namePat.matcher(value);
                    name = m.find() ? m.group(1) : null;
                    m = filePat.matcher(value);
                    filename = m.find() ? m.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (name != null) {
                if (filename != null) {
                    uploads.put(name, new Upload(name, filename, type, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
