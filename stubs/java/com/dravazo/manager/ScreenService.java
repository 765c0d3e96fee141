package com.dravazo.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device's "screenservice" (a platform service not to be had here): holds the
 * home-key shield level last set and the server callbacks registered under the ids it returns.
 */
public class ScreenService extends IScreenService.Stub {
    public final Map<Integer, IScreenServerObserver> callbacks = new LinkedHashMap<Integer, IScreenServerObserver>();
    public int homeShield;
    private int lastId;

    public synchronized int setHomeShield(int level) {
        homeShield = level;
        return 0;
    }

    public synchronized int registerScreenServerCallback(IScreenServerObserver obser) {
        if (obser == null) {
            return -1;
        }
        callbacks.put(++lastId, obser);
        return lastId;
    }

    public synchronized int unregisterScreenServerCallback(int moduleId) {
        return callbacks.remove(moduleId) != null ? 0 : -1;
    }
}
