/*
 * Tests the request path built by RxHelper against the AppServer that AppRun provides as server.
 * Each request goes through login: it enqueues service.login with a Call that is both the callback
 * and the owner of the request's disposable, and it waits until a disposable has been added and
 * the set is empty again, which the test takes as the request's end. loginAnswering replaces the
 * login endpoint with one that throws an ApiError with a given code, and restores it afterwards.
 * The tests cover the query the server receives, how the envelope code picks the callback, a
 * service built for its own base url, and transport failures.
 */
package com.ixdatia.datasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdatia.datasdk.app.ApiClient;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.InterfaceBase;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.ixdatia.datasdk.service.BasicService;
import com.ixdatia.server.AppServer;
import com.torvoto.wyoga.host.AppRun;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every request rests on: the query the interceptor sends, and the envelope codes. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest extends AppRun {

    /** Records the callback of one request and the owner's disposables. */
    private static class Call extends RxCallback<UserInfo> implements InterfaceBase {
        final Set<Disposable> disposables = new HashSet<>();
        /**
         * Set.add returns false for a duplicate, so this holds whether the last add was a new
         * disposable.
         */
        boolean everAdded;
        boolean succeeded;
        UserInfo data;
        String message;
        /**
         * Boxed so that null can show that a callback was never called.
         */
        Integer code;
        Integer loginInvalid;

        @Override
        public void onSuccess(UserInfo result, CallbackListener.EntityBody entity) {
            data = result;
            succeeded = true;
        }

        @Override
        public void onFailure(String msg, int failure) {
            message = msg;
            code = failure;
        }

        @Override
        public void onLoginInvalid(String msg, int invalid) {
            message = msg;
            loginInvalid = invalid;
        }

        @Override
        public void dispose() {
        }

        @Override
        public void addDisposable(Disposable disposable) {
            everAdded = disposables.add(disposable);
        }

        @Override
        public void removeDisposable(Disposable disposable) {
            disposables.remove(disposable);
        }
    }

    private static Call login(Map<String, Object> map) {
        return login(RxHelper.apiService(), map);
    }

    private static Call login(BasicService service, Map<String, Object> map) {
        Call call = new Call();
        RxHelper.getInstance().enqueue(call, service.login(map), call);
        // Added and then all removed: the request was subscribed and has since released its
        // disposable.
        waitFor(() -> call.everAdded && call.disposables.isEmpty());
        return call;
    }

    private static Call loginAnswering(int code) {
        // The endpoint returned by handle is put back in finally, so later requests get the normal
        // login reply.
        AppServer.Endpoint login = server.handle("login", q -> {
            throw new AppServer.ApiError(code, "停用");
        });
        try {
            return login(diu("tv-1"));
        } finally {
            server.handle("login", login);
        }
    }

    private static Map<String, Object> diu(String value) {
        // Maps from HashMapFilterNull drop null values at put, as the uid assertion below shows.
        Map<String, Object> map = HashMapFilterNull.getMap();
        map.put("diu", value);
        return map;
    }

    @Test
    public void theQueryDropsNullsAndEmptiesAndIsSigned() {
        Map<String, String> seen = new HashMap<>();
        AppServer.Endpoint login = server.handle("login", q -> {
            seen.putAll(q);
            return server.state().login(q.get("diu"));
        });
        try {
            Map<String, Object> map = diu("tv 1");
            map.put("uid", null);
            map.put("openid", "");
            assertFalse(map.containsKey("uid"));
            // The space in "tv 1" reaches the server as "tv_1", and the reply echoes that diu.
            assertEquals("tv_1", login(map).data.diu);
        } finally {
            server.handle("login", login);
        }
        assertEquals("tv_1", seen.get("diu"));
        // The empty openid is not in the query the server receives.
        assertFalse(seen.containsKey("openid"));
        // A hash of 32 lowercase hex digits is added to every query.
        assertTrue(seen.get("hash").matches("[0-9a-f]{32}"));
    }

    @Test
    public void theEnvelopeCodeRoutesTheReply() {
        Call success = login(diu("tv-1"));
        assertEquals(server.state().login("tv-1").id, success.data.id);
        assertNull(success.code);

        // Code 1 goes to onFailure with the server's own message and code 1.
        Call refused = loginAnswering(1);
        assertEquals("停用", refused.message);
        assertEquals(Integer.valueOf(1), refused.code);

        // Code 2 goes only to onLoginInvalid: neither code nor data is set.
        Call invalid = loginAnswering(2);
        assertNull(invalid.code);
        assertNull(invalid.data);
        assertEquals("停用", invalid.message);
        assertEquals(Integer.valueOf(2), invalid.loginInvalid);

        // Any other code gives onFailure a fixed message and -1 in place of the server's code and
        // message.
        Call other = loginAnswering(9);
        assertEquals("请求出错，请重试", other.message);
        assertEquals(Integer.valueOf(-1), other.code);
    }

    @Test
    public void theUrlServiceReadsAnEmptyDatasAndFollowsItsBaseUrl() {
        BasicService local = RxHelper.urlService(server.baseUrl());
        // A null result makes the envelope's datas an empty string, which still counts as success.
        AppServer.Endpoint login = server.handle("login", q -> null); // "datas":""
        try {
            Call empty = login(local, diu("tv-1"));
            assertTrue(empty.succeeded);
            assertNull(empty.code);
        } finally {
            server.handle("login", login);
        }

        // back to the service's initial url (built, never called): a service of its own again
        assertNotSame(local, RxHelper.urlService("http://203.0.113.2:8080/app/"));
    }

    @Test
    public void transportErrorsAreFailures() throws Exception {
        AppServer.Endpoint login = server.handle("login", null);
        try {
            // With no login endpoint the failure code is -3.
            assertEquals(Integer.valueOf(-3), login(diu("tv-1")).code);
        } finally {
            server.handle("login", login);
        }

        // Port 0 takes a free port; stopping it at once leaves a base url that refuses
        // connections, giving -2 and a fixed network message.
        AppServer gone = AppServer.start(0);
        gone.stop();
        ApiClient.resetBaseUrl(gone.baseUrl());
        Call refused = login(diu("tv-1"));
        assertEquals("网络连接失败，请检查网络设置", refused.message);
        assertEquals(Integer.valueOf(-2), refused.code);
    }
}
