/*
 * Stand-in for WeChat's OAuth API (api.weixin.qq.com, a sign-in service that can't be had): a JDK
 * HttpServer on 127.0.0.1 answering the two paths the data library's WXBasicService calls,
 * sns/oauth2/access_token (a one-time authorization code for a token and the openid) and
 * sns/userinfo (the user of a token), from the codes and tokens it issued, and the users' pictures
 * under /headimg/. Codes are issued by authorize(), the WeChat app stand-in's call (WeChatApp) when
 * its user consents. Errors are WeChat-style replies {"errcode","errmsg"}. The app finds it through
 * the setting "wyoga.wxBaseUrl"; as the data library builds its WeChat client once per process,
 * each start keeps the address the first one took.
 */
package com.torvoto.wyoga.host;

import com.google.gson.Gson;
import com.ixdatia.server.AppServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WeChatApiServer {

    public static final String KEY_BASE_URL = "wyoga.wxBaseUrl";

    /** A code or token issued to an app for a user. */
    private static final class Grant {
        final String appid;
        final Map<String, Object> user;

        Grant(String appid, Map<String, Object> user) {
            this.appid = appid;
            this.user = user;
        }
    }

    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final String mBaseUrl;
    private final Map<String, Grant> mCodes = new HashMap<>();
    private final Map<String, Grant> mTokens = new HashMap<>();
    private final Map<String, String> mUnionids = new HashMap<>();

    private WeChatApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** Starts the server (on the address set before, if any) and sets the app's setting to it. */
    public static WeChatApiServer start() throws IOException {
        String before = System.getProperty(KEY_BASE_URL);
        WeChatApiServer server = new WeChatApiServer(before == null ? 0 : URI.create(before).getPort());
        System.setProperty(KEY_BASE_URL, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The WeChat user of this nickname consents to the app: a one-time code for it. */
    public synchronized String authorize(String appid, String nickname) {
        String code = UUID.randomUUID().toString().replace("-", "");
        mCodes.put(code, new Grant(appid, user(appid, nickname)));
        return code;
    }

    /** The openid this app knows the WeChat user by. */
    public synchronized String openid(String appid, String nickname) {
        return (String) user(appid, nickname).get("openid");
    }

    private Map<String, Object> user(String appid, String nickname) {
        String unionid = mUnionids.computeIfAbsent(nickname, k -> "u" + (mUnionids.size() + 1));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("openid", "o" + Integer.toHexString((appid + "/" + unionid).hashCode()));
        user.put("nickname", nickname);
        user.put("sex", 0);
        user.put("province", "");
        user.put("city", "");
        user.put("country", "CN");
        user.put("headimgurl", mBaseUrl + "headimg/" + unionid + ".png");
        user.put("privilege", List.of());
        user.put("unionid", unionid);
        return user;
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> q) {
        if (path.equals("sns/oauth2/access_token")) {
            // Only the code, appid and grant_type are checked; the secret parameter is never read,
            // while WeChat's access_token call also requires and checks the app secret.
            Grant grant = mCodes.remove(q.getOrDefault("code", ""));
            if (grant == null || !grant.appid.equals(q.get("appid")) || !"authorization_code".equals(q.get("grant_type"))) {
                return error(40029, "invalid code");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens are kept for the whole run and never expire, although the reply gives
            // expires_in 7200; WeChat's tokens stop working after that many seconds.
            mTokens.put(token, grant);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("access_token", token);
            reply.put("expires_in", 7200);
            // The refresh token is never stored, and no refresh path is served (such a request
            // gets 404), unlike WeChat's sns/oauth2/refresh_token.
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("openid", grant.user.get("openid"));
            reply.put("scope", "snsapi_userinfo");
            reply.put("unionid", grant.user.get("unionid"));
            return reply;
        }
        if (path.equals("sns/userinfo")) {
            Grant grant = mTokens.get(q.getOrDefault("access_token", ""));
            if (grant == null || !grant.user.get("openid").equals(q.get("openid"))) {
                return error(40001, "invalid credential, access_token is invalid");
            }
            return grant.user;
        }
        return null;
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", errcode);
        reply.put("errmsg", errmsg);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // Every head picture is the same bundled image, whatever unionid its path names, while
        // WeChat serves each user's own picture.
        if (path.startsWith("headimg/")) {
            try (InputStream in = WeChatApiServer.class.getClassLoader().getResourceAsStream("wechat/headimg.png")) {
                AppServer.send(exchange, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        Map<String, Object> reply = answer(path, query(exchange.getRequestURI().getRawQuery()));
        if (reply == null) {
            AppServer.send(exchange, 404, "text/plain", new byte[0]);
        } else {
            AppServer.send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
