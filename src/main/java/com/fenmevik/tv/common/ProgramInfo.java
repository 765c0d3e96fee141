package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * It defined a class encapsulates program information.
 */
public class ProgramInfo implements Parcelable, Cloneable {

    /* code to which referenced child program item belong */
    private String mProgramCode;

    /* program type */
    private int mProgramType;

    /* program id */
    private long mProgramId;

    /* program name */
    private String mProgramName;

    /* program icon URL */
    private String mProgramPicUrl;

    /* program begin time in seconds */
    private long mStartTime;

    /* program end time in seconds */
    private long mEndTime;

    /* program duration */
    private long mDuration;

    /* it's meaningful only for TV series program belong */
    private int mSerialNum;

    /* it's meaningful only for TV series program belong */
    private int mTotalNum;

    /* program description */
    private String mProgramDesc;

    /* channel identifier */
    private long mChannelId;

    /* channel name */
    private String mChannelName;

    /* channel logo address */
    private String mChannelLogoUrl;

    /* channel SID. Service Identifier*/
    private String mChannelSid;

    /* channel level. like 高清 标清 */
    private int mChannelLevel;

    /* the category ID list which EPG Program belongs to */
    private List<Integer> mCategoryIdList;

    private static final String TIME_FORMAT = "yyyy-MM-dd kk:mm:ss";

    private static final boolean DEBUG = false;
    private static final String TAG = "ProgramInfo";
    private static final boolean DEBUG_DUMPS = false;

    public static final Parcelable.Creator<ProgramInfo> CREATOR =
                                                new Parcelable.Creator<ProgramInfo>() {

        @Override
        public ProgramInfo createFromParcel(Parcel in) {
            return new ProgramInfo(in);
        }

        @Override
        public ProgramInfo[] newArray(int size) {
            return new ProgramInfo[size];
        }
    };

    private ProgramInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Constructs a ProgramInfo with default vale.
     */
    public ProgramInfo() {

    }

    /**
     * Sets the program code.
     *
     * @param programCode
     */
    public void setProgramCode(String programCode) {
        mProgramCode = programCode;
    }

    /**
     * <p>
     * Gets the code to which referenced child program item belong.
     *
     * @return The code to which referenced child program item belong.
     */
    public String getProgramCode() {
        return mProgramCode;
    }

    /**
     * Sets the program type.
     *
     * @param programType
     */
    public void setProgramType(int programType) {
        mProgramType = programType;
    }

    /**
     * Gets the program type.
     *
     * @return The program type.
     */
    public int getProgramType() {
        return mProgramType;
    }

    /**
     * Sets the program ID.
     *
     * @param programId
     */
    public void setProgramId(long programId) {
        mProgramId = programId;
    }

    /**
     * Gets the program ID.
     *
     * @return The program ID.
     */
    public long getProgramId() {
        return mProgramId;
    }

    /**
     * Sets the program name.
     *
     * @param programName
     */
    public void setProgramName(String programName) {
        mProgramName = programName;
    }

    /**
     * Gets the program name.
     *
     * @return The program name.
     */
    public String getProgramName() {
        return mProgramName;
    }

    /**
     * Sets the program ICON pic url.
     *
     * @param programPicUrl
     */
    public void setProgramPicUrl(String programPicUrl) {
        mProgramPicUrl = programPicUrl;
    }

    /**
     * Gets the program ICON pic url.
     *
     * @return The program ICON pic url.
     */
    public String getProgramPicUrl() {
        return mProgramPicUrl;
    }


    /**
     * Sets the program begin time.
     *
     * @param startTime
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * Gets the program start time.
     *
     * @return The program begin time.
     */
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Sets the program end time.
     *
     * @param endTime
     */
    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    /**
     * Gets the program end time.
     *
     * @return The program end time.
     */
    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Sets the program duration.
     *
     * @param programDuration
     */
    public void setProgramDuration(long programDuration) {
        mDuration = programDuration;
    }

    /**
     * Gets the program duration.
     *
     * @return The program duration.
     */
    public long getProgramDuration() {
        return mDuration;
    }

    /**
     * Sets the program serial number of TV series.
     *
     * @param serialNum
     */
    public void setSerialNum(int serialNum) {
        mSerialNum = serialNum;
    }

    /**
     * Gets the program serial number of TV series.
     *
     * @return The program serial number of TV series.
     */
    public int getSerialNum() {
        return mSerialNum;
    }

