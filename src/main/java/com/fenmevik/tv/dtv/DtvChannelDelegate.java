/*
 * Extends the generic channel delegate with DTV-specific state: scrambling flags, per-scan tuning
 * values used by merge, a persisted flag for using the logical channel number as the channel
 * number, and numbered favorite channel lists. The favorite lists live in an inner manager. It
 * stores an index string of list IDs, plus one int array per list, through
 * SharedPrefConfigStorageHelper. The manager is created only by prepare, once a context is set.
 * Channel deletion, invalidation and favorite-list reads keep the stored lists in step with the
 * channel list by removing deleted channels.
 */
package com.fenmevik.tv.dtv;

import android.content.Context;
import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelDelegate;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.common.IChannelInfoListStorageHelper;
import com.fenmevik.tv.common.NativeChannelInfoListStorageHelper;
import com.fenmevik.tv.common.SharedPrefConfigStorageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The abstract class to define interfaces for getting DTV's channel information,
 * Extends @AbstractChannelDelegate and add more DTV-specific interfaces
 */

public abstract class DtvChannelDelegate extends AbstractChannelDelegate<DtvChannelInfo> {
    private static final String TAG = DtvChannelDelegate.class.getSimpleName();

    /**
     * Scrambling flags are only set and read through the accessors below; nothing in this class
     * derives them from channel data.
     */
    private boolean mIsCurrentChannelAudioScrambled = false;
    private boolean mIsCurrentChannelVideoScrambled = false;

    /**
     * Integer.MIN_VALUE marks these scan values as unset; setUpdateScanProperties fills them and
     * merge resets them after every call, so they apply to a single merge.
     */
    private int mFrequencyPoint = Integer.MIN_VALUE;
    private int mSymbolRate = Integer.MIN_VALUE;
    private int mModulation = Integer.MIN_VALUE;

    /**
     * Null until prepare runs with a non-null context; every favorite-list method below checks for
     * null and returns -1, false or null in that case.
     */
    private FavoriteChannelListsManager mFCListManager = null;
    /**
     * Storage for the LCN-as-channel-number flag, created on the first setContext and replaced by
     * updateLcnAsChannelNumber.
     */
    private SharedPrefConfigStorageHelper mHelper = null;
    /**
     * The only storage helper handed to the base class through mStorageHelpers.
     */
    private NativeChannelInfoListStorageHelper mDtvNativeChannelListStorageHelper = null;
    private boolean mLcnAsChannelNumber = false;


    /**
     * Keeps favorite lists in shared preferences: an index entry lists the IDs, and each list's
     * channel numbers are stored under a key built from its ID in hex. It reads the outer
     * mContext, so it must be built after setContext.
     */
    private class FavoriteChannelListsManager {
        /**
         * Key formats: the index value is the count, '@', then each hex ID followed by ':'. For
         * lists 1 and 26 it is "2@1:1a:", and list 26 is stored under "favorite_channel_lists_1a".
         */
        private static final String PREF_FAVORITE_CHANNEL_LISTS = "favorite_channel_lists_";
        private static final String FAVORITE_CHANNEL_LISTS_INFO = "favorite_channel_lists_info";
        private static final String PREF_ID_DELIMITER = ":";
        private static final String PREF_NUMBER_DELIMITER = "@";
        /**
         * In-memory copy of the index in stored order; getNewList uses the last entry to pick the
         * next ID.
         */
        private List<Integer> mIDofLists = null;
        private SharedPrefConfigStorageHelper mHelper = null;

        public FavoriteChannelListsManager() {
            Log.d(TAG, "FCManager: construct FavoriteChannelListsManager");
            // Loads the index right away, so mIDofLists is ready before any list operation.
            mHelper = new SharedPrefConfigStorageHelper(mContext, FAVORITE_CHANNEL_LISTS_INFO, ConfigValueType.TYPE_STRING);
            mIDofLists = new ArrayList<Integer>();
            parseListsInfo();
        }

