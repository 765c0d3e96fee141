/*
 * Immutable value carried across binder. writeToParcel writes the language and then the codec
 * type, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.fenmevik.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio track of the media, as the player lists it (language and codec type).
 */
public class AudioTrackInfo implements Parcelable {
    private final String mLanguage;
    private final int mCodecType;

    public AudioTrackInfo(String language, int codecType) {
        mLanguage = language;
        mCodecType = codecType;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getCodecType() {
        return mCodecType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match createFromParcel; swapping the writes would make the reader
        // take the string as an int.
        dest.writeString(mLanguage);
        dest.writeInt(mCodecType);
    }

    public static final Parcelable.Creator<AudioTrackInfo> CREATOR = new Parcelable.Creator<AudioTrackInfo>() {
        public AudioTrackInfo createFromParcel(Parcel in) {
            // A null language survives the round trip as null.
            return new AudioTrackInfo(in.readString(), in.readInt());
        }

        public AudioTrackInfo[] newArray(int size) {
            return new AudioTrackInfo[size];
        }
    };
}
