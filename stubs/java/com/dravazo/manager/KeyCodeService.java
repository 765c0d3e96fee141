package com.dravazo.manager;

import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device's "KeyCodeService" (a platform service not to be had here): holds the
 * key listeners registered, under the ids it returns, and hands each key code sent down to them.
 */
public class KeyCodeService extends IKeyCodeService.Stub {
    public final Map<Integer, IKeyCodeTListener> listeners = new LinkedHashMap<Integer, IKeyCodeTListener>();
    private int lastId;

    public synchronized int registerKeyCodeListener(IKeyCodeTListener listener) {
        if (listener == null) {
            return -1;
        }
        listeners.put(++lastId, listener);
        return lastId;
    }

    public synchronized int unregisterKeyCodeListener(int moduleId) {
        return listeners.remove(moduleId) != null ? 0 : -1;
    }

    public synchronized void sendKeyCodeDown(int keycode) throws RemoteException {
        for (IKeyCodeTListener listener : listeners.values()) {
            listener.onKeyCodeTDown(keycode);
        }
    }
}
