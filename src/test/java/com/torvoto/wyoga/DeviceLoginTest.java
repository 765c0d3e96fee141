/*
 * Checks the home screen's device login against the test server. The app's stored device id must
 * be non-empty and equal the one DeviceUtils computes. The server user for that id must become
 * UserInfo's user and must survive a reset of the singleton. The two top labels follow the user's
 * openid and remaining days each time a login, pay or logout event is posted. A refused login must
 * show a toast. The one test that replaces an endpoint puts it back in finally, so later tests see
 * the normal server.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.server.AppServer;
import com.ixdatia.server.ServerState;
import com.torvoto.wyoga.event.LoginEventBus;
import com.torvoto.wyoga.event.LogoutEventBus;
import com.torvoto.wyoga.event.PayEventBus;
import com.torvoto.wyoga.host.AppRun;
import com.torvoto.wyoga.utils.DeviceUtils;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Device login with the device id, the user kept, the labels and the re-login events. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest extends AppRun {

    @Test
    public void logsInWithTheDeviceIdAndKeepsTheUser() {
        MainActivity activity = openApp(launcherIntent());
        String diu = SharedPreferencesUtils.loadDeviceId(activity);
        assertFalse(diu.isEmpty());
        assertEquals(DeviceUtils.getDeviceId(activity), diu);
        // The server's user for this device id; its id is what the app's own login must end up
        // holding, which may take a while, hence the wait.
        ServerState.User user = server.state().login(diu);
        waitFor(() -> user.id.equals(UserInfo.getInstance().id));
        // kept in prefs "profile", where the data library reads it back
        UserInfo.instance = null;
        assertEquals(user.id, UserInfo.getInstance().id);
        assertEquals(user.id, SharedPreferencesUtils.loadUID(activity));
        // With no openid and no remaining days, both labels show their initial texts.
        assertEquals("开通会员", label(activity, R.id.tv_login));
        assertEquals("立即登陆", label(activity, R.id.tv_account));
    }

    @Test
    public void labelsFollowOpenidAndDaysOnEachReLogin() {
        MainActivity activity = openApp(launcherIntent());
        ServerState.User user = server.state().login(SharedPreferencesUtils.loadDeviceId(activity));
        // The server user is changed in place before each event; the labels change only after the
        // app logs in again and reads these fields, so each step waits on the account label before
        // checking the other.
        user.openid = "wx-openid";
        EventBus.getDefault().post(new LoginEventBus());
        waitFor(() -> label(activity, R.id.tv_account).equals("个人中心"));
        assertEquals("开通会员", label(activity, R.id.tv_login));
        // Remaining days above zero switch both labels to their member texts.
        user.remaindays = 30;
        EventBus.getDefault().post(new PayEventBus(0));
        waitFor(() -> label(activity, R.id.tv_account).equals("会员中心"));
        assertEquals("续费会员", label(activity, R.id.tv_login));
        // An empty openid counts as unbound, so the logout brings back the first pair of texts.
        user.openid = "";
        EventBus.getDefault().post(new LogoutEventBus());
        waitFor(() -> label(activity, R.id.tv_account).equals("立即登陆"));
        assertEquals("开通会员", label(activity, R.id.tv_login));
    }

    @Test
    public void aRefusedLoginShowsItsToast() {
        // handle returns the endpoint it replaces, which finally restores even when the wait
        // fails.
        AppServer.Endpoint login = server.handle("login", q -> {
            throw new AppServer.ApiError(1, "设备已停用");
        });
        try {
            openApp(launcherIntent());
            // The expected toast is a fixed prefix joined to the server's error message, so
            // changing the message changes this text.
            waitFor(() -> "登录失败-设备已停用".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.handle("login", login);
        }
    }

    private static String label(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
