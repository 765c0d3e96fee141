package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the channel information per channel.
 * 
 */
public abstract class AbstractChannelInfo implements IChannelInfo, Parcelable {
    // channel custom private data maybe save in it.
    private static int PRIVATE_DATA_LEN = 20;

    /**
     * Sentinel returned by setFrequency when the previous frequency was not positive.
     */
    public static final int UNKNOWN_VALUE = -1;

    /**
     * Option's Mask.
     */
    protected int mOptionMask = 0;

    /**
     * Network Mask.
     */
    protected int mNetworkMask = 0;

    /**
     * Channel Number.
     */
    protected int mChannelNumber = -1;

    /**
     * Channel Label.
     */
    protected String mChannelLabel = "";

    /**
     * Channel Id.
     */
    protected int mChannelId = -1;

    /**
     * Original channel Id.(optional).
     */
    protected int mOriginalChannelId = -1;

    /**
     * Channel's frequency.
     */
    protected int mFrequency = -1;

    /**
     * Broadcast Medium.
     */
    protected int mBroadcastMedium = 0;

    /**
     * channel's service name.
     * <p>
     * (optional, for DVB-S/DVB-T.)
     */
    protected String mServiceName = "";

    /**
     * For customizable private data.
     */
    protected byte[] mPrivateData = new byte[PRIVATE_DATA_LEN];

    /**
     * Index of the last selected subtitle track.
     */
    protected int mLastSubtitleIndex = -1;

    /**
     * Index of the last selected audio track.
     */
    protected int mLastAudioTrackIndex = -1;

    /**
     * Leaves every field at its declared default: -1 for numbers, ids and track indexes, empty
     * strings, and a zeroed private data buffer.
     */
    protected AbstractChannelInfo() {
    }

    /**
     * Used by Parcelable creators; all state comes from the parcel in writeToParcel order.
     */
    protected AbstractChannelInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int getLastSubtitleIndex() {
        return mLastSubtitleIndex;
    }

    @Override
    public void setLastSubtitleIndex(int trackIndex) {
        mLastSubtitleIndex = trackIndex;
    }

    @Override
    public int getLastAudioTrackIndex() {
        return mLastAudioTrackIndex;
    }

    @Override
    public void setLastAudioTrackIndex(int trackIndex) {
        mLastAudioTrackIndex = trackIndex;
    }

    @Override
    public int getChannelNumber() {
        return mChannelNumber;
    }

    @Override
    public String getChannelLabel() {
        return mChannelLabel;
    }

    @Override
    public String setChannelLabel(String channelLabel) {
        String oldLabel = mChannelLabel;
        mChannelLabel = channelLabel;
        return oldLabel;
    }

    @Override
    public int getFrequency() {
        return mFrequency;
    }

    @Override
    public int setFrequency(int frequency) {
        int oldFrequency = mFrequency;
        mFrequency = frequency;
        // A previous frequency of zero or below is reported as UNKNOWN_VALUE, so callers cannot
        // tell a stored -1 from a stored 0.
        return oldFrequency > 0 ? oldFrequency : UNKNOWN_VALUE;
    }

    @Override
    public int setChannelNumber(int channelNumber) {
        int oldIndex = mChannelNumber;
        mChannelNumber = channelNumber;
        return oldIndex;
    }

    /**
     * Option mask bits: 1 hidden, 2 skipped, 4 locked, 8 favorite, 0x10 deleted; each setter
     * changes only its own bit.
     */
    @Override
    public void setHidden(boolean hide) {
        if (hide) {
            mOptionMask |= 1;
        } else {
            mOptionMask &= ~1;
        }
    }

    @Override
    public boolean isHidden() {
        return (mOptionMask & 1) > 0;
    }

    @Override
    public void setSkipped(boolean isSkipped) {
        if (isSkipped) {
            mOptionMask |= 2;
        } else {
            mOptionMask &= ~2;
        }
    }

    @Override
    public boolean isSkipped() {
        return (mOptionMask & 2) > 0;
    }

    @Override
    public void setLocked(boolean isLocked) {
        if (isLocked) {
            mOptionMask |= 4;
        } else {
            mOptionMask &= ~4;
        }
    }

    @Override
    public boolean isLocked() {
        return (mOptionMask & 4) > 0;
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        if (isFavorite) {
            mOptionMask |= 8;
        } else {
            mOptionMask &= ~8;
        }
    }

