/*
 * Drives HiTVGameSDK end to end under Robolectric against two local servers, AccountCloud and
 * PayCloud, and helpers that install an account app and a payment app into the test application.
 * startClouds starts the servers once per class and points the SDK at them through system
 * properties. setUp clears the static Global fields that carry login, safety-check, rate-limit and
 * policy state, then initializes the singleton SDK; tearDown unregisters the pay listener and
 * exits. Every callback lands in Rec as a colon-joined string, and the tests read these in arrival
 * order with take or await.
 */
package com.zalmevik.hitvgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryOderCallBack;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;
import com.zalmevik.stub.AccountApp;
import com.zalmevik.stub.AccountCloud;
import com.zalmevik.stub.CloudKeys;
import com.zalmevik.stub.PayCloud;
import com.zalmevik.stub.PaymentApp;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiTVGameSDKTest {

    static AccountCloud accountCloud;
    static PayCloud payCloud;
    Application app;
    HiTVGameSDK sdk;
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty recorder.
     */
    Rec rec = new Rec();

    @BeforeClass
    public static void startClouds() {
        CloudKeys.publish();
        accountCloud = new AccountCloud();
        payCloud = new PayCloud();
        // These properties are global to the JVM and the SDK reads them when it makes requests;
        // the order-query test repoints paycloud.api.host for a while and puts it back in a
        // finally block.
        System.setProperty("hicloud.domain", accountCloud.hostPort());
        System.setProperty("paycloud.api.host", payCloud.url());
        System.setProperty("paycloud.qrconvert.host", payCloud.url());
    }

    @AfterClass
    public static void stopClouds() {
        accountCloud.stop();
        payCloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Declaring the three TV service components unbindable makes a bindService call to them
        // return false under Robolectric instead of connecting.
        for (String tvService : new String[]{"SystemService", "ConfigurationService", "FactoryService"}) {
            shadowOf(app).declareComponentUnbindable(new ComponentName("com.fenmevik.tv.service", "com.fenmevik.tv.service." + tvService));
        }
        AccountApp.install(app);
        // Installed with 600 here; the entrust test reinstalls with 599, after which
        // isSupportEntrust is false.
        PaymentApp.install(app, 600);
        // Global keeps static state across tests, so each test starts logged out; with the last
        // query time at 0, the first orderQuery gets past the rate limit.
        Global.signonFlag = 0;
        Global.signonInfo = null;
        Global.isApkCheckSafe = false;
        Global.mOrderQueryPreTime = 0;
        Global.mSIsPolicyDone = false;
        sdk = HiTVGameSDK.getInstance();
        sdk.init(app, "gameKey", "gameSecret");
    }

    @After
    public void tearDown() {
        sdk.unregisterPayStateListener();
        sdk.exit();
    }

    /** Login through SDKActivity and the account app's sign-on screen. */
    AccountCloud.Account login(String user) {
        sdk.login(rec);
        // sdk.login only records a start of SDKActivity, so the test builds that activity from the
        // recorded intent and brings it to the resumed state itself.
        Activity screen = Robolectric.buildActivity(SDKActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A null user cancels the sign-on, which the SDK reports as onFailure with code 10009.
        AccountApp.answerSignOn(screen, user);
        rec.waitFor("login");
        // After a cancel Global.signonInfo is null, so account is asked for a null token.
        return AccountCloud.account(Global.signonInfo == null ? null : Global.signonInfo.getToken());
    }

    @Test
    public void loginAccountInfoAndAccountChanges() {
        login(null);
        assertEquals("onFailure:login cancle:10009", rec.take());

        AccountCloud.Account alice = login("alice");
        assertEquals("onSuccess:Token=" + alice.token + ",Name=alice", rec.take());
        assertEquals(alice.token, sdk.getSignonInfo().getString("Token"));
        // Clearing signonInfo and sending ACTION_SCREEN_ON checks that the SDK restores the login
        // on that broadcast; the loop allows up to 100 rounds of main-looper idling plus a 20 ms
        // sleep, about two seconds.
        Global.signonInfo = null;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        for (int i = 0; i < 100 && Global.signonInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Rec.sleep();
        }
        assertEquals(alice.token, Global.signonInfo.getToken());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The action of the started intent is the account app's package name followed by .MAIN.
        sdk.toMain(game);
        assertEquals(AccountApp.PKG + ".MAIN", shadowOf(game).getNextStartedActivity().getAction());

        sdk.getCustomerInfo(rec);
        // With keys in Rec's fixed order, the string begins with Token=..., so checking only the
        // tail covers the name fields without depending on the token.
        assertTrue(rec.await("customer").endsWith(",Name=alice,NickName=alice,PhoneNumber=,isMobileVerified=false"));

        sdk.registerAccountChangeListener(rec);
        AccountApp.signOut(app);
        // Signing out in the account app reaches the registered listener and clears the SDK's
        // sign-on info.
        assertEquals("onAccountChange:GameAccount change 0", rec.await("account change"));
        assertNull(sdk.getSignonInfo());
        sdk.getCustomerInfo(rec);
        // take without await works here because the failure was recorded by the time the main
        // looper went idle, with no background round trip.
        assertEquals("onFailure:no login:0", rec.take());
    }

    @Test
    public void payNeedsLoginAndOnlyASuccessResultPays() {
        sdk.pay(new Intent().putExtra("tradeNum", "T1"), rec);
        assertEquals("onFailure:Please login first!!!:10008", rec.take());

        login("bob");
        // Drops the login's own success event so that the next take reads the pay result.
        rec.take();
        Activity payScreen = payScreen("T1");
        // The first answer, given before any setResult, is reported as payFail with -1; after
        // setResult with TRADE_SUCCESS, the next pay succeeds and the bundle repeats the trade
        // number.
        PaymentApp.answer(payScreen);
        assertEquals("onFailure:payFail:-1", rec.take());

        PaymentApp.setResult("TRADE_SUCCESS");
        PaymentApp.answer(payScreen("T2"));
        assertEquals("onSuccess:payResult=TRADE_SUCCESS,tradeNum=T2", rec.take());
    }

    private Activity payScreen(String tradeNum) {
        sdk.pay(new Intent().putExtra("tradeNum", tradeNum), rec);
        return Robolectric.buildActivity(SDKActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void payUrlPassesThePermissionCheckFirst() throws Exception {
        String order = "{\"token\":\"t\",\"packageName\":\"com.game\",\"appName\":\"Game\",\"paymentMD5Key\":\"k\","
                + "\"tradeNum\":\"T9\",\"goodsName\":\"Gold\",\"goodsPrice\":\"0.01\"}";
        // An order carrying only a token fails as params error 10002 without waiting for any
        // answer, while the full order below goes on to the permission check.
        sdk.getPayUrl("{\"token\":\"t\"}", rec);
        assertEquals("onFailure:params error:10002", rec.take());

        sdk.getPayUrl(order, rec);
        assertEquals("onFailure:checkPermission onError:no pay permission for com.game:10001", rec.await("check"));

        // Once the package is granted, the same order gives the server's short URL /s/1 with
        // 10000, and the body the SDK sent carries tradeNum as orderId.
        payCloud.grant("com.game");
        sdk.getPayUrl(order, rec);
        assertEquals("onSuccess:" + payCloud.url() + "/s/1:10000", rec.await("url"));
        assertTrue(payCloud.shortUrlBodies.get(0).contains("\"orderId\":\"T9\""));
    }

    @Test
    public void orderQueryIsRateLimitedAndReportsTheCloudsState() {
        sdk.orderQuery("{\"tradeNum\":\"Q1\"}", rec);
        assertEquals("onPayWait:pay wailt:Q1", rec.await("query"));
        // A second query right after the first, with the stored time left as it is, is refused
        // through tooFrequently.
        sdk.orderQuery("{\"tradeNum\":\"Q1\"}", rec);
        assertEquals("tooFrequently: OrderQurey too Frequently:Q1", rec.await("limit"));

        payCloud.markPaid("Q1");
        // Zeroing the stored time lifts the rate limit for the next query only.
        Global.mOrderQueryPreTime = 0;
        sdk.orderQuery("{\"tradeNum\":\"Q1\",\"flowType\":3,\"subTradeNo\":\"S1\"}", rec);
        assertEquals("onSuccess:pay success:Q1", rec.await("paid"));

        // After the reset the server reports status 1 for Q1.
        sdk.restPayState(new HashMap<>(java.util.Collections.singletonMap("tradeNum", "Q1")), rec);
        assertEquals("onSuccess:reset success:10000", rec.await("reset"));
        assertEquals(1, payCloud.status("Q1"));

        // a cloud that doesn't answer the query still ends it
        Global.mOrderQueryPreTime = 0;
        // Pointing the pay API host at the account server sends the query to a server that does
        // not answer it; the SDK still ends with query fail, and the finally block restores the
        // host for later tests.
        System.setProperty("paycloud.api.host", accountCloud.url());
        try {
            sdk.orderQuery("{\"tradeNum\":\"Q1\"}", rec);
            assertEquals("onFailure:query fail:Q1", rec.await("unanswered query"));
        } finally {
            System.setProperty("paycloud.api.host", payCloud.url());
        }
    }

    @Test
    public void payStatePollingFollowsThePolicy() {
        sdk.registerPayStateListener("{\"tradeNum\":\"P1\"}", rec);
        // P1 was never marked paid, so polling ends with onNoResulte 10003 and leaves
        // Global.mSInterval at 1.
        assertEquals("onNoResulte:no resulte please retry :10003", rec.await("poll limit"));
        assertEquals(1, Global.mSInterval);

        payCloud.markPaid("P2");
        sdk.registerPayStateListener("{\"tradeNum\":\"P2\"}", rec);
        assertEquals("onSuccess:pay success:10000", rec.await("poll paid"));
    }

    @Test
    public void entrustInfoResetsATradeWhoseContractEnded() throws Exception {
        AccountCloud.Account carol = login("carol");
        rec.take();
        // The entrust record for this token is tied to trade E1, which is marked paid;
        // getEntrustInfo answers with E1, and the reset that follows happens in the background, so
        // the loop below polls for status 1 for up to about two seconds.
        payCloud.addEntrust(carol.token, 4, "E1");
        payCloud.markPaid("E1");
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", carol.token);
        assertTrue(sdk.isSupportEntrust());
        sdk.getEntrustInfo(params, rec);
        assertEquals("onSuccess:E1", rec.await("entrust"));
        for (int i = 0; i < 100 && payCloud.status("E1") != 1; i++) {
            Rec.sleep();
        }
        assertEquals(1, payCloud.status("E1"));

        PaymentApp.install(app, 599);
        // After the reinstall with 599, getEntrustInfo fails at once with no support!, without any
        // request.
        assertFalse(sdk.isSupportEntrust());
        sdk.getEntrustInfo(params, rec);
        assertEquals("onFailure:no support!", rec.take());
    }

    @Test
    public void bindPhoneThroughTheSecurityScreenThenExit() {
        login("dave");
        rec.take();
        sdk.bindPhone(rec);
        // The security screen is started by action name; the account app then reports the bound
        // number, which the SDK answers with Result=SUCCESS and afterwards stores in
        // Global.customerInfo.
        assertEquals("com.ju.my.ui.SecurityActivity", shadowOf(app).getNextStartedActivity().getAction());
        AccountApp.bindPhone(app, "13800000000");
        assertEquals("onSuccess:Result=SUCCESS", rec.await("bind"));
        for (int i = 0; i < 100 && Global.customerInfo == null; i++) {
            Rec.sleep();
        }
        assertEquals("13800000000", Global.customerInfo.getMobilePhone());

        // After exit the sign-on info is gone, and a later bind reported by the account app
        // produces no callback to rec at all.
        sdk.exit();
        assertNull(Global.signonInfo);
        AccountApp.bindPhone(app, "13900000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.events.isEmpty());
    }

    /** Records every callback as "method:args". */
    static class Rec implements GameCallBack, GameCommonCallBack, GamePayCallBack, GameQueryOderCallBack,
            GameQueryEntrustCallBack, GameAccountChangeLisenner {
        /**
         * Callbacks can arrive on threads other than the test thread, which reads and removes
         * entries at the same time, so the list must tolerate concurrent changes.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        static void sleep() {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        String await(String what) {
            waitFor(what);
            return take();
        }

        /**
         * Allows up to 500 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of
         * real time, so at least ten seconds of wall time, then fails with a message naming what
         * was awaited.
         */
        void waitFor(String what) {
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                sleep();
            }
            assertFalse("no answer to " + what, events.isEmpty());
        }

        /**
         * Idles the main looper once more and removes the oldest event; on an empty list,
         * remove(0) throws IndexOutOfBoundsException, so plain take fits only answers that are
         * already recorded.
         */
        String take() {
            shadowOf(Looper.getMainLooper()).idle();
            return events.remove(0);
        }

        void add(String... parts) {
            events.add(String.join(":", parts));
        }

        /**
         * Keys are written in this fixed order and unlisted keys are left out, so a bundle with
         * Token t and Name n always records onSuccess:Token=t,Name=n.
         */
        public void onSuccess(Bundle b) {
            StringBuilder s = new StringBuilder();
            for (String key : new String[]{"Token", "Name", "NickName", "PhoneNumber", "isMobileVerified", "payResult", "tradeNum", "Result"}) {
                if (b.containsKey(key)) {
                    s.append(s.length() == 0 ? "" : ",").append(key).append('=').append(b.get(key));
                }
            }
            add("onSuccess", s.toString());
        }

        public void onFailure(String m, int c) {
            add("onFailure", m, "" + c);
        }

        public void onSuccess(String m, int c) {
            add("onSuccess", m, "" + c);
        }

        public void onQRScan(String m, int c) {
            add("onQRScan", m, "" + c);
        }

        public void onNoResulte(String m, int c) {
            add("onNoResulte", m, "" + c);
        }

        /**
         * The int and String overloads join the same way, so onSuccess(m, 10000) and onSuccess(m,
         * "10000") record the same string.
         */
        public void onSuccess(String m, String t) {
            add("onSuccess", m, t);
        }

        public void onFailure(String m, String t) {
            add("onFailure", m, t);
        }

        public void onPayWait(String m, String t) {
            add("onPayWait", m, t);
        }

        public void onQRScan(String m, String t) {
            add("onQRScan", m, t);
        }

        public void tooFrequently(String m, String t) {
            add("tooFrequently", m, t);
        }

        public void onSuccess(EntrustResponse r) {
            // Only the first entrust's outParentTradeNo is recorded, so an empty list throws here.
            add("onSuccess", r.response.userEntrusts.usrEntrust.get(0).getOutParentTradeNo());
        }

        public void onFailure(String m) {
            add("onFailure", m);
        }

        public void onAccountChange(String change) {
            add("onAccountChange", change);
        }
    }
}
