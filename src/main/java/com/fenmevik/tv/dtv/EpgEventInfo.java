package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.fenmevik.tv.service.handlers.TvNative;

/**
 * EpgEventInfo class represents the event information of EPG.
 */
public class EpgEventInfo implements Parcelable {

	private int mEventId;
	private String mName;
	private String mDescription;
	private short mGenre;
	private short mParentalRating;
	private boolean mIsScrambled;
	/**
	 * Times are in seconds, as the *1000 conversions in toString show. The original start time is
	 * never changed by the adjust methods; mStartTime and mEndTime are derived from it.
	 */
	private long mOriginalStartTime;
	private long mStartTime;
	private long mDurationTime;
	private long mEndTime;

	public EpgEventInfo() {
	}

	/**
	 * Copy constructor.
	 */
	public EpgEventInfo(EpgEventInfo epgEventInfo) {
		mEventId = epgEventInfo.mEventId;
		// The source name or description may be null, as the other methods allow null for
		// both.
		mName = epgEventInfo.mName;
		mDescription = epgEventInfo.mDescription;
		mGenre = epgEventInfo.mGenre;
		mParentalRating = epgEventInfo.mParentalRating;
		mIsScrambled = epgEventInfo.mIsScrambled;
		mOriginalStartTime = epgEventInfo.mOriginalStartTime;
		mStartTime = epgEventInfo.mStartTime;
		mDurationTime = epgEventInfo.mDurationTime;
		mEndTime = epgEventInfo.mEndTime;
	}

