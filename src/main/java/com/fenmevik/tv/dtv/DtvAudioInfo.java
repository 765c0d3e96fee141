/*
 * Holds one DTV audio state (track count, digital MTS value, current track index, current language
 * label and a combined language string) and carries it across processes as a Parcelable. Integer
 * language codes are turned into text labels through AudioLang before storage. writeToParcel and
 * readFromParcel must agree on field order: the two strings first, then the three ints.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AudioLang;

/**
 * @ingroup DTV
 * @defgroup DtvAudioInfo DtvAudioInfo
 * <b>Not recommended to use, for internal use only.</b>
 *
 * @{
 * <p class="note"><strong>Note:</strong><br>
 * For internal use only, though marked as public.
 *
 * This class is for DTV audio information.
 */
public class DtvAudioInfo implements Parcelable {
    /** @private */
    protected int mTotalNumber;

    /** @private */
    protected int mDigitalMts;

    /** @private */
    protected int mCurrentAudioLangIndex;

    /**
     * @return the current language.
     */
    public String getCurrentLanguage() {
        return mCurrentLanguage;
    }

    /** @private */
    protected String mCurrentLanguage;

    /** @private */
    protected String mAudioLanguage;

    /** @private */
    public DtvAudioInfo() {
    }

    /**
     * @return the audio total number.
     */
    public int getTotalNumber() {
        return mTotalNumber;
    }

    /**
     * @private
     */
    public void setTotalNumber(int total) {
        mTotalNumber = total;
    }

    /**
     * @return the audio language index.
     */
    public int getCurrentAudioLangIndex() {
        return mCurrentAudioLangIndex;
    }

    /**
     * @private
     */
    public void setCurrentAudioLangIndex(int index) {
        mCurrentAudioLangIndex = index;
    }

    /**
     * @return the Mts.
     */
    public int getDigitalMts() {
        return mDigitalMts;
    }

    /**
     * @private
     */
    public void setDigitalMts(int mts){
        mDigitalMts = mts;
    }

    /**
     * @return the audio language.
     */
    public String getAudioLanguage(){
        return mAudioLanguage;
    }

    /**
     * @private
     */
    public void setCurrentLanguage(String language){
        mCurrentLanguage = language;
    }

    /**
     * @private
     */
    public void setCurrentLanguage(int language){
        mCurrentLanguage = AudioLang.getAudioLangLabel(language);
    }

    /**
     * @private
     */
    public void setAudioLanguage(String audio_lang){
        mAudioLanguage = audio_lang;
    }

    /**
     * @private
     */
    public void setAudioLanguage(int[] audio_lang){
        // Resets the string first, so each call replaces the previous value rather than appending
        // to it; an empty array leaves it as "".
        mAudioLanguage = "";
        for (int i = 0; i < audio_lang.length; i++) {
            // Labels are joined with no separator, so labels "A" and "B" produce "AB".
            String label = AudioLang.getAudioLangLabel(audio_lang[i]);
            // Codes whose label comes back null are skipped, so they add nothing to the result.
            if (label != null) {
                mAudioLanguage +=  label;
            }
        }
    }

    /**
     * Reached only through CREATOR.createFromParcel, which rebuilds an instance from a parcel.
     */
    private DtvAudioInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first and the ints after; readFromParcel must read in this same order.
        dest.writeString(mAudioLanguage);
        dest.writeString(mCurrentLanguage);
        dest.writeInt(mTotalNumber);
        dest.writeInt(mDigitalMts);
        dest.writeInt(mCurrentAudioLangIndex);
    }

    /** @private */
    public void readFromParcel(Parcel in) {
        // Reading out of the write order would shift every later field into the wrong member.
        mAudioLanguage = in.readString();
        mCurrentLanguage = in.readString();
        mTotalNumber = in.readInt();
        mDigitalMts = in.readInt();
        mCurrentAudioLangIndex = in.readInt();
    }

    /** @private */
    public static final Parcelable.Creator<DtvAudioInfo> CREATOR
            = new Parcelable.Creator<DtvAudioInfo>() {
        @Override
        public DtvAudioInfo createFromParcel(Parcel in) {
            return new DtvAudioInfo(in);
        }

        @Override
        public DtvAudioInfo[] newArray(int size) {
            return new DtvAudioInfo[size];
        }
    };
}
/**
 * @}
 */
