/*
 * Stand-in for the TV's factory service (com.fenmevik.tv.service/.FactoryService), a system service
 * of the device that is not rebuilt here. In memory: blue mute and snow per window, the last ADC
 * calibration data, LVDS and DDR registers, amplifier gain registers by address, the packages the
 * host reports as launched, and how many master clears were asked for (the device would wipe
 * itself and restart).
 */
package com.fenmevik.tv.service;

import java.util.HashMap;
import java.util.Map;

public class FactoryServiceStandIn extends IFactoryRemoteService.Stub {
    private final Map<Integer, Boolean> mBlueMute = new HashMap<Integer, Boolean>();
    private final Map<Integer, Boolean> mSnow = new HashMap<Integer, Boolean>();
    private final Map<Integer, Integer> mLvds = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> mDdr = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> mAmpGain = new HashMap<Integer, Integer>();
    private int[] mAdcData;
    private String[] mLaunchedPackages;
    private int mMasterClears;

    public synchronized void setLaunchedPackages(String... packages) {
        mLaunchedPackages = packages;
    }

    public synchronized int getMasterClears() {
        return mMasterClears;
    }

    public synchronized boolean isBlueMute(int focusWindowId) {
        return Boolean.TRUE.equals(mBlueMute.get(focusWindowId));
    }

    @Override
    public synchronized void masterClear() {
        mMasterClears++;
    }

    @Override
    public synchronized int setBlueMute(int focusWindowId, boolean blueMute) {
        mBlueMute.put(focusWindowId, blueMute);
        return 0;
    }

    @Override
    public synchronized int showSnowAsNoSignal(int focusWindowId, boolean snow) {
        mSnow.put(focusWindowId, snow);
        return 0;
    }

    @Override
    public synchronized int autoAdc(int[] adcData) {
        if (adcData == null) {
            return -1;
        }
        mAdcData = adcData.clone();
        return 0;
    }

    @Override
    public synchronized boolean setLvdsData(int type, int value) {
        mLvds.put(type, value);
        return true;
    }

    @Override
    public synchronized int getLvdsData(int type) {
        Integer value = mLvds.get(type);
        return value != null ? value : -1;
    }

    @Override
    public synchronized boolean setDdrData(int type, int value) {
        mDdr.put(type, value);
        return true;
    }

    @Override
    public synchronized int getDdrData(int type) {
        Integer value = mDdr.get(type);
        return value != null ? value : -1;
    }

    @Override
    public synchronized String[] getLaunchedPackages() {
        return mLaunchedPackages;
    }

    /** Writes length registers from addr on; returns -1 when the data is shorter. */
    @Override
    public synchronized int setAmpGain(int addr, int length, int[] gains) {
        if (gains == null || length < 0 || gains.length < length) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            mAmpGain.put(addr + i, gains[i]);
        }
        return 0;
    }

    /** Registers never written read 0. */
    @Override
    public synchronized int[] getAmpGain(int addr, int length) {
        int[] gains = new int[Math.max(0, length)];
        for (int i = 0; i < gains.length; i++) {
            Integer gain = mAmpGain.get(addr + i);
            gains[i] = gain != null ? gain : 0;
        }
        return gains;
    }
}