    /**
     * Sets the total number of TV series program.
     *
     * @param totalNum
     */
    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }

    /**
     * Gets the total number of TV series program.
     *
     * @return The total number of TV series program.
     */
    public int getTotalNum() {
        return mTotalNum;
    }

    /**
     * Sets the program description.
     *
     * @param programDesc
     */
    public void setProgramDesc(String programDesc) {
        mProgramDesc = programDesc;
    }

    /**
     * Gets the program description.
     *
     * @return The program description.
     */
    public String getProgramDesc() {
        return mProgramDesc;
    }

    /**
     * Sets the channel identifier.
     *
     * @param channelId
     */
    public void setChannelId(long channelId) {
        mChannelId = channelId;
    }

    /**
     * Gets the channel identifier.
     *
     * @return The channel identifier.
     */
    public long getChannelId() {
        return mChannelId;
    }

    /**
     * Sets the channel name.
     *
     * @param channelName
     */
    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    /**
     * Gets the channel name.
     *
     * @return The channel name.
     */
    public String getChannelName() {
        return mChannelName;
    }

    /**
     * Sets the channel logo address.
     *
     * @param logoUrl
     */
    public void setChannelLogoUrl(String logoUrl) {
        mChannelLogoUrl = logoUrl;
    }

    /**
     * Gets the channel logo address.
     *
     * @return The channel logo address.
     */
    public String getChannelLogoUrl() {
        return mChannelLogoUrl;
    }

    /**
     * Sets the channel SID. Service Identifier.
     *
     * @param sid
     */
    public void setChannelSID(String sid) {
        mChannelSid = sid;
    }

    /**
     * Gets the channel SID. Service Identifier.
     *
     * @return The channel SID.
     */
    public String getChannelSID() {
        return mChannelSid;
    }

    /**
     * Sets the channel level. like 高清 标清
     *
     * @param level
     */
    public void setChannelLevel(int level) {
        mChannelLevel = level;
    }

    /**
     * Gets the channel level. like 高清 标清
     *
     * @return The channel level.
     */
    public int getChannelLevel() {
        return mChannelLevel;
    }

    /**
     * Gets the category ID list which this program belongs to.
     *
     * @return The category ID list which this program belongs to.
     */
    public List<Integer> getProgramCategoryIdList() {
        return mCategoryIdList;
    }

    /**
     * Adds a category ID which this program belongs to.
     *
     * @param categoryId
     */
    public void addCategoryId(int categoryId) {
        if (mCategoryIdList == null) {
            mCategoryIdList = new ArrayList<Integer>();
        }
        mCategoryIdList.add(categoryId);
    }

    @Override
     public String toString() {
        // Only the first category ID is shown. An empty list that is not null would throw here,
        // though addCategoryId never leaves the list empty.
        return  "ProgramInfo" + "  [channelId: " + mChannelId
                + ", channelLevel: " + mChannelLevel
                + ", channelLogo: " +  mChannelLogoUrl
                + ", channelName: " + mChannelName
                + ", channelSID: " + mChannelSid
                + ", duration: "  + mDuration
                + ", endTime: " + formatTimeInSecs(mEndTime)
                + ", startTime: " + formatTimeInSecs(mStartTime)
                + ", ProgramCode: " + mProgramCode
                + ", programName: " + mProgramName
                + ", programUrl: " + mProgramPicUrl
                + ", programType: " + mProgramType
                + ", serialNum: " + mSerialNum
                + ", totalNum: " + mTotalNum
                + ", categoryId: " + (mCategoryIdList != null ? mCategoryIdList.get(0) : null)
                + "]";
    }

    /**
     * This is a shallow clone, so mCategoryIdList is shared between the original and the copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Converts time in seconds to formatted date with TIME_FORMAT.
     *
     * @param timeSecs
     * @return The formatted date with TIME_FORMAT.
     */
    public static String formatTimeInSecs(long timeSecs) {
        // Times are stored in seconds while DateFormat expects milliseconds. For example, 1 second
        // becomes 1000 ms.
        final long milliseconds = timeSecs * 1000;
        return (String) DateFormat.format(TIME_FORMAT, milliseconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match readFromParcel exactly; adding a field means changing both
     * methods in step.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mProgramCode);
        out.writeInt(mProgramType);
        out.writeLong(mProgramId);
        out.writeString(mProgramName);
        out.writeString(mProgramPicUrl);
        out.writeLong(mStartTime);
        out.writeLong(mEndTime);
        out.writeLong(mDuration);
        out.writeInt(mSerialNum);
        out.writeInt(mTotalNum);
        out.writeString(mProgramDesc);
        out.writeLong(mChannelId);
        out.writeString(mChannelName);
        out.writeString(mChannelLogoUrl);
        out.writeString(mChannelSid);
        out.writeInt(mChannelLevel);
        // write the category ID list
        int categroyIdSize = mCategoryIdList != null ? mCategoryIdList.size() : 0;

        // The list size is written first and null is written as 0, so a null list and an empty
        // list read back the same way.
        out.writeInt(categroyIdSize);
        for (int index = 0; index < categroyIdSize; index++) {
            out.writeInt(mCategoryIdList.get(index));
        }
    }

    /**
     * Reads ProgramInfo info from the given <code>Parcel</code>.
     *
     * @param in the <code>Parcel</code> containing the ProgramInfo
     */
    public void readFromParcel(Parcel in) {
        mProgramCode = in.readString();
        mProgramType = in.readInt();
        mProgramId = in.readLong();
        mProgramName = in.readString();
        mProgramPicUrl = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mDuration = in.readLong();
        mSerialNum = in.readInt();
        mTotalNum = in.readInt();
        mProgramDesc = in.readString();
        mChannelId = in.readLong();
        mChannelName = in.readString();
        mChannelLogoUrl = in.readString();
        mChannelSid = in.readString();
        mChannelLevel = in.readInt();
        // read the category ID list
        int categroyIdSize = in.readInt();
        // A size of 0 leaves mCategoryIdList as whatever it held before, which is null for a newly
        // parceled instance.
        if (categroyIdSize > 0) {
            mCategoryIdList = new ArrayList<Integer>();
            for (int index = 0; index < categroyIdSize; index++) {
                mCategoryIdList.add(in.readInt());
            }
        }
    }
}
