/*
 * Reads, writes and clears the ATV or DTV channel list through TvNative, choosing the calls by the
 * source type 256 or 512 given at construction. save applies one operation, selected by the
 * inherited mOperator, to each channel in the list, and after a create pass copies channel IDs
 * read back from the native side onto the Java channel objects. load asks the native side for the
 * channel count and IDs, then fetches each channel by ID; for DTV it can renumber channels from
 * their logical channel numbers, resolving clashes by counting up from the highest one found.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides to read/clean/update channel info to/from native storage.
 *
 */
public class NativeChannelInfoListStorageHelper extends AbstractChannelInfoListStorageHelper {

    private final boolean DEBUG = false;

    private static final String TAG = NativeChannelInfoListStorageHelper.class.getSimpleName();

    /**
     * 256 selects the ATV calls and casts, 512 the DTV ones; any other value makes load return
     * null and clean fail.
     */
    private final int mInputSourceType;

    public NativeChannelInfoListStorageHelper(final int mType) {
        mInputSourceType = mType;
        // -1 matches no operator case, so mOperator has to be set to 0 (create), 1 (update) or 2
        // (delete) before save makes any native call.
        mOperator = -1;
    }

    @Override
    public boolean save(List<? extends AbstractChannelInfo> chList) {
        boolean success = true;
        // Counts native failures over the whole batch; only the create path reads it, to stop
        // before ID assignment.
        int errno = 0;
        int nativeRet = 0;
        for (int i = 0; i < chList.size(); i++) {
            if (mInputSourceType == 256) {
                // Each element is cast to the channel class for the source, so a list of the other
                // class throws ClassCastException.
                final AtvChannelInfo chInfo = (AtvChannelInfo) chList.get(i);
                switch (mOperator) {
                    case 0:
                        nativeRet = TvNative.atv_createChannel_native(chInfo);
                        if (nativeRet != 0) {
                            errno++;
                            success = false;
                        }
                        break;

                    case 1:
                        nativeRet = TvNative.atv_updateChannel_native(chInfo);
                        if (nativeRet != 0) {
                            errno++;
                            success = false;
                        }
                        break;

                    case 2:
                        nativeRet = TvNative.atv_deleteChannel_native(chInfo);
                        if (nativeRet != 0) {
                            errno++;
                            success = false;
                        }
                        break;

                    // An unknown operator marks the batch failed, yet the loop goes on with no
                    // native call.
                    default:
                        success = false;
                }
            } else if (mInputSourceType == 512) {
                final DtvChannelInfo chInfo = (DtvChannelInfo) chList.get(i);
                switch (mOperator) {
                    case 0:
                        nativeRet = TvNative.dtv_createChannel_native(chInfo);
                        if (nativeRet != 0) {
                            errno++;
                            success = false;
                        }
                        break;

                    case 1:
                        nativeRet = TvNative.dtv_updateChannel_native(chInfo);
                        if (nativeRet != 0) {
                            errno++;
                            success = false;
                        }
                        break;

                    case 2:
                        nativeRet = TvNative.dtv_deleteChannel_native(chInfo);
                        if (nativeRet != 0) {
                            errno++;
                            success = false;
                        }
                        break;

                    default:
                        success = false;
                }
            }
        }
        // Update channel IDs only for create operation
        if (0 == mOperator) {
            // Preset so that a source other than 256 or 512 still counts as a failed ID fetch.
            nativeRet = -10001;
            ChannelCountInfo channelCountInfo = new ChannelCountInfo();
            if (mInputSourceType == 256) {
                nativeRet = TvNative.atv_getChannelCountWithIds_native(channelCountInfo);
            } else if (mInputSourceType == 512) {
                nativeRet = TvNative.dtv_getChannelCountWithIds_native(channelCountInfo);
            }
            // A failed ID fetch is only logged; the count and IDs read next are whatever the
            // holder then contains.
            if (nativeRet != 0) {
                Log.e(TAG, "Can not get channel IDs from Native layer! Error code: " + nativeRet);
            }
            final int channelCount = channelCountInfo.getChannelCount();
            final int[] channelIdArray = channelCountInfo.getChannelIds();
            if (errno != 0) {
                Log.e(TAG, "There were " + errno + " errors from Native layer!");
                return false;
            } else {
                // Equal counts map IDs by position: the i-th channel in the list takes the i-th
                // native ID.
                if (channelCount == chList.size()) {
                    for (int i = 0; i < channelCount; i++) {
                        AbstractChannelInfo channel = chList.get(i);
                        channel.setChannelId(channelIdArray[i]);
                    }
                } else if (channelCount > chList.size()) {
                    // When storage already held other channels, the batch takes the last
                    // chList.size() IDs; for example 10 stored IDs and 3 new channels gives the
                    // IDs at indices 7, 8 and 9, assuming the native list ends with the channels
                    // just created.
                    int offset = channelCount - chList.size();
                    for (int i = 0; i < chList.size(); i++) {
                        chList.get(i).setChannelId(channelIdArray[i + offset]);
                    }
                } else {
                    // Fewer stored channels than the batch cannot be mapped, so create fails here
                    // even though each native create returned 0.
                    Log.e(TAG, "The system has less channels: "
                            + "" + channelCount + " than the batch that just got appended: "
                            + "" + chList.size());
                    return false;
                }
            }
        }
        // Reset so the next save has to choose its operator again.
        mOperator = -1;
        return success;
    }

