package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ingroup TvHardware
 * @defgroup VideoInfo VideoInfo
 * @{
 *
 * This class contains the general video information.
 */
public class VideoInfo implements Parcelable {
    /** @private */
    protected int mWidth;

    /** @private */
    protected int mHeight;

    /** @private */
    protected int mFrameRate;

    /** @private */
    protected boolean mIsProgressive;

    /** @private */
    protected boolean mIsHD;

    /** @private */
    protected int mAspectRatio;

    /** @private */
    protected int m3DTag;

    /** @private */
    protected int mColorSystem;

    /** @private */
    protected int mTimingType;

    /** @private */
    protected boolean mIsSupported;

    /** @private */
    public VideoInfo() {
    }

    /**
     * The width of the source.
     *
     * @return the width of the source.
     */
    public int getVideoWidth() {
        return mWidth;
    }

    /**
     * @private
     */
    public void setVideoWidth(int width) {
        mWidth = width;
    }

    /**
     * The height of the source.
     *
     * @return the height of the source.
     */
    public int getVideoHeight() {
        return mHeight;
    }

    /**
     * @private
     */
    public void setVideoHeight(int height) {
        mHeight = height;
    }

    /**
     * The frame rate of the source.
     *
     * @return the frame rate of the source.
     */
    public int getVideoFrameRate() {
        return mFrameRate;
    }

    /**
     * @private
     */
    public void setVideoFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    /**
     * @return whether the source is progressive signal or not.
     */
    public boolean isProgressive() {
        return mIsProgressive;
    }

    /**
     * @private
     */
    public void setEnableProgressive(boolean enable) {
        mIsProgressive = enable;
    }

    /**
     * @return whether the source is HDTV signal or not.
     */
    public boolean isHD() {
        return mIsHD;
    }

    /**
     * @private
     */
    public void setEnableHD(boolean enable) {
        mIsHD = enable;
    }

    /**
     * The aspect ratio of the source.
     *
     * @return the aspect ratio of the source.
     */
    public int getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * @private
     */
    public void setAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    /**
     * The 3D Tag of the source.
     *
     * @return the 3D tag of the source.
     */
    public int getVideo3DTag() {
        return m3DTag;
    }

    /**
     * @private
     */
    public void setVideo3DTag(int tag) {
        m3DTag = tag;
    }

    /**
     * The color system of the source.
     *
     * @return the color system of the source.
     */
    public int getColorSystem() {
        return mColorSystem;
    }

    /**
     * @private
     */
    public void setColorSystem(int system) {
        mColorSystem = system;
    }

    /**
     * @return the timing type of the source.
     */
    public int getTimingType() {
        return mTimingType;
    }

    /**
     * @private
     */
    public void setTimingType(int type) {
        mTimingType = type;
    }

    /**
     * @return whether the source is supported or not.
     */
    public boolean isVideoSupported() {
        return mIsSupported;
    }

    /**
     * @private
     */
    public void setEnableVideoSupported(boolean enable) {
        mIsSupported = enable;
    }

    /**
     * Used only by CREATOR; the field order is defined by readFromParcel.
     */
    private VideoInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field, because a parcel has no field
        // names.
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mFrameRate);
        // Booleans travel as the ints 1 and 0.
        dest.writeInt(mIsProgressive ? 1 : 0);
        dest.writeInt(mIsHD ? 1 : 0);
        dest.writeInt(mAspectRatio);
        dest.writeInt(m3DTag);
        dest.writeInt(mColorSystem);
        dest.writeInt(mTimingType);
        dest.writeInt(mIsSupported ? 1 : 0);
    }

    /** @private */
    public void readFromParcel(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
        mFrameRate = in.readInt();
        // Any value other than 1 reads back as false.
        mIsProgressive = (in.readInt() == 1) ? true : false;
        mIsHD = (in.readInt() == 1) ? true : false;
        mAspectRatio = in.readInt();
        m3DTag = in.readInt();
        mColorSystem = in.readInt();
        mTimingType = in.readInt();
        mIsSupported = (in.readInt() == 1) ? true : false;
    }

    /** @private */
    public static final Parcelable.Creator<VideoInfo> CREATOR
            = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
/**
 * @}
 */
