package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the allowable frequency range we can set for a specific
 * tuner.
 */
public class FrequencyRange implements Parcelable {

	protected int lowerTunerFreqBound;
	protected int upperTunerFreqBound;

	/**
	 * Constructs a frequency range object with default values of 0.
	 */
	public FrequencyRange() {
	}

	/**
	 * Returns the lower frequency range end point.
	 * 
	 * @return The lower frequency range end point.
	 */
	public int getLowerTunerFreqBound() {
		return lowerTunerFreqBound;
	}

	/**
	 * Modifies the lower frequency range end point.
	 * 
	 * @param lowerTunerFreqRange
	 *            The new lower frequency.
	 */
	public void setLowerTunerFreqBound(int lowerTunerFreqRange) {
		this.lowerTunerFreqBound = lowerTunerFreqRange;
	}

	public int getUpperTunerFreqBound() {
		return upperTunerFreqBound;
	}

	/**
	 * Modifies the upper frequency range end point.
	 * 
	 * @param upperTunerFreqRange
	 *            The new higher frequency.
	 */
	public void setUpperTunerFreqBound(int upperTunerFreqRange) {
		this.upperTunerFreqBound = upperTunerFreqRange;
	}

	private FrequencyRange(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match readFromParcel: lower bound first, then upper.
		out.writeInt(lowerTunerFreqBound);
		out.writeInt(upperTunerFreqBound);
	}

	public void readFromParcel(Parcel in) {
		lowerTunerFreqBound = in.readInt();
		upperTunerFreqBound = in.readInt();
	}

	@SuppressWarnings("hiding")
	public static final Creator<FrequencyRange> CREATOR = new Creator<FrequencyRange>() {
		@Override
		public FrequencyRange createFromParcel(Parcel in) {
			return new FrequencyRange(in);
		}

		@Override
		public FrequencyRange[] newArray(int size) {
			return new FrequencyRange[size];
		}
	};
}
