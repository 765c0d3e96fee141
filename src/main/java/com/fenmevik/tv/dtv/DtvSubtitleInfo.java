/*
 * Holds a subtitle language list and the current subtitle language as strings, set directly or
 * built from integer codes through AudioLang.getAudioLangLabel, and sends both across a Parcel.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AudioLang;

public class DtvSubtitleInfo implements Parcelable {

	protected String mSubtitleLang;
	protected String mCurrentSubtitleLang;

	public DtvSubtitleInfo() {
	}

	public String getSubtitleLang() {
		return mSubtitleLang;
	}

	public void setSubtitleLang(String newSubtitleLangList) {
		mSubtitleLang = newSubtitleLangList;
	}

	/**
	 * Rebuilds the list from scratch, joining labels with no separator and skipping codes whose
	 * label is null: labels "A" and "B" give "AB". An empty array gives "", and a null array
	 * throws NullPointerException.
	 */
	public void setSubtitleLang(int[] newSubtitleLangList) {
		mSubtitleLang = "";
		for (int i = 0; i < newSubtitleLangList.length; i++) {
			String lang = AudioLang
			        .getAudioLangLabel(newSubtitleLangList[i]);
			if (lang != null)
				mSubtitleLang += lang;
		}

	}

	public String getCurrentSubtitleLang() {
		return mCurrentSubtitleLang;
	}

	public void setCurrentSubtitleLang(String newSubtitleLang) {
		mCurrentSubtitleLang = newSubtitleLang;
	}

	public void setCurrentSubtitleLang(int newCurrentSubtitleLang) {

		// Unlike the array form, this stores the lookup result with no null check.
		mCurrentSubtitleLang = AudioLang
		        .getAudioLangLabel(newCurrentSubtitleLang);

	}

	private DtvSubtitleInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// readFromParcel must read the two strings in this same order.
		out.writeString(mSubtitleLang);
		out.writeString(mCurrentSubtitleLang);
	}

	public void readFromParcel(Parcel in) {

		mSubtitleLang = in.readString();
		mCurrentSubtitleLang = in.readString();
	}

	public static final Creator<DtvSubtitleInfo> CREATOR = new Creator<DtvSubtitleInfo>() {
		@Override
		public DtvSubtitleInfo createFromParcel(Parcel in) {
			return new DtvSubtitleInfo(in);
		}

		@Override
		public DtvSubtitleInfo[] newArray(int size) {
			return new DtvSubtitleInfo[size];
		}
	};

}
