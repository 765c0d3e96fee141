package com.zalmevik.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the local cloud stand-ins (address server, account cloud, pay cloud): an HTTP server on
 * this machine's loopback address and a free port, whose routes answer from the request.
 */
public class StubServer {

    /** One request: query and form fields, raw body, headers. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public String body;
        public Headers headers;
    }

    public interface Route {
        String answer(Req req) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    public StubServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:port" */
    public String url() {
        return "http://" + hostPort();
    }

    public String hostPort() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.headers = ex.getRequestHeaders();
        req.body = read(ex.getRequestBody());
        parse(ex.getRequestURI().getRawQuery(), req.params);
        String type = req.headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(req.body, req.params);
        }
        Route route = routes.get(ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/"));
        int status = 200;
        String answer;
        try {
            answer = route == null ? "not found" : route.answer(req);
            status = route == null ? 404 : 200;
        } catch (Exception e) {
            status = 500;
            answer = e.toString();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/xml; charset=utf-8"
                : answer.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
