/*
 * Checks that a connectivity broadcast rebuilds the home fragment only when the network returns
 * after a loss. Each broadcast sets both the Ethernet and the Wi-Fi info in the shadow
 * ConnectivityManager before sending CONNECTIVITY_ACTION, so the receiver reads a consistent pair.
 * The same fragment instance afterwards means no reload; a new instance means the home page was
 * rebuilt.
 */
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

/** A connection that comes back reloads the home screen (getHttp). */
@RunWith(RobolectricTestRunner.class)
public class NetworkReloadTest extends AppRun {

    @Test
    public void aRestoredConnectionReloadsTheHomePage() {
        MainActivity activity = openApp(launcherIntent());
        MainFragment first = homeFragment(activity);
        // The device is already connected at start, so a broadcast saying it is up is no change
        // and keeps the first fragment.
        network(activity, true);
        assertSame(first, homeFragment(activity));
        // Going down alone keeps the fragment; the reload comes only with the next up.
        network(activity, false);
        assertSame(first, homeFragment(activity));
        network(activity, true);
        assertNotSame(first, homeFragment(activity));
        // The new fragment must finish loading, with its adapter set, before the Wi-Fi case
        // starts.
        waitFor(() -> homeFragment(activity).mainTopAdapter != null);

        // a Wi-Fi box, which reports no Ethernet at all
        MainFragment second = homeFragment(activity);
        // Ethernet info is null here, as on a device reporting no such network; Wi-Fi going down
        // and then up must still reload.
        wifiOnly(activity, false);
        assertSame(second, homeFragment(activity));
        wifiOnly(activity, true);
        assertNotSame(second, homeFragment(activity));
    }

    /** The TV's wired network goes up or down, as the system broadcasts it. */
    private static void network(Context context, boolean connected) {
        broadcast(context, info(ConnectivityManager.TYPE_ETHERNET, connected), info(ConnectivityManager.TYPE_WIFI, false));
    }

    /** The Wi-Fi of a box without Ethernet goes up or down. */
    private static void wifiOnly(Context context, boolean connected) {
        broadcast(context, null, info(ConnectivityManager.TYPE_WIFI, connected));
    }

    private static void broadcast(Context context, NetworkInfo ethernet, NetworkInfo wifi) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ethernet);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The condition is true at once; the call serves to run the broadcast's queued delivery
        // before returning.
        waitFor(() -> true);
    }

    private static NetworkInfo info(int type, boolean connected) {
        // DetailedState and State are set to match, so the connected and disconnected cases agree
        // whichever one the receiver reads.
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
