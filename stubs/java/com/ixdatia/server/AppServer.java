/*
 * Stand-in for the app's server (Constants.BaseUrl names a host that can't be had): a small HTTP
 * server on 127.0.0.1 answering the BasicService endpoints in the app's envelope
 * {"code","msg","datas","endid","pagesize"}, from the catalogue it ships (appserver/catalog.json)
 * and its own state (users by device id, favourites, orders). It also serves the catalogue's
 * pictures under /files/. Each group of endpoints is one class that registers its handlers here.
 */
package com.ixdatia.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class AppServer {

    /** Answers one endpoint from its query parameters; the result becomes "datas". */
    public interface Endpoint {
        Object answer(Map<String, String> query) throws ApiError;
    }

    /** A refused request: its code and message go in the envelope (1 = server error). */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson mGson = new Gson();
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final HttpServer mServer;
    private final String mBaseUrl;
    private final Catalog mCatalog;
    private final ServerState mState = new ServerState();

    private AppServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mCatalog = new Catalog(mBaseUrl);
        UserEndpoints.register(this);
        HomeEndpoints.register(this);
        AlbumEndpoints.register(this);
        OrderEndpoints.register(this);
        VipEndpoints.register(this);
        AccountEndpoints.register(this);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** Starts a server on the given port of 127.0.0.1 (0: any free port). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    public Catalog catalog() {
        return mCatalog;
    }

    public ServerState state() {
        return mState;
    }

    /** Sets the endpoint's handler; returns the one it replaces. */
    public Endpoint handle(String name, Endpoint endpoint) {
        return mEndpoints.put(name, endpoint);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                serveFile(exchange, path);
                return;
            }
            Endpoint endpoint = mEndpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                Object datas = endpoint.answer(query(exchange.getRequestURI().getRawQuery()));
                reply.addProperty("code", 0);
                reply.addProperty("msg", "");
                JsonElement tree = mGson.toJsonTree(datas == null ? "" : datas);
                reply.add("datas", tree);
                reply.addProperty("endid", "");
                reply.addProperty("pagesize", tree.isJsonArray() ? tree.getAsJsonArray().size() : 0);
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        try (InputStream in = AppServer.class.getClassLoader().getResourceAsStream("appserver/" + path)) {
            if (in == null || path.contains("..")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(exchange, 200, type, in.readAllBytes());
        }
    }

    /** Sends one reply (an empty body as no body); also used by the WeChat API stand-in. */
    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(key, value);
        }
        return query;
    }

    /** The query parameter, refused with code 1 when absent or empty. */
    static String required(Map<String, String> query, String key) throws ApiError {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(1, "缺少参数 " + key);
        }
        return value;
    }

    /** The 1-based "page" parameter (1 when absent). */
    static int page(Map<String, String> query) throws ApiError {
        try {
            return Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "page 无效");
        }
    }
}
