/*
 * Adds vendor playback commands to MediaPlayer by sending them through invoke. Each request parcel
 * carries a command id from 8001 to 8010 followed by its arguments, and each reply starts with a
 * status int that doInvoke returns, followed by any payload. The can* methods refetch a boolean
 * capability array, indexed by command id minus 8000, before answering. Setters and track queries
 * log failures instead of throwing. The constructor tries to select an extended player type by
 * reflection, and the remembered subtitle track lets subtitles be switched off and back on.
 */
package com.fenmevik.media;

import android.media.MediaPlayer;
import android.media.Metadata;
import android.os.Parcel;
import android.util.Log;

import com.fenmevik.tv.common.SiloConstants;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ExtMediaPlayer extends android MediaPlayer and provides functionality
 * to play multimedia data appropriately.
 */

public class ExtMediaPlayer extends MediaPlayer {

    public final static String MEDIA_PLAYER_MC = "media_player_mc";
    /**
     * The decimal string of the screen-share input source id from SiloConstants.
     */
    public final static String MEDIA_PLAYER_DMR =
            Integer.toString(SiloConstants.InputSourceMapper.SCREEN_SHARE.getSourceId());
    /**
     * Speeds are signed multiples: negative values rewind and positive values play forward. 1 is
     * normal playback and -1 is rewind at normal speed.
     */
    public static final int PLAY_MODE_REWIND_32 = -32;
    public static final int PLAY_MODE_REWIND_16 = -16;
    public static final int PLAY_MODE_REWIND_8 = -8;
    public static final int PLAY_MODE_REWIND_4 = -4;
    public static final int PLAY_MODE_REWIND_2 = -2;
    public static final int PLAY_MODE_REWIND_NORMAL = -1;
    public static final int PLAY_MODE_NORMAL = 1;
    public static final int PLAY_MODE_FAST_2 = 2;
    public static final int PLAY_MODE_FAST_4 = 4;
    public static final int PLAY_MODE_FAST_8 = 8;
    public static final int PLAY_MODE_FAST_16 = 16;
    public static final int PLAY_MODE_FAST_32 = 32;

    public static final List<Integer> AUDIO_REW_SPEEDS;
    public static final List<Integer> AUDIO_FF_SPEEDS;
    public static final List<Integer> COMMON_REW_SPEEDS;
    public static final List<Integer> COMMON_FF_SPEEDS;

    /**
     * Subtracting this base from a command id gives that command's index in the capability array,
     * e.g. EXTMP_SET_PLAY_MODE maps to index 2.
     */
    private static final int EXTMP_COMMAND_ID_BASE = 8000;

    private static final int EXTMP_GET_CAPABILITIES     = EXTMP_COMMAND_ID_BASE + 1;
    private static final int EXTMP_SET_PLAY_MODE        = EXTMP_COMMAND_ID_BASE + 2;
    private static final int EXTMP_GET_AUDIO_TRACKS     = EXTMP_COMMAND_ID_BASE + 3;
    private static final int EXTMP_GET_VIDEO_TRACKS     = EXTMP_COMMAND_ID_BASE + 4;
    private static final int EXTMP_GET_SUBTITLE_TRACKS  = EXTMP_COMMAND_ID_BASE + 5;
    private static final int EXTMP_SET_AUDIO_TRACK      = EXTMP_COMMAND_ID_BASE + 6;
    private static final int EXTMP_SET_VIDEO_TRACK      = EXTMP_COMMAND_ID_BASE + 7;
    private static final int EXTMP_SET_SUBTITLE_TRACK   = EXTMP_COMMAND_ID_BASE + 8;
    private static final int EXTMP_SET_SUBTITLE_DATA_SOURCE = EXTMP_COMMAND_ID_BASE + 9;
    private static final int EXTMP_SET_SUBTITLE_ATTR    = EXTMP_COMMAND_ID_BASE + 10;

