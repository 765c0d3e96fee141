/*
 * Client-side wrapper over a remote TV source service. It selects input sources and queries their
 * status, signal, 3D modes, video info and output rectangles, and it controls a picture-in-picture
 * window. The constructor asks BaseManager to bind; once connected it stores the interface,
 * registers a ServiceObserver and calls onServiceBound. Most calls check the binding with
 * checkServiceBound, then forward; if that check returns false or a RemoteException is thrown,
 * they return a fixed default (0, -1, false, null or "UNKNOWN") instead of throwing.
 * ServiceObserver fans service callbacks out to three listener lists, and disconnect unregisters
 * that observer before BaseManager disconnects.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.IInputSourceChangeListener;
import com.fenmevik.tv.common.IInputSourcePIPChangeListener;
import com.fenmevik.tv.common.IPipWindowStateChangeListener;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.ISourceRemoteService;
import com.fenmevik.tv.service.ISourceServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SourceManager extends BaseManager {
    private static final String TAG = "SourceManager";
    /**
     * Gates only the connect and disconnect logs; the observer's callback logs are always written.
     */
    private static boolean DEBUG = false;

    private ISourceRemoteService mSourceRemoteService;

    /**
     * Kept so that disconnect can unregister the same object that was registered.
     */
    private ISourceServiceObserver mServiceObserver;
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot, and each add or remove copies the
     * backing array.
     */
    private List<IInputSourceChangeListener> mChangeListeners = new CopyOnWriteArrayList<IInputSourceChangeListener>();
    private List<IInputSourcePIPChangeListener> mPIPChangeListeners = new CopyOnWriteArrayList<IInputSourcePIPChangeListener>();
    private List<IPipWindowStateChangeListener> mPipWindowStateChangeListeners = new CopyOnWriteArrayList<IPipWindowStateChangeListener>();

    SourceManager(Context context) {
        super(context);

        // createServiceBinding takes the connection plus the service package and class names; a
        // false result is only logged, and the manager stays unbound.
        if (!createServiceBinding(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                    IBinder service) {
                mSourceRemoteService = ISourceRemoteService.Stub
                        .asInterface(service);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mSourceRemoteService);

                // A new observer is made on each connection and replaces the previous reference,
                // so disconnect unregisters only the newest one.
                mServiceObserver = new ServiceObserver();
                try {
                    mSourceRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to register source observer:", e);
                }

                // Runs after the registration attempt, whether it succeeded or not.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // Called while the field still holds the old interface; the field is cleared only
                // afterwards.
                onServiceUnbound();
                mSourceRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mSourceRemoteService);
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    @Override
    protected boolean checkAllServicesBound() {
        // True only once onServiceConnected has stored the interface, and false again after a
        // disconnect.
        return mSourceRemoteService != null;
    }

    @Override
    public void disconnect() {
        // The observer is unregistered only while bound; mServiceObserver itself is not cleared.
        if (mSourceRemoteService != null) {
            try {
                mSourceRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregister source observer:", e);
            }
        }

        super.disconnect();
    }

    /**
     * False covers both an unbound service and a refused or failed call, so callers cannot tell
     * them apart.
     */
    public boolean setCurrentInputSource(int internalSourceId) {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService
                        .setCurrentInputSource(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentInputSource():", e);
        }
        return ret;
    }

    public boolean setStartupInputSource(int internalSourceId) {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService
                        .setStartupInputSource(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setStartupInputSource():", e);
        }
        return ret;
    }

    public int getStartupInputSource() {
        // A default of 0 cannot be distinguished from a real source id 0 returned by the service.
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getStartupInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getStartupInputSource():", e);
        }
        return ret;
    }

    public int getCurrentInputSource() {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getCurrentInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentInputSource():", e);
        }
        return ret;
    }

    public int getLastTunerInputSource() {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getLastTunerInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentInputSource():", e);
        }
        return ret;
    }

    public int getInputSourceStatus(int internalSourceId) {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getInputSourceStatus(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSourceStatus():", e);
        }
        return ret;
    }

    public int getPipSourceStatus() {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService
                        .getPipSourceStatus();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipSourceStatus():", e);
        }
        return ret;
    }

    public int getSignalLevel(int internalSourceId) {
        // -1 marks "no value" here and in getSignalQuality, unlike the 0 default of the other int
        // getters.
        int ret = -1;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getSignalLevel(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSignalLevel():", e);
        }
        return ret;
    }

    /**
     * Returns the service's answer directly; unbound and RemoteException both yield false.
     */
    public boolean setOutputFullscreen() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.setOutputFullscreen();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage()
                    + " in setOutputFullscreen()");
            return false;
        }
        return false;
    }

    public int getSignalQuality(int internalSourceId) {
        int ret = -1;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getSignalQuality(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage()
                    + " in getSignalQuality()");
            return -1;
        }
        return ret;
    }

    public boolean is3DManualSwitchSupported() {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.is3DManualSwitchSupported();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in is3DManualSwitchSupported():", e);
        }
        return ret;
    }

    public boolean isInCustomSource() {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.isInCustomSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isInCustomSource():", e);
        }
        return ret;
    }

    /**
     * Null when unbound, on error, or when the service returns no array; an empty array gives an
     * empty list. Example: {1, 3} becomes [1, 3].
     */
    public List<Integer> getSupported3DModes() {
        List<Integer> ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                int[] data = mSourceRemoteService.getSupported3DModeList();
                if (data != null) {
                    ret = new ArrayList<Integer>(data.length);
                    for (int i : data) {
                        ret.add(i);
                    }
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSupported3DModes():", e);
        }
        return ret;
    }

    public int get3DMode(int internalSourceId) {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.get3DMode(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in get3DMode():", e);
        }
        return ret;
    }

    public String getInputSourceName(int internalSourceId) {
        // "UNKNOWN" is returned only when unbound or on error; otherwise the service's string is
        // passed through as is.
        String ret = "UNKNOWN";
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getInputSourceName(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSourceName():", e);
        }
        return ret;
    }

    /**
     * Same conversion as getSupported3DModes: a null array gives null, and each int is boxed in
     * order.
     */
    public List<Integer> getInputSources() {
        List<Integer> ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                int[] data = mSourceRemoteService.getInputSourceArray();
                if (data != null) {
                    ret = new ArrayList<Integer>(data.length);
                    for (int i : data) {
                        ret.add(i);
                    }
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSources():", e);
        }
        return ret;
    }

    /**
     * Null when unbound or on error, so callers must check before use.
     */
    public VideoInfo getCurrentVideoInfo() {
        VideoInfo ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                ret = mSourceRemoteService.getCurrentVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentVideoInfo():", e);
        }
        return ret;
    }

    public VideoInfo getPipVideoInfo() {
        VideoInfo ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                ret = mSourceRemoteService.getPipVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipVideoInfo():", e);
        }
        return ret;
    }

    public Rect getScreenOutputRect() {
        Rect ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getScreenOutputRect();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getScreenOutputRect():", e);
        }
        return ret;
    }

    public boolean setScreenOutputRect(Rect rect) {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.setScreenOutputRect(rect);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setScreenOutputRect():", e);
        }
        return ret;
    }

    /**
     * Forwards to the service's stopOutput.
     */
    public boolean stopScreenOutput() {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.stopOutput();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in stopOutput():", e);
        }
        return ret;
    }

    public boolean setPipStatus(boolean status) {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.setPipStatus(status);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipStatus():", e);
        }
        return ret;
    }

    public boolean isPipEnabled() {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.isPipEnabled();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isPipEnabled():", e);
        }
        return ret;
    }

    public boolean setPipSource(int internalSourceId) {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.setPipSource(internalSourceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipSource():", e);
        }
        return ret;
    }

    public int getPipSource() {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getPipSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipSource():", e);
        }
        return ret;
    }

    public boolean setPipScreenOutputRect(Rect rect) {
        boolean ret = false;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.setPipScreenOutputRect(rect);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipScreenOutputRect():", e);
        }
        return ret;
    }

    public Rect getPipScreenOutputRect() {
        Rect ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getPipScreenOutputRect();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipScreenOutputRect():", e);
        }
        return ret;
    }

    /**
     * No result is returned, so an unbound service or a failed call is visible only in the log.
     */
    public void savePipWindowState(int state) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                mSourceRemoteService.savePipWindowState(state);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in savePipDisplayState():", e);
        }
    }

    /**
     * 0 is returned when unbound, the same as a possible real state 0.
     */
    public int getPipWindowState() {
        int ret = 0;
        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.getPipWindowState();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipWindowState():", e);
        }
        return ret;
    }

    /**
     * An empty array is rejected locally without calling the service; a null array throws
     * NullPointerException at the length check.
     */
    public boolean lockAvailableSources(int[] sourceTypes) {

        boolean ret = false;
        if (sourceTypes.length < 1) {
            Log.w(TAG, "lockAvailableSources(): invalid source type array");
            return ret;
        }

        try {
            if (checkServiceBound(mSourceRemoteService))
                ret = mSourceRemoteService.lockAvailableSources(sourceTypes);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentInputSource():", e);
        }
        return ret;
    }

    /**
     * Null and already-registered listeners are ignored; the duplicate check uses the listener's
     * equals.
     */
    public void addListener(IInputSourceChangeListener l) {
        if (l != null && !mChangeListeners.contains(l)) {
            mChangeListeners.add(l);
        }
    }

    /**
     * Null or unknown listeners are ignored, so removing twice is harmless.
     */
    public void removeListener(IInputSourceChangeListener l) {
        if (l != null && mChangeListeners.contains(l)) {
            mChangeListeners.remove(l);
        }
    }

    public void addPIPListener(IInputSourcePIPChangeListener l) {
        if (l != null && !mPIPChangeListeners.contains(l)) {
            mPIPChangeListeners.add(l);
        }
    }

    public void removePIPListener(IInputSourcePIPChangeListener l) {
        if (l != null && mPIPChangeListeners.contains(l)) {
            mPIPChangeListeners.remove(l);
        }
    }

    public void addPIPWindowStateListener(IPipWindowStateChangeListener l) {
        if (l != null && !mPipWindowStateChangeListeners.contains(l)) {
            mPipWindowStateChangeListeners.add(l);
        }
    }

    public void removePIPWindowStateListener(IPipWindowStateChangeListener l) {
        if (l != null && mPipWindowStateChangeListeners.contains(l)) {
            mPipWindowStateChangeListeners.remove(l);
        }
    }

    /**
     * Returns the service's array as received, or null when unbound or on error.
     */
    public int[] getConectedSourcesArray() {
        int[] ret = null;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                ret = mSourceRemoteService.getConectedSourcesArray();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getConectedSourcesArray():", e);
        }

        return ret;
    }

    /**
     * Makes one remote call per query, then scans linearly. Example: connected {2, 5} with
     * sourceid 5 gives true, and a null array gives false.
     */
    public boolean isSourceConnected(int sourceid) {
        boolean ret = false;
        int[] connectedSources = getConectedSourcesArray();
        if (connectedSources != null) {
            for (int id : connectedSources) {
                if (id == sourceid) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Registered with the service on connection; each callback loops over the matching listener
     * list in registration order.
     */
    private class ServiceObserver extends ISourceServiceObserver.Stub {

        @Override
        public void onCurrentInputSourceChanged(int sourceID) {
            Log.d(TAG, "get notify onInputSourceChanged: source: " + sourceID);
            // A RuntimeException from one listener ends the loop, so later listeners miss that
            // event.
            for (IInputSourceChangeListener l : mChangeListeners) {
                l.onCurrentInputSourceChanged(sourceID);
            }
        }

        @Override
        public void onCurrentInputSourceStatusChanged(int sourceID, int status) {
            Log.d(TAG, "get notify onInputSourceStatusChanged: source: " + sourceID + ", status: " + status);
            for (IInputSourceChangeListener l : mChangeListeners) {
                l.onCurrentInputSourceStatusChanged(sourceID, status);
            }
        }

        @Override
        public void onInputSourceSignalDetected(int sourceID, boolean state) {
            Log.d(TAG, "get notify onInputSourceDetected: source: " + sourceID + ", isConnected: " + state);
            for (IInputSourceChangeListener l : mChangeListeners) {
                l.onInputSourceSignalDetected(sourceID, state);
            }
        }

        @Override
        public void onPIPSourceStatusChanged(int sourceID) throws RemoteException {
            // Unlike the input-source callbacks above, PIP status changes are not logged.
            for (IInputSourcePIPChangeListener l : mPIPChangeListeners) {
                l.onPIPSourceStatusChanged(sourceID);
            }
        }

        @Override
        public void onPipWindowStateChanged(int pipWindowState) throws RemoteException {

            // The listener lists are copy-on-write lists iterated on the binder thread, so adding
            // or removing a listener during dispatch does not disturb the iteration.
            for (IPipWindowStateChangeListener l : mPipWindowStateChangeListeners) {
                l.onPipWindowStateChanged(pipWindowState);
            }
        }

    }
}
