/*
 * Part of the app-server stand-in (see AppServer): binding a WeChat account. The WeChat login
 * screen sends login({diu, openid, nickname, avatar}); that binds the openid to the device's user
 * (whose name becomes the WeChat nickname), so later logins by device id answer with it until
 * loginout. A login without openid answers as before.
 */
package com.ixdatia.server;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(AppServer server) {
        AppServer.Endpoint deviceLogin = server.handle("login", null);
        server.handle("login", q -> {
            ServerState.User user = (ServerState.User) deviceLogin.answer(q);
            String openid = q.get("openid");
            if (openid != null && !openid.isEmpty()) {
                synchronized (server.state()) {
                    user.openid = openid;
                    user.nickname = q.getOrDefault("nickname", "");
                    user.avatar = q.getOrDefault("avatar", "");
                    if (!user.nickname.isEmpty()) {
                        user.name = user.nickname;
                    }
                }
            }
            return user;
        });
    }
}