    /**
     * This is the minimum capability array length the can* checks accept. Index 10, for subtitle
     * attributes, needs a length of 11.
     */
    private static final int EXTMP_NUM_COMMANDS         = 10;

    /**
     * Null until a capability query succeeds. A later failed query leaves the last successful
     * array in place.
     */
    private boolean[] mCapabilities = null;
    private int mSubtitleTrack = -1;

    public final String TAG = "ExtMediaPlayer";

    /**
     * Player states
     */
    public enum PlayerState
    {
        NEW ("Just created"),
        PREPARING ("Preparing resources"),
        PREPARED ("Prepared to play media"),
        STARTED ("Playing media"),
        STOPPED ("Playback is stopped"),
        PAUSED ("Playback is paused"),
        REWINDING ("Rewinding media"),
        FAST_FORWARDING ("Fast Forwarding media"),
        ERROR ("Error in player");

        private PlayerState(String desc)
        {
            mDescription = desc;
        }

        @Override
        public String toString()
        {
            // STARTED prints as "player state: Playing media".
            return "player state: " + mDescription;
        }

        private String mDescription;
    }

    static {
        // The audio lists are narrower than the common ones: rewind at 1x or 4x and forward at 4x
        // or 8x. The common lists cover every power of two up to 32 in each direction. All four
        // are unmodifiable.
        Integer[] tempRew = {PLAY_MODE_REWIND_NORMAL, PLAY_MODE_REWIND_4};
        Integer[] tempFF  = {PLAY_MODE_FAST_4, PLAY_MODE_FAST_8};
        AUDIO_REW_SPEEDS = Collections.unmodifiableList(Arrays.asList(tempRew));
        AUDIO_FF_SPEEDS  = Collections.unmodifiableList(Arrays.asList(tempFF));

        Integer[] tempRewCommon = {PLAY_MODE_REWIND_NORMAL, PLAY_MODE_REWIND_2,
                                      PLAY_MODE_REWIND_4, PLAY_MODE_REWIND_8,
                                      PLAY_MODE_REWIND_16, PLAY_MODE_REWIND_32};
        Integer[] tempFFCommon = {PLAY_MODE_FAST_2, PLAY_MODE_FAST_4,
                                      PLAY_MODE_FAST_8, PLAY_MODE_FAST_16,
                                      PLAY_MODE_FAST_32};
        COMMON_REW_SPEEDS = Collections.unmodifiableList(Arrays.asList(tempRewCommon));
        COMMON_FF_SPEEDS  = Collections.unmodifiableList(Arrays.asList(tempFFCommon));
    }

