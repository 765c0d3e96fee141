/*
 * All players share the track tables, keyed by DataSource, so tracks set for a path reach every
 * player given that path until reset() clears them. Play mode, track choices and subtitle settings
 * are per player and only change what the getters and the metadata report.
 */
package com.fenmevik.media;

import android.media.MediaPlayer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TV's extended media player engine (a device's native player, not available
 * here), for code run under Robolectric: enable it with
 * {@code @Config(shadows = ShadowVendorMediaPlayer.class)}. It keeps Robolectric's MediaPlayer
 * shadow and answers ExtMediaPlayer's vendor invoke commands 8001-8010 and getMetadata from plain
 * state: the tracks that setTracks stored for a data source, the play mode, the selected audio and
 * subtitle tracks, the subtitle file and attributes. With no data source set it refuses (-38).
 */
@Implements(MediaPlayer.class)
public class ShadowVendorMediaPlayer extends ShadowMediaPlayer {
    private static final int INVALID_OPERATION = -38;
    private static final int BAD_VALUE = -22;
    private static final int META_MARKER = 0x4d455441; // "META"
    private static final int NUM_TRACKS = 30;
    private static final int AUDIO_FORMAT = 9000;
    private static final int INTEGER_VAL = 2;

    private static final Map<DataSource, AudioTrackInfo[]> sAudio = new HashMap<>();
    private static final Map<DataSource, SubtitleTrackInfo[]> sSubtitles = new HashMap<>();

    private int mPlayMode = 1;
    private int mAudioTrack = 0;
    private int mSubtitleTrack = -1;
    private String mSubtitleFile;
    private int[] mSubtitleAttr;

    public static void setTracks(String path, AudioTrackInfo[] audio, SubtitleTrackInfo[] subtitles) {
        sAudio.put(DataSource.toDataSource(path), audio);
        sSubtitles.put(DataSource.toDataSource(path), subtitles);
    }

    @Resetter
    public static void reset() {
        ShadowMediaPlayer.resetStaticState();
        sAudio.clear();
        sSubtitles.clear();
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getSubtitleTrack() {
        return mSubtitleTrack;
    }

    public String getSubtitleFile() {
        return mSubtitleFile;
    }

    public int[] getSubtitleAttr() {
        return mSubtitleAttr;
    }

    @Implementation
    protected int native_invoke(Parcel request, Parcel reply) {
        if (getDataSource() == null) {
            return INVALID_OPERATION;
        }
        AudioTrackInfo[] audio = orEmpty(sAudio.get(getDataSource()), new AudioTrackInfo[0]);
        SubtitleTrackInfo[] subtitles = orEmpty(sSubtitles.get(getDataSource()), new SubtitleTrackInfo[0]);
        request.setDataPosition(0);
        request.enforceInterface("android.media.IMediaPlayer");
        int status = 0;
        switch (request.readInt()) {
            case 8001: // capabilities, indexed by command - 8000; no video track commands here
                reply.writeInt(0);
                reply.writeBooleanArray(new boolean[] {false, true, true, true, false, true, true, false, true, true, true});
                return 0;
            case 8002:
                mPlayMode = request.readInt();
                break;
            case 8003:
                reply.writeInt(0);
                reply.writeTypedArray(audio, 0);
                return 0;
            case 8005:
                reply.writeInt(0);
                reply.writeTypedArray(subtitles, 0);
                return 0;
            case 8006:
                int audioTrack = request.readInt();
                status = audioTrack >= 0 && audioTrack < audio.length ? 0 : BAD_VALUE;
                mAudioTrack = status == 0 ? audioTrack : mAudioTrack;
                break;
            case 8008:
                int subtitleTrack = request.readInt();
                status = subtitleTrack >= -1 && subtitleTrack < subtitles.length ? 0 : BAD_VALUE;
                mSubtitleTrack = status == 0 ? subtitleTrack : mSubtitleTrack;
                break;
            case 8009:
                mSubtitleFile = request.readString();
                break;
            case 8010:
                mSubtitleAttr = new int[] {request.readInt(), request.readInt()};
                break;
            default:
                return INVALID_OPERATION;
        }
        reply.writeInt(status);
        return 0;
    }

    /** Metadata: the number of tracks and the codec type of the selected audio track. */
    @Implementation
    protected boolean native_getMetadata(boolean updateOnly, boolean applyFilter, Parcel reply) {
        if (getDataSource() == null) {
            return false;
        }
        AudioTrackInfo[] audio = orEmpty(sAudio.get(getDataSource()), new AudioTrackInfo[0]);
        SubtitleTrackInfo[] subtitles = orEmpty(sSubtitles.get(getDataSource()), new SubtitleTrackInfo[0]);
        int start = reply.dataPosition();
        reply.writeInt(0); // total size, filled below
        reply.writeInt(META_MARKER);
        writeIntRecord(reply, NUM_TRACKS, audio.length + subtitles.length);
        if (mAudioTrack < audio.length) {
            writeIntRecord(reply, AUDIO_FORMAT, audio[mAudioTrack].getCodecType());
        }
        int end = reply.dataPosition();
        reply.setDataPosition(start);
        reply.writeInt(end - start);
        reply.setDataPosition(start);
        return true;
    }

    private static void writeIntRecord(Parcel reply, int key, int value) {
        reply.writeInt(16); // size, key, type, value
        reply.writeInt(key);
        reply.writeInt(INTEGER_VAL);
        reply.writeInt(value);
    }

    private static <T> T[] orEmpty(T[] tracks, T[] empty) {
        return tracks == null ? empty : tracks;
    }
}