        /**
         * Returns the zero-based position of the channel in the list after the call, including
         * when it was already there, or -1 if the list ID is unknown or saving fails. New channels
         * are appended, so adding channel 7 to [3, 5] gives [3, 5, 7] and returns 2.
         */
        public int addChannelToList(int listID, int channelNumber) {
            Log.d(TAG, "FCManager: addChannelToList, listID: " + listID
                    + ",channelNumber: " + channelNumber);
            if (mIDofLists.contains(listID)) {
                List<Integer> list = getChannelsFromList(listID);
                if (!list.contains(channelNumber)) {
                    list.add(channelNumber);
                    if (!saveList(listID, list)) {
                        Log.e(TAG, "Something wrong happens when save list;listID:" + listID + " list:" + list);
                        return -1;
                    }
                } else {
                    Log.d(TAG, "The channel is already in this list");
                }
                return list.indexOf(channelNumber);
            } else {
                Log.d(TAG, "The list doesn't exist");
                return -1;
            }
        }

        /**
         * Returns the position the channel had before removal, or -1 when the list ID is unknown,
         * the channel is not in the list or saving fails.
         */
        public int removeChannelFromList(int listID, int channelNumber) {
            Log.d(TAG, "FCManager: removeChannelFromList, listID: " + listID + ",channelNumber: " + channelNumber);
            int index = -1;
            if (mIDofLists.contains(listID)) {
                List<Integer> list = getChannelsFromList(listID);
                if (list.contains(channelNumber)) {
                    index = list.indexOf(channelNumber);
                    // Removes by index found with indexOf; passing the int channel number straight
                    // to remove would pick the remove(int) overload and treat it as a position.
                    list.remove(list.indexOf(channelNumber));
                    if (!saveList(listID, list)) {
                        Log.e(TAG, "Something wrong happens when save list;listID:" + listID + " list:" + list);
                        return -1;
                    }
                }
                Log.d(TAG, "The channel number is not in list");
            } else {
                Log.d(TAG, "The list doesn't exist");
                return -1;
            }
            return index;
        }

        /**
         * Drops the channel from every known list and keeps going past failures; returns false if
         * any save failed, and true when nothing needed changing.
         */
        public boolean removeChannelFromLists(int channelNumber) {
            Log.d(TAG, "FCManager: removeChannelFromLists,channelNumber: " + channelNumber);
            boolean result = true;
            for (int listID : mIDofLists) {
                List<Integer> list = getChannelsFromList(listID);
                if (list.contains(channelNumber)) {
                    list.remove(list.indexOf(channelNumber));
                    if (!saveList(listID, list)) {
                        result = false;
                    }
                }
            }
            return result;
        }

