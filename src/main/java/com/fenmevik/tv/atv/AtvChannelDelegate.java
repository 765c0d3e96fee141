package com.fenmevik.tv.atv;

import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelDelegate;
import com.fenmevik.tv.common.IChannelInfoListStorageHelper;
import com.fenmevik.tv.common.NativeChannelInfoListStorageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class helps the ATV service to store/retrieve channel info through a
 * native channel info list storage helper.
 * It also maintains the user data for ATV channels, for example, the auto
 * fine tune enable setting.
 */
public class AtvChannelDelegate extends AbstractChannelDelegate<AtvChannelInfo> {
    private static final String TAG = AtvChannelDelegate.class.getSimpleName();

    static class SingletonHolder {
        static AtvChannelDelegate instance = new AtvChannelDelegate();
    }

    /**
     * One delegate is shared by the whole process, so its storage helpers and preference keys are
     * shared by every caller.
     */
    public static AtvChannelDelegate getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The native helper is the only storage helper in the list, so every read and write for ATV
     * channels goes through it.
     */
    private AtvChannelDelegate() {
        // Native storage helper
        IChannelInfoListStorageHelper nativeStorageHelper = new NativeChannelInfoListStorageHelper(
                256);

        // Initialize storage helper list
        mStorageHelpers = new ArrayList<IChannelInfoListStorageHelper>();

        // Native storage helper
        mStorageHelpers.add(nativeStorageHelper);

        // Setting keys
        mPrefKeyChannelsUserdata = "atv_channels_userdata";
        // Used as a prefix; a per-channel suffix is appended to form each custom label key.
        mPrefKeyPrefixChannelCustomLabel = "atv_custom_channel_label_";
    }

    /* enable auto fine tune feature for selected atv channel */
    public boolean enableAutoFineTune(int index, boolean toggle) {
        // Returns true only when the flag really changed and the update was stored; an unknown
        // index or an unchanged flag both return false.
        boolean result = false;
        AtvChannelInfo ch = getChannelInfo(index);
        if (ch != null) {
            if(ch.isAutoFineTuneEnabled() != toggle) {
                // The in-memory channel info is changed before the update; if the update fails,
                // that object keeps the new flag even though false is returned.
                ch.setAutoFineTuneEnabled(toggle);
                List<AtvChannelInfo> infor = new ArrayList<AtvChannelInfo>();
                infor.add(ch);

                if (update(infor) != true) {
                    Log.e(TAG, "enableAutoFineTune update failed:" + ch);
                } else {
                    result = true;
                }
            }else {
                Log.e(TAG, "enableAutoFineTune with same previous enable flag, nothing done");
            }
        } else {
            Log.e(TAG, "enableAutoFineTune with null atv channel info found");
        }
        return result;
    }

}
