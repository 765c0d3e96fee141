/*
 * Stand-in for the TV's configuration service (com.fenmevik.tv.service/.ConfigurationService), a
 * system service of the device that is not rebuilt here. It keeps configuration values in memory
 * per (input source, option key): the values the device was provisioned with (putDeviceValue, e.g.
 * product name, software version, MAC) and, over them, the values callers set. A reset drops the
 * values callers set; a user reset keeps those of the factory's options (EnumConstants: factory
 * mode to descramble box, and the FAC picture and sound options).
 */
package com.fenmevik.tv.service;

import android.os.RemoteException;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.EnumConstants.AudioOptions;
import com.fenmevik.tv.common.EnumConstants.PictureOptions;
import com.fenmevik.tv.common.EnumConstants.ResetType;
import com.fenmevik.tv.common.EnumConstants.SystemOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurationServiceStandIn extends IConfigurationRemoteService.Stub {
    private final Map<Long, ConfigValue> mDeviceValues = new HashMap<Long, ConfigValue>();
    private final Map<Long, ConfigValue> mValues = new HashMap<Long, ConfigValue>();
    private final CopyOnWriteArrayList<IConfigurationServiceObserver> mObservers =
            new CopyOnWriteArrayList<IConfigurationServiceObserver>();
    private volatile boolean mLoaded = true;
    private boolean mFirstTimePowerOn;
    private boolean mOtaUpgradeSucceed;

    private static long key(int inputSource, int configId) {
        return ((long) inputSource << 32) | (configId & 0xffffffffL);
    }

    /** A value the device holds from the factory; callers' values override it until a reset. */
    public synchronized void putDeviceValue(int inputSource, int configId, ConfigValue value) {
        mDeviceValues.put(key(inputSource, configId), value);
    }

    /** Options still loading answer checkAllConfigOptionsLoaded with false; loading tells observers. */
    public void setOptionsLoaded(boolean loaded) throws RemoteException {
        mLoaded = loaded;
        if (loaded) {
            for (IConfigurationServiceObserver observer : mObservers) {
                observer.notifyConfigOptionsLoaded();
            }
        }
    }

    public synchronized void setBootState(boolean firstTimePowerOn, boolean otaUpgradeSucceed) {
        mFirstTimePowerOn = firstTimePowerOn;
        mOtaUpgradeSucceed = otaUpgradeSucceed;
    }

    @Override
    public void registerObserver(IConfigurationServiceObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    @Override
    public void unregisterObserver(IConfigurationServiceObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public boolean checkAllConfigOptionsLoaded() {
        return mLoaded;
    }

    @Override
    public synchronized boolean setConfig(int inputSource, int configId, ConfigValue value) {
        if (value == null) {
            return false;
        }
        mValues.put(key(inputSource, configId), value);
        return true;
    }

    /** The value is returned only when it holds the requested type (a ranged int is an int). */
    @Override
    public synchronized ConfigValue getConfig(int inputSource, int configId, int valueType) {
        ConfigValue value = mValues.get(key(inputSource, configId));
        if (value == null) {
            value = mDeviceValues.get(key(inputSource, configId));
        }
        return (value != null && (value.getType() & valueType) == valueType) ? value : null;
    }

    @Override
    public synchronized boolean isFirstTimePowerOn() {
        return mFirstTimePowerOn;
    }

    @Override
    public synchronized boolean isOtaUpgradeSucceed() {
        return mOtaUpgradeSucceed;
    }

    @Override
    public synchronized boolean resetConfig(int resetType) {
        mValues.keySet().removeIf(key -> resetType != ResetType.TIL_RESET_TYPE_USER_RESET
                || !isFactoryOption((int) (long) key));
        return true;
    }

    private static boolean isFactoryOption(int id) {
        return (id >= SystemOptions.TIL_FACTORY_MODE && id <= SystemOptions.TIL_DESCRAMBLE_BOX_PLUS)
                || (id >= PictureOptions.TIL_FAC_PANEL_TYPE && id <= PictureOptions.TIL_FAC_CURVE_HUE_3D)
                || (id >= AudioOptions.TIL_FAC_SOUND_CURVE && id <= AudioOptions.TIL_FAC_PRE_SCALE);
    }
}
