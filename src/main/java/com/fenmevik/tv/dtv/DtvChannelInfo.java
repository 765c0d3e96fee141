package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;

/**
 * DTV channel information
 */

public final class DtvChannelInfo extends AbstractChannelInfo {

    /**
     * Default value for certain integer fields
     */
    public static final int UNKNOWN_VALUE = -1;

    private int mSymbolRate = UNKNOWN_VALUE;
    private int mBandWidth = 0;
    private int mNetworkId = UNKNOWN_VALUE;
    private int mModulation = 0;
    private int mOriginalNetworkId = UNKNOWN_VALUE;
    private int mServiceId = UNKNOWN_VALUE;
    private int mTransportStreamId = UNKNOWN_VALUE;

    private int mLCN = UNKNOWN_VALUE;
    protected int mServiceType = UNKNOWN_VALUE;

    /**
     *
     * Construct an empty channel info instance.
     */
    public DtvChannelInfo() {
        super();
    }

    /**
     * Gets the symbol rate.
     *
     * @return The current value of symbol rate
     */
    public int getSymbolRate() {
        return mSymbolRate;
    }

    /**
     * Sets the symbol rate.
     *
     * @param symbolRate The new symbol rate value.
     * @return The previous symbol rate value.
     */
    public int setSymbolRate(int symbolRate) {
        int previous = mSymbolRate;
        mSymbolRate = symbolRate;
        return previous;
    }

    /**
     * Gets the band width.
     *
     * @return The current value of band width
     */
    public int getBandwidth() {
        return mBandWidth;
    }

    /**
     * Sets the band width.
     * @param bandwidth The new band width value.
     * @return The previous band width value.
     */
    public int setBandwidth(int bandwidth) {
        int previous = mBandWidth;
        mBandWidth = bandwidth;
        return previous;
    }

    /**
     * Gets the modulation value.
     *
     * @return The current modulation value.
     */
    public int getModulation() {
        return mModulation;
    }

    /**
     * Sets the modulation value.
     *
     * @param modulation The new modulation value.
     * @return The previous modulation value.
     */
    public int setModulation(int modulation) {
        int previous = mModulation;
        mModulation = modulation;
        return previous;
    }

    /**
     * Gets the network ID.
     *
     * @return The current network ID.
     */
    public int getNetworkId() {
        return mNetworkId;
    }

    /**
     * Sets the network ID.
     *
     * @param networkID The new network ID value.
     * @return The previous network ID value.
     */
    public int setNetworkId(int networkID) {
        int previous = mNetworkId;
        mNetworkId = networkID;
        return previous;
    }

    /**
     * Gets the original network ID value.
     *
     * @return The current original network ID.
     */
    public int getOriginalNetworkId() {
        return mOriginalNetworkId;
    }

    /**
     * Sets the original network ID value.
     *
     * @param originalNetworkId The new original network ID value.
     * @return The previous original network ID value.
     */
    public int setOriginalNetworkId(int originalNetworkId) {
        int previous = mOriginalNetworkId;
        mOriginalNetworkId = originalNetworkId;
        return previous;
    }

    /**
     * Gets the service ID.
     *
     * @return The current service ID.
     */

    public int getServiceId() {
        return mServiceId;
    }

    /**
     * Sets the service ID.
     *
     * @param serviceId The new service ID.
     * @return The previous service ID value.
     */
    public int setServiceId(int serviceId) {
        int previous = mServiceId;
        mServiceId = serviceId;
        return previous;
    }

    /**
     * Gets the transport stream ID.
     *
     * @return The current transport stream ID.
     */
    public int getTransportStreamId() {
        return mTransportStreamId;
    }

    /**
     * Sets the transport stream ID.
     *
     * @param transportStreamId The new transport stream ID.
     * @return The previous transport stream ID value.
     */
    public int setTransportStreamId(int transportStreamId) {
        int previous = mTransportStreamId;
        mTransportStreamId = transportStreamId;
        return previous;
    }

    public int getServiceType() {
        return mServiceType;
    }

    /**
     * Sets the service type of the DTV channel.
     *
     * @param serviceType The new service type.
     * @return The previous service type value.
     */
    public int setServiceType(int serviceType) {
        int previous = mServiceType;
        mServiceType = serviceType;
        return previous;
    }

    /**
     * Gets the logical channel number.
     *
     * @return The current logical channel number.
     */
    public int getLogicalChannelNumber() {
        return mLCN;
    }

    /**
     * Sets the logical channel number.
     *
     * @param LogicalChannelNumber The new logical channel number.
     * @return The previous logical channel number value.
     */
    public int setLogicalChannelNumber(int LogicalChannelNumber) {
        int previous = mLCN;
        mLCN = LogicalChannelNumber;
        return previous;
    }

    /**
     * Convenience method to check if this is radio channel or not.
     *
     * @return True if this is radio channel, otherwise false.
     */
    public boolean isRadio() {
        // Only service type 2 counts as radio; the default UNKNOWN_VALUE counts as not radio.
        return mServiceType == 2;
    }

    /**
     * The field order here must match readFromParcel exactly, after the superclass fields; any
     * change must be made in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(mSymbolRate);
        dest.writeInt(mBandWidth);
        dest.writeInt(mNetworkId);
        dest.writeInt(mModulation);
        dest.writeInt(mOriginalNetworkId);
        dest.writeInt(mServiceId);
        dest.writeInt(mTransportStreamId);
        dest.writeInt(mServiceType);
        dest.writeInt(mLCN);
    }


    public static final Parcelable.Creator<DtvChannelInfo> CREATOR = new
            Parcelable.Creator<DtvChannelInfo>() {
                public DtvChannelInfo createFromParcel(Parcel in) {
                    return new DtvChannelInfo(in);
                }

                public DtvChannelInfo[] newArray(int size) {
                    return new DtvChannelInfo[size];
                }
            };

    /**
     * Reads everything through readFromParcel, so the field defaults are overwritten by parcel
     * data.
     */
    private DtvChannelInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the same order writeToParcel writes: symbol rate, bandwidth, network IDs,
     * modulation, service, stream, type, LCN.
     */
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        mSymbolRate = in.readInt();
        mBandWidth = in.readInt();
        mNetworkId = in.readInt();
        mModulation = in.readInt();
        mOriginalNetworkId = in.readInt();
        mServiceId = in.readInt();
        mTransportStreamId = in.readInt();
        mServiceType = in.readInt();
        mLCN = in.readInt();
    }
}
