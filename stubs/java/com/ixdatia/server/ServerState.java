/*
 * Part of the app-server stand-in (see AppServer): what it keeps while it runs: users by device
 * id, each user's favourites, and orders. Orders stay unpaid; only markPaid, a test's own call,
 * pays one.
 */
package com.ixdatia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServerState {

    /** A user as login answers it (the app's UserInfo). */
    public static final class User {
        public String id;
        public String diu;
        public String name;
        public String avatar = "";
        public String ctime;
        public String overtime = "";
        public String openid = "";
        public String nickname = "";
        public int remaindays;
    }

    /** An order of a membership product; paid only through markPaid. */
    public static final class Order {
        public final String tradeid;
        public final String uid;
        public final String title;
        public final String totlefee;
        public final int days;
        public final long time = System.currentTimeMillis();
        boolean paid;

        Order(String tradeid, String uid, String title, String totlefee, int days) {
            this.tradeid = tradeid;
            this.uid = uid;
            this.title = title;
            this.totlefee = totlefee;
            this.days = days;
        }

        public boolean isPaid() {
            return paid;
        }
    }

    private final Map<String, User> mUsersByDiu = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> mFavourites = new LinkedHashMap<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private int mNextId = 10001;

    /** The user of this device, made on its first login. */
    public synchronized User login(String diu) {
        User user = mUsersByDiu.get(diu);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(mNextId++);
            user.diu = diu;
            user.name = "用户" + user.id;
            user.ctime = String.valueOf(System.currentTimeMillis() / 1000);
            mUsersByDiu.put(diu, user);
        }
        return user;
    }

    public synchronized User user(String uid) throws AppServer.ApiError {
        for (User user : mUsersByDiu.values()) {
            if (user.id.equals(uid)) {
                return user;
            }
        }
        throw new AppServer.ApiError(1, "用户不存在");
    }

    /** The user's favourite album ids, newest last. */
    public synchronized Set<Integer> favourites(String uid) throws AppServer.ApiError {
        user(uid);
        return mFavourites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public synchronized Order createOrder(String uid, String title, String totlefee, int days) throws AppServer.ApiError {
        user(uid);
        Order order = new Order("T" + System.nanoTime(), uid, title, totlefee, days);
        mOrders.put(order.tradeid, order);
        return order;
    }

    public synchronized Order order(String tradeid) throws AppServer.ApiError {
        Order order = mOrders.get(tradeid);
        if (order == null) {
            throw new AppServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    public synchronized List<Order> orders(String uid) {
        List<Order> list = new ArrayList<>();
        for (Order order : mOrders.values()) {
            if (order.uid.equals(uid)) {
                list.add(order);
            }
        }
        return list;
    }

    /** Pays an order and adds its days to the user's membership. Only tests call this. */
    public synchronized void markPaid(String tradeid) throws AppServer.ApiError {
        Order order = order(tradeid);
        if (!order.paid) {
            order.paid = true;
            user(order.uid).remaindays += order.days;
        }
    }
}
