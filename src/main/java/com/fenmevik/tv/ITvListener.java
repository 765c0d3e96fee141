/*
 * Generic callback set: the scan lifecycle from start to completion, cancel or error, per-channel
 * progress typed by T, and channel selection.
 */
package com.fenmevik.tv;

/**
 * Scan and channel-selection events of a TV tuner (ATV or DTV), with the channel type T the scan
 * reports.
 */
public interface ITvListener<T> {
    void notifyScanStarted();

    void notifyScanProgress(T channelInfo);

    void notifyScanPercentageProgress(int percent, int channelCount);

    void notifyScanFrequency(int frequency);

    void notifyScanCompleted();

    void notifyScanCanceled();

    void notifyScanError();

    void notifyChannelSelect(int channelNumber, int deviceId);
}
