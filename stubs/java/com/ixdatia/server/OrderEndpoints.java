/*
 * Part of the app-server stand-in (see AppServer): the user's orders and an order's payment
 * state. This is billing: an order answers unpaid until a test's own call (ServerState.markPaid)
 * pays it.
 */
package com.ixdatia.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderEndpoints {

    static final int ORDER_PAGE_SIZE = 12;

    private OrderEndpoints() {
    }

    static void register(AppServer server) {
        ServerState state = server.state();
        // getMyOrderList({page, uid}): the paid orders
        server.handle("getMyOrderList", q -> {
            String uid = AppServer.required(q, "uid");
            state.user(uid);
            List<JsonObject> list = new ArrayList<>();
            for (ServerState.Order order : state.orders(uid)) {
                if (order.isPaid()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", order.title);
                    item.addProperty("totlefee", order.totlefee);
                    item.addProperty("datetime", String.valueOf(order.time / 1000));
                    list.add(item);
                }
            }
            return Catalog.page(list, AppServer.page(q), ORDER_PAGE_SIZE);
        });
        // getOrderStatus({userno}): start is "success" once paid
        AppServer.Endpoint status = q -> {
            JsonObject model = new JsonObject();
            model.addProperty("start", state.order(AppServer.required(q, "userno")).isPaid() ? "success" : "unpaid");
            return model;
        };
        server.handle("getOrderStatus", status);
        server.handle("getOppoOrderStatus", status);
    }
}
