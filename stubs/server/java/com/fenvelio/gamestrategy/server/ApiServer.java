// Stand-in for the app's API server (README "Stand-ins"): the HTTP frame, its route table and the file downloads.
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * POST (or GET) base + path with form-encoded or multipart parameters; answers
 * {"head":{"st":..,"msg":".."},"body":..}. GET files/<name> serves the store's files, with Range.
 */
public final class ApiServer {

    public static final int ST_OK = 200;
    public static final int ST_REFUSED = 400;
    public static final int ST_NOT_FOUND = 404;
    public static final int ST_LOGIN_REQUIRED = 511;
    public static final int ST_SESSION_INVALID = 901;

    /** Computes the body of the answer (null for {}); throws ApiException to refuse. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Every area's routes: an area adds its one line here. */
    private static void registerAll(ApiServer server) {
        CoreRoutes.register(server);
        GamesRoutes.register(server);
        StartRoutes.register(server);
        AccountRoutes.register(server);
        GiftRoutes.register(server);
        CirclesRoutes.register(server);
        DownloadRoutes.register(server);
        GamePageRoutes.register(server);
        ChatRoutes.register(server);
        FloatRoutes.register(server);
        FloatImRoutes.register(server);
        VoiceRoutes.register(server);
    }

    private static ApiServer running;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;

    /**
     * Starts the server once (idempotent): port from system property gamestrategy.server.port
     * (default 18080), seed from gamestrategy.server.seed (default stubs/server/seed.json).
     */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                int port = Integer.getInteger("gamestrategy.server.port", 18080);
                String base = "http://127.0.0.1:" + port + "/";
                Store store = Store.load(Paths.get(System.getProperty("gamestrategy.server.seed", "stubs/server/seed.json")), base);
                ApiServer server = null;
                // Another test JVM on this machine may hold the port: wait for it (up to 5 minutes).
                for (int tries = 0; server == null; tries++) {
                    try {
                        server = new ApiServer(port, store);
                    } catch (java.net.BindException e) {
                        if (tries >= 300) {
                            throw e;
                        }
                        Thread.sleep(1000);
                    }
                }
                registerAll(server);
                server.http.start();
                running = server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        System.out.println("stub server: " + start().store.baseUrl());
    }

    private ApiServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
    }

    public Store store() {
        return store;
    }

    /** Registers a path such as "feedback/submit" (no leading slash). */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("route twice: " + path);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("files/") && !"POST".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("files/".length()));
            } else {
                answer(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String path) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Handler handler = routes.get(path);
        int code = 200;
        int st;
        String msg;
        Object result = null;
        if (handler == null) {
            System.err.println("stub server: no route for " + path);
            code = 404;
            st = ST_NOT_FOUND;
            msg = "没有这个接口：" + path;
        } else {
            Request req = new Request(path, store, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            try {
                synchronized (store) {
                    result = handler.handle(req);
                }
                st = ST_OK;
                msg = req.msg;
            } catch (ApiException e) {
                st = e.st;
                msg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                st = 500;
                msg = "服务器出错：" + e;
            }
        }
        JSONObject head = new JSONObject();
        head.put("st", st);
        head.put("msg", msg);
        JSONObject out = new JSONObject();
        out.put("head", head);
        out.put("body", result != null ? result : new JSONObject());
        byte[] json = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        send(ex, code, "application/json;charset=utf-8", json, 0, json.length);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = store.fileBytes(name);
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0], 0, 0);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int len = data.length;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            try {
                long start, end;
                if (dash == 0) {
                    start = Math.max(0, len - Long.parseLong(spec.substring(1)));
                    end = len - 1;
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    end = dash == spec.length() - 1 ? len - 1 : Math.min(len - 1, Long.parseLong(spec.substring(dash + 1)));
                }
                if (start >= len || start > end) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                    send(ex, 416, "text/plain", data, 0, 0);
                } else {
                    ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
                    send(ex, 206, Store.typeOf(name), data, (int) start, (int) (end - start + 1));
                }
                return;
            } catch (NumberFormatException e) {
                // not a range we read: the whole file
            }
        }
        send(ex, 200, Store.typeOf(name), data, 0, len);
    }

    /** Sends count bytes of data from from. */
    private static void send(HttpExchange ex, int code, String type, byte[] data, int from, int count) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod()) || count <= 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, from, count);
        }
    }
}
