package com.dravazo.manager;

import android.os.IInterface;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device's "PmInstallService" (a platform installer not to be had here): holds
 * the packages installed (package name to archive path), the observer handed with each package's
 * last install or uninstall, and the server callbacks registered under the ids it returns.
 */
public class PmInstallService extends IPmInstallService.Stub {
    public final Map<String, String> installed = new LinkedHashMap<String, String>();
    public final Map<String, IInterface> observers = new LinkedHashMap<String, IInterface>();
    public final Map<Integer, IPmServerObserver> callbacks = new LinkedHashMap<Integer, IPmServerObserver>();
    private int lastId;

    public synchronized int pmInstall(String filename, IPmInstallObserver observer, String packageName) {
        if (!new File(filename).isFile()) {
            return -1;
        }
        observers.put(packageName, observer);
        installed.put(packageName, filename);
        return 0;
    }

    public synchronized int pmUninstall(String packageName, IPmDeleteObserver observer) {
        observers.put(packageName, observer);
        return installed.remove(packageName) != null ? 0 : -1;
    }

    public synchronized int registerPmServerCallback(IPmServerObserver obser) {
        if (obser == null) {
            return -1;
        }
        callbacks.put(++lastId, obser);
        return lastId;
    }

    public synchronized int unregisterPmServerCallback(int moduleId) {
        return callbacks.remove(moduleId) != null ? 0 : -1;
    }
}
