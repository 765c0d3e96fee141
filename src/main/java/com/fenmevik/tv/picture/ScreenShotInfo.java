/*
 * Holds two screenshot flags plus a width and height, and carries them between processes through
 * Parcel. writeToParcel and readFromParcel must keep the same field order, and CREATOR rebuilds an
 * instance from a Parcel through the private constructor.
 */
package com.fenmevik.tv.picture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen shot attribute information.
 */
public class ScreenShotInfo implements Parcelable {
    protected boolean mAnimation;
    protected boolean mGraphic;
    protected int mWidth;
    protected int mHeight;

    public ScreenShotInfo(boolean animation, boolean graphic, int width, int height) {
        mAnimation = animation;
        mGraphic   = graphic;
        mWidth     = width;
        mHeight    = height;
    }
    
    public boolean isAnimation() {
        return mAnimation;
    }
    
    public void enableAnimation(boolean animation) {
        mAnimation = animation;
    }
    
    public boolean isGraphic() {
        return mGraphic;
    }
    
    public void enableGraphic(boolean graphic) {
        mGraphic = graphic;
    }
    
    public void setWidth(int width) {
        mWidth = width;
    }
    
    public int getWidth() {
        return mWidth;
    }
    
    public void setHeight(int height) {
        mHeight = height;
    }
    
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * Used only by CREATOR; the parcel's read position must sit at the start of a block written by
     * writeToParcel, because fields are read straight from it.
     */
    private ScreenShotInfo(Parcel in) {
        readFromParcel(in);
    }
    
    @Override
    public int describeContents() {
        return 0;
    } 

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans travel as ints, 1 for true and 0 for false; this write order is the wire format
        // that readFromParcel reads back.
        out.writeInt(mAnimation ? 1 : 0);
        out.writeInt(mGraphic   ? 1 : 0);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
    }
    
    public void readFromParcel(Parcel in) {
        // Only an exact 1 maps to true, so any other int, such as 2, reads as false.
        this.mAnimation = in.readInt() == 1 ? true : false;
        this.mGraphic   = in.readInt() == 1 ? true : false;
        this.mWidth     = in.readInt();
        this.mHeight    = in.readInt();
    }
    
    public static final Parcelable.Creator<ScreenShotInfo> CREATOR
            = new Parcelable.Creator<ScreenShotInfo>() {
        @Override
        public ScreenShotInfo createFromParcel(Parcel in) {
            return new ScreenShotInfo(in);
        }

        @Override
        public ScreenShotInfo[] newArray(int size) {
            return new ScreenShotInfo[size];
        }
    };
}
