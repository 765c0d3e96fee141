/*
 * Listens for connectivity broadcasts, checks whether Wi-Fi or Ethernet is connected, and passes
 * the result to an optional listener as one of two codes. The listener is set through
 * setPlayerNetEvent; until then each broadcast is only logged.
 */
package com.torvoto.wyoga.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.owen.tvrecyclerview.utils.Loger;

public class NetworkChangedReceiver extends BroadcastReceiver {


    /**
     * Single listener; a later setPlayerNetEvent call replaces it, and null stops reporting.
     */
    private PlayerNetEvent mPlayerNetEvent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Loger.d("网络状态发生变化");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //检查网络连接，需要与连接的权限：android.permission.ACCESS_NETWORK_STATE
        NetworkInfo ethernetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        // If the device reports no Ethernet network info at all, Ethernet is treated as disconnected.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Likewise, a device without Wi-Fi info has Wi-Fi treated as disconnected.

        if ((wifiInfo == null || !wifiInfo.isConnected()) && (ethernetInfo == null || !ethernetInfo.isConnected())) {
            Loger.d("WIFI已断开,数据已断开");
            if (mPlayerNetEvent != null) {
                mPlayerNetEvent.onNetChange(PlayerNetEvent.NET_TYPE_NONE);
            }
        } else {
            // Reached when either link is connected, so an Ethernet-only connection is also
            // reported as NET_TYPE_WIFI.
            Loger.d("WIFI已连接,数据已连接");
            if (mPlayerNetEvent != null) {
                mPlayerNetEvent.onNetChange(PlayerNetEvent.NET_TYPE_WIFI);
            }
        }
    }

    public void setPlayerNetEvent(PlayerNetEvent playerNetEvent) {
        mPlayerNetEvent = playerNetEvent;
    }

    /**
     * Two state codes exist: NONE when neither Wi-Fi nor Ethernet is connected, WIFI otherwise.
     */
    public interface PlayerNetEvent{

        int NET_TYPE_NONE = 0x01;
        int NET_TYPE_WIFI = 0x02;

        void onNetChange(int state);
    }
}
