/*
 * Drives MainActivity under Robolectric on a TV-sized landscape screen and checks which screen
 * each top-row entry starts, depending on the openid the test server returns for this device.
 * loggedIn opens the app through AppRun, changes the server-side openid and posts LoginEventBus,
 * then waits until UserInfo holds the new value, so every click runs against a settled login.
 * assertOpens clicks one entry and compares the next started activity's class name. The channel
 * tests set GlobalApplication.umeng_channel before the app opens.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.ixdatia.datasdk.model.UserInfo;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.YszcDialog;
import com.torvoto.wyoga.event.LoginEventBus;
import com.torvoto.wyoga.host.AppRun;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The four top-row entries, their openid gate, the channel's routes and D-pad down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TopRowTest extends AppRun {

    @Test
    public void withoutWeChatTheEntriesAskForLogin() {
        // An empty openid is the unbound case: the login entry still opens NewMineActivity, while
        // the other three entries go to WXLoginActivity.
        MainActivity activity = loggedIn("");
        assertOpens(activity, R.id.ll_login, NewMineActivity.class);
        assertOpens(activity, R.id.ll_account, WXLoginActivity.class);
        assertOpens(activity, R.id.ll_shoucang, WXLoginActivity.class);
        // The toast is reset between the favourites and history clicks, so the second check proves
        // the history click raised its own toast and is not reading the earlier one.
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertOpens(activity, R.id.ll_lxjl, WXLoginActivity.class);
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withWeChatTheEntriesOpenTheirScreens() {
        MainActivity activity = loggedIn("wx-openid");
        assertOpens(activity, R.id.ll_account, MineCenterActivity.class);
        assertOpens(activity, R.id.ll_shoucang, CollectActivity.class);
        assertOpens(activity, R.id.ll_lxjl, HistoryActivity.class);
    }

    @Test
    public void onDangbeiThePrivacyPromptComesFirst() {
        // Set before loggedIn opens the app, so the activity already sees this channel when it is
        // built.
        GlobalApplication.umeng_channel = "dangbei";
        MainActivity activity = loggedIn("");
        activity.findViewById(R.id.ll_account).performClick();
        // A null next intent means the click started no activity; the privacy dialog is shown in
        // its place.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof YszcDialog);
    }

    @Test
    public void onHuaweiTheMobileServicesAreConnected() {
        GlobalApplication.umeng_channel = "huawei";
        openApp(launcherIntent());
        // Only the log tag and prefix are checked, so any result value after rst= passes.
        assertTrue(ShadowLog.getLogsForTag("wyoga").stream().anyMatch(log -> log.msg.startsWith("HuaWei: onConnect rst=")));
    }

    @Test
    public void dpadDownHandsFocusToTheList() {
        MainActivity activity = openApp(launcherIntent());
        // The row returned by this first call is not used; the row is looked up again after the
        // key press so the assertion sees the list after focus has moved.
        homeRow(activity, 0);
        View entry = activity.findViewById(R.id.ll_login);
        entry.requestFocus();
        // The key goes straight to the entry's dispatchKeyEvent rather than through the window, so
        // focus reaches the list only if the entry's own key handling moves it there.
        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(homeRow(activity, 0).findViewById(R.id.list).hasFocus());
    }

    private MainActivity loggedIn(String openid) {
        MainActivity activity = openApp(launcherIntent());
        // The first wait lets startup load some openid; the server record for this device is
        // changed only after that, and the second wait shows that the login event made the app
        // pick up the new value.
        waitFor(() -> UserInfo.getInstance().openid != null);
        server.state().login(SharedPreferencesUtils.loadDeviceId(activity)).openid = openid;
        EventBus.getDefault().post(new LoginEventBus());
        waitFor(() -> openid.equals(UserInfo.getInstance().openid));
        return activity;
    }

    private static void assertOpens(MainActivity activity, int entry, Class<?> screen) {
        activity.findViewById(entry).performClick();
        // This relies on getComponent, so an intent without a component fails with a
        // NullPointerException rather than with an assertion message.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }
}
