/*
 * Stand-in for the TV's system service (com.fenmevik.tv.service/.SystemService), a system service
 * of the device that is not rebuilt here. In memory: the sleep timer (timed on the main looper,
 * with the expiration warning a minute before), OEM values (commands "set <name> <value>" and
 * "get <name>"), peripheral firmware versions (an upgrade reads the version from the first line of
 * the firmware file), the MEMC mode, and the external (serial) control line: frames written to it
 * are kept, frames the host sends on it (receive) go to the observers.
 */
package com.fenmevik.tv.service;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.fenmevik.tv.common.ConfigValue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemServiceStandIn extends ISystemRemoteService.Stub {
    private static final long MINUTE = 60000;

    private final CopyOnWriteArrayList<ISystemServiceObserver> mObservers =
            new CopyOnWriteArrayList<ISystemServiceObserver>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mOemValues = new HashMap<String, String>();
    private final Map<Integer, String> mPeripheralVersions = new HashMap<Integer, String>();
    private final List<byte[]> mWritten = new ArrayList<byte[]>();
    private long mSleepAt;
    private int mMemcMode = -1;
    private boolean mExternalControl;
    private boolean mScreenOn = true;

    private final Runnable mWarning = new Runnable() {
        public void run() {
            for (ISystemServiceObserver observer : mObservers) {
                try {
                    observer.onSleepTimerExpirationWarning();
                } catch (RemoteException e) {
                    mObservers.remove(observer);
                }
            }
        }
    };

    private final Runnable mSleep = new Runnable() {
        public void run() {
            synchronized (SystemServiceStandIn.this) {
                mSleepAt = 0;
                mScreenOn = false;
            }
        }
    };

    @Override
    public void registerObserver(ISystemServiceObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    @Override
    public void unregisterObserver(ISystemServiceObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public synchronized boolean setSleepTimerMode(boolean enable, int minute) {
        mHandler.removeCallbacks(mWarning);
        mHandler.removeCallbacks(mSleep);
        mSleepAt = 0;
        if (enable) {
            mSleepAt = SystemClock.uptimeMillis() + minute * MINUTE;
            mHandler.postAtTime(mWarning, mSleepAt - MINUTE);
            mHandler.postAtTime(mSleep, mSleepAt);
        }
        return true;
    }

    @Override
    public synchronized boolean isSleepTimerModeEnabled() {
        return mSleepAt != 0;
    }

    /** Whole minutes left, rounded up. */
    @Override
    public synchronized int getLeftTimeToSleepMode() {
        return mSleepAt != 0 ? (int) ((mSleepAt - SystemClock.uptimeMillis() + MINUTE - 1) / MINUTE) : 0;
    }

    public synchronized boolean isScreenOn() {
        return mScreenOn;
    }

    @Override
    public synchronized boolean setScreenShutdownState(boolean mode, boolean flag, int value) {
        mScreenOn = mode;
        return true;
    }

    @Override
    public synchronized int oemCommandInterface(String command, String[] response) {
        String[] args = command != null ? command.trim().split(" +", 3) : new String[0];
        if (args.length == 3 && args[0].equals("set")) {
            mOemValues.put(args[1], args[2]);
            return 0;
        }
        if (args.length == 2 && args[0].equals("get") && mOemValues.containsKey(args[1]) && response.length > 0) {
            response[0] = mOemValues.get(args[1]);
            return 0;
        }
        return -1;
    }

    @Override
    public synchronized boolean saveMemcMode(int mode) {
        mMemcMode = mode;
        return true;
    }

    @Override
    public synchronized int loadMemcMode(boolean isComponent) {
        return mMemcMode;
    }

    /** Flashing the FRC chip: there is none here. */
    @Override
    public void updateFrc() {
    }

    /** Flashing the backlight driver: there is none here. */
    @Override
    public void updateBacklightDriver() {
    }

    @Override
    public boolean upgradePeripheralDevice(String name, int mode, String srcPath) {
        try (BufferedReader in = new BufferedReader(new FileReader(name))) {
            String version = in.readLine();
            if (version == null) {
                return false;
            }
            synchronized (this) {
                mPeripheralVersions.put(mode, version.trim());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public synchronized String getPeripheralDeviceVersion(int mode) {
        return mPeripheralVersions.get(mode);
    }

    @Override
    public synchronized boolean initExternalControl() {
        mExternalControl = true;
        return true;
    }

    @Override
    public synchronized boolean turnOffExternalControl() {
        mExternalControl = false;
        return true;
    }

    @Override
    public synchronized boolean getExternalControlStatus() {
        return mExternalControl;
    }

    @Override
    public synchronized boolean writeToExternalControl(int key, byte[] buffer, int len) {
        if (!mExternalControl || buffer == null || len < 0 || len > buffer.length) {
            return false;
        }
        mWritten.add(Arrays.copyOf(buffer, len));
        return true;
    }

    /** The frames the TV wrote to the serial line. */
    public synchronized List<byte[]> getWritten() {
        return new ArrayList<byte[]>(mWritten);
    }

    /** A frame arrives on the serial line while external control is on. */
    public void receive(int action, byte[] data) throws RemoteException {
        if (getExternalControlStatus()) {
            for (ISystemServiceObserver observer : mObservers) {
                observer.onReadFromExternalControl(action, new ConfigValue(data));
            }
        }
    }
}
