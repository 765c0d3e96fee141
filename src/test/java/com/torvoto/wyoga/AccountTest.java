/*
 * Drives the TV app's account flows against the stub backend and a stub WeChat API server, with a
 * shadowed WeChat app answering each login request. Each test starts from the device's server user
 * with no openid and no member days and opens the main screen. From there it follows the account
 * entry into WeChat login, the member centre, logout, or the prompt shown on the "dangbei"
 * channel. Opened screens are collected and torn down after each test. Assertions read the
 * server's user record, UserInfo, toasts, dialogs and the next started intent.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.server.ServerState;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.LogoutDialog;
import com.torvoto.wyoga.dialog.YszcDialog;
import com.torvoto.wyoga.host.AppRun;
import com.torvoto.wyoga.host.WeChatApiServer;
import com.torvoto.wyoga.host.WeChatApp;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.torvoto.wyoga.utils.WeiXinUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Account: WeChat login, the privacy prompt on "dangbei", the member centre, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = WeChatApp.class)
public class AccountTest extends AppRun {

    /**
     * The nickname the stub WeChat signs in with; tests compare it with what the app stores and
     * shows.
     */
    private static final String NICK = "瑜伽小白";
    /**
     * One WeChat API server for the whole class, started before all tests and stopped after them.
     */
    private static WeChatApiServer wx;
    /**
     * Every screen opened by open, in order; closeScreens pauses, stops and destroys each, so a
     * test that closes one early removes it first to avoid destroying it twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The server's record for this device; tests change openid and remaindays on it directly to
     * set the backend state.
     */
    private ServerState.User user;

    @BeforeClass
    public static void startWeChat() throws Exception {
        wx = WeChatApiServer.start();
    }

    @AfterClass
    public static void stopWeChat() {
        wx.stop();
    }

    @Before
    public void unboundDevice() {
        // loadDeviceId gives the id the app logs in with, so this record is the one the app
        // receives.
        user = server.state().login(SharedPreferencesUtils.loadDeviceId(RuntimeEnvironment.getApplication()));
        user.openid = "";
        user.remaindays = 0;
        // The WeChat app shadow will answer the next login as NICK.
        WeChatApp.signIn(wx, NICK);
    }

    @After
    public void closeScreens() {
        screens.forEach(screen -> screen.pause().stop().destroy());
    }

    @Test
    public void weChatLoginBindsTheDevicesUser() {
        MainActivity main = openUnbound();
        WXLoginActivity login = loginWithWeChat(main);
        // Login is complete once the login screen finishes; the account label then switches to
        // 个人中心.
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> label(main, R.id.tv_account).equals("个人中心"));
        // The server record and UserInfo must both hold the openid the stub issues for this app id
        // and nickname.
        assertEquals(wx.openid(WeiXinUtils.WEIXIN_APP_ID, NICK), user.openid);
        assertEquals(user.openid, UserInfo.getInstance().openid);
        assertEquals(NICK, UserInfo.getInstance().name);
        // The saved avatar URL must point into the stub's headimg path.
        assertTrue(SharedPreferencesUtils.getUserAvator(main).startsWith(wx.baseUrl() + "headimg/"));
        // With an account bound, the favourites entry starts CollectActivity.
        main.findViewById(R.id.ll_shoucang).performClick();
        assertEquals(CollectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void weChatErrorsShowTheirMessageAndBindNothing() throws Exception {
        MainActivity main = openUnbound();
        // With a null nickname the WeChat app shadow declines, and the login screen shows 微信授权未完成.
        WeChatApp.signIn(wx, null);
        WXLoginActivity declined = loginWithWeChat(main);
        assertEquals("微信授权未完成", label(declined, R.id.tv_wx_state));
        // Closes the declined login screen, the only one opened so far, and drops it from screens.
        screens.remove(0).pause().stop().destroy();
        // the code is used up before the app trades it: WeChat's error reply
        WeChatApp.signIn(wx, NICK);
        main.findViewById(R.id.ll_account).performClick();
        WXLoginActivity login = open(WXLoginActivity.class);
        Intent reply = nextStarted();
        // Reads the authorisation code from the reply's extras as a SendAuth.Resp.
        String code = new SendAuth.Resp(reply.getExtras()).code;
        // Trades the code with the stub first, so that it is already spent when the app tries.
        try (InputStream in = new URL(wx.baseUrl() + "sns/oauth2/access_token?appid=" + WeiXinUtils.WEIXIN_APP_ID
                + "&secret=s&grant_type=authorization_code&code=" + code).openStream()) {
            in.readAllBytes();
        }
        // Only now does the login screen get the reply, and the stub rejects the spent code.
        screens.get(screens.size() - 1).newIntent(reply);
        waitFor(() -> "invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("invalid code", label(login, R.id.tv_wx_state));
        // The screen stays open, nothing is bound on the server, and the main label still offers
        // login.
        assertFalse(login.isFinishing());
        assertEquals("", user.openid);
        assertEquals("立即登陆", label(main, R.id.tv_account));
    }

    @Test
    public void leavingTheLoginScreenMidLoginEndsItQuietlyAndTheNextLoginWorks() {
        MainActivity main = openUnbound();
        // System.err is captured to catch anything the abandoned login prints; the finally block
        // restores it even if a wait fails.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            loginWithWeChat(main);
            // Back while the code is being traded
            screens.remove(0).pause().stop().destroy();
            // A second login from main must complete while the first login's trade may still be
            // answering.
            waitFor(loginWithWeChat(main)::isFinishing);
            waitFor(() -> label(main, R.id.tv_account).equals("个人中心"));
        } finally {
            System.setErr(err);
        }
        assertEquals(wx.openid(WeiXinUtils.WEIXIN_APP_ID, NICK), user.openid);
        // the left screen's answers were dropped (a device runs them on the main thread)
        assertFalse(printed.toString(), printed.toString().contains(WeiXinUtils.class.getName()));
    }

    @Test
    public void memberCentreShowsTheAccountAndItsList() {
        // 30 days on the server must show as " 会员剩余30天", including its leading space.
        user.remaindays = 30;
        MineCenterActivity centre = openMemberCentre();
        assertEquals(NICK, label(centre, R.id.tv_mine_name));
        assertEquals(" 会员剩余30天", label(centre, R.id.tv_vipday));
        ImageView avatar = centre.findViewById(R.id.iv_mine_avatar);
        // Waits until the launcher-icon placeholder is replaced; -1 from getCreatedFromResId then
        // shows the drawable did not come from a resource.
        waitFor(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        assertEquals(-1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        ViewGroup list = centre.findViewById(R.id.rv_mine_center);
        // The list fills asynchronously; its three rows are checked by their labels joined with
        // spaces.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("我的收藏 练习记录 退出登录", label(list.getChildAt(0)) + " " + label(list.getChildAt(1)) + " " + label(list.getChildAt(2)));
        list.getChildAt(0).performClick();
        assertEquals(CollectActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(HistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutUnbindsAndTheLabelsGoBack() {
        MineCenterActivity centre = openMemberCentre();
        // openMemberCentre opened the main screen through openApp, and the inherited controller
        // still holds it.
        MainActivity main = (MainActivity) controller.get();
        ViewGroup list = centre.findViewById(R.id.rv_mine_center);
        waitFor(() -> list.getChildCount() == 3);
        // the server refuses an openid that is not the user's
        String bound = user.openid;
        // Changing the server's openid makes the app's logout request mismatch, so the server
        // refuses it.
        user.openid = "o-elsewhere";
        list.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_yes).performClick();
        // The refusal shows the server's message, keeps the centre open and leaves the server
        // record unchanged.
        waitFor(() -> "openid 不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(centre.isFinishing());
        assertEquals("o-elsewhere", user.openid);
        // Restoring the bound openid lets the second logout succeed.
        user.openid = bound;
        list.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        dialog.findViewById(R.id.tv_logout_yes).performClick();
        // A successful logout finishes the centre, dismisses the dialog and clears the openid on
        // the server and in UserInfo; the main label then returns to the login text.
        waitFor(centre::isFinishing);
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("", user.openid);
        waitFor(() -> label(main, R.id.tv_account).equals("立即登陆"));
        assertEquals("", UserInfo.getInstance().openid);
    }

    @Test
    public void onDangbeiThePromptLogsInShowsThePrivacyPageOrCloses() {
        MainActivity main = openUnbound();
        // Set only after the app has opened, so the test depends on the channel being checked when
        // the account entry is clicked.
        GlobalApplication.umeng_channel = "dangbei";
        // tv_look opens WebActivity on the privacy URL and dismisses the prompt.
        prompt(main).findViewById(R.id.tv_look).performClick();
        WebActivity web = open(WebActivity.class);
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(web.getString(R.string.privacy_url), shadowOf(page).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A fresh prompt is opened each time: tv_login starts WeChat login, while tv_cancel only
        // closes it and starts nothing.
        prompt(main).findViewById(R.id.tv_login).performClick();
        assertEquals(WXLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Dialog dialog = prompt(main);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    private MainActivity openUnbound() {
        MainActivity main = openApp(launcherIntent());
        // Waits until UserInfo holds the server user's id, so the app's device login has finished
        // before any account click.
        waitFor(() -> user.id.equals(UserInfo.getInstance().id));
        return main;
    }

    private static Dialog prompt(MainActivity main) {
        main.findViewById(R.id.ll_account).performClick();
        // Each click on the account entry must show a YszcDialog, so the latest dialog is that
        // one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof YszcDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** The account entry opens the WeChat login, and WeChat's answer comes back to it. */
    private WXLoginActivity loginWithWeChat(MainActivity main) {
        main.findViewById(R.id.ll_account).performClick();
        WXLoginActivity login = open(WXLoginActivity.class);
        Intent reply = nextStarted();
        // The WeChat app shadow answers by starting WXEntryActivity. Rather than building that
        // screen, the test hands the intent to the login screen, the last one opened, as a new
        // intent.
        assertEquals("com.torvoto.wyoga.wxapi.WXEntryActivity", reply.getComponent().getClassName());
        screens.get(screens.size() - 1).newIntent(reply);
        return login;
    }

    private MineCenterActivity openMemberCentre() {
        MainActivity main = openUnbound();
        // Logs in through WeChat first, because the account entry opens the member centre only
        // after the label has left the login text.
        waitFor(loginWithWeChat(main)::isFinishing);
        waitFor(() -> !label(main, R.id.tv_account).equals("立即登陆"));
        main.findViewById(R.id.ll_account).performClick();
        return open(MineCenterActivity.class);
    }

    /** Opens the screen the app just started. */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted();
        // Fails unless the app's next started intent targets the requested class; setup then runs
        // the lifecycle through resume.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        screens.add(opened);
        return opened.get();
    }

    private static String label(Activity activity, int id) {
        return label(activity.findViewById(id));
    }

    private static String label(Object view) {
        // Casts to TextView, so any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
