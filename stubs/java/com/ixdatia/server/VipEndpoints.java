/*
 * Part of the app-server stand-in (see AppServer): the membership products (appserver/
 * products.json) and their orders. An order is billing: it is made unpaid, with a QR code text
 * per pay route, and only a test's own call (ServerState.markPaid) pays it.
 */
package com.ixdatia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class VipEndpoints {

    private VipEndpoints() {
    }

    static void register(AppServer server) {
        JsonObject data;
        try (InputStream in = VipEndpoints.class.getClassLoader().getResourceAsStream("appserver/products.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("appserver/products.json", e);
        }
        ServerState state = server.state();
        Catalog catalog = server.catalog();
        // getVipList({uid}): the customer-service picture and the products (the app's VipkfModel)
        server.handle("getVipList", q -> {
            state.user(AppServer.required(q, "uid"));
            JsonObject model = new JsonObject();
            model.addProperty("kefu_pic", catalog.url(data.get("kefu_pic").getAsString()));
            model.add("product", data.getAsJsonArray("products"));
            return model;
        });
        // createOrder({uid, product_id, channel}): a new unpaid order and its pay routes (the
        // app's ProductJGModel); on the "xiaomi" channel the TV's own pay client takes it by its
        // short key
        server.handle("createOrder", q -> {
            String uid = AppServer.required(q, "uid");
            JsonObject product = product(data, AppServer.required(q, "product_id"));
            ServerState.Order order = state.createOrder(uid, product.get("productname").getAsString(),
                    product.get("amount").getAsString(), product.get("days").getAsInt());
            String channel = q.getOrDefault("channel", "");
            JsonObject model = new JsonObject();
            for (String route : new String[]{"wxnative", "alipay"}) {
                JsonObject item = product.deepCopy();
                item.addProperty("xiaomi".equals(channel) ? "shortKey" : "tradeid", order.tradeid);
                item.addProperty("code_url", catalog.url("pay/" + route + "?tradeid=" + order.tradeid));
                model.add(route, item);
            }
            model.addProperty("channel", channel);
            return model;
        });
    }

    private static JsonObject product(JsonObject data, String id) throws AppServer.ApiError {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsString().equals(id)) {
                return product.getAsJsonObject();
            }
        }
        throw new AppServer.ApiError(1, "商品不存在");
    }
}
