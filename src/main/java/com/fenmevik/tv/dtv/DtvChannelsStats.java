/*
 * Holds counts of TV, app and radio channels and carries them across a Parcel; the counts are
 * plain values that callers set and read without checks.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DTV channel statistics information
 *
 */
public class DtvChannelsStats implements Parcelable {

    protected int mTvCount;
    protected int mAppCount;
    protected int mRadioCount;

    public DtvChannelsStats() {}

    public int getTvChannelsCount() {
        return mTvCount;
    }

    public int getAppChannelsCount() {
        return mAppCount;
    }

    public int getRadioChannelsCount() {
        return mRadioCount;
    }

    public void setTvChannelsCount(int count) {
        mTvCount = count;
    }

    public void setAppChannelsCount(int count) {
        mAppCount = count;
    }

    public void setRadioChannelsCount(int count) {
        mRadioCount = count;
    }

    public int describeContents() {
        return 0;
    }

    private DtvChannelsStats(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Writes the TV, app, then radio count; readFromParcel must read in the same order, since
     * Parcel ints carry no field names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTvCount);
        dest.writeInt(mAppCount);
        dest.writeInt(mRadioCount);
    }

    public void readFromParcel(Parcel in) {
        mTvCount = in.readInt();
        mAppCount = in.readInt();
        mRadioCount = in.readInt();
    }

    /**
     * createFromParcel builds the instance through the private constructor, which fills all three
     * counts from the parcel.
     */
    public static final Parcelable.Creator<DtvChannelsStats> CREATOR = new
            Parcelable.Creator<DtvChannelsStats>() {
                public DtvChannelsStats createFromParcel(Parcel in) {
                    return new DtvChannelsStats(in);
                }

                public DtvChannelsStats[] newArray(int size) {
                    return new DtvChannelsStats[size];
                }
            };
}
