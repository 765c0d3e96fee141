/*
 * Mutable holder for a channel count, which starts at UNKNOWN_VALUE, and a channel id array, which
 * starts at null.
 */
package com.fenmevik.tv.common;

public class ChannelCountInfo  {
   
    /**
     * The default value for field ChannelCountInfo.mChannelCount.
     */
    public static final int UNKNOWN_VALUE = -1;
    
    protected int mChannelCount = UNKNOWN_VALUE;
	/**
	 * The setter stores the array reference as given, and its length is never checked against
	 * mChannelCount.
	 */
	protected int[] mChannelIds = null;
    
    public int getChannelCount() {
        return mChannelCount;
    }
    
    public void setChannelCount(int channelCount) {
        this.mChannelCount = channelCount;
    }
    
    public int[] getChannelIds() {
        return mChannelIds;
    }
    
    public void setChannelIds(int[] channelIds) {
        this.mChannelIds = channelIds;
    }

}
