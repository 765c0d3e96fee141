package com.dravazo.manager;

import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device's "pingwanservice" (a platform service not to be had here): holds the
 * listeners registered, under the ids it returns, and the WAN ping status last sent, which it
 * hands to each listener.
 */
public class PingWanService extends IPingWanService.Stub {
    public final Map<Integer, IPingWanListener> listeners = new LinkedHashMap<Integer, IPingWanListener>();
    private int lastId;
    private int status;

    public synchronized int registerPingWanListener(IPingWanListener listener) {
        if (listener == null) {
            return -1;
        }
        listeners.put(++lastId, listener);
        return lastId;
    }

    public synchronized int unregisterPingWanListener(int moduleId) {
        return listeners.remove(moduleId) != null ? 0 : -1;
    }

    public synchronized int getPingWanStatus() {
        return status;
    }

    public synchronized void sendPingBraodStatus(int ping_status) throws RemoteException {
        status = ping_status;
        for (IPingWanListener listener : listeners.values()) {
            listener.onPingWanChanged(ping_status);
        }
    }
}
