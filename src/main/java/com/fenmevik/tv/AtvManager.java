/*
 * Client-side access to an analogue TV service held by a bound Android service. The constructor
 * asks the base manager to bind to a fixed package and class. On connection the callback stores
 * the remote proxy, registers a ServiceObserver and then tells the base manager. Most public
 * operations call checkServiceBound and forward to the proxy. When the service is not bound or a
 * RemoteException is thrown, they return a fallback value of -1, 0, false or null. Scan and
 * channel events reach the ServiceObserver and are passed on to every IAtvListener added through
 * addListener.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.atv.IAtvListener;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.IChannelContentProvider;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IAtvRemoteService;
import com.fenmevik.tv.service.IAtvServiceObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The generic channel-content contract is typed here to AtvChannelInfo for channel data and
 * AtvScanParameters for scans.
 */
public final class AtvManager extends BaseManager implements IChannelContentProvider<AtvChannelInfo, AtvScanParameters> {

    private static final String TAG = AtvManager.class.getSimpleName();
    /**
     * Guards every Log.d call in this class. Log.e calls for binding and remote failures are
     * written whatever its value.
     */
    private static boolean DEBUG;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Every forwarding method and
     * checkAllServicesBound read it.
     */
    private IAtvRemoteService mAtvRemoteService;
    /**
     * Held so that disconnect can unregister the same observer instance that onServiceConnected
     * registered. A new instance is created on each connection.
     */
    private IAtvServiceObserver mServiceObserver;
    /**
     * Listeners receive every ServiceObserver callback. addListener rejects null and entries
     * already present, so a repeated add does not double the notifications.
     */
    private List<IAtvListener> mListeners = new CopyOnWriteArrayList<IAtvListener>();

