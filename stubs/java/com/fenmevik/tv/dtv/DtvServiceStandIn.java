/*
 * Stand-in for the TV's DTV service (com.fenmevik.tv.service/.DtvService), a system service of the
 * device that is not rebuilt here. The multiplexes on air, their services with audio and subtitle
 * tracks, and the EPG events they broadcast are what the host puts there (putService, putEvent,
 * setBroadcastTime); a scan walks its frequency range over them on a thread of its own and fills
 * the channel table of the current DTV standard, reporting to the registered observers.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.service.ChannelTable;
import com.fenmevik.tv.service.IDtvRemoteService;
import com.fenmevik.tv.service.IDtvServiceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DtvServiceStandIn extends IDtvRemoteService.Stub {
    private static final int BUSY = -16;
    private static final int MAIN_TUNER = 0;
    private static final int SERVICE_TV = 1;
    private static final int SERVICE_RADIO = 2;

    /** A service on air: its channel data, tracks, stream types and EPG events. */
    public static class Service {
        final DtvChannelInfo mInfo = new DtvChannelInfo();
        int[] mAudioLangs = new int[0];
        int[] mSubtitleLangs = new int[0];
        int mAudioStreamType = -1;
        int mVideoStreamType = -1;
        boolean mAudioScrambled;
        boolean mVideoScrambled;
        final List<EpgEventInfo> mEvents = new ArrayList<EpgEventInfo>();

        public Service(String name, int serviceId, int lcn, int serviceType) {
            mInfo.setServiceName(name);
            mInfo.setChannelLabel(name);
            mInfo.setServiceId(serviceId);
            mInfo.setLogicalChannelNumber(lcn);
            mInfo.setServiceType(serviceType);
        }

        public Service tracks(int[] audioLangs, int[] subtitleLangs, int audioStreamType, int videoStreamType) {
            mAudioLangs = audioLangs;
            mSubtitleLangs = subtitleLangs;
            mAudioStreamType = audioStreamType;
            mVideoStreamType = videoStreamType;
            return this;
        }

        public Service scrambled(boolean audio, boolean video) {
            mAudioScrambled = audio;
            mVideoScrambled = video;
            return this;
        }
    }

    private final CopyOnWriteArrayList<IDtvServiceObserver> mObservers =
            new CopyOnWriteArrayList<IDtvServiceObserver>();
    private final TreeMap<Integer, List<Service>> mOnAir = new TreeMap<Integer, List<Service>>();
    private final Map<Integer, ChannelTable<DtvChannelInfo>> mTables = new HashMap<Integer, ChannelTable<DtvChannelInfo>>();
    private final Map<String, List<DtvChannelInfo>> mPresets = new HashMap<String, List<DtvChannelInfo>>();
    private final TreeMap<Integer, List<Integer>> mFavoriteLists = new TreeMap<Integer, List<Integer>>();
    private final Map<Integer, Integer> mAudioTrack = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> mSubtitle = new HashMap<Integer, Integer>();
    private final Map<Integer, int[]> mExchangeData = new HashMap<Integer, int[]>();
    private final Set<Integer> mEpgChannels = new HashSet<Integer>();
    private int mStandard;
    private int mPFChannel = -1;
    private long mBroadcastTime;
    private int mAudioPath;
    private int mTunerLock = -1;
    private Thread mScan;
    private volatile boolean mCancel;

    public DtvServiceStandIn(int standard) {
        mStandard = standard;
    }

    public synchronized void putService(int frequency, Service service) {
        if (!mOnAir.containsKey(frequency)) {
            mOnAir.put(frequency, new ArrayList<Service>());
        }
        service.mInfo.setFrequency(frequency);
        mOnAir.get(frequency).add(service);
    }

    /** The broadcast clock (TDT), in milliseconds. */
    public synchronized void setBroadcastTime(long timeMillis) {
        mBroadcastTime = timeMillis;
    }

    /** A factory channel list that setChannelList can load by name. */
    public synchronized void putChannelList(String name, List<DtvChannelInfo> channels) {
        mPresets.put(name, channels);
    }

    /**
     * The service broadcasts an event. A channel carrying it tells the observers: the PF channel
     * as a present/following update (reason 0), a channel of the EPG set as a schedule update (1).
     */
    public void putEvent(Service service, EpgEventInfo event) throws RemoteException {
        int reason = -1;
        int channelId = -1;
        synchronized (this) {
            service.mEvents.add(event);
            for (DtvChannelInfo channel : table().list(null)) {
                if (service == serviceOf(channel)) {
                    reason = channel.getChannelNumber() == mPFChannel ? 0
                            : mEpgChannels.contains(channel.getChannelNumber()) ? 1 : reason;
                    channelId = channel.getChannelId();
                }
            }
        }
        if (reason >= 0) {
            for (IDtvServiceObserver observer : mObservers) {
                observer.notifyEventInfoUpdate(reason, channelId);
            }
        }
    }

    private synchronized ChannelTable<DtvChannelInfo> table() {
        ChannelTable<DtvChannelInfo> table = mTables.get(mStandard);
        if (table == null) {
            table = new ChannelTable<DtvChannelInfo>(DtvChannelInfo.CREATOR);
            mTables.put(mStandard, table);
        }
        return table;
    }

    private synchronized Service serviceOf(DtvChannelInfo channel) {
        List<Service> services = channel != null ? mOnAir.get(channel.getFrequency()) : null;
        if (services != null) {
            for (Service service : services) {
                if (service.mInfo.getServiceId() == channel.getServiceId()) {
                    return service;
                }
            }
        }
        return null;
    }

    private Service currentService() {
        return serviceOf(table().find(table().current()));
    }

    @Override
    public void registerObserver(IDtvServiceObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    @Override
    public void unregisterObserver(IDtvServiceObserver observer) {
        mObservers.remove(observer);
    }

    // ---- scan

    @Override
    public synchronized int startScan(final DtvScanParameters params) {
        if (mScan != null) {
            return BUSY;
        }
        boolean whole = params.getScanType() == 1 || (params.getStartFreq() == 0 && params.getEndFreq() == 0);
        final int start = whole ? DtvScanParameters.SB_DVBC_SCAN_FREQ_RANGE_START : params.getStartFreq();
        final int end = whole ? DtvScanParameters.SB_DVBC_SCAN_FREQ_RANGE_END : params.getEndFreq();
        if (start > end || start < DtvScanParameters.SB_DVBC_SCAN_FREQ_RANGE_START
                || end > DtvScanParameters.SB_DVBC_SCAN_FREQ_RANGE_END) {
            return -1;
        }
        final boolean replace = params.getScanType() == 1;
        mCancel = false;
        mScan = new Thread(new Runnable() {
            public void run() {
                try {
                    scan(start, end, replace);
                } catch (RemoteException e) {
                    mCancel = true;
                } finally {
                    synchronized (DtvServiceStandIn.this) {
                        if (mScan == Thread.currentThread()) {
                            mScan = null;
                        }
                    }
                }
            }
        }, "dtv-scan");
        mScan.setDaemon(true);
        mScan.start();
        return 0;
    }

    /** An auto scan replaces the channel list; a scan of a range adds to it what it finds. */
    private void scan(int start, int end, boolean replace) throws RemoteException {
        List<Map.Entry<Integer, List<Service>>> multiplexes;
        synchronized (this) {
            multiplexes = new ArrayList<Map.Entry<Integer, List<Service>>>(mOnAir.subMap(start, true, end, true).entrySet());
        }
        ChannelTable<DtvChannelInfo> table = table();
        for (IDtvServiceObserver observer : mObservers) {
            observer.notifyScanStarted();
        }
        if (replace) {
            table.clear();
        }
        int found = 0;
        for (int i = 0; i < multiplexes.size() && !mCancel; i++) {
            for (IDtvServiceObserver observer : mObservers) {
                observer.notifyScanFrequency(multiplexes.get(i).getKey());
            }
            for (Service service : multiplexes.get(i).getValue()) {
                DtvChannelInfo added = table.add(table.copy(service.mInfo), service.mInfo.getLogicalChannelNumber());
                found++;
                for (IDtvServiceObserver observer : mObservers) {
                    observer.notifyScanProgress(added);
                }
            }
            for (IDtvServiceObserver observer : mObservers) {
                observer.notifyScanPercentageProgress((i + 1) * 100 / multiplexes.size(), found);
            }
        }
        boolean canceled;
        synchronized (this) {
            canceled = mCancel;
            mScan = null;
        }
        for (IDtvServiceObserver observer : mObservers) {
            if (canceled) {
                observer.notifyScanCanceled();
            } else {
                observer.notifyScanCompleted();
            }
        }
    }

    @Override
    public synchronized int cancelScan() {
        if (mScan == null) {
            return -1;
        }
        mCancel = true;
        return 0;
    }

    @Override
    public synchronized boolean isScanInProgress() {
        return mScan != null;
    }

    @Override
    public synchronized int getDtvStandardType() {
        return mStandard;
    }

    /** Each standard has its own channel list. */
    @Override
    public int setDtvStandardType(int dtvStandardType) throws RemoteException {
        synchronized (this) {
            if (mScan != null) {
                return BUSY;
            }
            if (mStandard == dtvStandardType) {
                return 0;
            }
            mStandard = dtvStandardType;
        }
        for (IDtvServiceObserver observer : mObservers) {
            observer.notifyDtvStandardChanged(dtvStandardType);
        }
        return 0;
    }

    @Override
    public synchronized int setDvbcExchangeData(int nIdx, int[] nData) {
        if (nData == null) {
            return -1;
        }
        mExchangeData.put(nIdx, nData.clone());
        return 0;
    }

    @Override
    public synchronized int setChannelList(String mSrcListName) {
        List<DtvChannelInfo> channels = mPresets.get(mSrcListName);
        if (mScan != null || channels == null) {
            return mScan != null ? BUSY : -1;
        }
        table().replaceAll(channels);
        return 0;
    }

    @Override
    public synchronized int cleanChannel() {
        if (mScan != null) {
            return BUSY;
        }
        table().clear();
        return 0;
    }

    // ---- channel list

    @Override
    public int getChannelCount(ChannelFilter filter) {
        return table().list(filter).size();
    }

    @Override
    public List<DtvChannelInfo> getChannelList(ChannelFilter filter) {
        return table().list(filter);
    }

    @Override
    public DtvChannelInfo getChannelInfo(int channelNumber) {
        return table().get(channelNumber);
    }

    @Override
    public int getCurrentChannelNumber() {
        return table().current();
    }

    private int selected(int number) throws RemoteException {
        if (number >= 0) {
            for (IDtvServiceObserver observer : mObservers) {
                observer.notifyChannelSelect(number, MAIN_TUNER);
            }
        }
        return number;
    }

    @Override
    public int selectChannel(int channelNumber) throws RemoteException {
        return selected(table().select(channelNumber));
    }

    @Override
    public boolean channelUp(ChannelFilter filter) throws RemoteException {
        return selected(table().step(filter, 1)) >= 0;
    }

    @Override
    public boolean channelDown(ChannelFilter filter) throws RemoteException {
        return selected(table().step(filter, -1)) >= 0;
    }

    @Override
    public int swapPreviousChannel() throws RemoteException {
        return selected(table().swapPrevious());
    }

    @Override
    public boolean updateChannelInfo(DtvChannelInfo channel) {
        return table().update(channel);
    }

    @Override
    public int moveChannel(int beforeChannelNumber, int afterChannelNumber) {
        return table().move(beforeChannelNumber, afterChannelNumber);
    }

    @Override
    public String renameChannel(int channelNumber, String newName) {
        return table().rename(channelNumber, newName);
    }

    @Override
    public int setSkipChannel(int channelNumber, boolean skip) {
        return table().skip(channelNumber, skip);
    }

    @Override
    public int deleteChannel(int channelNumber) {
        return table().delete(channelNumber);
    }

    @Override
    public synchronized int getChannelStats(DtvChannelsStats channelsStats) {
        int tv = 0;
        int radio = 0;
        List<DtvChannelInfo> channels = table().list(null);
        for (DtvChannelInfo channel : channels) {
            tv += channel.getServiceType() == SERVICE_TV ? 1 : 0;
            radio += channel.getServiceType() == SERVICE_RADIO ? 1 : 0;
        }
        channelsStats.setTvChannelsCount(tv);
        channelsStats.setRadioChannelsCount(radio);
        channelsStats.setAppChannelsCount(channels.size() - tv - radio);
        return 0;
    }

    // ---- favourites

    private int setFavourite(int channelNumber, boolean favourite) {
        ChannelTable<DtvChannelInfo> table = table();
        synchronized (table) {
            DtvChannelInfo channel = table.find(channelNumber);
            if (channel == null) {
                return -1;
            }
            channel.setFavorite(favourite);
            return 0;
        }
    }

    @Override
    public int addChannelToFavourites(int channelNumber) {
        return setFavourite(channelNumber, true);
    }

    @Override
    public int removeChannelFromFavourites(int channelNumber) {
        return setFavourite(channelNumber, false);
    }

    @Override
    public synchronized int createFavoriteChannelList() {
        int id = mFavoriteLists.isEmpty() ? 1 : mFavoriteLists.lastKey() + 1;
        mFavoriteLists.put(id, new ArrayList<Integer>());
        return id;
    }

    @Override
    public synchronized boolean deleteFavoriteChannelList(int favoriteChannelListIndex) {
        mFavoriteLists.remove(favoriteChannelListIndex);
        return true;
    }

    /** Returns the channel's place in the list, or -1 for an unknown list or channel. */
    @Override
    public synchronized int addChannelToFavoriteChannelList(int destChannelListIndex, int channelNumber) {
        List<Integer> list = mFavoriteLists.get(destChannelListIndex);
        if (list == null || table().find(channelNumber) == null) {
            return -1;
        }
        if (!list.contains(channelNumber)) {
            list.add(channelNumber);
        }
        return list.indexOf(channelNumber);
    }

    /** Returns the place the channel had in the list, or -1. */
    @Override
    public synchronized int removeChannelFromFavoriteChannelList(int sourceChannelListIndex, int channelNumber) {
        List<Integer> list = mFavoriteLists.get(sourceChannelListIndex);
        int index = list != null ? list.indexOf(channelNumber) : -1;
        if (index >= 0) {
            list.remove(index);
        }
        return index;
    }

    @Override
    public synchronized List<DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListIndex) {
        List<Integer> list = mFavoriteLists.get(favoriteChannelListIndex);
        if (list == null) {
            return null;
        }
        List<DtvChannelInfo> channels = new ArrayList<DtvChannelInfo>();
        for (int number : list) {
            DtvChannelInfo channel = table().get(number);
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }

    @Override
    public synchronized int lockDigitalTuner(int nReqId) {
        if (mTunerLock >= 0 && mTunerLock != nReqId) {
            return -1;
        }
        mTunerLock = nReqId;
        return 0;
    }

    @Override
    public synchronized int unlockDigitalTuner(int nReqId) {
        if (mTunerLock != nReqId) {
            return -1;
        }
        mTunerLock = -1;
        return 0;
    }

    // ---- EPG

    @Override
    public synchronized int setEpgChannels(List<DtvChannelInfo> programInfoList) {
        if (programInfoList == null) {
            return -1;
        }
        mEpgChannels.clear();
        for (DtvChannelInfo channel : programInfoList) {
            mEpgChannels.add(channel.getChannelNumber());
        }
        return 0;
    }

    @Override
    public synchronized int setPFEpgChannel(int channelNumber) {
        if (table().find(channelNumber) == null) {
            return -1;
        }
        mPFChannel = channelNumber;
        return 0;
    }

    @Override
    public synchronized long getDtvCurrentTime() {
        return mBroadcastTime;
    }

    /** The channel's events that end after timeSeconds, by start time, at most maxNum (-1: all). */
    private synchronized ArrayList<EpgEventInfo> events(int channelNumber, long timeSeconds, int maxNum) {
        Service service = serviceOf(table().find(channelNumber));
        if (service == null) {
            return null;
        }
        ArrayList<EpgEventInfo> events = new ArrayList<EpgEventInfo>();
        for (EpgEventInfo event : service.mEvents) {
            if (event.getEndTimeOnDtvTime() > timeSeconds) {
                events.add(copy(event));
            }
        }
        Collections.sort(events, new Comparator<EpgEventInfo>() {
            public int compare(EpgEventInfo a, EpgEventInfo b) {
                return Long.compare(a.getStartTimeOnDtvTime(), b.getStartTimeOnDtvTime());
            }
        });
        return (maxNum >= 0 && events.size() > maxNum) ? new ArrayList<EpgEventInfo>(events.subList(0, maxNum)) : events;
    }

    private static EpgEventInfo copy(EpgEventInfo event) {
        Parcel parcel = Parcel.obtain();
        try {
            event.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return EpgEventInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public List<EpgEventInfo> getEventInfo(int epgMode, long Time, int maxNum) {
        return events(epgMode, Time, maxNum);
    }

    @Override
    public List<EpgEventInfo> getEventInfoEx(int epgMode, long Time, int maxNum) {
        return events(epgMode, Time, maxNum);
    }

    /** Present and following events of the PF channel at the broadcast time; null for another channel. */
    @Override
    public synchronized List<EpgEventInfo> getPFEventInfos(int channelNumber) {
        return (channelNumber >= 0 && channelNumber == mPFChannel) ? events(channelNumber, mBroadcastTime / 1000, 2) : null;
    }

    // ---- audio and subtitle tracks of the current channel

    @Override
    public synchronized int getCurrentAudioInfo(DtvAudioInfo audioInfo) {
        Service service = currentService();
        if (service == null) {
            return -1;
        }
        Integer index = mAudioTrack.get(table().current());
        int current = index != null ? index : 0;
        audioInfo.setTotalNumber(service.mAudioLangs.length);
        audioInfo.setCurrentAudioLangIndex(current);
        audioInfo.setAudioLanguage(service.mAudioLangs);
        if (current < service.mAudioLangs.length) {
            audioInfo.setCurrentLanguage(service.mAudioLangs[current]);
        }
        return 0;
    }

    @Override
    public synchronized int setDtvAudioLangByIndex(int langIndex) {
        Service service = currentService();
        if (service == null || langIndex < 0 || langIndex >= service.mAudioLangs.length) {
            return -1;
        }
        mAudioTrack.put(table().current(), langIndex);
        return 0;
    }

    @Override
    public synchronized int getCurrentAudioPath() {
        return mAudioPath;
    }

    @Override
    public synchronized int setCurrentAudioPath(int audioPath) {
        mAudioPath = audioPath;
        return 0;
    }

    @Override
    public synchronized int getCurrentAudioStreamType() {
        Service service = currentService();
        return service != null ? service.mAudioStreamType : -1;
    }

    @Override
    public synchronized int getCurrentVideoStreamType() {
        Service service = currentService();
        return service != null ? service.mVideoStreamType : -1;
    }

    @Override
    public synchronized boolean isCurrentChannelAudioScrambled() {
        Service service = currentService();
        return service != null && service.mAudioScrambled;
    }

    @Override
    public synchronized boolean isCurrentChannelVideoScrambled() {
        Service service = currentService();
        return service != null && service.mVideoScrambled;
    }

    @Override
    public synchronized int getSubtitleInfo(DtvSubtitleInfo subtitleInfo) {
        Service service = currentService();
        if (service == null) {
            return -1;
        }
        subtitleInfo.setSubtitleLang(service.mSubtitleLangs);
        Integer lang = mSubtitle.get(table().current());
        if (lang != null) {
            subtitleInfo.setCurrentSubtitleLang(lang);
        }
        return 0;
    }

    /** Shows the subtitles of the language (an AudioLang index) if the channel carries them. */
    @Override
    public synchronized int setSubtitleLang(int langIndex) {
        Service service = currentService();
        if (service != null) {
            for (int lang : service.mSubtitleLangs) {
                if (lang == langIndex) {
                    mSubtitle.put(table().current(), langIndex);
                    return 0;
                }
            }
        }
        return -1;
    }

    /** This device keeps no named frequency ranges. */
    @Override
    public int getFrequencyRange(String name, FrequencyRange frequencyRange) {
        return -1;
    }
}
