/*
 * Holds a text size and a colour and writes them into a Parcel, size first; it has no reading
 * side.
 */
package com.fenmevik.media;

import android.os.Parcel;

/**
 * Subtitle display attributes sent to the player with ExtMediaPlayer.setSubtitleAttr.
 */
public class SubtitleAttr {
    private final int mTextSize;
    private final int mTextColor;

    public SubtitleAttr(int textSize, int textColor) {
        mTextSize = textSize;
        mTextColor = textColor;
    }

    /**
     * The flags are ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTextSize);
        dest.writeInt(mTextColor);
    }
}
