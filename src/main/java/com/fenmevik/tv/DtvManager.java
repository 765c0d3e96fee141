package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.Time;
import android.util.Log;

import com.fenmevik.tv.common.AudioLang;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.IChannelContentProvider;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.dtv.IDtvListener;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IDtvRemoteService;
import com.fenmevik.tv.service.IDtvServiceObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DTV Manager class that can provide DTV related functions like scanning channel ,DVB channel update 
 * and basic channel operations like navigate and select. 
 * <br>To use the DtvManager, first get the DtvManager:
 * <pre>
 *  DtvManager dtvMgr = (DtvManager) Manager.getManager(Manager.DTV_MANAGER);
 *  dtvMgr.addListener(listener);  // IDtvListener listener
 *  dtvMgr.connect();
 * </pre>
 * 
 * @see com.fenmevik.tv.Manager.getManager() 
 *
 */
public class DtvManager extends BaseManager implements IChannelContentProvider<DtvChannelInfo, DtvScanParameters> {

    private static final String TAG = DtvManager.class.getSimpleName();
    private static boolean DEBUG;
    private static final int CURRENT_EVENT_INDEX = 0;
    private static final int NEXT_EVENT_INDEX = 1;
    private IDtvRemoteService mDtvRemoteService;
    private IDtvServiceObserver mServiceObserver;
    /**
     * A CopyOnWriteArrayList, so listeners can be added or removed while a service callback is
     * iterating.
     */
    private List<IDtvListener> mListeners = new CopyOnWriteArrayList<IDtvListener>();
    /**
     * EPG cache per channel, filled by getEventInfo and cleared on scheduled event updates;
     * ConcurrentHashMap allows reads from binder threads.
     */
    private Map<DtvChannelInfo, ArrayList<EpgEventInfo>> mEventMap = new ConcurrentHashMap<DtvChannelInfo, ArrayList<EpgEventInfo>>();
    /**
     * -1 means no PF channel has been accepted yet.
     */
    private int mPFEpgChannelNumber = -1;
    
    /**
    * Used to signal that all Event Info should be included 
    */
    public static final int ALL_EVENT_INFO = -1;
    