    @Override
    public boolean isFavorite() {
        return (mOptionMask & 8) > 0;
    }

    @Override
    public void setDeleted(boolean isDeleted) {
        if (isDeleted) {
            mOptionMask |= 0x10;
        } else {
            mOptionMask &= ~0x10;
        }
    }

    @Override
    public boolean isDeleted() {
        return (mOptionMask & 0x10) > 0;
    }

    /**
     * Gets the channel network mask.
     * 
     * @return
     */
    public int getNetworkMask() {
        return mNetworkMask;
    }

    /**
     * Gets the channel Option Mask.
     * 
     * @return
     */
    public int getOptionMask() {
        return mOptionMask;
    }

    /**
     * Sets the channel option mask.
     * 
     * @param flags: which flags or'ed.
     */
    public void setOptionMask(int flags) {
        // Replaces the whole mask, so every flag from setHidden through setDeleted is overwritten
        // at once.
        mOptionMask = flags;
    }

    /**
     * Sets the channel network mask.
     * 
     * @param flags: which flags'es mask are or'ed.
     */
    public void setNetworkMask(int flags) {
        mNetworkMask = flags;
    }

    /**
     * gets channel broadcast medium.
     * 
     * @return
     */
    public int getBroadcastMedium() {
        return mBroadcastMedium;
    }

    /**
     * set channel broadcast medium.
     * 
     * @param bMedium
     */
    public void setBroadcastMedium(int bMedium) {
        mBroadcastMedium = bMedium;
    }

    /**
     * gets channel id.
     * 
     * @return
     */
    public int getChannelId() {
        return mChannelId;
    }

    /**
     * sets channel id.
     * 
     * @param id
     */
    public void setChannelId(int id) {
        mChannelId = id;
    }

    /**
     * get original channel id.
     * 
     * @return
     */
    public int getOriginalChannelId() {
        return mOriginalChannelId;
    }

    /**
     * sets original channel id.
     * 
     * @param id
     */
    public void setOriginalChannelId(int id) {
        mOriginalChannelId = id;
    }

    /**
     * gets channel's service name.
     * 
     * @return
     */
    public String getServiceName() {
        return mServiceName;
    }

    /**
     * sets channel service name.
     * 
     * @param name
     */
    public void setServiceName(String name) {
        mServiceName = name;
    }

    /**
     * gets channel's private data.
     * 
     * @return
     */
    public byte[] getPrivateData() {
        return mPrivateData;
    }

    /**
     * set channel private data.
     * 
     * @param data
     */
    public void setPrivateData(byte[] data) {
        // Stores the caller's array itself; readFromParcel later replaces it with the parcelled
        // array.
        mPrivateData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match readFromParcel exactly. The last-track indexes are not written
     * and so do not survive parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOptionMask);
        dest.writeInt(mNetworkMask);
        dest.writeInt(mChannelNumber);
        dest.writeString(mChannelLabel);
        dest.writeInt(mChannelId);
        dest.writeInt(mOriginalChannelId);
        dest.writeInt(mFrequency);
        dest.writeInt(mBroadcastMedium);
        dest.writeString(mServiceName);
        dest.writeByteArray(mPrivateData);
    }

    public void readFromParcel(Parcel in) {

        mOptionMask = in.readInt();
        mNetworkMask = in.readInt();
        mChannelNumber = in.readInt();
        mChannelLabel = in.readString();
        mChannelId = in.readInt();
        mOriginalChannelId = in.readInt();
        mFrequency = in.readInt();
        mBroadcastMedium = in.readInt();
        mServiceName = in.readString();
        // Creates a new array of the parcelled length.
        mPrivateData = in.createByteArray();

    }

    /**
     * Two channels are equal when channel id, frequency and broadcast medium match, whatever their
     * labels or flags. hashCode is overridden to match this rule.
     */
    @Override
    public boolean equals(Object o) {

        if (o != null) {
            if (o instanceof AbstractChannelInfo) {
                AbstractChannelInfo oobj = (AbstractChannelInfo) o;

                if ((oobj.getChannelId() == this.getChannelId())
                        && (oobj.getFrequency() == this.getFrequency())
                        && (oobj.getBroadcastMedium() == this.getBroadcastMedium())) {
                    return true;
                }
                return false;
            }
        }
        // Objects that are not channel infos fall back to identity comparison.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = getChannelId();
        result = 31 * result + getFrequency();
        result = 31 * result + getBroadcastMedium();
        return result;
    }
}
