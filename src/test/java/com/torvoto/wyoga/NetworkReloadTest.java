package com.torvoto.wyoga;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvoto.wyoga.fragment.MainFragment;
import com.torvoto.wyoga.host.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 6: a connection that comes back reloads the home screen (getHttp). */
@RunWith(RobolectricTestRunner.class)
public class NetworkReloadTest extends AppRun {

    @Test
    public void aRestoredConnectionReloadsTheHomePage() {
        MainActivity activity = openApp(launcherIntent());
        MainFragment first = homeFragment(activity);
        network(activity, true);
        assertSame(first, homeFragment(activity));
        network(activity, false);
        assertSame(first, homeFragment(activity));
        network(activity, true);
        assertNotSame(first, homeFragment(activity));
        waitFor(() -> homeFragment(activity).mainTopAdapter != null);
    }

    /** The TV's wired network goes up or down, as the system broadcasts it. */
    private static void network(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_ETHERNET, 0, true, state));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }
}