    /**
     * The interface between the DtvService and subscriber,
     * used for getting scan started ,complete, cancel ,error and progress and other message before scanning.
     */
    private class ServiceObserver extends IDtvServiceObserver.Stub {
        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanStarted()
         */
        public void notifyScanStarted() {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanStarted();
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanProgress(com.fenmevik.tv.dtv.DtvChannelInfo)
         */
        public void notifyScanProgress(DtvChannelInfo channelInfo) {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanProgress(channelInfo);
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanPercentageProgress(int, int)
         */
        public void notifyScanPercentageProgress(int progress, int channelNumber) {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanPercentageProgress(progress, channelNumber);
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanFrequency(int)
         */
        public void notifyScanFrequency(int frequnce) {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanFrequency(frequnce);
            }
        }


        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanCompleted()
         */
        public void notifyScanCompleted() {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanCompleted();
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanCanceled()
         */
        public void notifyScanCanceled() {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanCanceled();
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyScanError()
         */
        public void notifyScanError() {
            for (IDtvListener listener : mListeners) {
                listener.notifyScanError();
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyChannelSelect(int, int)
         */
        public void notifyChannelSelect(int channelNumber, int deviceId) {
            for (IDtvListener listener : mListeners) {
                listener.notifyChannelSelect(channelNumber, deviceId);
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyEventInfoUpdate(int, int)
         */
        public void notifyEventInfoUpdate(int reason, int channelId) {
            if (DEBUG) Log.d(TAG, "call notifyEventInfoUpdate reason:" + reason +" originalChannelId:" + channelId);
            // Reason 0 fires both the no-argument and the per-channel PF callback on each
            // listener; unknown reasons are ignored.
            switch (reason) {
            case 0: // present/following event update
                for (IDtvListener listener : mListeners) {
                    listener.notifyPFEventInfoUpdate();
                    listener.notifyPFEventInfoUpdate(channelId);
                }
                break;
            case 1: // scheduled event update
                mEventMap.clear();
                for (IDtvListener listener : mListeners) {
                    listener.notifyScheduledEventInfoUpdate(channelId);
                }
                break;
            default:
                break;
            }
        }

        /*
         *  (non-Javadoc)
         * @see com.fenmevik.tv.service.IDtvServiceObserver#notifyDtvStandardChanged(int)
         */
        public void notifyDtvStandardChanged(int standard) {
            for (IDtvListener listener : mListeners) {
                listener.notifyDtvStandardChanged(standard);
            }
        }
    }

    DtvManager(Context context) {
        super(context);
        // Binding is requested when the manager is created; the remote service stays null until
        // onServiceConnected runs, and calls made before then return their failure defaults.
        if (!createServiceBinding(new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                mDtvRemoteService = IDtvRemoteService.Stub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mDtvRemoteService);
                
                /*
                 * Register callbacks Service -> Manager
                 */
                mServiceObserver = new ServiceObserver();
                // asInterface can yield null for a null binder; onServiceBound is still called in
                // that case.
                if (null != mDtvRemoteService) {
                    try {
                        // The observer is registered before onServiceBound so listeners can
                        // receive callbacks as soon as the bound notification goes out.
                        mDtvRemoteService.registerObserver(mServiceObserver);
                    } catch (RemoteException e) {
                        Log.e(TAG, "registerObserver failed!:", e);
                    }
                }
                onServiceBound();
            }

            public void onServiceDisconnected(ComponentName className) {
                // Listeners are told the service is unbound before the reference is cleared.
                onServiceUnbound();
                mDtvRemoteService = null;
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mDtvRemoteService);
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.DtvService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    @Override
    protected boolean checkAllServicesBound() {
        // The manager counts as bound only while the remote service reference is set.
        if (null != mDtvRemoteService) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void disconnect() {
        if (null != mDtvRemoteService) {
                try {
                    // The observer is unregistered before the base disconnect so the service stops
                    // calling back into a manager that is going away.
                    mDtvRemoteService.unregisterObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "unregisterObserver failed!:", e);
                }
        }
        super.disconnect();
    }

    /**
     * add {@link IDtvListener}
     * @param listener
     */
    public void addListener(IDtvListener listener) {
        // Null listeners and duplicates are ignored, so each listener is notified at most once per
        // event.
        if ((null != listener) && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * remove {@link IDtvListener}
     * @param listener
     */
    public void removeListener(IDtvListener listener) {
        if ((null != listener) && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#getChannelCount(com.fenmevik.tv.common.ChannelFilter)
     */
    public int getChannelCount(ChannelFilter filter) {
        int channelNum = 0;
        // A null filter is replaced by ChannelFilter(0), the same default getChannelList uses.
        if (filter == null) {
            filter = new ChannelFilter(0);
        }
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                channelNum = mDtvRemoteService.getChannelCount(filter);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelCount():", e);
        }
        return channelNum;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#getCurrentChannelNumber()
     */
    public int getCurrentChannelNumber() {
        // -1 means the service was unbound or the call failed.
        int currentChannelNumber = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                currentChannelNumber = mDtvRemoteService.getCurrentChannelNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentChannelNumber():", e);
        }
        return currentChannelNumber;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#channelDown(com.fenmevik.tv.common.ChannelFilter)
     */
    public boolean channelDown(ChannelFilter filter) {
        boolean isSucceeded = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSucceeded = mDtvRemoteService.channelDown(filter);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in channelDown()");
        }
        return isSucceeded;
        
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#channelUp(com.fenmevik.tv.common.ChannelFilter)
     */
    public boolean channelUp(ChannelFilter filter) {
        boolean isSucceeded = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSucceeded = mDtvRemoteService.channelUp(filter);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in channelUp()");
        }
        return isSucceeded;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#selectChannel(int)
     */
    public int selectChannel(int channelNumber) {
        // -1 is returned when the service is unbound or the call throws; otherwise the service
        // result is passed through unchanged.
        int channel = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                channel = mDtvRemoteService.selectChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in selectChannel()");
        }
        return channel;
    }

    /**
     * Swap to the previous channel.
     *
     * @return The number of the selected channel. N.B.: Return value may differ
     * from what is asked for. &lt;0 on failure.
     */
    public int swapPreviousChannel() {
        int channel = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                channel = mDtvRemoteService.swapPreviousChannel();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in swapPreviousChannel()");
        }
        return channel;
    }
    
    /**
     * This routine is used to update Channel Info to DB.
     * @param channelInfo -Channel information needs be updated
     * @return Returns true if successful update, false if not successful
     */
    public boolean updateChannelInfo(DtvChannelInfo channelInfo) {
        if (DEBUG) Log.d(TAG, "updateChannelInfo called");
        boolean isSuccess = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.updateChannelInfo(channelInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in updateChannelInfo():", e);
        }
        return isSuccess;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#moveChannel(int, int)
     */
    public int moveChannel(int fromNumber, int toNumber) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.moveChannel(fromNumber, toNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in moveChannel():", e);
        }
        return isSuccess;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#renameChannel(int, java.lang.String)
     */
    public String renameChannel(int channelNumber, String channelName) {
        String indexName = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                indexName = mDtvRemoteService.renameChannel(channelNumber, channelName);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in renameChannel():", e);
        }
        return indexName;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#setSkipChannel(int, boolean)
     */
    public int setSkipChannel(int channelNumber, boolean isTobeSkipped) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.setSkipChannel(channelNumber, isTobeSkipped);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSkipChannel():", e);
        }
        return isSuccess;
    }

    /**
     * This routine is used to add a channel to the favourites.
     * @param channelNumber -Channel number to be added
     * @return Returns the service result, -1 on failure.
     */
    public int addChannelToFavourites(int channelNumber) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.addChannelToFavourites(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in addChannelToFavourites():", e);
        }
        return isSuccess;
    }

    /**
     * This routine is used to remove a channel from the favourites.
     * @param channelNumber -Channel number to be removed
     * @return Returns the service result, -1 on failure.
     */
    public int removeChannelFromFavourites(int channelNumber) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.removeChannelFromFavourites(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in removeChannelFromFavourites():", e);
        }
        return isSuccess;
    }

    /**
     * This routine is used to add a channel to user favorite channel list.
     * @param listId -List number ID
     * @param channelNumber -Channel number to be added
     * @return Returns 0 if successful and else on failure.
     */
    public int addChannelToFavoriteChannelList(int channelNumber, int listId) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.addChannelToFavoriteChannelList(listId, channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in addChannelToFavoriteChannelList():", e);
        }
        return isSuccess;
        
    }

    /**
     * This routine is used to remove a channel from user favorite channel list.
     * @param listId -List number ID
     * @param channelNumber -Channel number to be removed
     * @return Returns 0 if successful and else on failure.
     */
    public int removeChannelFromFavoriteChannelList(int channelNumber, int listId) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.removeChannelFromFavoriteChannelList(listId, channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in removeChannelFromFavoriteChannelList():", e);
        }
        return isSuccess;
        
    }
    
    /**
     * This routine is used to get the channels of a favorite channel list.
     * @param listId -List number ID
     * @return Returns the channels of the list, or null on failure.
     */
    public List<DtvChannelInfo> getFavoriteChannelList(int listId) {
        List<DtvChannelInfo> favoriteChannelList = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                favoriteChannelList = mDtvRemoteService.getFavoriteChannelList(listId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getFavoriteChannelList():", e);
        }
        return favoriteChannelList;
    }
    
    /**
     * This routine is used to create a new favorite channel list.
     *
     * @return Returns ID number of the created list on success and -1 on failure.
     */
    public int createFavoriteChannelList() {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.createFavoriteChannelList();
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in createFavoriteChannelList():", e);
        }
        return isSuccess;
    }

    /**
     * This routine is used delete a favorite channel list.
     * @param listId -ID of the list to delete
     * @return Returns true on success and else on failure.
     */
    public boolean deleteFavoriteChannelList(int listId) {
        boolean isSuccess = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.deleteFavoriteChannelList(listId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteFavoriteChannelList():", e);
        }
        return isSuccess;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#deleteChannel(int)
     */
    public int deleteChannel(int channelNumber) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.deleteChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteChannel():", e);
        }
        return isSuccess;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#getChannelInfo(int)
     */
    public DtvChannelInfo getChannelInfo(int channelNumber) {
        DtvChannelInfo channelInfo = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                channelInfo = mDtvRemoteService.getChannelInfo(channelNumber);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelInfo():", e);
        }
        return channelInfo;
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#getChannelList(com.fenmevik.tv.common.ChannelFilter)
     */
    public List<DtvChannelInfo> getChannelList(ChannelFilter filter) {
        // Default to all channels when no filter is given
        if (filter == null) {
            filter = new ChannelFilter(0);
        }
        List<DtvChannelInfo> channels = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                channels = mDtvRemoteService.getChannelList(filter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelList():", e);
        }
        return channels;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#autoScan(com.fenmevik.tv.dtv.DtvScanParameters)
     */
    public boolean autoScan(DtvScanParameters dtvScanParameters) {
        boolean isSucceeded = false;
        // Null parameters return false without reaching the service.
        if (dtvScanParameters != null) {
            try {
                if (checkServiceBound(mDtvRemoteService)) {
                    // A start result of 0 means success; any other code gives false. autoScan,
                    // manualScan and fullScan all send the parameters to the same startScan call.
                    if (0 == mDtvRemoteService.startScan(dtvScanParameters)) {
                        isSucceeded = true;
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception caught in autoScan():", e);
            }
        }
        return isSucceeded;
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#manualScan(com.fenmevik.tv.dtv.DtvScanParameters)
     */
    public boolean manualScan(DtvScanParameters dtvScanParameters) {
        boolean isSucceeded = false;
        if (dtvScanParameters != null) {
            try {
                if (checkServiceBound(mDtvRemoteService)) {
                    if (0 == mDtvRemoteService.startScan(dtvScanParameters)) {
                        isSucceeded = true;
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception caught in manualScan():", e);
            }
        }
        return isSucceeded;
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#cancelScan()
     */
    public boolean cancelScan() {
        boolean isSucceeded = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                if (0 == mDtvRemoteService.cancelScan()) {
                    isSucceeded = true;
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in cancelScan():", e);
        }
        return isSucceeded;
    }

    /*
     * (non-Javadoc)
     * @see com.fenmevik.tv.common.IChannelContentProvider#isScanInProgress()
     */
    public boolean isScanInProgress() {
        boolean isScanning = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isScanning = mDtvRemoteService.isScanInProgress();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isScanInProgress():", e);
        }
        return isScanning;
    }
    
    /**
     * This method is used to perform DTV Channel Full Scan 
     * @param dtvScanParameters - Object required to scan for DTV Channels
     * @see com.fenmevik.tv.dtv.DtvScanParameters
     * @return Returns true if successful Scan started and false on failure.
     * @see DtvManager.autoScan()
     */
    public boolean fullScan(DtvScanParameters dtvScanParameters) {
        boolean isSucceeded = false;
        if (dtvScanParameters != null) {
            try {
                if (checkServiceBound(mDtvRemoteService)) {
                    if (0 == mDtvRemoteService.startScan(dtvScanParameters)) {
                        isSucceeded = true;
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception caught in fullScan():", e);
            }
        }
        return isSucceeded;
    }
        
    /**
     * This routine is used to get the channel statistics of the DB
     * @return Returns a DtvChannelsStats object, left unfilled on failure
     */
    public DtvChannelsStats getChannelsStatistics() {
        // The stats object is filled in by the service; on failure the unfilled object is returned
        // instead of null.
        DtvChannelsStats dtvChannelsStats = new DtvChannelsStats();
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                mDtvRemoteService.getChannelStats(dtvChannelsStats);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSubtitleInfo():", e);
        }
        return dtvChannelsStats;
    }
    
    /**
     * This method is used get DVB Subtitle information
     * @return Returns DVB Subtitle information
     * @see com.fenmevik.tv.dtv.DtvSubtitleInfo
     */
    public DtvSubtitleInfo getSubtitleInfo() {
        DtvSubtitleInfo dtvSubtitleInfo = new DtvSubtitleInfo();
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                mDtvRemoteService.getSubtitleInfo(dtvSubtitleInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSubtitleInfo():", e);
        }
        return dtvSubtitleInfo;
    }
    
    /**
     * This method is used to Set DVB Subtitle language.
     * @param chosenSubtitleLang - Language to be selected for subtitle.
     * @return Returns 0 if successful else -1 on failure.
     */
    public int setSubtitleLang(String chosenSubtitleLang) {
        int index = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // The language string is mapped through AudioLang to an index before it is sent to
                // the service.
                index = mDtvRemoteService.setSubtitleLang (AudioLang.getAudioLangIndex(chosenSubtitleLang));
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSubtitleLang():", e);
        }
        return index;
    }

    /**
     * This method is used get current audio information
     * @return Returns audio information
     * @see com.fenmevik.tv.dtv.DtvAudioInfo
     */
    public DtvAudioInfo getCurrentAudioInfo() {
        DtvAudioInfo dtvAudioInfo = new DtvAudioInfo();
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                mDtvRemoteService.getCurrentAudioInfo(dtvAudioInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentAudioInfo():", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException Exception caught in getCurrentAudioInfo():", e);
        }
        return dtvAudioInfo;
    }

    /**
     * This method is used to get current audio path in case of Multi language audio.
     * @return Returns Audio Path value.
     *         For example ~ Left, right.
     */
    public int getCurrentAudioPath() {
        int audioPath = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                audioPath = mDtvRemoteService.getCurrentAudioPath();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentAudioPath():", e);
        }
        return audioPath;
    }

    /**
     * This method is used to set current audio path in case of Multi language Audio.
     * @param audiopath - Defines audio Path 
     *          For example: Left, right
     *          
     * @return Returns 0 if successful else -1 on failure.
     */
    public int setCurrentAudioPath(int audiopath) {
        int index = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                index = mDtvRemoteService.setCurrentAudioPath(audiopath);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentAudioPath():", e);
        }
        return index;
    }


    /**
     * This method is used to get current Stream Type of Audio.
     * @return Returns Audio Stream Type value.
     *         For example - MPEG,MP3.
     */
    public int getCurrentAudioStreamType() {
        int streamType = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                streamType = mDtvRemoteService.getCurrentAudioStreamType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentAudioStreamType():", e);
        }
        return streamType;
    }

    /**
     * This method is used get current Stream Type of Video.
     * @return - Returns Video Stream Type
     */
    public int getCurrentVideoStreamType() {
        int streamType = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                streamType = mDtvRemoteService.getCurrentVideoStreamType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentVideoStreamType():", e);
        }
        return streamType;
    }
    
    /**
     * This method checks if current channel Audio is scrambled/Encrypted.
     * @return Returns true if Audio channel is scrambled else false
     */
    public boolean isCurrentChannelAudioScrambled() {
        boolean isChannelScrambled = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isChannelScrambled = mDtvRemoteService.isCurrentChannelAudioScrambled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in isCurrentChannelAudioScrambled()");
        }
        return isChannelScrambled;
    }
    
    /**
     * This method checks if current channel Video is scrambled/Encrypted.
     * @return Returns true if Video channel is scrambled else false
     */
    public boolean isCurrentChannelVideoScrambled() {
        boolean isChannelScrambled = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isChannelScrambled = mDtvRemoteService.isCurrentChannelVideoScrambled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in isCurrentChannelVideoScrambled()");
        }
        return isChannelScrambled;
    }
    
    /**
     * This method is used set DVB Audio channel.
     * @param audioIndex - Audio Index to select.
     * @return Returns 0 on Success and -1 on failure
     */
    public int setDtvAudioLangByIndex(int audioIndex) {
        int index = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                index = mDtvRemoteService.setDtvAudioLangByIndex(audioIndex);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setDtvAudioLangByIndex():", e);
        }
        return index;
    }

    
    /**
     * This method is used get Event count forthe channel within the time
     * @param channleNumber- ChannelNumber for which to be events to be queried
     * @param startTime- StartTime for the Events
     * @return Returns Number of Events Available for the channel within given start time
     * 
     */
    public int getEventCount(int channleNumber, Time startTime) {
        // ALL_EVENT_INFO asks for every event from startTime; a null list counts as 0. The call
        // also fills the EPG cache.
        List<EpgEventInfo> epgEvents = getEventInfo(channleNumber, startTime, ALL_EVENT_INFO);
        return null != epgEvents ? epgEvents.size() : 0;
    }
    
    /**
     * This method is used to Update EPG channels
     * @param channels- List of channels information.
     * @return Returns 0 on Success and -1 on failure.
     * @see com.fenmevik.tv.dtv.DtvChannelInfo
     */
    public int setEpgChannels(List<DtvChannelInfo> channels) {
        int result = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                result = mDtvRemoteService.setEpgChannels(channels);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setEpgChannels:", e);
        } 
        return result;
    }

    /**
     * This method is used to Read EPG event list for the specific channel from start time to defined end time
     * @param channelNumber - Channel for which EPG event list to be queried
     * @param startTime- Start time for the event list request
     * @param endTime- End time for the event list request
     * @return Returns EPG Events for the requested Channel
     * @see com.fenmevik.tv.dtv.EpgEventInfo
     */
    public List<EpgEventInfo> getEventInfo(int channelNumber, Time startTime, int endTime) {
        // Returns null when the channel is unknown, the service is unbound or the query fails, and
        // otherwise a list starting at the first event that has not yet ended.
        List<EpgEventInfo> eventList = null;
        try {
            DtvChannelInfo channelInfo = getChannelInfo(channelNumber);
            if (null != channelInfo) {
                // The cache is keyed by the DtvChannelInfo returned from the service, so hits
                // depend on that type's equals and hashCode; a channel whose info changes gets a
                // fresh entry.
                if (endTime == ALL_EVENT_INFO && mEventMap.containsKey(channelInfo)) {
                    int i = 0;
                    ArrayList<EpgEventInfo> list = mEventMap.get(channelInfo);
                    // Finds the first cached event still running at startTime; events whose end
                    // time is at or before startTime are skipped, so the cache is assumed ordered
                    // by time.
                    for (i = 0; i < list.size();
                            ++i) {
                        EpgEventInfo ei = list.get(i);
                        // Event times are in seconds on the DTV clock while Time.toMillis is in
                        // milliseconds, hence the division by 1000. Example: 1,700,000,000,500 ms
                        // becomes 1,700,000,000 s.
                        if (ei.getEndTimeOnDtvTime() > (startTime.toMillis(true) / 1000)) {
                            break;
                        }
                    }
                    // A cache hit is used only when at least one event is still running; an empty
                    // or fully expired cached list falls through to a fresh service query. The
                    // returned list is a new ArrayList, so callers cannot alter the cached one
                    // through it.
                    if (i < list.size()) {
                        eventList = new ArrayList<EpgEventInfo>();
                        eventList.addAll(list.subList(i, list.size()));
                        return eventList;
                    }
                }
                if (checkServiceBound(mDtvRemoteService)) {
                    // The endTime argument goes to the service unchanged; ALL_EVENT_INFO (-1) asks
                    // for every event.
                    eventList = mDtvRemoteService.getEventInfo(channelNumber, startTime.toMillis(true) / 1000, endTime);
                }
                if (null != eventList) {
                    if (endTime != ALL_EVENT_INFO) {
                        return eventList;
                    }
                    // The cast assumes the service returns an ArrayList; another List type would
                    // throw ClassCastException here.
                    mEventMap.put(channelInfo, (ArrayList<EpgEventInfo>) eventList);
                } else {
                    // A failed or unbound query stores an empty list, so the next call still
                    // reaches the service because an empty list never yields a cache hit.
                    mEventMap.put(channelInfo, new ArrayList<EpgEventInfo>());
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getEventInfo:", e);
        }
        return eventList;
    }

    /**
     * Reads the EPG event list directly from the service, without using the cache.
     */
    public List<EpgEventInfo> getEventInfoEx(int channleNumber, Time startTime, int endTime) {
        List<EpgEventInfo> eventList = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // Times are sent in seconds, as in getEventInfo; this path neither reads nor fills
                // mEventMap.
                eventList = mDtvRemoteService.getEventInfoEx(channleNumber, startTime.toMillis(true) / 1000, endTime);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getEventInfoEx:", e);
        }
        return eventList;
    }
    
    /**
     * This method is get event short description from the event ID
     * @param channelNumber - Channel for which event short description to be queried
     * @param eventId- EventID for which short description to be queried
     * @return Returns Event Short description
     */
    public String getEventDescriptor(int channelNumber, int eventId) {
        Time startTime = new Time();
        
        long time = getDtvCurrentTime();
        // A DTV time of zero or less, including -1 when the service is unbound, means no broadcast
        // clock. The present event's start time is used instead, and failing that the system
        // clock.
        if (time <= 0) {
            EpgEventInfo eventInfo = getCurrentEventInfo();
            if (null != eventInfo) {
                // The event start time is in seconds and Time.set expects milliseconds; the long
                // literal keeps the multiplication from overflowing int.
                time = eventInfo.getStartTimeOnDtvTime() * 1000L;
            } else {
                time = System.currentTimeMillis();
            }
        }
        startTime.set(time);
        List<EpgEventInfo> eventList = getEventInfo(channelNumber, startTime, ALL_EVENT_INFO);
        // Returns null when no event list is available or when no event in it has the given
        // eventId.
        return null != eventList ? getEventDescriptorFromMap(eventList.iterator(), eventId) : null;
    }
    
    /**
     * This method is to get Event description from specific EPGEvent object
     * @param itEvent - EPG Event that contains description to get
     * @param eventId - EPG Event ID for which description to be returned
     * @return String - Event Short description fetched from specified EPG Event Object
     */
    private String getEventDescriptorFromMap(Iterator<EpgEventInfo> itEvent, int eventId) {
        // Scans linearly and returns the description of the first event whose ID matches.
        if (null == itEvent) {
            return null;
        }
        
        String descriptor = null;
        while (itEvent.hasNext()) {
            EpgEventInfo eventInfo = itEvent.next();
            if (eventInfo.getEventId() == eventId) {
                descriptor = eventInfo.getDescription();
                break;
            }
        }         
        return descriptor;
    }
    
    /**
     * This must be called before calling getCurrentEventInfo() or getNextEventinfo routines.
     * This method is get EPG of the current channel for PF(Present/Follow)
     * @param channelNumber - Channel number for which PF EPG is requested
    */
    public int setPFEpgChannel(int channelNumber) {
        int result = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // The channel is cleared before the call so a failed or throwing request leaves no
                // stale channel behind; it is set only when the service returns 0.
                mPFEpgChannelNumber = -1;
                result = mDtvRemoteService.setPFEpgChannel(channelNumber);
                if (result == 0) {
                    mPFEpgChannelNumber = channelNumber;
                }
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPFEpgChannel:", e);
        }
        return result;
    }
    
    /**
     * This method is get current event info for the Current PF EPG Channel set using setPFEpgChannel
     * @return Returns the Current Event Info for the PF EPG Channel
     * @see com.fenmevik.tv.dtv.EpgEventInfo
     * @see setPFEpgChannel
    */
    public EpgEventInfo getCurrentEventInfo() {
        return getPFEventInfos(CURRENT_EVENT_INDEX);
    }
    
    /**
     * This routine is used to get next event info for the Current EPG Channel set using setPFEpgChannel
     * @return Returns the Next Event Info for the PF EPG Channel
     * @see com.fenmevik.tv.dtv.EpgEventInfo
     * @see setPFEpgChannel
     */
    public EpgEventInfo getNextEventInfo() {
        return getPFEventInfos(NEXT_EVENT_INDEX);
    }


    private EpgEventInfo getPFEventInfos(int eventIndex) {
        List<EpgEventInfo> PFEventinfo = null;
        EpgEventInfo defaultValue = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // Uses the last channel accepted by setPFEpgChannel, or -1 if none was accepted.
                PFEventinfo = mDtvRemoteService.getPFEventInfos(mPFEpgChannelNumber);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getDefaultSymbolRate:", e);
        }
        
        // A non-null but short list returns null without falling back to the cached EPG path; only
        // a null list, from an unbound service or a RemoteException, takes the fallback.
        if (null != PFEventinfo) {
            // Index 0 is the present event and index 1 the following one.
            return PFEventinfo.size() > eventIndex ? PFEventinfo.get(eventIndex) : defaultValue;
        } else {
            Time startTime = new Time();
            // If the DTV time is -1 because the service is unbound, startTime is set to -1 ms.
            startTime.set(getDtvCurrentTime());
            // Falls back to the full event list of the PF channel, whose first two entries from
            // the start time stand in for present and following.
            List<EpgEventInfo> eventList = getEventInfo(mPFEpgChannelNumber, startTime, ALL_EVENT_INFO);
            return null != eventList ? (eventList.size() > eventIndex ? eventList.get(eventIndex) : defaultValue) : defaultValue;
        }

    }
    