    @Override
    public List<? extends AbstractChannelInfo> load() {
        if (mInputSourceType == 256) {
            final List<AtvChannelInfo> chList = new ArrayList<AtvChannelInfo>();
            final ChannelCountInfo channelCountInfo = new ChannelCountInfo();
            TvNative.atv_getChannelCountWithIds_native(channelCountInfo);
            final int channelCount = channelCountInfo.getChannelCount();
            final int[] channelIdArray = channelCountInfo.getChannelIds();
            for (int i = 0; i < channelCount; i++) {
                final AtvChannelInfo chInfo = new AtvChannelInfo();
                chInfo.setChannelId(channelIdArray[i]);
                // The ID is set first so the native get call knows which channel to fill in.
                TvNative.atv_getChannel_native(chInfo);
                chList.add(chInfo);
            }
            return chList;
        } else if (mInputSourceType == 512) {
            final ChannelCountInfo channelCountInfo = new ChannelCountInfo();
            List<DtvChannelInfo> chList = new ArrayList<DtvChannelInfo>();
            TvNative.dtv_getChannelCountWithIds_native(channelCountInfo);
            final int channelCount = channelCountInfo.getChannelCount();
            final int[] channelIdArray = channelCountInfo.getChannelIds();

            // Re-order by LCN unless the DTV standard type is 600.
            if (AbstractChannelDelegate.getLcnAsChannelNumber()
                    && AbstractChannelDelegate.getDtvStandardType() != 600) {
                List<DtvChannelInfo> tempList = new ArrayList<DtvChannelInfo>();
                HashMap<Integer, DtvChannelInfo> hList = new HashMap<Integer, DtvChannelInfo>();
                int maxChannelNumberAssigned = 0;
                for (int i = 0; i < channelCount; i++) {
                    DtvChannelInfo chInfo = new DtvChannelInfo();
                    chInfo.setChannelId(channelIdArray[i]);
                    TvNative.dtv_getChannel_native(chInfo);

                    // Save the max LCN we get from existing DTV channels so that
                    // the later allocation of channel number will always be bigger than
                    // that of the current existing channels
                    if (chInfo.getLogicalChannelNumber() > maxChannelNumberAssigned) {
                        maxChannelNumberAssigned = chInfo.getLogicalChannelNumber();
                    }

                    tempList.add(chInfo);
                }

                // A one-element array so both passes share and advance the same counter.
                int[] channelNumberAssigned = { maxChannelNumberAssigned };

                // First, take care of the channel number of non-radio channels
                sortChannelsByLcn(tempList, hList, chList, channelNumberAssigned, false); // DTV channels

                // Then, assign the channel number for radio channels.
                sortChannelsByLcn(tempList, hList, chList, channelNumberAssigned, true); // Radio
            } else { //  LCN ordering not used
                for (int i = 0; i < channelCount; i++) {
                    DtvChannelInfo chInfo = new DtvChannelInfo();
                    chInfo.setChannelId(channelIdArray[i]);
                    TvNative.dtv_getChannel_native(chInfo);
                    chList.add(chInfo);
                }
            }
            return chList;
        }
        return null;
    }

    /**
     * Appends to chList, in tempList order, each channel whose radio flag equals isRadio, and sets
     * its channel number. The first channel to claim an LCN not yet in hList keeps it; later
     * claimants get the counter plus one. The counter starts at the highest LCN, so its numbers
     * never clash with a kept LCN. For example non-radio LCNs 5, 5, 7 give a maximum of 7, so the
     * channels get 5, 8 and 7 in that order; the list is not reordered by number.
     */
    private void sortChannelsByLcn(List<DtvChannelInfo> tempList,
            HashMap<Integer, DtvChannelInfo> hList, List<DtvChannelInfo> chList,
            int[] maxChannelNumberAssigned, boolean isRadio) {

        Iterator<DtvChannelInfo> iter = tempList.iterator();
        while (iter.hasNext()) {
            DtvChannelInfo chInfo = iter.next();
            if (chInfo.isRadio() == isRadio) {
                // If we have a collision, we use the next available channel number
                if ((!hList.containsKey(chInfo.getLogicalChannelNumber()))) {
                    // Set the value in two places
                    chInfo.setChannelNumber(chInfo.getLogicalChannelNumber());
                    // hList is keyed by assigned number, so kept LCNs and counter numbers both
                    // block later claimants.
                    hList.put(chInfo.getLogicalChannelNumber(), chInfo);
                    chList.add(chInfo);
                } else {
                    // Increase maxChannelNumberAssigned for the next available channel number
                    maxChannelNumberAssigned[0]++;
                    chInfo.setChannelNumber(maxChannelNumberAssigned[0]);
                    hList.put(maxChannelNumberAssigned[0], chInfo);
                    chList.add(chInfo);
                }
            }
        }
    }

    @Override
    public boolean save(int index, List<? extends AbstractChannelInfo> chList) {
        // The index is ignored; there is one channel list per source.
        return save(chList);
    }

    @Override
    public List<? extends AbstractChannelInfo> load(int index) {
        return load();
    }

    @Override
    public boolean clean() {
        if (mInputSourceType == 256) {
            // Only a 0 from the native clean counts as success.
            if (0 != TvNative.atv_cleanChannelStorage_native()) {
                return false;
            }
        } else if (mInputSourceType == 512) {
            if (0 != TvNative.dtv_cleanChannelStorage_native()) {
                return false;
            }
        } else {
            Log.e(TAG, "Invalid source type " + mInputSourceType);
            return false;
        }
        return true;
    }
}