    AtvManager(Context context) {
        super(context);
        // A false result from createServiceBinding is only logged. The manager is still built, and
        // mAtvRemoteService stays null until onServiceConnected runs.
        if (!createServiceBinding(
                new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The proxy is stored before the observer is registered and before
                        // onServiceBound. checkAllServicesBound therefore already returns true
                        // when the base manager learns of the connection.
                        mAtvRemoteService = IAtvRemoteService.Stub.asInterface(service);
                        // hook up the service observer
                        if (DEBUG) {
                            Log.d(TAG, "onServiceConnected... remote service: " + mAtvRemoteService);
                        }
                        mServiceObserver = new ServiceObserver();
                        // A failed registration is only logged. The connection is still reported
                        // as bound, so forwarding calls can work while scan events may not reach
                        // listeners.
                        try {
                            mAtvRemoteService.registerObserver(mServiceObserver);
                        } catch (RemoteException e) {
                            Log.e(TAG, "registerObserver failed!:", e);
                        }
                        // notify the base manager that the service is connected
                        onServiceBound();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // The base manager is told of the loss before the proxy is cleared.
                        onServiceUnbound();
                        mAtvRemoteService = null;
                        if (DEBUG) {
                            Log.d(TAG, "onServiceDisconnected... remote service: " + mAtvRemoteService);
                        }
                    }
                },
                "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.AtvService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    /**
     * There is only one remote service here, so being bound means the ATV proxy is non-null.
     */
    protected boolean checkAllServicesBound() {
        return (null != mAtvRemoteService);
    }

    @Override
    public void disconnect() {
        // The observer is unregistered while the proxy is still held, before the base class
        // disconnect runs. If no proxy is held there is nothing to unregister, and only the base
        // disconnect happens.
        if (null != mAtvRemoteService) {
            try {
                mAtvRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    //////////////////////////////////////////////////////////////////////////
    /**
     * Add a listener for ATV scan and channel notifications
     */
    public void addListener(IAtvListener listener) {
        if (null != listener && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Remove a listener for ATV scan and channel notifications
     */
    public void removeListener(IAtvListener listener) {
        // Null or unknown listeners are ignored, so removing one twice is harmless.
        if (null != listener && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    /**
     * Get the number of channels matching the given filter
     */
    public int getChannelCount(ChannelFilter filterType) {
        // A null filter is replaced with new ChannelFilter(0), so the service never receives null.
        // The count stays 0 when the service is unbound or the call fails, and callers cannot tell
        // that apart from an empty channel list.
        if (null == filterType) {
            filterType = new ChannelFilter(0);
        }
        int count = 0;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                count = mAtvRemoteService.getChannelCount(filterType);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelCount():", e);
        }
        return count;
    }

    /**
     * Get the currently tuned channel.
     *
     * @return the current channel number, or -1 if it cannot be obtained
     */
    public int getCurrentChannelNumber() {
        // The service's value is returned directly. -1 covers both an unbound service and a failed
        // remote call.
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.getCurrentChannelNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentChannelNumber():", e);
        }
        return -1;
    }

    @Override
    public boolean channelDown(ChannelFilter typeFilter) {
        // The filter is passed on unchanged, null included, unlike getChannelCount and
        // getChannelList, which replace null with a default filter. The result is false if the
        // service is unbound or the call fails.
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.channelDown(typeFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in channelDown():", e);
        }
        return false;
    }

    @Override
    public boolean channelUp(ChannelFilter typeFilter) {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.channelUp(typeFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in channelUp():", e);
        }
        return false;
    }

    @Override
    public int selectChannel(int channelNumber) {
        // The service's int result is returned as it is. -1 is the local fallback for an unbound
        // service or a RemoteException.
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.selectChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in selectChannel():", e);
        }
        return -1;
    }

    @Override
    public int swapPreviousChannel() {
        // Uses the same -1 fallback as selectChannel, so a service that itself returns -1 looks
        // the same as a failed call.
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.swapPreviousChannel();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in swapPreviousChannel():", e);
        }
        return -1;
    }

    /**
     * The service's boolean is returned directly. false also covers an unbound service and remote
     * failure.
     */
    public boolean enableAutoFineTune(int channelNumber, boolean enable) {
        if (DEBUG) {
            Log.d(TAG, "enableAutoFineTune called: channel[" + channelNumber + "] " + enable);
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.enableAutoFineTune(channelNumber, enable);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in enableAutoFineTune():", e);
        }
        return false;
    }

    public boolean setFineTuneAdjust(int chanelNumber, int fineFreqHz) {
        if (DEBUG) {
            Log.d(TAG, "setFineTuneAdjust called: channel[" + chanelNumber + "] " + fineFreqHz);
        }
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.setFineTuneAdjust(chanelNumber, fineFreqHz);
                // Any non-negative service result counts as success: 0 or 5 give true, -2 gives
                // false. An unbound service also gives false.
                return (result >= 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setFineTuneAdjust():", e);
        }
        return false;
    }

    public boolean setFineTuneAdjustSave(int chanelNumber, int fineFreqHz) {
        if (DEBUG) {
            Log.d(TAG, "setFineTuneAdjustSave called: channel[" + chanelNumber + "] " + fineFreqHz);
        }
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Uses the same non-negative success rule as setFineTuneAdjust. Only the remote
                // method called differs.
                result = mAtvRemoteService.setFineTuneAdjustSave(chanelNumber, fineFreqHz);
                return (result >= 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setFineTuneAdjust():", e);
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public boolean updateChannelInfo(AtvChannelInfo channelData) {
        // channelData is passed on without a null check. Whether null is accepted depends on the
        // remote side.
        if (DEBUG) {
            Log.d(TAG, "updateChannelInfo called");
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.updateChannelInfo(channelData);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in updateChannelInfo():", e);
        }
        return false;
    }

    @Override
    public int moveChannel(int srcChannelNumber, int destChannelNumber) {
        // result starts at -1 and is overwritten only by a successful remote call. It is returned
        // for both outcomes.
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.moveChannel(srcChannelNumber, destChannelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in moveChannel():", e);
        }
        return result;
    }

    @Override
    public String renameChannel(int channelNumber, String newName) {
        // Stays null when the service is unbound or the call fails. A null return alone does not
        // show which happened.
        String result = null;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.renameChannel(channelNumber, newName);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in renameChannel():", e);
        }
        return result;
    }

    @Override
    public int setSkipChannel(int channelNumber, boolean skip) {
        // -1 is returned when the service is unbound or the call fails. Otherwise the service's
        // own value is returned.
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.setSkipChannel(channelNumber, skip);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSkipChannel():", e);
        }
        return result;
    }

    // Favourites are not supported for ATV
    public int addChannelToFavourites(int channelId) {
        // Returns -1 for any channelId without contacting the service.
        return -1;
    }

    public int removeChannelFromFavourites(int channelId) {
        // Returns -1 for any channelId without contacting the service, the same as
        // addChannelToFavourites.
        return -1;
    }

    @Override
    public int deleteChannel(int channelNumber) {
        // Follows the same -1 fallback pattern as moveChannel and setSkipChannel.
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.deleteChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteChannel():", e);
        }
        return result;
    }

    @Override
    public AtvChannelInfo getChannelInfo(int channelNumber) {
        // null means the service was unbound or the remote call threw. Any other value comes from
        // the service.
        AtvChannelInfo result = null;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.getChannelInfo(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelInfo():", e);
        }
        return result;
    }

    @Override
    public List<AtvChannelInfo> getChannelList(ChannelFilter typeFilter) {
        // A null filter is replaced with new ChannelFilter(0), as in getChannelCount. A null list
        // means the service was unbound or the call failed, which differs from an empty list the
        // service returns.
        if (null == typeFilter) {
            typeFilter = new ChannelFilter(0);
        }
        List<AtvChannelInfo> list = null;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                list = mAtvRemoteService.getChannelList(typeFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelList():", e);
        }
        return list;
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public boolean autoScan(AtvScanParameters args) {
        // A null argument throws before the binding check, so it fails even with no service. Only
        // a service result of exactly 0 counts as success: 1 or -1 give false.
        if (null == args) {
            throw new IllegalArgumentException("AtvScanParameters cannot be null for automatic scan");
        }
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.autoScan(args);
                return (result == 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in autoScan():", e);
        }
        return false;
    }

    @Override
    public boolean manualScan(AtvScanParameters args) {
        // Has the same null check and exactly-0 success rule as autoScan, but forwards to
        // manualScan on the service.
        if (null == args) {
            throw new IllegalArgumentException("AtvScanParameters cannot be null for manual scan");
        }
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.manualScan(args);
                return (result == 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScan():", e);
        }
        return false;
    }

    @Override
    public boolean cancelScan() {
        // Only a service result of 0 gives true. An unbound service or a failed call also gives
        // false.
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                result = mAtvRemoteService.cancelScan();
                return (result == 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in cancelScan():", e);
        }
        return false;
    }

    @Override
    public boolean isScanInProgress() {
        // false is returned both when no scan runs and when the state cannot be read.
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.isScanInProgress();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isScanInProgress():", e);
        }
        return false;
    }

    public boolean manualScanStart(int frequency, boolean ascending) {
        if (DEBUG) {
            Log.d(TAG, "manualScanStart called, freq=" + frequency + ", ascending=" + ascending);
        }
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // The ascending flag chooses only the end value, 858000000 or else 48000000, and
                // the caller's frequency is the start. For example, manualScanStart(500000000,
                // false) sends AtvScanParameters(500000000, 48000000, true). Unlike manualScan,
                // this path never throws for its input.
                int freqEnd = (ascending)? 858000000 : 48000000;
                AtvScanParameters args = new AtvScanParameters(frequency, freqEnd, true);
                result = mAtvRemoteService.manualScan(args);
                return (result == 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScan():", e);
        }
        return false;
    }

    public boolean manualScanContinue(int channelNumber) {
        if (DEBUG) {
            Log.d(TAG, "manualScanContinue called");
        }
        int result = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Only a service result of exactly 0 counts as success, as with the other scan
                // calls.
                result = mAtvRemoteService.manualScanContinue(channelNumber);
                return (result == 0 ? true : false);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScanContinue():", e);
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    private class ServiceObserver extends IAtvServiceObserver.Stub {
        @Override
        public void notifyScanStarted() {
            // Listener callbacks run on whatever thread delivers the binder call, while
            // addListener and removeListener change the same list. The list is copy-on-write, so
            // each loop iterates a snapshot and a listener may add or remove itself inside a
            // callback.
            for (IAtvListener listener : mListeners) {
                listener.notifyScanStarted();
            }
        }
        @Override
        public void notifyScanProgress(AtvChannelInfo chanInfo) {
            // Channel details are logged only for a non-null chanInfo. The listeners still receive
            // chanInfo when it is null.
            if (DEBUG) {
                Log.d(TAG, "notifyScanProgress called:");
                if (null != chanInfo) {
                    Log.d(TAG, "channelNumber: " + chanInfo.getChannelNumber());
                    Log.d(TAG, "channelId: " + chanInfo.getChannelId());
                    Log.d(TAG, "channelFreq: "+ chanInfo.getFrequency());
                }
            }

            for (IAtvListener listener : mListeners) {
                listener.notifyScanProgress(chanInfo);
            }
        }
        @Override
        public void notifyScanPercentageProgress(int percent, int remainChannels) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanPercentageProgress called: percent: " + percent + ", channels: " + remainChannels);
            }
            // percent and remainChannels pass through unchecked, so listeners must cope with
            // whatever range the service sends.
            for (IAtvListener listener : mListeners) {
                listener.notifyScanPercentageProgress(percent, remainChannels);
            }
        }
        @Override
        public void notifyScanFrequency(int freq) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanFrequency called: freq: " + freq);
            }
            // Sent one callback per frequency the service reports. No filtering or rate limiting
            // is done here.
            for (IAtvListener listener : mListeners) {
                listener.notifyScanFrequency(freq);
            }
        }
        @Override
        public void notifyScanCompleted() {
            if (DEBUG) {
                Log.d(TAG, "notifyScanCompleted called");
            }
            // Completion, cancellation and error are three separate callbacks, and a listener must
            // handle each one to learn that a scan has ended.
            for (IAtvListener listener : mListeners) {
                listener.notifyScanCompleted();
            }
        }
        @Override
        public void notifyScanCanceled() {
            if (DEBUG) {
                Log.d(TAG, "notifyScanCanceled called");
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanCanceled();
            }
        }

        @Override
        public void notifyScanError() {
            if (DEBUG) {
                Log.d(TAG, "notifyScanError called");
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanError();
            }
        }
        @Override
        public void notifyScanUserIntervention(int event, int ch, int data) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanUserIntervention called: frequency: " + event + ", channels: " + ch
                        + ", data: " + data);
            }
            // The three ints are passed on as they are, with no meaning given to them here.
            for (IAtvListener listener : mListeners) {
                listener.notifyScanUserIntervention(event, ch, data);
            }
        }
        @Override
        public void notifyChannelSelect(int channelNumber, int channelId) {
            // Channel selections go to the same listeners as scan events. Nothing is cached, so
            // getCurrentChannelNumber still asks the service.
            for (IAtvListener listener : mListeners) {
                listener.notifyChannelSelect(channelNumber, channelId);
            }
        }
    }
}
