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
        // loginout({uid, openid}): unbinds the WeChat account, when it is the one bound to the user
        server.handle("loginout", q -> {
            ServerState.User user = state.user(AppServer.required(q, "uid"));
            if (!user.openid.equals(AppServer.required(q, "openid"))) {
                throw new AppServer.ApiError(1, "openid 不符");
            }
            user.openid = "";
            return null;
        });
    }
}
