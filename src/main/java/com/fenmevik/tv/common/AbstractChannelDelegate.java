package com.fenmevik.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractChannelDelegate <T extends AbstractChannelInfo> {

    private static final String TAG = AbstractChannelDelegate.class.getSimpleName();

    protected final boolean DEBUG = false;

    public static final int UNKNOWN_VALUE = -1;

    public static final String PREF_KEY_CURR_ATV_CHANNEL = "current_atv_channel";
    public static final String PREF_KEY_CURR_DTV_CHANNEL = "current_dtv_channel";
    public static final String PREF_KEY_CURR_DTV_DTMB_CHANNEL = "current_dtv_dtmb_channel";

    public static final String PREF_KEY_CHANNELS_USERDATA_ATV = "atv_channels_userdata";
    public static final String PREF_KEY_CHANNELS_USERDATA_DTV = "dtv_channels_userdata";
    public static final String PREF_KEY_CHANNELS_USERDATA_DTV_DTMB = "dtv_dtmb_channels_userdata";

    public static final String PREF_KEY_CHANNEL_LABEL_PREFIX_ATV = "atv_custom_channel_label_";
    public static final String PREF_KEY_CHANNEL_LABEL_PREFIX_DTV = "dtv_custom_channel_label_";
    public static final String PREF_KEY_CHANNEL_LABEL_PREFIX_DTV_DTMB = "dtv_dtmb_custom_channel_label_";

    public static final String PREF_KEY_CHANNEL_LAST_SUBTITLE_PREFIX_DTV = "dtv_dvbc_channel_last_subtitle_";
    public static final String PREF_KEY_CHANNEL_LAST_SUBTITLE_PREFIX_DTV_DTMB = "dtv_dtmb_channel_last_subtitle_";
    public static final String PREF_KEY_CHANNEL_LAST_AUDIOTRACK_PREFIX_DTV = "dtv_dvbc_channel_last_audiotrack_";
    public static final String PREF_KEY_CHANNEL_LAST_AUDIOTRACK_PREFIX_DTV_DTMB = "dtv_dtmb_channel_last_audiotrack_";

    public static final String PREF_KEY_DTV_LCN_AS_CHANNEL_NUMBER = "dtv_lcn_as_channel_number";
    private static boolean sLcnAsChannelNumber;

    private static int sDtvStandardType = -1;

    /**
     * A ChannelFilter that accepts all channels.
     */
    public static final ChannelFilter ALL_CHANNELS_FILTER
            = new ChannelFilter(0);

    protected String mPrefKeyChannelsUserdata;
    protected String mPrefKeyPrefixChannelCustomLabel;
    protected String mPrefKeyPrefixChannelLastSubtitle;
    protected String mPrefKeyPrefixChannelLastAudioTrack;

    protected Context mContext = null;

    private static int mPreviousChannelNumber = -1;

    protected List<T> mChannelInfoList;

    private Object mChannelInfoListLock = new Object();

    protected List<IChannelInfoListStorageHelper> mStorageHelpers;

    public void setContext(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }

    public static boolean getLcnAsChannelNumber() {
        return sLcnAsChannelNumber;
    }

    public static void setsLcnAsChannelNumber(boolean enabled) {
        sLcnAsChannelNumber = enabled;
    }

    public static int getDtvStandardType() {
        return sDtvStandardType;
    }

    public static void setDtvStandardType(int dtvStandardType) {
        sDtvStandardType = dtvStandardType;
    }

    /** Indicates that no scan is in progress; also used as "not set" for channel numbers. */
    public static final int NO_SCAN_IN_PROGRESS = -1;

    int mCurrentChannelNumber = NO_SCAN_IN_PROGRESS;

    private int mScanInProgressType = NO_SCAN_IN_PROGRESS;

    private boolean mScanInProgressChannelsFound = false;

    /**
     * Invalidates the list of channels
     * @param invalidateCurrentAndPreviousChannelNumbers
     */
    public void invalidate(boolean invalidateCurrentAndPreviousChannelNumbers) {
        if (mChannelInfoList != null) {
            mChannelInfoList.clear();
            mChannelInfoList = null;
        }

        if (invalidateCurrentAndPreviousChannelNumbers) {
            mCurrentChannelNumber = NO_SCAN_IN_PROGRESS;
            mPreviousChannelNumber = NO_SCAN_IN_PROGRESS;
            mScanInProgressType = NO_SCAN_IN_PROGRESS;
            mScanInProgressChannelsFound = false;
        }
    }

    /**
     * Returns first channel number (ordinal) of the list
     * @return -1 if the list is empty else returns first channel number
     */
    public int getFirstChannelNumber() {
        ensureChannelInfoLoaded();

        if (mChannelInfoList != null && mChannelInfoList.size() > 0) {
            return mChannelInfoList.get(0).getChannelNumber();
        }

        return UNKNOWN_VALUE;
    }

    /**
     * Returns channel count
     */
    public int getChannelCount(ChannelFilter filter) {
        ensureChannelInfoLoaded();

        if (mChannelInfoList != null) {
            List<T> channelList = getChannelList(filter);
            return channelList.size();
        }

        return 0;
    }

    /**
     * Moves a channel to a new position among the channels that are not deleted, then persists the
     * new order. Returns the channel's old index in the full list (deleted channels included), or
     * UNKNOWN_VALUE if the target is out of range or the channel is not found.
     */
    public int moveChannel(int currentChannelNumber, int moveToChannelNumber) {
        ensureChannelInfoLoaded();
        if (mChannelInfoList == null) {
            return UNKNOWN_VALUE;
        }

        // The valid range counts only channels that are not deleted, because getChannelList skips
        // deleted entries.
        int maxSupportingValue = getChannelCount(ALL_CHANNELS_FILTER);

        if (moveToChannelNumber < 0 || moveToChannelNumber >= maxSupportingValue) {
            return UNKNOWN_VALUE;
        }

        T channelInfo = getChannelInfo(currentChannelNumber);
        int curIndex = UNKNOWN_VALUE;
        if (channelInfo != null) {
            curIndex = mChannelInfoList.indexOf(channelInfo);
            if (curIndex != UNKNOWN_VALUE) {
                // Translates the target position, which counts only visible channels, into an
                // index in the full list. Deleted entries passed on the way are counted in shift
                // so they can be added back. Example: for [A, B(deleted), C, D] and a target of 2,
                // the loop counts A, skips B (shift = 1), counts C and stops, which gives index 3.
                int count = 0;
                int shift = 0;
                for (T iter : mChannelInfoList) {
                    if (iter.isDeleted()) {
                        shift++;
                        continue;
                    }

                    count++;
                    if (count >= moveToChannelNumber) {
                        break;
                    }
                }

                moveToChannelNumber += shift;

                // The computed index may still point to a deleted channel,
                // so advance it to the next channel that is not deleted.
                while (moveToChannelNumber < mChannelInfoList.size() &&
                        mChannelInfoList.get(moveToChannelNumber).isDeleted() == true) {
                    moveToChannelNumber++;
                }

                // The channel is removed before it is inserted, so the insert index applies to the
                // list without the moved channel.
                mChannelInfoList.remove(curIndex);
                mChannelInfoList.add(moveToChannelNumber, channelInfo);
                // The new order exists only in memory until the user data is saved, and that saved
                // data is what reapplies the order on the next load.
                saveChannelListUserData(mChannelInfoList, false); //Save channel list user defined data
            }
        }
        return curIndex;
    }

    /**
     * Sets a custom label and saves it through update(). Returns the previous label on success.
     * Returns null if the list is unavailable, the channel is not found, or the save fails. A null
     * label is stored as an empty string.
     */
    public String renameChannel(int channelNumber, String channelLabel) {
        String oldChannelLabel = null;
        if (channelLabel == null) {
            channelLabel = "";
        }

        ensureChannelInfoLoaded();
        if (mChannelInfoList == null) {
            return null;
        }

        T channelInfo = getChannelInfo(channelNumber);
        if (channelInfo != null) {
            int curIndex = mChannelInfoList.indexOf(channelInfo);
            if (curIndex == UNKNOWN_VALUE) {
                // Channel info in the channel info list is different from our channel info
                return oldChannelLabel;
            }

            oldChannelLabel = channelInfo.getChannelLabel();
            // The label is set on the shared object before saving, so a failed save has to restore
            // it below to keep memory and storage in step.
            channelInfo.setChannelLabel(channelLabel);

            List<T> newChannelInfoList = new ArrayList<>();
            newChannelInfoList.add(channelInfo);
            boolean success = update(newChannelInfoList);

            if(!success) {
                //Reverted to original label in the channelInfo since the
                // channel info save operation failed.
                channelInfo.setChannelLabel(oldChannelLabel);
                oldChannelLabel = null;
            }
        }

        return oldChannelLabel;
    }

    /**
     *  Sets the skip state of a channel, update DB
     * @param channelNumber
     * @param skipChannel
     */
    public int setSkipChannel(int channelNumber, boolean skipChannel) {
        ensureChannelInfoLoaded();
        if (mChannelInfoList == null) {
            return UNKNOWN_VALUE;
        }

        int curIndex = UNKNOWN_VALUE;
        T channelInfo = getChannelInfo(channelNumber);
        if (channelInfo != null) {
            curIndex = mChannelInfoList.indexOf(channelInfo);
            if (curIndex == UNKNOWN_VALUE) {
                // Channel info in the channel info list is different from our channel info
                return curIndex;
            }

            if (channelInfo.isSkipped() == skipChannel) {
                return UNKNOWN_VALUE;
            }

            channelInfo.setSkipped(skipChannel);
            List<T> newChannelInfoList = new ArrayList<>();
            newChannelInfoList.add(channelInfo);
            boolean success = update(newChannelInfoList);

            if(!success) {
                // Reverted to original skip state in the channelInfo since the channel info save operation failed.
                channelInfo.setSkipped(!skipChannel);
                curIndex = UNKNOWN_VALUE;
            }
        }

        return curIndex;
    }

    /**
     * Soft delete: the channel is only flagged and stays in the list, so its id, option mask and
     * position still go into the saved user data. The channel that is currently tuned cannot be
     * deleted and returns UNKNOWN_VALUE.
     */
    public int deleteChannel(int channelNumber) {
        ensureChannelInfoLoaded();
        if (mChannelInfoList == null) {
            return UNKNOWN_VALUE;
        }

        if (mCurrentChannelNumber == channelNumber) {
            return  UNKNOWN_VALUE;
        }

        T channelInfo = getChannelInfo(channelNumber);
        int curIndex = UNKNOWN_VALUE;
        if (channelInfo != null) {
            curIndex = mChannelInfoList.indexOf(channelInfo);
            channelInfo.setDeleted(true);
            saveChannelListUserData(mChannelInfoList, false); //Save channel list user defined data
            // Clears the previous channel if it was deleted, so that "previous channel" never
            // points at a channel that is no longer listed.
            if (mPreviousChannelNumber == channelNumber) {
                mPreviousChannelNumber = UNKNOWN_VALUE;
            }
        }
        return curIndex;
    }

    /**
     * Returns a filtered list of channel info objects.
     * @param filter
     * @return The filtered list of channel info objects.
     *         Returns null if there aren't any channel listings available.
     */
    public List<T> getChannelList(ChannelFilter filter) {
        ensureChannelInfoLoaded();
        List<T> channelList = null;
        if (mChannelInfoList != null) {
            channelList = new ArrayList<>();
            for (T channelInfo : mChannelInfoList) {
                if (channelInfo.isDeleted()) {
                    continue;
                }

                if (filter.filter(channelInfo)) {
                    channelList.add(channelInfo);
                }
            }
        }
        return channelList;
    }

    /**
     * Returns a channel info object for specified number.
     * @param channelNumber
     * @return The channel info object with the given channel number.
     *         Returns null if the channel is not available.
     */
    public T getChannelInfo(int channelNumber) {
        ensureChannelInfoLoaded();
        if (mChannelInfoList == null) {
            return null;
        }

        T channelInfo = null;
        for (int i = 0; i < mChannelInfoList.size(); i++) {
            channelInfo = mChannelInfoList.get(i);
            if (channelInfo.getChannelNumber() == channelNumber) {
                break;
            }
            // Reset on each miss so that a search that finds nothing returns null and not the last
            // element.
            channelInfo = null;
        }

        return channelInfo;
    }

    /**
     * Gets the channel list from the first storage helper and applies the saved user data.
     * @return the loaded channel list, or null if there is no storage helper.
     */
    public List<T> get() {
        Iterator<IChannelInfoListStorageHelper> iterator = mStorageHelpers.iterator();
        if (iterator.hasNext()) {
            mChannelInfoList = (List<T>) (List) iterator.next().load();
            loadChannelListUserData(mChannelInfoList);
            return mChannelInfoList;
        }
        return null;
    }

    /**
     * Saves the channels to all storage helpers and appends them to the channel list.
     * @param channelList
     * @return true if all storage helpers saved successfully.
     */
    public boolean append(List<? extends AbstractChannelInfo> channelList) {
        ensureChannelInfoLoaded();
        boolean success = true;
        for (IChannelInfoListStorageHelper storageHelper : mStorageHelpers) {
            storageHelper.setOperator(0);
            success &= storageHelper.save(channelList);
        }

        if (success) {
            for (AbstractChannelInfo channelInfo : channelList) {
                mChannelInfoList.add((T) channelInfo);
            }
            saveChannelListUserData(mChannelInfoList, false);
        }
        return success;
    }

    /**
     * Updates the channels in all storage helpers and in the channel list.
     * @param channelList
     * @return true if all storage helpers saved successfully.
     */
    public boolean update(List<? extends AbstractChannelInfo> channelList) {
        ensureChannelInfoLoaded();
        boolean success = true;
        for (IChannelInfoListStorageHelper storageHelper : mStorageHelpers) {
            storageHelper.setOperator(1);
            success &= storageHelper.save(channelList);
        }

        if (success) {
            for (AbstractChannelInfo channelInfo : channelList) {
                T oldChannelInfo = getChannelInfo(channelInfo.getChannelNumber());
                if (oldChannelInfo != null) {
                    int index = mChannelInfoList.indexOf(oldChannelInfo);
                    if (index != UNKNOWN_VALUE) {
                        mChannelInfoList.set(index, (T) channelInfo);
                    }
                }
            }
            saveChannelListUserData(mChannelInfoList, false);
        }
        return success;
    }

    /**
     * Clears entire list and the preference for the delegate subclass.
     * @return true if the clean call succeeded else false.
     */
    public boolean clean () {
        ensureChannelInfoLoaded();
        boolean success = true;
        for (IChannelInfoListStorageHelper storageHelper : mStorageHelpers) {
            success &= storageHelper.clean();
        }

        //Clear channel list user defined data
        saveChannelListUserData(mChannelInfoList, true);
        invalidate(true);
        return success;
    }

    public int getCurrentChannelNumber() {
        return mCurrentChannelNumber;
    }

    public int getPreviousChannelNumber() {
        return mPreviousChannelNumber;
    }

    /**
     * Loads the previously saved current channel number for a particular channel preference key.
     * @param context
     * @param channelPreferenceKey Preference key which defines the current channel for particular
     *                             channel type (ATV or DTV).
     * @return current channel number if available otherwise NO_SCAN_IN_PROGRESS.
     */
    public int loadCurrentChannel(Context context, String channelPreferenceKey) {

        SharedPrefConfigStorageHelper storageHelper
                = new SharedPrefConfigStorageHelper(context
                , channelPreferenceKey
                , ConfigValueType.TYPE_INT);

        ConfigValue currentChannelValue = storageHelper.load();

        return currentChannelValue == null? NO_SCAN_IN_PROGRESS : currentChannelValue.getIntValue();
    }

    /**
     ** Save current channel to shared preference.
     * @param context
     * @param channelType
     * @param channelNumber
     */
    public void saveCurrentChannel(Context context, String channelType, int channelNumber) {

        SharedPrefConfigStorageHelper storageHelper
                = new SharedPrefConfigStorageHelper(context
                , channelType
                , ConfigValueType.TYPE_INT);

        ConfigValue currentChannelConfigValue = new ConfigValue(channelNumber);
        boolean success = storageHelper.save(currentChannelConfigValue);
        if (!success) {
            Log.d(TAG, "Failed to save " + channelType + " : " + channelNumber);
        }
    }

    /**
     * The previous number only changes when the channel actually changes, so selecting the same
     * channel again keeps the "previous channel" intact.
     */
    public void setCurrentChannelNumber(int currentChannelNumber) {
        if (currentChannelNumber != mCurrentChannelNumber) {
            mPreviousChannelNumber = mCurrentChannelNumber;
            mCurrentChannelNumber = currentChannelNumber;
        }
    }

    public static void resetPreviousChannelNumber() {
        mPreviousChannelNumber = -1;
    }

    public T selectChannel(Context context, String channelType, int channelNumber) {
        ensureChannelInfoLoaded();

        T channelInfo = getChannelInfo(channelNumber);
        if (channelInfo != null && !channelInfo.isHidden() && !channelInfo.isDeleted()) {
            setCurrentChannelNumber(channelNumber);

            saveCurrentChannel(context, channelType, mCurrentChannelNumber);
            return channelInfo;
        }
        return null;
    }

    /**
     * Returns the next channel in filter order that is neither skipped nor hidden, wrapping from
     * the last position to the first. Returns null if there is no current channel, the filtered
     * list is empty, or every candidate is skipped or hidden.
     */
    public T nextChannelUp(ChannelFilter filter) {
        ensureChannelInfoLoaded();

        T curChannelInfo = getChannelInfo(getCurrentChannelNumber());
        if (curChannelInfo != null) {
            int maxValue = getChannelCount(filter);
            if (maxValue > 0) {
                int currentPosition = getPositionForChannelInfo(filter, curChannelInfo);

                int i = 0;
                T nextChannelInfo = null;
                while(true){
                    if (currentPosition < (maxValue - 1)) {
                        ++currentPosition;
                    }
                    else // We didn't find a valid channel so rotate around to the first channel in the list
                    {
                        currentPosition = 0;
                    }

                    nextChannelInfo = getChannelInfoByPosition(filter, currentPosition);

                    // Update the current position based on the next channel and the channel filter
                    currentPosition = getPositionForChannelInfo(filter, nextChannelInfo);
                    // The counter limits the search to maxValue + 1 steps, so a list in which
                    // every channel is skipped or hidden ends the loop and does not cycle forever.
                    if (i++ == maxValue) {
                        // We went through the entire list of channels; return null
                        // if this last one is skipped or hidden as well
                        if (nextChannelInfo.isSkipped() || nextChannelInfo.isHidden()) {
                            nextChannelInfo = null;
                        }
                        break;
                    }

                    boolean bSkip = nextChannelInfo.isSkipped();

                    if (!bSkip) {
                        bSkip = nextChannelInfo.isHidden();
                    }

                    if (!bSkip) {
                        break;
                    }
                }
                return nextChannelInfo;
            }
        }
        return null;
    }

    /**
     * Works the same way as nextChannelUp, but moves backwards and wraps from the first position
     * to the last.
     */
    public T nextChannelDown(ChannelFilter filter) {
        ensureChannelInfoLoaded();

        T curChannelInfo = getChannelInfo(getCurrentChannelNumber());
        if (curChannelInfo != null) {
            int maxValue = getChannelCount(filter);
            if (maxValue > 0) {

                int currentPosition = getPositionForChannelInfo(filter, curChannelInfo);

                int i = 0;
                T nextChannelInfo = null;
                while (true) {

                    if (currentPosition > 0) {
                        --currentPosition;
                    }
                    else // We didn't find a valid channel so rotate around to the last channel in the list
                    {
                        currentPosition = maxValue - 1;
                    }

                    nextChannelInfo = getChannelInfoByPosition(filter, currentPosition);

                    // Update the current position based on the next channel and the channel filter
                    currentPosition = getPositionForChannelInfo(filter, nextChannelInfo);
                    if (i++ == maxValue) {
                        // We went through the entire list of channels; return null
                        // if this last one is skipped or hidden as well
                        if (nextChannelInfo.isSkipped() || nextChannelInfo.isHidden()) {
                            nextChannelInfo = null;
                        }
                        break;
                    }

                    boolean bSkip = nextChannelInfo.isSkipped();

                    if (!bSkip) {
                        bSkip = nextChannelInfo.isHidden();
                    }

                    if (!bSkip) {
                        break;
                    }
                }

                return nextChannelInfo;
            }
        }
        return null;
    }

    /**
     * The scan type doubles as the flag: UNKNOWN_VALUE and NO_SCAN_IN_PROGRESS are both -1.
     */
    public boolean isScanInProgress() {
        return (mScanInProgressType != UNKNOWN_VALUE);
    }

    public int getScanInProgressType() {
        return mScanInProgressType;
    }

    public void setScanInProgressType(int scanInProgressType) {
        if (mScanInProgressType != scanInProgressType) {
            mScanInProgressType = scanInProgressType;
        }
    }

    public void setScanInProgressChannelsFound(boolean scanInProgressChannelsFound) {
        mScanInProgressChannelsFound = scanInProgressChannelsFound;
    }

    public boolean isScanInProgressChannelsFound() {
        return mScanInProgressChannelsFound;
    }

    public void clearChannelListUserDataAndInvalidate() {
        saveChannelListUserData(mChannelInfoList, true);
        invalidate(true);
    }

    private int getPositionForChannelInfo(ChannelFilter filter, T channelInfo) {
        int position = -1;
        if (mChannelInfoList == null) {
            return position;
        }

        List<T> currentChannelInfoList = getChannelList(filter);
        // Find the index of the current channel in the list
        if (channelInfo != null) {
            position = currentChannelInfoList.indexOf(channelInfo);
        }

        return position;
    }

    private T getChannelInfoByPosition(ChannelFilter filter, int position) {
        if (mChannelInfoList == null) {
            return null;
        }

        List<T> currentChannelInfoList = getChannelList(filter);

        T currentChannelInfo = null;

        if(position >= 0 && position < currentChannelInfoList.size()) {
            currentChannelInfo = currentChannelInfoList.get(position);
        }

        return currentChannelInfo;
    }

    /**
     * Both null and empty lists trigger a reload, so an empty channel set is fetched again on
     * every call. The check is repeated inside the lock so that only one thread loads at a time.
     */
    protected void ensureChannelInfoLoaded() {
        if( mChannelInfoList == null || mChannelInfoList.size()==0 ) {
		        synchronized(mChannelInfoListLock){
			        if (mChannelInfoList == null || mChannelInfoList.size()==0) {
				        mChannelInfoList = getAllChannels();
			        }
		        }
        }
    }

    private List<T> getAllChannels() {
        if (mChannelInfoList == null || mChannelInfoList.size()==0) {
            mChannelInfoList = get();
        }
        return mChannelInfoList;
    }

    /**
     * Persists user data. The main record is a flat int array of triples (channel id, option mask,
     * list index). For example, ids 7 and 9 at positions 0 and 1 give [7, m7, 0, 9, m9, 1]. With
     * clear set, an empty array is written, and every label and track index that was saved before
     * is overwritten with "" or -1.
     */
    protected void saveChannelListUserData(List<? extends AbstractChannelInfo> channelList, boolean clear) {
        int[] channelListUserData = new int[0];
        if (channelList != null && channelList.size() > 0) {
            int index = 0;
            if (!clear) {
                channelListUserData = new int[channelList.size() * 3]; //Channel id, options mask, channel list index
            }

            for (AbstractChannelInfo channelInfo : channelList) {
                int channelId = channelInfo.getChannelId();

                if (!clear) {
                    channelListUserData[index++] = channelId;
                    channelListUserData[index++] = channelInfo.getOptionMask();
                    // indexOf returns the first equal element, so the stored index depends on the
                    // equals() of the channel info class.
                    channelListUserData[index++] = channelList.indexOf(channelInfo);
                }

                String channelLabel = channelInfo.getChannelLabel();
                if (clear) {
                    // clear custom label of a channel
                    channelLabel = "";
                }

                // if a channel has been given a custom label, or if its custom label
                // was ever saved in shared preferences and now needs to be cleared,
                // then save the label for that channel id.
                if ( (channelLabel.length() > 0 || doesChannelHaveSavedCustomLabel(channelId)) ) {
                    //Save the channel custom label
                    SharedPrefConfigStorageHelper channelLabelStorageHelper =
                            new SharedPrefConfigStorageHelper(mContext
                                    , mPrefKeyPrefixChannelCustomLabel + channelId
                                    , ConfigValueType.TYPE_STRING);

                    boolean success = channelLabelStorageHelper.save(new ConfigValue (channelLabel));
                    if (!success) {
                        Log.e(TAG, "Failed to save the channel's custom label: '" + channelLabel + "' for channel with id: " + channelId);
                    }
                }
            }

            // Save the channels' last subtitle language
            for (AbstractChannelInfo channelInfo : channelList) {
                int channelId = channelInfo.getChannelId();
                int lastSubtitleIndex = channelInfo.getLastSubtitleIndex();

                if (clear) {
                    // clear the last subtitle of a channel
                    lastSubtitleIndex = -1;
                }

                // save channel's last subtitle language.
                // if -1 then
                //      1. if found in a new channel then don't save it
                //      2. if found in an existing channel then overwrite it
                if (lastSubtitleIndex >= 0 || doesChannelHaveSavedLastSubtitleIndex(channelId)) {
                    SharedPreferences.Editor sharedPrefEditor = getChannelSubtitleSharedPreference().edit();
                    sharedPrefEditor.putInt(mPrefKeyPrefixChannelLastSubtitle + channelId, lastSubtitleIndex);
                    boolean success = sharedPrefEditor.commit();
                    if (!success) {
                        Log.e(TAG, "Failed to save the channel's last subtitle index: '" + lastSubtitleIndex + "' for channel with id: " + channelId);
                    }
                }
            }

            // Save the channels' last audio track language
            for (AbstractChannelInfo channelInfo : channelList) {
                int channelId = channelInfo.getChannelId();
                int lastAudioTrackIndex = channelInfo.getLastAudioTrackIndex();

                if (clear) {
                    // clear the last audio track of a channel
                    lastAudioTrackIndex = -1;
                }

                // save channel's last audio track language.
                // if -1 then
                //      1. if found in a new channel then don't save it
                //      2. if found in an existing channel then overwrite it
                if (lastAudioTrackIndex >= 0 || doesChannelHaveSavedLastAudioTrackIndex(channelId)) {
                    SharedPreferences.Editor sharedPrefEditor = getChannelAudioTrackSharedPreference().edit();
                    sharedPrefEditor.putInt(mPrefKeyPrefixChannelLastAudioTrack + channelId, lastAudioTrackIndex);
                    boolean success = sharedPrefEditor.commit();
                    if (!success) {
                        Log.e(TAG, "Failed to save the channel's last audio track index: '" + lastAudioTrackIndex + "' for channel with id: " + channelId);
                    }
                }
            }
        }

        //Channel list user data
        SharedPrefConfigStorageHelper userDataStorageHelper =
                new SharedPrefConfigStorageHelper(mContext
                        , mPrefKeyChannelsUserdata
                        , ConfigValueType.TYPE_INT_ARRAY);

        boolean success = userDataStorageHelper.save(new ConfigValue(channelListUserData));
        if (!success) {
            Log.e(TAG, "Failed to save the channel list user defined data.");
        }
    }

    protected SharedPreferences mChannelLastSubtitleSharedPreferences;
    /**
     * Cached on first use. The preference file name is the key prefix itself, and mContext must
     * already be set.
     */
    private SharedPreferences getChannelSubtitleSharedPreference() {
        if (mChannelLastSubtitleSharedPreferences != null) {
            return mChannelLastSubtitleSharedPreferences;
        }
        mChannelLastSubtitleSharedPreferences = mContext.getSharedPreferences(mPrefKeyPrefixChannelLastSubtitle, Context.MODE_PRIVATE);

        return mChannelLastSubtitleSharedPreferences;
    }

    protected SharedPreferences mChannelLastAudioTrackSharedPreferences;
    private SharedPreferences getChannelAudioTrackSharedPreference() {
        if (mChannelLastAudioTrackSharedPreferences != null) {
            return mChannelLastAudioTrackSharedPreferences;
        }
        mChannelLastAudioTrackSharedPreferences = mContext.getSharedPreferences(mPrefKeyPrefixChannelLastAudioTrack, Context.MODE_PRIVATE);

        return mChannelLastAudioTrackSharedPreferences;
    }

    /**
     * Applies the saved data in this order: labels, subtitle indexes, audio track indexes, then
     * option masks and order. A stored label replaces the label from storage unless it is empty.
     */
    private void loadChannelListUserData(List<T> channelList) {
        if (channelList != null && channelList.size() != 0) {
            for (T channelInfo : channelList) {
                int channelId = channelInfo.getChannelId();

                // load the custom label of the channel from shared preferences
                SharedPrefConfigStorageHelper channelLabelStorageHelper =
                        new SharedPrefConfigStorageHelper(mContext
                                , mPrefKeyPrefixChannelCustomLabel + channelId
                                , ConfigValueType.TYPE_STRING);

                ConfigValue channelLabelConfigValue = channelLabelStorageHelper.load();
                if (channelLabelConfigValue != null && channelLabelConfigValue.getStringValue() != null
                        && channelLabelConfigValue.getStringValue().length() > 0) {
                    String customLabel = channelLabelConfigValue.getStringValue();
                    //Apply the channel custom label
                    channelInfo.setChannelLabel(customLabel);
                }
            }

            // Get last subtitle for each channel
            SharedPreferences sharedPrefs = getChannelSubtitleSharedPreference();
            int lastSubtitleIndex = -1;
            for (T channelInfo : channelList) {
                int channelId = channelInfo.getChannelId();
                if (sharedPrefs.contains(mPrefKeyPrefixChannelLastSubtitle + channelId)) {
                    lastSubtitleIndex = sharedPrefs.getInt(mPrefKeyPrefixChannelLastSubtitle + channelId, lastSubtitleIndex);
                    channelInfo.setLastSubtitleIndex(lastSubtitleIndex);
                }
            }

            // Get last audio track for each channel
            sharedPrefs = getChannelAudioTrackSharedPreference();
            int lastAudioTrackIndex = -1;
            for (T channelInfo : channelList) {
                int channelId = channelInfo.getChannelId();
                if (sharedPrefs.contains(mPrefKeyPrefixChannelLastAudioTrack + channelId)) {
                    lastAudioTrackIndex = sharedPrefs.getInt(mPrefKeyPrefixChannelLastAudioTrack + channelId, lastAudioTrackIndex);
                    channelInfo.setLastAudioTrackIndex(lastAudioTrackIndex);
                }
            }

            SharedPrefConfigStorageHelper userDataStorageHelper =
                    new SharedPrefConfigStorageHelper(mContext
                            , mPrefKeyChannelsUserdata
                            , ConfigValueType.TYPE_INT_ARRAY);

            ConfigValue configValue = userDataStorageHelper.load();
            if (configValue != null) {
                final int MINIMUM_CHANNEL_USERDATA_ENTRIES_COUNT = 3;

                int[] channelListUserData = configValue.getIntArrayValue();
                // Arrays whose length is not a multiple of 3 are ignored as a whole, since they
                // cannot be split into triples.
                if (channelListUserData != null && channelListUserData.length != 0 &&
                        (channelListUserData.length % MINIMUM_CHANNEL_USERDATA_ENTRIES_COUNT == 0)) {
                    int i = 0;
                    while (i < channelListUserData.length) {
                        int id = channelListUserData[i++];
                        int optionMask = channelListUserData[i++];
                        int listIndex = channelListUserData[i++];
                        boolean channelFound = false;
                        for (T channelInfo : channelList) {
                            if (channelInfo.getChannelId() == id) {
                                int curChannelInfoIndex = channelList.indexOf(channelInfo);
                                if (curChannelInfoIndex != UNKNOWN_VALUE) {
                                    if (listIndex != curChannelInfoIndex) {
                                        // Saved indexes outside the current list, for example
                                        // after channels were removed, are logged and the channel
                                        // keeps its position. Its mask is still applied.
                                        if (listIndex > UNKNOWN_VALUE && listIndex < channelList.size()) {
                                            // The triples are applied one after another. A later
                                            // move can shift channels that were placed earlier, so
                                            // the final order only matches the saved order if the
                                            // triples are processed in index order.
                                            channelList.remove(curChannelInfoIndex);
                                            channelList.add(listIndex, channelInfo);
                                        } else {
                                            Log.e(TAG, "IndexOutOfBoundsException!! index: " + listIndex + " channelList.size(): " + channelList.size());
                                        }
                                    }
                                }
                                channelInfo.setOptionMask(optionMask);
                                channelFound = true;
                                break;
                            }
                        }

                        if (!channelFound) {
                            Log.w(TAG, "loadChannelListUserData - Channel could not found in the list, id: " + id);
                        }
                    }
                }
            }
        }
    }

    private boolean doesChannelHaveSavedCustomLabel(int channelId) {
        boolean channelHasSavedCustomLabel = false;
        // check if the channel id has ever had its custom channel label saved in sharedpreferences
            SharedPrefConfigStorageHelper channelLabelStorageHelper =
                                 new SharedPrefConfigStorageHelper(mContext
                                                                  , mPrefKeyPrefixChannelCustomLabel + channelId
                                                                  , ConfigValueType.TYPE_STRING);
            ConfigValue channelLabelConfigValue = channelLabelStorageHelper.load();
            if (channelLabelConfigValue != null) {
                channelHasSavedCustomLabel = true;
            }

        return channelHasSavedCustomLabel;
    }

    private boolean doesChannelHaveSavedLastSubtitleIndex(int channelId) {
        boolean channelHasSavedLastSubtitleIndex = false;
        // check if the channel id exists in shared preferences
        SharedPreferences sharedPrefs = getChannelSubtitleSharedPreference();
        if (sharedPrefs.contains(mPrefKeyPrefixChannelLastSubtitle + channelId)) {
            channelHasSavedLastSubtitleIndex = true;
        }
        return channelHasSavedLastSubtitleIndex;
    }

    public void updateIndexOfLastSubtitile(int channelId, int lastSubtitleIndex) {
        SharedPreferences.Editor sharedPrefEditor = getChannelSubtitleSharedPreference().edit();
        sharedPrefEditor.putInt(mPrefKeyPrefixChannelLastSubtitle + channelId, lastSubtitleIndex);
        boolean success = sharedPrefEditor.commit();
        if (!success) {
            Log.e(TAG, "Failed to save the channel's last subtitle index: '" + lastSubtitleIndex + "' for channel with id: " + channelId);
        }
    }

    public int getIndexOfLastSubtitle(int channelId) {
        SharedPreferences sharedPreferences = getChannelSubtitleSharedPreference();
        int index = -1;
        if (sharedPreferences.contains(mPrefKeyPrefixChannelLastSubtitle + channelId)) {
            index = sharedPreferences.getInt(mPrefKeyPrefixChannelLastSubtitle + channelId, index);
        }

        return index;
    }

    private boolean doesChannelHaveSavedLastAudioTrackIndex(int channelId) {
        boolean channelHasSavedLastAudioTrackIndex = false;
        // check if the channel id exists in shared preferences
        SharedPreferences sharedPrefs = getChannelAudioTrackSharedPreference();
        if (sharedPrefs.contains(mPrefKeyPrefixChannelLastAudioTrack + channelId)) {
            channelHasSavedLastAudioTrackIndex = true;
        }
        return channelHasSavedLastAudioTrackIndex;
    }

    public void updateIndexOfLastAudioTrack(int channelId, int lastAudioTrackIndex) {
        SharedPreferences.Editor sharedPrefEditor = getChannelAudioTrackSharedPreference().edit();
        sharedPrefEditor.putInt(mPrefKeyPrefixChannelLastAudioTrack + channelId, lastAudioTrackIndex);
        boolean success = sharedPrefEditor.commit();
        if (!success) {
            Log.e(TAG, "Failed to save the channel's last audio track index: '" + lastAudioTrackIndex + "' for channel with id: " + channelId);
        }
    }

    public int getIndexOfLastAudioTrack(int channelId) {
        SharedPreferences sharedPreferences = getChannelAudioTrackSharedPreference();
        int index = -1;
        if (sharedPreferences.contains(mPrefKeyPrefixChannelLastAudioTrack + channelId)) {
            index = sharedPreferences.getInt(mPrefKeyPrefixChannelLastAudioTrack + channelId, index);
        }

        return index;
    }

    /**
     * Reloads from storage, then puts the earlier in-memory objects back wherever an equal entry
     * still exists. Unsaved changes on those objects survive the reload. The channelType argument
     * is not read here.
     */
    public void merge(int channelType) {
        if (mChannelInfoList != null) {
            List<T> currentChannelList = new ArrayList<>(mChannelInfoList);
            mChannelInfoList = get();
            for (AbstractChannelInfo chInfo : currentChannelList) {
                if (mChannelInfoList.contains(chInfo)) {
                    int index = mChannelInfoList.indexOf(chInfo);
                    mChannelInfoList.set(index, (T)chInfo);
                }
            }
        }
    }

}