    public ExtMediaPlayer()
    {
        super();

        // check if extended
        try
        {
            // Looked up by reflection because setPlayerType is not public MediaPlayer API. If it
            // is absent or the call throws, the exception is swallowed and the player stays a
            // standard one.
            Method m = MediaPlayer.class.getMethod("setPlayerType", int.class);
            m.invoke(this, 6);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * canSetPlayMode
     * @return true if multimedia source support speed setting like rewind
     * and fast forward
     */
    public boolean canSetPlayMode()
    {
        // Each query sends a fresh capability request. A failed, missing or short reply makes the
        // answer false.
        getCapabilities();
        if (mCapabilities == null || mCapabilities.length < EXTMP_NUM_COMMANDS)
        {
            return false;
        }
        return mCapabilities[EXTMP_SET_PLAY_MODE - EXTMP_COMMAND_ID_BASE];
    }

    /**
     * canShowSubtitles
     * @return true if media source has subtitle show capability
     */
    public boolean canShowSubtitles()
    {
        getCapabilities();
        if (mCapabilities == null || mCapabilities.length < EXTMP_NUM_COMMANDS)
        {
            return false;
        }
        // True only when both listing subtitle tracks (index 5) and selecting them (index 8) are
        // supported.
        return mCapabilities[EXTMP_GET_SUBTITLE_TRACKS - EXTMP_COMMAND_ID_BASE]
            & mCapabilities[EXTMP_SET_SUBTITLE_TRACK - EXTMP_COMMAND_ID_BASE];
    }

    /**
     * canSetSubtitleAttr
     * @return true if media source has subtitle attribute setting capability
     */
    public boolean canSetSubtitleAttr()
    {
        getCapabilities();
        // The second length test is needed because index 10 lies past a ten-element array. A
        // player that reports exactly ten capabilities gets false here.
        if (mCapabilities == null || mCapabilities.length < EXTMP_NUM_COMMANDS
            || mCapabilities.length <= EXTMP_SET_SUBTITLE_ATTR - EXTMP_COMMAND_ID_BASE)
        {
            return false;
        }

        return mCapabilities[EXTMP_SET_SUBTITLE_ATTR - EXTMP_COMMAND_ID_BASE];
    }

    /**
     * setPlayMode, speed e.g. 4x, -4x
     * @param speed - speed to set
     * @return none
     */
    public void setPlayMode(int speed)
    {
        // Check the mode passes and issue a warning if its not correct
        if (speed < PLAY_MODE_REWIND_32 || speed > PLAY_MODE_FAST_32)
        {
            // Only the range -32 to 32 is checked, so values inside it such as 0 or 3 are still
            // sent to the player.
            Log.w(TAG, "Unsupported play mode " + speed);
            return;
        }

        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_SET_PLAY_MODE);
        in.writeInt(speed);
        int error = doInvoke(in, out);

        // Failures are only logged at verbose level, and the caller gets no signal.
        if (error != 0)
        {
            Log.v(TAG, "setPlayMode failed : " + error);
        }
    }

    /**
     * getAllSubtitleTrackInfo
     * @return List of subtitle information
     */
    public List<SubtitleTrackInfo> getAllSubtitleTrackInfo()
    {
        List<SubtitleTrackInfo> ret = new LinkedList<SubtitleTrackInfo>();
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_GET_SUBTITLE_TRACKS);
        int error = doInvoke(in, out);

        if (error != 0)
        {
            Log.v(TAG, "getAllSubtitleTrackInfo failed : " + error);
        }
        else
        {
            // On success the typed array follows the status int. On failure the list comes back
            // empty, never null.
            SubtitleTrackInfo[] infos = out.createTypedArray(SubtitleTrackInfo.CREATOR);
            ret.addAll(Arrays.asList(infos));
        }
        return ret;
    }

    /**
     * setSubtitleDataSource
     * @param path - Source path
     * @return None
     */
    public void setSubtitleDataSource(String path)
    {
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_SET_SUBTITLE_DATA_SOURCE);
        in.writeString(path);
        int error = doInvoke(in, out);

