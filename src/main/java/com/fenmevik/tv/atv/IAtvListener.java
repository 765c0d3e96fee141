/*
 * Fixes T to AtvChannelInfo, so notifyScanProgress receives AtvChannelInfo records.
 */
package com.fenmevik.tv.atv;

import com.fenmevik.tv.ITvListener;

/**
 * ATV events: the tuner events of ITvListener, plus a manual scan stopping for the user.
 */
public interface IAtvListener extends ITvListener<AtvChannelInfo> {
    void notifyScanUserIntervention(int event, int channelNumber, int data);
}
