/*
 * Holds one analog channel's TV system, audio system and colour system codes, its fine-tune offset
 * and its auto-fine-tune flag, on top of the fields it inherits from AbstractChannelInfo, and
 * moves them across a Parcel. Each int setter returns the value it replaced, so a caller can
 * restore or compare it. writeToParcel and readFromParcel must keep the same field order after the
 * base class's own fields.
 */
package com.fenmevik.tv.atv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;

/**
 * Class for ATV channel parameters.
 */
public final class AtvChannelInfo extends AbstractChannelInfo {
    /**
     * Defaults are the AUTO index constants, which are 0 in both option classes.
     */
    private int mTvSystem = TvAudioSystemOption.TV_AUTO;
    private int mAudioSystem = TvAudioSystemOption.TV_AUTO;
    private int mColorSystem = ColorSystemOption.COLOR_SYS_AUTO;
    /**
     * -1 is the value before any fine tune is set.
     */
    private int mFineTuneAdjust = -1;
    private boolean mIsAutoFineTuneEnabled = false;

    public AtvChannelInfo() {
    }

    /**
     * Frequency goes into the inherited mFrequency field, and fine tune and the auto flag keep
     * their defaults of -1 and false.
     */
    public AtvChannelInfo(int tvSystem, int audioSystem, int colorSystem, int frequency) {
        mTvSystem = tvSystem;
        mAudioSystem = audioSystem;
        mColorSystem = colorSystem;
        mFrequency = frequency;
    }

    public int getTvSystem() {
        return mTvSystem;
    }

    /**
     * Returns the old value, for example 0 when the field still holds its TV_AUTO default.
     */
    public int setTvSystem(int tvSystem) {
        int oldValue = mTvSystem;
        mTvSystem = tvSystem;

        return oldValue;
    }

    public int getAudioSystem() {
        return mAudioSystem;
    }

    public int setAudioSystem(int audioSystem) {
        int oldValue = mAudioSystem;
        mAudioSystem = audioSystem;

        return oldValue;
    }

    public int getColorSystem() {
        return mColorSystem;
    }

    public int setColorSystem(int colorSystem) {
        int oldValue = mColorSystem;
        mColorSystem = colorSystem;

        return oldValue;
    }

    public int getFineTune() {
        return mFineTuneAdjust;
    }

    public int setFineTune(int fineTuneAdjust) {
        int oldValue = mFineTuneAdjust;
        mFineTuneAdjust = fineTuneAdjust;

        return oldValue;
    }

    public boolean isAutoFineTuneEnabled() {
        return mIsAutoFineTuneEnabled;
    }

    public void setAutoFineTuneEnabled(boolean isEnabled) {
        mIsAutoFineTuneEnabled = isEnabled;
    }

    /**
     * Android unmarshalling calls createFromParcel, which fills a new object through the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<AtvChannelInfo> CREATOR =
    new Parcelable.Creator<AtvChannelInfo>() {
        public AtvChannelInfo createFromParcel(Parcel in) {
            return new AtvChannelInfo(in);
        }

        public AtvChannelInfo[] newArray(int size) {
            return new AtvChannelInfo[size];
        }
    };

    private AtvChannelInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields go first, and readFromParcel reads them back in the same order before the
        // six ints here.
        super.writeToParcel(out, flags);

        out.writeInt(mTvSystem);
        out.writeInt(mAudioSystem);
        out.writeInt(mColorSystem);
        out.writeInt(mFrequency);
        out.writeInt(mFineTuneAdjust);
        // The flag is written as an int, 1 or 0.
        out.writeInt(mIsAutoFineTuneEnabled ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        mTvSystem = in.readInt();
        mAudioSystem = in.readInt();
        mColorSystem = in.readInt();
        mFrequency = in.readInt();
        mFineTuneAdjust = in.readInt();
        // Any value other than 1 reads back as false.
        mIsAutoFineTuneEnabled = (in.readInt() == 1) ? true : false;
    }

    @Override
    public String toString() {
        return "AtvChannelInfo " + "[mTvSystem=" + mTvSystem + "]" + "[mAudioSystem="
                + mAudioSystem + "]" + "[mColorSystem=" + mColorSystem + "]" + "[mFrequency="
                + mFrequency + "]" + "[mIsAutoFineTuneEnabled=" + mIsAutoFineTuneEnabled + "]";
    }
}
