/*
 * Generic contract for stepping through, selecting, editing and scanning channels. It is typed by
 * the channel class C and the scan parameter class S, so each implementer fixes its own channel
 * and scan types.
 */
package com.fenmevik.tv.common;

import java.util.List;

/**
 * Channel list and scan operations shared by the ATV and DTV managers.
 */
public interface IChannelContentProvider<C extends AbstractChannelInfo, S extends ScanParametersBase> {
    boolean channelDown(ChannelFilter filter);

    boolean channelUp(ChannelFilter filter);

    int selectChannel(int channelNumber);

    int swapPreviousChannel();

    /**
     * Takes the implementer's own channel type C, not just any AbstractChannelInfo.
     */
    boolean updateChannelInfo(C channelInfo);

    int moveChannel(int srcChannelNumber, int destChannelNumber);

    String renameChannel(int channelNumber, String newName);

    int setSkipChannel(int channelNumber, boolean skip);

    int deleteChannel(int channelNumber);

    C getChannelInfo(int channelNumber);

    List<C> getChannelList(ChannelFilter filter);

    boolean autoScan(S scanParameters);

    boolean manualScan(S scanParameters);

    boolean cancelScan();

    boolean isScanInProgress();
}