	private EpgEventInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mEventId);
		out.writeString(mName);
		out.writeString(mDescription);
		// The shorts are written as ints. readFromParcel casts them back to short.
		out.writeInt(mGenre);
		out.writeInt(mParentalRating);
		out.writeInt(mIsScrambled ? 1 : 0);
		out.writeLong(mOriginalStartTime);
		out.writeLong(mStartTime);
		out.writeLong(mDurationTime);
		out.writeLong(mEndTime);
	}

	private void readFromParcel(Parcel in) {
		mEventId = in.readInt();
		mName = in.readString();
		mDescription = in.readString();
		mGenre = (short) in.readInt();
		mParentalRating = (short) in.readInt();
		// Only the value 1 reads as true, matching the 1 or 0 written by writeToParcel.
		mIsScrambled = (in.readInt() == 1);
		mOriginalStartTime = in.readLong();
		mStartTime = in.readLong();
		mDurationTime = in.readLong();
		mEndTime = in.readLong();
	}

	@Override
	public String toString() {
		// Every call makes four native time queries, because each system-time getter calls
		// calculateDiffTime. Avoid calling it on a hot path.
		return getClass().getName() + " [eventId=" + mEventId + ", name="
		        + mName + ", description=" + mDescription + ", genre="
		        + mGenre + ", parentalRating=" + mParentalRating
		        + ", isScrambled=" + mIsScrambled + ", originalStartTime="
		        + mOriginalStartTime + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", mOriginalStartTime * 1000)
		        + ")" + ", startTime=" + mStartTime + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", mStartTime * 1000)
		        + ")" + ", durationTime=" + mDurationTime + ", endTime="
		        + mEndTime + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", mEndTime * 1000)
		        + ")" + ", getStartTimeOnDtvTime=" + getStartTimeOnDtvTime()
		        + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", getStartTimeOnDtvTime() * 1000)
		        + ")" + ", getEndTimeOnDtvTime=" + getEndTimeOnDtvTime()
		        + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", getEndTimeOnDtvTime() * 1000)
		        + ")" + ", getStartTimeOnSystemTime=" + getStartTimeOnSystemTime()
		        + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", getStartTimeOnSystemTime() * 1000)
		        + ")" + ", getEndTimeOnSystemTime=" + getEndTimeOnSystemTime()
		        + "("
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", getEndTimeOnSystemTime() * 1000)
		        + ")" + "]";
	}

	public String toShortString() {
		return getClass().getName() + " [eventId: "
		        + mEventId + ", originalStartTime: "
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", mOriginalStartTime * 1000)
		        + ", startTime: "
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", mStartTime * 1000)
		        + ", durationTime: " + mDurationTime + ", endTime: "
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", mEndTime * 1000)
		        + ", getStartTimeOnDtvTime: "
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", getStartTimeOnDtvTime() * 1000)
		        + ", getEndTimeOnDtvTime: "
		        + DateFormat.format("yyyy-MM-dd kk:mm:ss", getEndTimeOnDtvTime() * 1000) + "]";
	}

	/**
	 * Get the event ID of this event.
	 */
	public int getEventId() {
		return mEventId;
	}

	/**
	 * Set the event ID of this event.
	 * 
	 * @param eventId
	 *            the event ID
	 */
	public void setEventId(int eventId) {
		mEventId = eventId;
	}

	/**
	 * Get the event name of this event.
	 * 
	 * @return the event name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Set the event name of this event.
	 * 
	 * @param name
	 *            the event name
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Get the description for the event.
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Set the description for the event.
	 * 
	 * @param description
	 *            the description of the event
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * Get the genre code of this event.
	 * 
	 * @return the genre code
	 */
	public short getGenre() {
		return mGenre;
	}

	/**
	 * Set the genre code of this event.
	 * 
	 * @param genre
	 *            the genre code
	 */
	public void setGenre(short genre) {
		mGenre = genre;
	}

	/**
	 * Get the parental rating.
	 * 
	 * @return the parental rating
	 */
	public short getParentalRating() {
		return mParentalRating;
	}

	/**
	 * Set the parental rating.
	 * 
	 * @param parentalRating
	 *            the parental rating
	 */
	public void setParentalRating(short parentalRating) {
		mParentalRating = parentalRating;
	}

	/**
	 * Check the working status of Conditional Access.
	 * 
	 * @return true scrambled, false non-scrambled
	 */
	public boolean isScrambled() {
		return mIsScrambled;
	}

	/**
	 * Set the working status of Conditional Access.
	 * 
	 * @param isScrambled
	 *            the working status of Conditional Access
	 */
	public void setIsScrambled(boolean isScrambled) {
		mIsScrambled = isScrambled;
	}

	/**
	 * Get the start time of this event as delivered, not adjusted to system
	 * time.
	 * 
	 * @return the original start time
	 */
	public long getOriginalStartTime() {
		return mOriginalStartTime;
	}

	/**
	 * Set the original start time of this event.
	 * 
	 * @param originalStartTime
	 *            the original start time
	 */
	public void setOriginalStartTime(long originalStartTime) {
		mOriginalStartTime = originalStartTime;
	}

	/**
	 * Get the start time of this event, as set by the last adjustment.
	 * 
	 * @return the start time
	 */
	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * Set the start time of this event.
	 * 
	 * @param startTime
	 *            the start time
	 */
	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}

	/**
	 * Get the duration of this event in seconds.
	 * 
	 * @return the duration time
	 */
	public long getDurationTime() {
		return mDurationTime;
	}

	/**
	 * Set the duration of this event in seconds.
	 * 
	 * @param durationTime
	 *            the duration time
	 */
	public void setDurationTime(long durationTime) {
		this.mDurationTime = durationTime;
	}

	/**
	 * Get the end time of this event.
	 * 
	 * @return the end time
	 */
	public long getEndTime() {
		return mEndTime;
	}

	/**
	 * Set the end time of this event.
	 * 
	 * @param endTime
	 *            the end time
	 */
	public void setEndTime(long endTime) {
		mEndTime = endTime;
	}

	/**
	 * Adjust the start and end times of this event to DTV time.
	 */
	public void adjustToDtvTime() {
		mStartTime = mOriginalStartTime;
		// The end time is always recomputed from the duration, so any earlier setEndTime value is
		// overwritten.
		mEndTime = mStartTime + mDurationTime;
	}

	/**
	 * Get the start time of this event on DTV time.
	 * 
	 * @return the start time on DTV time
	 */
	public long getStartTimeOnDtvTime() {
		return mOriginalStartTime;
	}

	/**
	 * Get the end time of this event on DTV time.
	 * 
	 * @return the end time on DTV time
	 */
	public long getEndTimeOnDtvTime() {
		return mOriginalStartTime + mDurationTime;
	}

	/**
	 * Get the start time of this event on system time.
	 * 
	 * @return the start time on system time
	 */
	public long getStartTimeOnSystemTime() {
		// The offset is recomputed on each call, so the start and end getters can each see a
		// slightly different clock difference.
		return mOriginalStartTime + calculateDiffTime();
	}

	/**
	 * Get the end time of this event on system time.
	 * 
	 * @return the end time on system time
	 */
	public long getEndTimeOnSystemTime() {
		return mOriginalStartTime + mDurationTime + calculateDiffTime();
	}

	/**
	 * Adjust the start and end times of this event to system time.
	 */
	public void adjustToSystemTime() {
		mStartTime = mOriginalStartTime + calculateDiffTime();
		mEndTime = mStartTime + mDurationTime;
	}

	/**
	 * Calculate the diff time in seconds between system time and DTV time.
	 */
	public long calculateDiffTime() {
		// Example: system time 1,000,005,000 ms and DTV time 1,000,000,000 ms give a difference of
		// 5 s. A native call fills in longObj's value; a fresh Long is created on every call.
		long sysTime = System.currentTimeMillis();
		Long longObj = new Long(0);
		TvNative.dtv_getDtvCurrentTime_native(longObj);
		long dtvTime = longObj.longValue();
		// Integer division truncates toward zero, so a difference under one second counts as 0.
		return (sysTime - dtvTime) / 1000;
	}

	@Override
	public boolean equals(Object obj) {
		if (null != obj && obj instanceof EpgEventInfo) {
			EpgEventInfo epgEventInfo = (EpgEventInfo) obj;
			// The derived start and end times take part in the comparison, so the same event
			// compares unequal once only one copy has been adjusted. hashCode uses the same
			// fields, which keeps the two consistent.
			return (epgEventInfo.getEventId() == getEventId()
			        && epgEventInfo.getStartTime() == getStartTime()
			        && epgEventInfo.getEndTime() == getEndTime()
			        && epgEventInfo.getDurationTime() == getDurationTime()
			        && epgEventInfo.getOriginalStartTime() == getOriginalStartTime()
			        && epgEventInfo.getGenre() == getGenre()
			        && epgEventInfo.getParentalRating() == getParentalRating()
			        && epgEventInfo.isScrambled() == isScrambled()
			        && (epgEventInfo.getName() == null ? getName() == null : epgEventInfo.getName()
			                .equals(getName())) && (epgEventInfo.getDescription() == null ? getDescription() == null
			        : epgEventInfo.getDescription().equals(getDescription())));
		} else {
			// For a non-EpgEventInfo or null, this falls back to identity equality, which is
			// false.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		int hashCode = 5;
		hashCode = 31 * hashCode + (mIsScrambled ? 1 : 0);
		hashCode = 31 * hashCode + mEventId;
		hashCode = 31 * hashCode + mGenre;
		hashCode = 31 * hashCode + mParentalRating;
		hashCode = 31 * hashCode + (int) (mOriginalStartTime ^ (mOriginalStartTime >>> 32));
		hashCode = 31 * hashCode + (int) (mStartTime ^ (mStartTime >>> 32));
		hashCode = 31 * hashCode + (int) (mDurationTime ^ (mDurationTime >>> 32));
		hashCode = 31 * hashCode + (int) (mEndTime ^ (mEndTime >>> 32));
		hashCode = 31 * hashCode + (mName == null ? 0 : mName.hashCode());
		hashCode = 31 * hashCode + (mDescription != null ? mDescription.hashCode() : 0);
		return hashCode;
	}

	@SuppressWarnings("hiding")
	public static final Creator<EpgEventInfo> CREATOR = new Creator<EpgEventInfo>() {
		@Override
		public EpgEventInfo createFromParcel(Parcel in) {
			return new EpgEventInfo(in);
		}

		@Override
		public EpgEventInfo[] newArray(int size) {
			return new EpgEventInfo[size];
		}
	};

}