        if (error != 0)
        {
            Log.v(TAG, "setSubtitleDataSource failed : " + error);
        }
    }

    /**
     * SetSubtitleTrack
     * @param index - index to set
     * @return None
     */
    public void setSubtitleTrack(int index)
    {
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_SET_SUBTITLE_TRACK);
        in.writeInt(index);
        int error = doInvoke(in, out);

        if (error != 0)
        {
            Log.v(TAG, "setSubtitleTrack failed : " + error);
        }
        else
        {
            // Remembered only on success, and not for -1 (off), so that onSubtitleTrack can
            // restore it.
            if (index >= 0) mSubtitleTrack = index;
        }
    }

    /**
     * onSubtitleTrack - On Subtitle Track
     * @return None
     */
    public void onSubtitleTrack()
    {
        // mSubtitleTrack starts at -1, so before any successful selection this sends the same -1
        // that offSubtitleTrack sends.
        setSubtitleTrack(mSubtitleTrack);
    }

    /**
     * offSubtitleTrack - Off subtitle on
     * @return None
     */
    public void offSubtitleTrack()
    {
        // -1 is sent as the off index; the remembered track stays for onSubtitleTrack.
        setSubtitleTrack(-1);
    }

    /**
     * getAllAudioTrackInfo - get all audio track information
     * @return list of audio tracks
     */
    public List<AudioTrackInfo> getAllAudioTrackInfo()
    {
        List<AudioTrackInfo> ret = new LinkedList<AudioTrackInfo>();
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_GET_AUDIO_TRACKS);
        int error = doInvoke(in, out);

        if (error != 0)
        {
            Log.v(TAG, "getAllAudioTrackInfo failed : " + error);
        }
        else
        {
            // The reply has the same layout as the subtitle list, and a failure likewise gives an
            // empty list.
            AudioTrackInfo[] infos = out.createTypedArray(AudioTrackInfo.CREATOR);
            ret.addAll(Arrays.asList(infos));
        }
        return ret;
    }

    /**
     * setAudioTrack
     * @param index - Index
     * @return None
     */
    public void setAudioTrack(int index)
    {
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_SET_AUDIO_TRACK);
        in.writeInt(index);
        int error = doInvoke(in, out);

        if (error != 0)
        {
            Log.v(TAG, "setAudioTrack failed : " + error);
        }
    }

    /**
     * setSubtitleAttr - set subtitle attributes
     * @param attr - Subtitle attr to set
     * @return None
     */
    public void setSubtitleAttr(SubtitleAttr attr)
    {
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_SET_SUBTITLE_ATTR);
        // The attributes follow the command id in the attr's own parcel layout, with flags 0.
        attr.writeToParcel(in, 0);
        int error = doInvoke(in, out);

        if (error != 0)
        {
            Log.v(TAG, "setSubtitleAttr failed : " + error);
        }
    }

    /**
     * retrieves Extended Metadata from underlying mediaplayer
     */
    public ExtMetadata getExtMetadata(boolean update_only, boolean apply_filter)
    {
        // A null from getMetadata passes through; otherwise the metadata is wrapped in
        // ExtMetadata.
        Metadata metadata = getMetadata(update_only, apply_filter);
        if (metadata == null)
        {
            return null;
        }
        else
        {
            return new ExtMetadata(metadata);
        }
    }

    /**
     * getCapabilities - populate the capabilities array
     */
    private void getCapabilities()
    {
        Parcel in = newRequest();
        Parcel out = Parcel.obtain();

        in.writeInt(EXTMP_GET_CAPABILITIES);
        int error = doInvoke(in, out);

        // A failing request leaves mCapabilities unchanged, so the can* methods fall back to their
        // null and length checks.
        if (error != 0)
        {
            // let the app decide about its capabilities
            Log.v(TAG, "getCapabilities failed : " + error
                + " Assuming standard player");
        }
        else
        {
            // The boolean array follows the status int. Its length is the number of commands the
            // player reports.
            mCapabilities = out.createBooleanArray();
            Log.v(TAG, "Extended player, " + mCapabilities.length +
                " commands supported");
        }
    }

    /**
     * Helper method to invoke the MediaPlayer to carry out unsupported functionality
     * @param in request parcel
     * @param out reply parcel
     * @return the status read from the reply, or -1 if the invoke failed
     */
    private int doInvoke(Parcel in, Parcel out)
    {
        try
        {
            // Only RuntimeException is caught, and callers treat the resulting -1 the same as a
            // nonzero status from the player.
            invoke(in, out);
        }
        catch (RuntimeException e)
        {
            Log.w(TAG, "doInvoke failure: " + e);
            return -1;
        }

        // Reading the status advances the reply past it, which lets callers read their payload
        // straight after.
        return out.readInt();
    }

    public AudioTrackInfo getAudioTrackInfo(boolean refresh)
    {
        // Fetches the full track list on every call and returns its first entry, or null when the
        // player lists no tracks or the request fails.
        List<AudioTrackInfo> list = getAllAudioTrackInfo();
        // Returns the first track when any track is listed.
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }
}
