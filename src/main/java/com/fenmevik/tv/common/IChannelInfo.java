/*
 * Per-channel record holding the number, label and frequency, the last chosen audio and subtitle
 * track indices, and the hidden, skipped, locked, favorite and deleted flags. The number, label
 * and frequency setters return a value instead of void, and each implementer defines what that
 * value means.
 */
package com.fenmevik.tv.common;

/**
 * A channel of a channel list, as channel filters and delegates see it.
 */
public interface IChannelInfo {
    int getLastSubtitleIndex();

    void setLastSubtitleIndex(int trackIndex);

    int getLastAudioTrackIndex();

    void setLastAudioTrackIndex(int trackIndex);

    int getChannelNumber();

    int setChannelNumber(int channelNumber);

    String getChannelLabel();

    String setChannelLabel(String channelLabel);

    int getFrequency();

    int setFrequency(int frequency);

    void setHidden(boolean hide);

    boolean isHidden();

    void setSkipped(boolean isSkipped);

    boolean isSkipped();

    void setLocked(boolean isLocked);

    boolean isLocked();

    void setFavorite(boolean isFavorite);

    boolean isFavorite();

    void setDeleted(boolean isDeleted);

    boolean isDeleted();
}
