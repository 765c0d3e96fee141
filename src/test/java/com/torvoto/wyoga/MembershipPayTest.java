/*
 * Tests the membership screen and the pay screen against the test server, with time under the
 * test's control. Before each test, the computation scheduler is replaced by a TestScheduler and
 * io work runs on the calling thread. Poll timers therefore fire only inside tick, and every
 * request finishes within it. The device's server user is bound and starts with no remaining days.
 * Screens opened through open are destroyed after the test, the Rx hooks are reset, and any
 * endpoint wrapped by count is put back. Orders are checked by decoding the QR bitmap the pay
 * screen shows and by the result code it finishes with.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdatia.datasdk.model.ProductJGModel;
import com.ixdatia.datasdk.model.ProductModel;
import com.ixdatia.server.AppServer;
import com.ixdatia.server.ServerState;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.CustomerDialog;
import com.torvoto.wyoga.host.AppRun;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.xiaomi.mitv.client.MitvClient;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Membership and payment: the product list and customer-service picture, then the pay screen's
 * QR code and polling, paid, cancelled, failed, the oppo route and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MembershipPayTest extends AppRun {

    /** The pay screen's poll intervals run on this clock; requests answer before idle returns. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every controller opened through open, so After can destroy them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Original endpoints by name; After hands each back to server.handle.
     */
    private final Map<String, AppServer.Endpoint> replaced = new HashMap<>();

    @Before
    public void controlTime() {
        // Without this, the poll's interval timers would run on real time and the tests would race
        // them.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs network subscriptions synchronously, so a request completes before
        // tick's idle returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ServerState.User user = server.state().login(SharedPreferencesUtils.loadDeviceId(RuntimeEnvironment.getApplication()));
        user.openid = "wx-openid";
        // Zero remaining days makes the user a non-member, so the labels start at their unpaid
        // texts.
        user.remaindays = 0;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Restores the default Rx schedulers once the screens are gone.
        RxJavaPlugins.reset();
        // Each saved original replaces its counting wrapper.
        replaced.forEach(server::handle);
    }

    @Test
    public void theEntryListsTheServersProductsAndTheCustomerPicture() {
        NewMineActivity mine = openMembership(openApp(launcherIntent()));
        RecyclerView list = mine.findViewById(R.id.list_vip);
        // Rows 0 and 2 are the first and last of the server's three products.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("月度会员", text(list.getChildAt(0), R.id.tv_vip_name));
        assertEquals("25.0元", text(list.getChildAt(0), R.id.tv_vip_price));
        assertEquals("年度会员", text(list.getChildAt(2), R.id.tv_vip_name));

        mine.findViewById(R.id.ll_lxkf).performClick();
        CustomerDialog dialog = (CustomerDialog) ShadowDialog.getLatestDialog();
        ImageView picture = dialog.findViewById(R.id.icon_ewm);
        // the placeholder gives way to the server's picture
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.bg_fail);
        dialog.dismiss();
    }

    @Test
    public void aProductIsPaidByQrCodeThenThePayScreenClosesAndTheLabelsRefresh() throws Exception {
        MainActivity main = openApp(launcherIntent());
        // Waits for the bound login's labels first, so the later switch to the member texts can be
        // told apart.
        waitFor(() -> label(main, R.id.tv_account).equals("个人中心"));
        NewMineActivity mine = openMembership(main);
        // Position 1 is the 68.0 product; the pay screen is started for result, so its result code
        // can be passed back.
        IntentForResult started = choose(mine, 1);
        ProductJGModel order = (ProductJGModel) started.intent.getSerializableExtra("productModel");
        PayActivity pay = open(PayActivity.class, started.intent);
        assertEquals("商品名称：季度会员", text(pay.getWindow().getDecorView(), R.id.tv_pay_productname));
        assertEquals("实付金额：68.0元", text(pay.getWindow().getDecorView(), R.id.tv_pay_productprice));
        // The WeChat native code is shown first.
        assertEquals(order.wxnative.code_url, qrText(pay));
        // the Alipay route on focus
        pay.findViewById(R.id.tv_pay_ali).requestFocus();
        // Focus alone switches the QR code and the description to the Alipay order.
        assertEquals(order.alipay.code_url, qrText(pay));
        assertEquals("支付宝扫描二维码轻松支付", text(pay.getWindow().getDecorView(), R.id.tv_pay_des));

        // These ticks fire the poll timers; while the order is unpaid, the screen stays open.
        tick(1);
        tick(3);
        assertFalse("unpaid: the screen stays", pay.isFinishing());
        // Marking the WeChat trade as paid on the server lets the next poll see it.
        server.state().markPaid(order.wxnative.tradeid);
        tick(3);
        assertTrue(pay.isFinishing());
        // 7 is the result code for a paid order; the failed and cancelled tests assert they finish
        // with some other code.
        assertEquals(7, shadowOf(pay).getResultCode());

        // The pay result is handed to the membership screen by hand, since the two screens were
        // built separately; the screen then refreshes the home labels.
        shadowOf(mine).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> label(main, R.id.tv_login).equals("续费会员"));
        assertEquals("会员中心", label(main, R.id.tv_account));
    }

    @Test
    public void aFailedOrderShowsItsToastAndGoesBack() {
        // An order built by hand with a trade id the server does not know; a single tick makes the
        // first poll fail with that message, and the screen finishes without code 7.
        ProductJGModel order = new ProductJGModel();
        order.wxnative = new ProductModel();
        order.wxnative.tradeid = "T-none";
        order.wxnative.code_url = "pay";
        PayActivity pay = open(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("productModel", order));
        tick(1);
        assertTrue(pay.isFinishing());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertNotEquals(7, shadowOf(pay).getResultCode());
    }

    @Test
    public void onTheTvPayClientACancelledOrderShowsItsToastAndGoesBack() {
        // On the xiaomi channel, the result is read through MitvClient by the order's shortKey,
        // and result 2 leads to the cancel toast.
        GlobalApplication.umeng_channel = "xiaomi";
        IntentForResult started = choose(openMembership(openApp(launcherIntent())), 0);
        ProductJGModel order = (ProductJGModel) started.intent.getSerializableExtra("productModel");
        PayActivity pay = open(PayActivity.class, started.intent);
        MitvClient.setPayResult(order.wxnative.shortKey, 2);
        tick(1);
        waitFor(pay::isFinishing);
        assertEquals("取消订单", ShadowToast.getTextOfLatestToast());
        assertNotEquals(7, shadowOf(pay).getResultCode());
    }

    @Test
    public void onOppoTheOrderIsAskedOnItsOwnRouteWithoutAlipay() throws Exception {
        GlobalApplication.umeng_channel = "oppo";
        // The oppo status requests are counted while still being answered by the real endpoint.
        AtomicInteger asked = count("getOppoOrderStatus");
        PayActivity pay = open(PayActivity.class, choose(openMembership(openApp(launcherIntent())), 0).intent);
        // Alipay is hidden on this channel.
        assertEquals(View.GONE, pay.findViewById(R.id.tv_pay_ali).getVisibility());
        tick(1);
        tick(3);
        // After four seconds one status request has gone out, and two seconds later a second; the
        // order stays unpaid, so the screen remains.
        assertEquals(1, asked.get());
        tick(2);
        assertEquals(2, asked.get());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void backLeavesThePayScreenAndStopsThePolling() throws Exception {
        AtomicInteger asked = count("getOrderStatus");
        PayActivity pay = open(PayActivity.class, choose(openMembership(openApp(launcherIntent())), 0).intent);
        tick(1);
        // Both halves of the key press are dispatched before finishing is checked.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
        // Thirty more seconds add no requests: the one counted came before Back, so leaving ended
        // the polling.
        tick(30);
        assertEquals(1, asked.get());
    }

    /** The home top row's membership entry, and its screen once the products are shown. */
    private NewMineActivity openMembership(MainActivity main) {
        // The top row's login entry starts the membership screen, which is built from the started
        // intent.
        main.findViewById(R.id.ll_login).performClick();
        NewMineActivity mine = open(NewMineActivity.class, nextStarted());
        RecyclerView list = mine.findViewById(R.id.list_vip);
        // Three bound rows mean the products have arrived, so choose can click by position.
        waitFor(() -> list.getChildCount() == 3);
        return mine;
    }

    /** Clicks the product; the pay screen it starts for result. */
    private static IntentForResult choose(NewMineActivity mine, int position) {
        ((RecyclerView) mine.findViewById(R.id.list_vip)).getChildAt(position).performClick();
        // The pay screen may start only after the click's work completes, hence the wait on the
        // shadow's queue before taking it.
        waitFor(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Guards against opening a screen with an intent meant for another.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Counts the app's requests to this endpoint, which still answers them. */
    private AtomicInteger count(String endpoint) {
        AtomicInteger asked = new AtomicInteger();
        // handle returns the endpoint it replaced; the wrapper looks it up in replaced at call
        // time, which is filled on the next line, before any request is made.
        AppServer.Endpoint real = server.handle(endpoint, q -> {
            asked.incrementAndGet();
            return replaced.get(endpoint).answer(q);
        });
        replaced.put(endpoint, real);
        return asked;
    }

    /**
     * Advances the Rx clock, then runs the main looper, so UI work and toasts posted by the
     * callbacks happen before the assertions.
     */
    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String qrText(Activity pay) throws Exception {
        Drawable code = ((ImageView) pay.findViewById(R.id.iv_pay_code)).getDrawable();
        Bitmap bitmap = ((BitmapDrawable) code).getBitmap();
        // Pixels are read as ARGB ints into one row-major array, the form RGBLuminanceSource
        // takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the screen's code has a one-module margin, which the finder-pattern search misses for some texts
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String label(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }
}