    /**
     * This method is get Current DTV Time.
     * @return Returns current DTV time in millisecond
     * 
     */
    public 
    long getDtvCurrentTime() {
        // -1 is returned when the service is unbound or the call fails; getEventDescriptor treats
        // any value of 0 or less as having no DTV time.
        long time = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                time = mDtvRemoteService.getDtvCurrentTime();
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getDtvCurrentTime:", e);
        }
        return time;
    }

    /**
     * This method is used to set default Channel for the DTV Standard. This also resets the channels if channels alread exists for the given standard.
     * @param type -Standard type Ex: ATSC,DVBT,DVBC,DVBS
     * @return Returns 0 for success and a negative value on failure.
     */
    public int setDtvStandardType(int type) {
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.setDtvStandardType(type);
            } 
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setDtvStandardType:", e);
        }
        // -10001 is returned both when the service is unbound and when the call throws; the same
        // value is the failure default in getDtvStandardType.
        return -10001;
    }

    /**
     * This method is get current DTV Standard that set in service.
     * @return Returns DTV Standard
     */
    public int getDtvStandardType() {
        // Same failure value as setDtvStandardType.
        int standardType = -10001;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                standardType = mDtvRemoteService.getDtvStandardType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getDtvStandardType:", e);
        }
        return standardType;
    }
    
    /**
     * This method is used to lock the Digital Tuner to prevent tune operations by user.
     * @param tunerId - Tuner to lock
     * @return Returns 0 on Success and a negative value on failure.
     * @see unlockDigitalTuner
     */
    public int lockDigitalTuner(int tunerId) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.lockDigitalTuner(tunerId);
            } else {
                // -100 marks an unbound service and -101 a RemoteException, so callers can tell
                // these cases apart from the service's own result.
                isSuccess = -100;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in lockDigitalTuner():", e);
            isSuccess = -101;
        }
        return isSuccess;
    }

    /**
     * @param tunerId - Tuner to unlock
     * @return 0 for success and a negative value on failure
     * @see lockDigitalTuner
     */
    public int unlockDigitalTuner(int tunerId) {
        int isSuccess = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.unlockDigitalTuner(tunerId);
            } else {
                isSuccess = -100;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in unlockDigitalTuner():", e);
            isSuccess = -101;
        }
        return isSuccess;
    }

    /**
     * This routine is used to set Exchangedata for DVB Channels.
     * @param signalType -Signal type for which exchange data is to be set
     * @param exchangeData - ExchangeData to be set.
     * @return Returns 0 on Success and -1 on failure.
     */
    public int setDvbcExchangeData(int signalType, int[] exchangeData) {
        int isSuccess = -1;
        try {
            if (DEBUG) {
                StringBuffer sb = new StringBuffer();
                // Only the debug path reads exchangeData.length, so a null array throws
                // NullPointerException here only when DEBUG is set.
                int exchange_length = exchangeData.length;
                for (int i = 0; i < exchange_length; i++) {
                    sb.append( exchangeData[i]);
                    sb.append(",");
                }
                Log.d(TAG, "setDvbcExchangeData parameter: " + sb.toString());
            }
            if (checkServiceBound(mDtvRemoteService)) {
                isSuccess = mDtvRemoteService.setDvbcExchangeData(signalType, exchangeData);
            } else {
                Log.e(TAG, "DtvRemoteService is not ready");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setDvbcExchangeData error", e);
        }
        return isSuccess;
    }
}
