/*
 * Bundles scan parameters, currently a single integer scan type that starts at 1, into a
 * Parcelable object. writeToParcel writes that type as one int. CREATOR rebuilds an object through
 * the private constructor, which reads the int back through readFromParcel. Writes and reads must
 * therefore stay in the same order.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The purpose of this class is to group Scan Parameters into one Parcelable object.
 */
public class ScanParametersBase implements Parcelable {
    
    private static final String TAG = "ScanParametersBase";
    
    protected int mScanType;
    
    /**
     * Creates a new {@link ScanParametersBase} object.
     */
    public ScanParametersBase() {
        this.mScanType = 1;
    }

    /** 
     * @return Integer indicating scan type.
     */
    public int getScanType() { return this.mScanType; }
     
    private ScanParametersBase(Parcel source) {
        this.readFromParcel(source);
    }

    /**
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match readFromParcel. Any field added on one side needs the same
        // position on the other, or every later read is shifted.
        dest.writeInt(mScanType);
    }
    
    protected void readFromParcel(Parcel source) {
        mScanType        = source.readInt();
    }

    
    public static final Creator<ScanParametersBase> CREATOR = new Creator<ScanParametersBase>() {
        public ScanParametersBase createFromParcel(Parcel source) {
            return new ScanParametersBase(source);
        }

        public ScanParametersBase[] newArray(int size) {
            return new ScanParametersBase[size];
        }
    };
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScanParametersBase [");
        builder.append("mScanType="    ).append(mScanType);
        builder.append("]");
        return builder.toString();
    }

}