        /**
         * Builds a fresh list from the stored int array on every call, so edits to the result only
         * persist through saveList; a list with no stored entry comes back empty, never null.
         */
        public List<Integer> getChannelsFromList(int listID) {
            String key = PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID);
            SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext, key, ConfigValueType.TYPE_INT_ARRAY);
            List<Integer> returnList = new ArrayList<Integer>();
            Log.d(TAG, "FCManager: getChannelsFromList list id is " + listID);
            ConfigValue value = helper.load();
            if (value != null) {
                int[] list = value.getIntArrayValue();
                for (int i = 0; i < list.length; i++) {
                    returnList.add(list[i]);
                }
            }
            Log.d(TAG, "list of channel is as " + returnList.toString());
            return returnList;
        }

        /**
         * Picks one more than the last ID in mIDofLists, or 1 when there are none, so after [1, 2,
         * 5] the next ID is 6. Returns -1 if an entry already exists under that key; otherwise
         * records the ID and writes the index, returning -1 if that write fails.
         */
        public synchronized int getNewList() {
            Log.d(TAG, "FCManager: getNewList is called");
            int newListID = -1;
            if (mIDofLists.size() > 0) { //there are some lists
                newListID = 1 + mIDofLists.get(mIDofLists.size() - 1);
            } else {
                newListID = 1;
            }
            String key = PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(newListID);
            SharedPrefConfigStorageHelper helper
                    = new SharedPrefConfigStorageHelper(mContext, key, ConfigValueType.TYPE_INT_ARRAY);
            if (newListID > 0) { //the new list ID can not be negative
                if (helper.isExist()) {
                    Log.d(TAG, "The list ID assigned already exists when create a new list, list ID is " + newListID);
                } else {
                    mIDofLists.add(newListID);
                    if (saveListsInfo()) {
                        return newListID;
                    }
                }
            }
            return -1;
        }

        /**
         * Returns the manager's own ID list rather than a copy, so callers see later changes; null
         * means no lists exist.
         */
        public List<Integer> getCurrentLists() {
            if (mIDofLists.size() != 0) {
                return mIDofLists;
            }
            return null; //no list now
        }

        /**
         * Deletes the list's stored entry and its index entry; an unknown ID counts as success and
         * returns true.
         */
        public boolean clearList(int listID) {
            Log.d(TAG, "FCManager: clearList is called. list id is " + listID);
            if (mIDofLists.contains(listID)) {
                String key = PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID);
                SharedPrefConfigStorageHelper helper
                        = new SharedPrefConfigStorageHelper(mContext, key, ConfigValueType.TYPE_INT_ARRAY);
                helper.remove();
                mIDofLists.remove(mIDofLists.indexOf(listID));
                return saveListsInfo();
            }
            return true;
        }

        /**
         * Removes every list entry, then writes an empty index string, which parseListsInfo later
         * treats as no lists.
         */
        public boolean clearAllLists() {
            Log.d(TAG, "FCManager: clearAllLists is called. Remove lists " + mIDofLists.size());
            for (int listID : mIDofLists) {
                String key = PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID);
                SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext, key, ConfigValueType.TYPE_INT_ARRAY);
                helper.remove();
            }
            mIDofLists.clear();
            return saveListsInfo();
        }

        //parse the stored lists info into mIDofLists
        //IDs in a wrong format are ignored
        private boolean parseListsInfo() {
            Log.d(TAG, "FCManager: parseListsInfo is called");
            int numberofLists = 0;
            // A missing entry or an empty string both mean no lists and leave mIDofLists empty.
            ConfigValue value = mHelper.load();
            if (value == null) {
                Log.d(TAG, "The list info doesn't exist");
                return true;
            } else {
                String listsInfo = String.valueOf(value.getStringValue());
                if (listsInfo.equalsIgnoreCase("")) { //the config value is empty
                    Log.d(TAG, "the list info is empty");
                    return true;
                }
                // Anything without exactly one '@' separator is treated as corrupt: all IDs are
                // dropped and an empty index is written back.
                String[] prefItems = listsInfo.split(PREF_NUMBER_DELIMITER);
                Log.d(TAG, "prefItems.length " + prefItems.length);
                if (prefItems.length == 2) {
                    // The count part is parsed as decimal, while the IDs below are parsed as hex.
                    numberofLists = Integer.parseInt(prefItems[0]);
                    // String.split drops the trailing empty piece left by the final ':', so
                    // "2@1:1a:" yields two IDs and matches the count of 2.
                    String[] allListIDs = prefItems[1].split(PREF_ID_DELIMITER);
                    for (String str : allListIDs) {
                        try {
                            int id = Integer.parseInt(str, 16);
                            // IDs that parse to zero or below are skipped, matching saveListsInfo,
                            // which never writes them.
                            if (id > 0) {
                                mIDofLists.add(id);
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "There is an wrong fomat ID, omit it");
                        }
                    }
                    // On a count mismatch, lists that hold no channels are deleted and the index
                    // is rewritten from what remains.
                    if (numberofLists != allListIDs.length) {
                        Log.e(TAG, "The list info is not right and try to fix it");
                        // Iterates over a copy because clearList removes the ID from mIDofLists.
                        for (int id : new ArrayList<Integer>(mIDofLists)) {
                            if (getChannelsFromList(id).size() == 0) {
                                clearList(id);
                            }
                        }
                        saveListsInfo();
                    }
                } else {
                    mIDofLists.clear();
                    saveListsInfo();
                }
            }
            Log.d(TAG, "List info: list number is " + mIDofLists.size() + " list info is " + mIDofLists.toString());
            return true;
        }

        /**
         * Serializes mIDofLists into the index format; with no lists the string is empty, so no
         * count or '@' is written.
         */
        private boolean saveListsInfo() {
            int listsNumber = mIDofLists.size();
            StringBuffer infoStr = new StringBuffer("");
            if (listsNumber > 0) {
                infoStr.append(listsNumber);
                infoStr.append(PREF_NUMBER_DELIMITER);
            }
            for (int id : mIDofLists) {
                if (id > 0) {  //make sure the list ID is not negative
                    infoStr.append(Integer.toHexString(id));
                    infoStr.append(PREF_ID_DELIMITER);
                }
            }
            Log.d(TAG, "FCManager: saveListsInfo as " + infoStr.toString());
            boolean result = mHelper.save(new ConfigValue(infoStr.toString()));
            if (!result) {
                Log.e(TAG, "Something wrong happens when save list info");
            }
            return result;
        }

        /**
         * Copies the list into an int array and overwrites the stored entry for the ID; an empty
         * list is saved as an empty array rather than removed, so the list keeps existing.
         */
        private boolean saveList(int listID, List<Integer> list) {
            String key = PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID);
            SharedPrefConfigStorageHelper helper
                    = new SharedPrefConfigStorageHelper(mContext, key, ConfigValueType.TYPE_INT_ARRAY);
            Log.d(TAG, "FCManager: saveList is called. list ID is " + listID + " list.size is " + list.size());
            int[] values;
            ConfigValue value = null;
            if (list.size() == 0) {
                values = new int[0];
                value = new ConfigValue(values);
            } else {
                values = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    values[i] = list.get(i);
                }
                value = new ConfigValue(values);
            }
            Log.d(TAG, "save list as config value array " + value.toString());
            boolean result = helper.save(value);
            if (!result) {
                Log.e(TAG, "Something wrong happens when save list;listID:" + listID + " list:" + list);
            }
            return result;
        }

    }


    /**
     * Installs one native storage helper as the base class's storage list; the size argument is
     * passed through as given.
     */
    protected DtvChannelDelegate() {
        mDtvNativeChannelListStorageHelper = new NativeChannelInfoListStorageHelper(512);
        List<IChannelInfoListStorageHelper> helperList
                = new ArrayList<IChannelInfoListStorageHelper>();
        helperList.add(mDtvNativeChannelListStorageHelper);
        mStorageHelpers = helperList;
    }


    /**
     * setContext must run first because the favorite list manager reads mContext when it is built;
     * calling prepare again keeps the existing manager.
     */
    public void prepare(Context context) {
        setContext(context);
        if (mContext != null) {
            if (mFCListManager == null) {
                mFCListManager = new FavoriteChannelListsManager();
            }
        }
    }

    /**
     * Indicates whether the current playing DTV channel's audio is scrambled.
     *
     * @return True if the audio is scrambled, otherwise false
     */
    public boolean isCurrentChannelAudioScrambled() {
        return mIsCurrentChannelAudioScrambled;
    }

    /**
     * Sets the flag indicates the current playing DTV channel's audio is scrambled or not.
     *
     * @param isCurrentChannelAudioScrambled
     */
    public void setIsCurrentChannelAudioScrambled(boolean isCurrentChannelAudioScrambled) {
        mIsCurrentChannelAudioScrambled = isCurrentChannelAudioScrambled;
    }

    /**
     * Indicates whether the current playing DTV channel's video is scrambled.
     *
     * @return True if the video is scrambled, otherwise false
     */
    public boolean isCurrentChannelVideoScrambled() {
        return mIsCurrentChannelVideoScrambled;
    }

    /**
     * Sets the flag indicates the current playing DTV channel's video is scrambled or not.
     *
     * @param isCurrentChannelVideoScrambled
     */
    public void setIsCurrentChannelVideoScrambled(boolean isCurrentChannelVideoScrambled) {
        mIsCurrentChannelVideoScrambled = isCurrentChannelVideoScrambled;
    }

    /**
     * Updates the favorite flag of the specified DTV channel.
     *
     * @param channelNumber The channel number of which stored info to be updated.
     * @param isFavorites   The new favorite flag value.
     * @return Current index of channel, return -1 on error
     */
    public int updateFavourites(int channelNumber, boolean isFavorites) {
        // Loads the channel list before looking up the channel; a null list after loading means no
        // data and yields -1.
        ensureChannelInfoLoaded();

        if (mChannelInfoList == null) {
            return -1;
        }

        int index = -1;
        DtvChannelInfo channelInfo = getChannelInfo(channelNumber);
        if (channelInfo != null) {
            // The returned index is the channel's position in mChannelInfoList, not its channel
            // number.
            index = mChannelInfoList.indexOf(channelInfo);
            if (index != -1) {
                channelInfo.setFavorite(isFavorites);
                List<DtvChannelInfo> list = new ArrayList<DtvChannelInfo>();
                list.add(channelInfo);
                // Persists only this one channel; if update fails, the in-memory flag is reverted
                // so memory matches storage, and -1 is returned.
                if (!update(list)) {
                    channelInfo.setFavorite(!isFavorites);
                    index = -1;
                }
            }
        }

        return index;
    }

    /**
     * Must be called before the merge it is meant for, because merge clears these values when it
     * finishes; only the frequency is read there.
     */
    public void setUpdateScanProperties(int frequencyPoint, int symbolRate, int modulation) {
        mFrequencyPoint = frequencyPoint;
        mSymbolRate = symbolRate;
        mModulation = modulation;
    }

    @Override
    public void merge(int type) {
        super.merge(type);

        // For merge type 2, deleted channels on the frequency given to setUpdateScanProperties are
        // restored, with their label and favorite, skipped, locked and hidden flags cleared.
        // Without a prior setUpdateScanProperties, the comparison is against Integer.MIN_VALUE.
        if (mChannelInfoList != null && type == 2) {
            List<Integer> liveChannelList = new ArrayList<Integer>();
            for (DtvChannelInfo info : mChannelInfoList) {
                if ((info.getFrequency() == mFrequencyPoint) && info.isDeleted()) {
                    info.setDeleted(false);
                    info.setChannelLabel("");
                    if (info.isFavorite()) {
                        info.setFavorite(false);
                    }
                    if (info.isSkipped()) {
                        info.setSkipped(false);
                    }
                    if (info.isLocked()) {
                        info.setLocked(false);
                    }
                    if (info.isHidden()) {
                        info.setHidden(false);
                    }
                    liveChannelList.add(info.getChannelNumber());
                }
            }

            // Moves happen after the loop so mChannelInfoList is not reordered while it is being
            // iterated; each restored channel is passed to moveChannel with the last index of the
            // list.
            if (liveChannelList.size() > 0) {
                for (int channelNum : liveChannelList) {
                    moveChannel(channelNum, mChannelInfoList.size() - 1);
                }
            }

        }

        // The reset runs for every merge type, not only type 2.
        mFrequencyPoint = Integer.MIN_VALUE;
        mSymbolRate = Integer.MIN_VALUE;
        mModulation = Integer.MIN_VALUE;
    }

    /**
     * Besides invalidating channel data, deletes every favorite list and writes an empty index.
     */
    public void invalidate(boolean recycle) {
        super.invalidate(recycle);
        if (mFCListManager != null) {
            mFCListManager.clearAllLists();
        }
    }

    /**
     * Favorite lists are pruned only when the base class reports a successful delete with an index
     * other than -1.
     */
    public int deleteChannel(int channelNumber) {
        int index = super.deleteChannel(channelNumber);

        if (index != -1) {
            if (mFCListManager != null) {
                mFCListManager.removeChannelFromLists(channelNumber);
            }
        }
        return index;
    }

    /**
     * Loads channel data first so unknown or deleted channels can be refused with -1; the result
     * is also -1 when prepare has not created the manager.
     */
    public int addChannelToFavoriteChannelList(int listID, int channelNumber) {
        ensureChannelInfoLoaded();

        DtvChannelInfo ci = getChannelInfo(channelNumber);

        int index = -1;
        if (ci == null || ci.isDeleted()) {
            return index;
        }
        if (mFCListManager != null) {
            index = mFCListManager.addChannelToList(listID, channelNumber);
        }
        return index;
    }

    /**
     * Does not consult the channel list, so a channel can be removed from a favorite list even
     * after it was deleted.
     */
    public int removeChannelFromFavoriteChannelList(int listID, int channelNumber) {
        if (mFCListManager != null) {
            return mFCListManager.removeChannelFromList(listID, channelNumber);
        }
        return -1;
    }

    /**
     * Get all DtvChannelInfo objects list from given favorite channel list.
     * Note that the invalid(deleted) channel in favorite channel list will move
     * from favorite channel list automatically.
     *
     * @return The list of DtvChannelInfo objects if data is currently available,
     * otherwise null.
     */
    public List<DtvChannelInfo> getFavoriteChannelList(int listID) {
        int channelNumber;

        if (mFCListManager == null) {
            return null;
        }
        List<Integer> list = mFCListManager.getChannelsFromList(listID);
        if (list == null) {
            return null;
        }
        List<DtvChannelInfo> infoList = new ArrayList<DtvChannelInfo>();

        ensureChannelInfoLoaded();
        // Channel numbers with no matching channel info are skipped but left in the stored list;
        // deleted channels are removed from every favorite list as they are found.
        for (Iterator<Integer> it = list.iterator(); it.hasNext(); ) {
            channelNumber = it.next();
            DtvChannelInfo info = getChannelInfo(channelNumber);

            if (info == null) {
                continue;
            }
            if (info.isDeleted()) {
                Log.d(TAG, "remove channel from favorite lists when found channle is deleted");
                // Iterating the fetched list is unaffected by removeChannelFromLists, which
                // rewrites the stored lists from fresh copies.
                mFCListManager.removeChannelFromLists(channelNumber);
                continue;
            }
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Returns the new list's ID, or -1 when the manager is missing or creation fails.
     */
    public int createFavoriteChannelList() {
        if (mFCListManager != null) {
            return mFCListManager.getNewList();
        }
        return -1;
    }

    public boolean deleteFavoriteChannelList(int listID) {
        if (mFCListManager != null) {
            return mFCListManager.clearList(listID);
        }
        return false;
    }

    public boolean deleteAllFavoriteChannelLists() {
        if (mFCListManager != null) {
            return mFCListManager.clearAllLists();
        }
        return false;
    }

    /**
     * Returns null both when prepare has not run and when no lists exist.
     */
    public List<Integer> getAllFavoriteChannelLists() {
        if (mFCListManager != null) {
            return mFCListManager.getCurrentLists();
        }
        return null;
    }


    /**
     * The flag is loaded from storage only on the first call; a missing value or anything other
     * than 1 means false.
     */
    public void setContext(Context context) {
        super.setContext(context);

        if (mHelper == null) {
            mHelper = new SharedPrefConfigStorageHelper(mContext, "dtv_lcn_as_channel_number", ConfigValueType.TYPE_INT);
            ConfigValue value = mHelper.load();
            if (value != null && value.getIntValue() ==1 ) {
                setsLcnAsChannelNumber(true);
            } else {
                setsLcnAsChannelNumber(false);
            }
        }
    }

    /**
     * Sets the flag in memory before saving, so a failed save is only logged and the in-memory
     * value still changes. Stores 1 for true and 0 for false, the values setContext reads back.
     */
    public void updateLcnAsChannelNumber(boolean LcnAsChannelNumber) {
        setsLcnAsChannelNumber(LcnAsChannelNumber);
        mHelper = new SharedPrefConfigStorageHelper(mContext, "dtv_lcn_as_channel_number",ConfigValueType.TYPE_INT);
        if (!mHelper.save(new ConfigValue(LcnAsChannelNumber?1:0))) {
            Log.e(TAG, "Failed to save dtv_lcn_as_channel_number : " + LcnAsChannelNumber);
        }
    }
}
