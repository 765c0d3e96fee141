/*
 * Parcelable value holding one language string: writeToParcel writes it, and CREATOR reads it back
 * into a new object with the same language.
 */
package com.fenmevik.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle track of the media, as the player lists it.
 */
public class SubtitleTrackInfo implements Parcelable {
    private final String mLanguage;

    public SubtitleTrackInfo(String language) {
        mLanguage = language;
    }

    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written, so createFromParcel reads exactly one string.
        dest.writeString(mLanguage);
    }

    public static final Parcelable.Creator<SubtitleTrackInfo> CREATOR = new Parcelable.Creator<SubtitleTrackInfo>() {
        public SubtitleTrackInfo createFromParcel(Parcel in) {
            return new SubtitleTrackInfo(in.readString());
        }

        // Parcel uses this when reading typed arrays of tracks; the slots start as null.
        public SubtitleTrackInfo[] newArray(int size) {
            return new SubtitleTrackInfo[size];
        }
    };
}
