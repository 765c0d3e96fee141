package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a microphone device by name and description.
 */
public class MicDeviceInfo implements Parcelable {
    /**
     * Fields start as empty strings so that the getters do not return null on a
     * default-constructed instance.
     */
    private String mName = new String("");
    private String mDescription = new String("");

    /**
     * Get device name
     *
     * @return The device name.
     */
    public String getMicDevicelName() {
        return mName;
    }

    /**
     * Set device name.
     *
     * @param name
     *            The device name to set
     */
    public void setMicDevicelName(final String name) {
        // Unlike the constructor, this setter does not filter null, so a null name is stored as
        // given.
        mName = name;
    }

    /**
     * Get device description
     *
     * @return The device description.
     */
    public String getMicDescription() {
        return mDescription;
    }

    /**
     * Set device description.
     *
     * @param description
     *            The device description to set.
     */
    public void setMicDescription(final String description) {
        mDescription = description;
    }

    /**
     * Constructor with values
     * @param micName
     * @param micDesc
     */
    public MicDeviceInfo(final String micName, final String micDesc) {
        // A null argument keeps the empty-string default instead of storing null.
        if (micName != null) {
            mName = micName;
        }
        if (micDesc != null) {
            mDescription = micDesc;
        }
    }

    /**
     * Default constructor
     */
    public MicDeviceInfo() {
    }

    private MicDeviceInfo(final Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The write order must match readFromParcel exactly: name first, then description.
        parcel.writeString(mName);
        parcel.writeString(mDescription);
    }

    public void readFromParcel(final Parcel parcel) {
        // A parcel written with null strings reads back null here, which bypasses the
        // constructor's empty-string defaults.
        mName = parcel.readString();
        mDescription = parcel.readString();
    }

    public static final Creator<MicDeviceInfo> CREATOR = new Creator<MicDeviceInfo>() {
        @Override
        public MicDeviceInfo createFromParcel(final Parcel parcel) {
            return new MicDeviceInfo(parcel);
        }

        @Override
        public MicDeviceInfo[] newArray(final int size) {
            return new MicDeviceInfo[size];
        }
    };
}
