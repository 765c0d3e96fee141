/*
 * Part of the app-server stand-in (see AppServer): device login and logout.
 */
package com.ixdatia.server;

final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(AppServer server) {
        ServerState state = server.state();
        // login({diu}): the stored user of this device (made on its first login)
        server.handle("login", q -> state.login(AppServer.required(q, "diu")));
        // loginout({uid, openid}): unbinds the WeChat account
        server.handle("loginout", q -> {
            state.user(AppServer.required(q, "uid")).openid = "";
            return null;
        });
    }
}
