/*
 * Stand-in for the TV's source service (com.fenmevik.tv.service/.SourceService), a system service
 * of the device that is not rebuilt here. It keeps in memory the inputs the device has (addInput),
 * which are plugged, their signal and video format as the host sets them, the current, startup,
 * last tuner and PIP sources, and the output rectangles; observers hear of source, signal and PIP
 * changes.
 */
package com.fenmevik.tv.service;

import android.graphics.Rect;
import android.os.RemoteException;

import com.fenmevik.tv.common.VideoInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SourceServiceStandIn extends ISourceRemoteService.Stub {
    private static final int TYPE_MASK = 0xFFFFFF00;
    private static final int TYPE_ATV = 0x100;
    private static final int TYPE_DTV = 0x200;
    private static final int TYPE_CUSTOM = 0x900;
    private static final int STATUS_UNKNOWN = 0;
    private static final int STATUS_CONNECTED = 1;
    private static final int STATUS_DISCONNECTED = 2;

    private final CopyOnWriteArrayList<ISourceServiceObserver> mObservers =
            new CopyOnWriteArrayList<ISourceServiceObserver>();
    private final Map<Integer, String> mInputs = new LinkedHashMap<Integer, String>();
    private final Set<Integer> mConnected = new HashSet<Integer>();
    private final Map<Integer, int[]> mSignals = new HashMap<Integer, int[]>();
    private final Map<Integer, VideoInfo> mVideoInfos = new HashMap<Integer, VideoInfo>();
    private Set<Integer> mAvailableTypes;
    private int[] m3DModes;
    private boolean m3DManualSwitch;
    private int mCurrent;
    private int mStartup;
    private int mLastTuner;
    private int mPipSource;
    private boolean mPipEnabled;
    private int mPipWindowState;
    private boolean mOutputStopped;
    private final Rect mPanel;
    private Rect mOutputRect;
    private Rect mPipRect;

    public SourceServiceStandIn(int panelWidth, int panelHeight) {
        mPanel = new Rect(0, 0, panelWidth, panelHeight);
        mOutputRect = new Rect(mPanel);
    }

    public synchronized void addInput(int source, String name, boolean connected) {
        mInputs.put(source, name);
        if (connected) {
            mConnected.add(source);
        }
    }

    /** A cable plugged in or pulled out: observers hear of it, and of the status of a shown source. */
    public void plug(int source, boolean connected) throws RemoteException {
        boolean current;
        synchronized (this) {
            if (connected) {
                mConnected.add(source);
            } else {
                mConnected.remove(source);
            }
            current = source == mCurrent;
        }
        for (ISourceServiceObserver observer : mObservers) {
            observer.onInputSourceSignalDetected(source, connected);
            if (current) {
                observer.onCurrentInputSourceStatusChanged(source, getInputSourceStatus(source));
            }
        }
    }

    public synchronized void setSignal(int source, int level, int quality) {
        mSignals.put(source, new int[] {level, quality});
    }

    public synchronized void setVideoInfo(int source, VideoInfo info) {
        mVideoInfos.put(source, info);
    }

    public synchronized void set3D(int[] supportedModes, boolean manualSwitch) {
        m3DModes = supportedModes;
        m3DManualSwitch = manualSwitch;
    }

    private boolean isAvailable(int source) {
        return mInputs.containsKey(source)
                && (mAvailableTypes == null || mAvailableTypes.contains(source & TYPE_MASK));
    }

    @Override
    public void registerObserver(ISourceServiceObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    @Override
    public void unregisterObserver(ISourceServiceObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public synchronized int getCurrentInputSource() {
        return mCurrent;
    }

    @Override
    public boolean setCurrentInputSource(int inputSource) throws RemoteException {
        synchronized (this) {
            if (!isAvailable(inputSource)) {
                return false;
            }
            mCurrent = inputSource;
            int type = inputSource & TYPE_MASK;
            if (type == TYPE_ATV || type == TYPE_DTV) {
                mLastTuner = inputSource;
            }
            mOutputStopped = false;
        }
        for (ISourceServiceObserver observer : mObservers) {
            observer.onCurrentInputSourceChanged(inputSource);
        }
        return true;
    }

    @Override
    public synchronized boolean setStartupInputSource(int inputSource) {
        if (!mInputs.containsKey(inputSource)) {
            return false;
        }
        mStartup = inputSource;
        return true;
    }

    @Override
    public synchronized int getStartupInputSource() {
        return mStartup;
    }

    @Override
    public synchronized int getLastTunerInputSource() {
        return mLastTuner;
    }

    @Override
    public synchronized int getInputSourceStatus(int inputSource) {
        if (!mInputs.containsKey(inputSource)) {
            return STATUS_UNKNOWN;
        }
        return mConnected.contains(inputSource) ? STATUS_CONNECTED : STATUS_DISCONNECTED;
    }

    @Override
    public synchronized int getPipSourceStatus() {
        return mPipEnabled ? getInputSourceStatus(mPipSource) : STATUS_UNKNOWN;
    }

    private int signal(int inputSource, int index) {
        int[] signal = mSignals.get(inputSource);
        return (signal != null && mConnected.contains(inputSource)) ? signal[index] : 0;
    }

    @Override
    public synchronized int getSignalLevel(int inputSource) {
        return signal(inputSource, 0);
    }

    @Override
    public synchronized int getSignalQuality(int inputSource) {
        return signal(inputSource, 1);
    }

    @Override
    public synchronized boolean setOutputFullscreen() {
        mOutputRect = new Rect(mPanel);
        return true;
    }

    @Override
    public synchronized boolean is3DManualSwitchSupported() {
        return m3DManualSwitch;
    }

    @Override
    public synchronized boolean isInCustomSource() {
        return (mCurrent & TYPE_MASK) == TYPE_CUSTOM;
    }

    @Override
    public synchronized int[] getSupported3DModeList() {
        return m3DModes;
    }

    /** The 3D mode of a source is the 3D tag of the video it carries. */
    @Override
    public synchronized int get3DMode(int inputSource) {
        VideoInfo info = mVideoInfos.get(inputSource);
        return info != null ? info.getVideo3DTag() : 0;
    }

    @Override
    public synchronized String getInputSourceName(int inputSource) {
        return mInputs.get(inputSource);
    }

    @Override
    public synchronized int[] getInputSourceArray() {
        return sources(false);
    }

    @Override
    public synchronized int[] getConectedSourcesArray() {
        return sources(true);
    }

    private int[] sources(boolean connectedOnly) {
        int[] result = new int[mInputs.size()];
        int n = 0;
        for (int source : mInputs.keySet()) {
            if (isAvailable(source) && (!connectedOnly || mConnected.contains(source))) {
                result[n++] = source;
            }
        }
        int[] sources = new int[n];
        System.arraycopy(result, 0, sources, 0, n);
        return sources;
    }

    /** No video while the output is stopped or the source is unplugged. */
    @Override
    public synchronized VideoInfo getCurrentVideoInfo() {
        return (mOutputStopped || !mConnected.contains(mCurrent)) ? null : mVideoInfos.get(mCurrent);
    }

    @Override
    public synchronized VideoInfo getPipVideoInfo() {
        return (mPipEnabled && mConnected.contains(mPipSource)) ? mVideoInfos.get(mPipSource) : null;
    }

    @Override
    public synchronized Rect getScreenOutputRect() {
        return new Rect(mOutputRect);
    }

    @Override
    public synchronized boolean setScreenOutputRect(Rect rect) {
        if (rect == null || rect.isEmpty() || !mPanel.contains(rect)) {
            return false;
        }
        mOutputRect = new Rect(rect);
        return true;
    }

    @Override
    public synchronized boolean stopOutput() {
        mOutputStopped = true;
        return true;
    }

    @Override
    public boolean setPipStatus(boolean enable) throws RemoteException {
        synchronized (this) {
            if (enable && !isAvailable(mPipSource)) {
                return false;
            }
            mPipEnabled = enable;
        }
        notifyPipStatus();
        return true;
    }

    private void notifyPipStatus() throws RemoteException {
        int status = getPipSourceStatus();
        for (ISourceServiceObserver observer : mObservers) {
            observer.onPIPSourceStatusChanged(status);
        }
    }

    @Override
    public synchronized boolean isPipEnabled() {
        return mPipEnabled;
    }

    @Override
    public boolean setPipSource(int inputSource) throws RemoteException {
        boolean enabled;
        synchronized (this) {
            if (!isAvailable(inputSource)) {
                return false;
            }
            mPipSource = inputSource;
            enabled = mPipEnabled;
        }
        if (enabled) {
            notifyPipStatus();
        }
        return true;
    }

    @Override
    public synchronized int getPipSource() {
        return mPipSource;
    }

    @Override
    public synchronized boolean setPipScreenOutputRect(Rect rect) {
        if (rect == null || rect.isEmpty() || !mPanel.contains(rect)) {
            return false;
        }
        mPipRect = new Rect(rect);
        return true;
    }

    @Override
    public synchronized Rect getPipScreenOutputRect() {
        return mPipRect != null ? new Rect(mPipRect) : null;
    }

    @Override
    public void savePipWindowState(int state) throws RemoteException {
        synchronized (this) {
            mPipWindowState = state;
        }
        for (ISourceServiceObserver observer : mObservers) {
            observer.onPipWindowStateChanged(state);
        }
    }

    @Override
    public synchronized int getPipWindowState() {
        return mPipWindowState;
    }

    /** From now on only the inputs of these types can be listed and shown. */
    @Override
    public synchronized boolean lockAvailableSources(int[] sourceTypes) {
        if (sourceTypes == null) {
            return false;
        }
        mAvailableTypes = new HashSet<Integer>();
        for (int type : sourceTypes) {
            mAvailableTypes.add(type & TYPE_MASK);
        }
        return true;
    }
}
