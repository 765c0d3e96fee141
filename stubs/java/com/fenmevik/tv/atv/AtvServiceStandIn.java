/*
 * Stand-in for the TV's ATV service (com.fenmevik.tv.service/.AtvService), a system service of the
 * device that is not rebuilt here. The analogue stations on air are what the host puts there
 * (putSignal); a scan walks its frequency range over them on a thread of its own, fills the
 * channel table and reports each step to the registered observers.
 */
package com.fenmevik.tv.atv;

import android.os.RemoteException;

import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.service.ChannelTable;
import com.fenmevik.tv.service.IAtvRemoteService;
import com.fenmevik.tv.service.IAtvServiceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class AtvServiceStandIn extends IAtvRemoteService.Stub {
    private static final int BUSY = -16;
    private static final int SIGNAL_FOUND = 0;

    private final CopyOnWriteArrayList<IAtvServiceObserver> mObservers =
            new CopyOnWriteArrayList<IAtvServiceObserver>();
    private final TreeSet<Integer> mOnAir = new TreeSet<Integer>();
    private final ChannelTable<AtvChannelInfo> mTable = new ChannelTable<AtvChannelInfo>(AtvChannelInfo.CREATOR);
    private final Map<String, List<AtvChannelInfo>> mPresets = new HashMap<String, List<AtvChannelInfo>>();
    private Thread mScan;
    private volatile boolean mCancel;
    private int mContinueNumber;

    public synchronized void putSignal(int frequency) {
        mOnAir.add(frequency);
    }

    /** A factory channel list that setChannelList can load by name. */
    public synchronized void putChannelList(String name, List<AtvChannelInfo> channels) {
        mPresets.put(name, channels);
    }

    @Override
    public void registerObserver(IAtvServiceObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    @Override
    public void unregisterObserver(IAtvServiceObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public int getChannelCount(ChannelFilter filter) {
        return mTable.list(filter).size();
    }

    @Override
    public int getCurrentChannelNumber() {
        return mTable.current();
    }

    private boolean selected(int number) throws RemoteException {
        if (number >= 0) {
            int id = mTable.find(number).getChannelId();
            for (IAtvServiceObserver observer : mObservers) {
                observer.notifyChannelSelect(number, id);
            }
        }
        return number >= 0;
    }

    @Override
    public boolean channelDown(ChannelFilter filter) throws RemoteException {
        return selected(mTable.step(filter, -1));
    }

    @Override
    public boolean channelUp(ChannelFilter filter) throws RemoteException {
        return selected(mTable.step(filter, 1));
    }

    @Override
    public int selectChannel(int channelNumber) throws RemoteException {
        int number = mTable.select(channelNumber);
        selected(number);
        return number;
    }

    @Override
    public int swapPreviousChannel() throws RemoteException {
        int number = mTable.swapPrevious();
        selected(number);
        return number;
    }

    @Override
    public boolean enableAutoFineTune(int channelNumber, boolean enable) {
        synchronized (mTable) {
            AtvChannelInfo channel = mTable.find(channelNumber);
            if (channel != null) {
                channel.setAutoFineTuneEnabled(enable);
            }
            return channel != null;
        }
    }

    /** Tunes the channel fineFreqHz off its frequency for now; returns the tuned frequency. */
    @Override
    public int setFineTuneAdjust(int channelNumber, int fineFreqHz) {
        AtvChannelInfo channel = mTable.find(channelNumber);
        return channel != null ? channel.getFrequency() + fineFreqHz : -1;
    }

    /** As setFineTuneAdjust, and the channel keeps the tuned frequency. */
    @Override
    public int setFineTuneAdjustSave(int channelNumber, int fineFreqHz) {
        synchronized (mTable) {
            AtvChannelInfo channel = mTable.find(channelNumber);
            if (channel == null) {
                return -1;
            }
            channel.setFineTune(fineFreqHz);
            channel.setFrequency(channel.getFrequency() + fineFreqHz);
            return channel.getFrequency();
        }
    }

    @Override
    public boolean updateChannelInfo(AtvChannelInfo channel) {
        return mTable.update(channel);
    }

    @Override
    public int moveChannel(int srcChannelNumber, int destChannelNumber) {
        return mTable.move(srcChannelNumber, destChannelNumber);
    }

    @Override
    public String renameChannel(int channelNumber, String newName) {
        return mTable.rename(channelNumber, newName);
    }

    @Override
    public int setSkipChannel(int channelNumber, boolean skip) {
        return mTable.skip(channelNumber, skip);
    }

    @Override
    public int deleteChannel(int channelNumber) {
        return mTable.delete(channelNumber);
    }

    @Override
    public AtvChannelInfo getChannelInfo(int channelNumber) {
        return mTable.get(channelNumber);
    }

    @Override
    public List<AtvChannelInfo> getChannelList(ChannelFilter filter) {
        return mTable.list(filter);
    }

    /** The whole band unless the parameters name a range inside it; -1 for a range outside it. */
    private static int[] range(AtvScanParameters params) {
        int start = params.getStartFreq();
        int end = params.getEndFreq();
        if (start == 0 && end == 0) {
            return new int[] {AtvScanParameters.ATV_SCAN_FREQ_RANGE_START, AtvScanParameters.ATV_SCAN_FREQ_RANGE_END};
        }
        int low = AtvScanParameters.ATV_SCAN_FREQ_RANGE_START;
        int high = AtvScanParameters.ATV_SCAN_FREQ_RANGE_END;
        return (start < low || start > high || end < low || end > high) ? null : new int[] {start, end};
    }

    @Override
    public int autoScan(final AtvScanParameters params) {
        final int[] range = params != null ? range(params) : null;
        if (range == null || range[0] > range[1]) {
            return -1;
        }
        return startScan(new Runnable() {
            public void run() {
                mTable.clear();
                scan(params, range, false);
            }
        });
    }

    @Override
    public int manualScan(final AtvScanParameters params) {
        final int[] range = params != null ? range(params) : null;
        if (range == null) {
            return -1;
        }
        return startScan(new Runnable() {
            public void run() {
                scan(params, range, true);
            }
        });
    }

    private synchronized int startScan(final Runnable scan) {
        if (mScan != null) {
            return BUSY;
        }
        mCancel = false;
        mScan = new Thread(new Runnable() {
            public void run() {
                try {
                    scan.run();
                } finally {
                    synchronized (AtvServiceStandIn.this) {
                        if (mScan == Thread.currentThread()) {
                            mScan = null;
                        }
                    }
                }
            }
        }, "atv-scan");
        mScan.setDaemon(true);
        mScan.start();
        return 0;
    }

    /**
     * Walks the stations on air from the range's start towards its end. An auto scan keeps every
     * station; a manual scan stops at each for the user (manualScanContinue gives the number to
     * keep it under) or, without user intervention, keeps the first and ends.
     */
    private void scan(AtvScanParameters params, int[] range, boolean manual) {
        try {
            List<Integer> frequencies;
            synchronized (this) {
                frequencies = new ArrayList<Integer>(range[0] <= range[1]
                        ? mOnAir.subSet(range[0], true, range[1], true)
                        : mOnAir.descendingSet().subSet(range[0], true, range[1], true));
            }
            for (IAtvServiceObserver observer : mObservers) {
                observer.notifyScanStarted();
            }
            int found = 0;
            for (int i = 0; i < frequencies.size() && !mCancel; i++) {
                int frequency = frequencies.get(i);
                AtvChannelInfo channel = new AtvChannelInfo(
                        params.getTvSystem() != Integer.MIN_VALUE ? params.getTvSystem() : TvAudioSystemOption.TV_AUTO,
                        params.getAudioSystem() != Integer.MIN_VALUE ? params.getAudioSystem() : TvAudioSystemOption.TV_AUTO,
                        params.getColorSystem() != Integer.MIN_VALUE ? params.getColorSystem() : ColorSystemOption.COLOR_SYS_AUTO,
                        frequency);
                int number = 0;
                for (IAtvServiceObserver observer : mObservers) {
                    observer.notifyScanFrequency(frequency);
                }
                if (manual && params.getUserInterventionEnabled()) {
                    number = waitForUser(frequency);
                    if (mCancel) {
                        break;
                    }
                }
                if (number > 0 && mTable.find(number) != null) {
                    mTable.delete(number);
                }
                AtvChannelInfo added = mTable.add(channel, number);
                found++;
                for (IAtvServiceObserver observer : mObservers) {
                    observer.notifyScanProgress(added);
                    observer.notifyScanPercentageProgress((i + 1) * 100 / frequencies.size(), found);
                }
                if (manual && !params.getUserInterventionEnabled()) {
                    break;
                }
            }
            boolean canceled;
            synchronized (this) {
                canceled = mCancel;
                mScan = null;
            }
            for (IAtvServiceObserver observer : mObservers) {
                if (canceled) {
                    observer.notifyScanCanceled();
                } else {
                    observer.notifyScanCompleted();
                }
            }
        } catch (RemoteException e) {
            mCancel = true;
        }
    }

    /** Asks the user about a station found and waits for manualScanContinue or cancelScan. */
    private int waitForUser(int frequency) throws RemoteException {
        synchronized (this) {
            mContinueNumber = 0;
        }
        List<AtvChannelInfo> channels = mTable.list(null);
        int proposed = channels.isEmpty() ? 1 : channels.get(channels.size() - 1).getChannelNumber() + 1;
        for (IAtvServiceObserver observer : mObservers) {
            observer.notifyScanUserIntervention(SIGNAL_FOUND, proposed, frequency);
        }
        synchronized (this) {
            while (mContinueNumber == 0 && !mCancel) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    mCancel = true;
                }
            }
            return mContinueNumber;
        }
    }

    @Override
    public synchronized int cancelScan() {
        if (mScan == null) {
            return -1;
        }
        mCancel = true;
        notifyAll();
        return 0;
    }

    @Override
    public synchronized boolean isScanInProgress() {
        return mScan != null;
    }

    /** Keeps the station the manual scan stopped at under channelNumber, and scans on. */
    @Override
    public synchronized int manualScanContinue(int channelNumber) {
        if (mScan == null || channelNumber <= 0) {
            return -1;
        }
        mContinueNumber = channelNumber;
        notifyAll();
        return 0;
    }

    @Override
    public synchronized int setChannelList(String srcListName) {
        List<AtvChannelInfo> channels = mPresets.get(srcListName);
        if (mScan != null || channels == null) {
            return mScan != null ? BUSY : -1;
        }
        mTable.replaceAll(channels);
        return 0;
    }

    @Override
    public synchronized int cleanChannel() {
        if (mScan != null) {
            return BUSY;
        }
        mTable.clear();
        return 0;
    }
}
