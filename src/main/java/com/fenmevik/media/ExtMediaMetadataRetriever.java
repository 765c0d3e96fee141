package com.fenmevik.media;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * ExtMediaMetadataRetriever allows us to get the metadata information
 * (title, artist, thumbnails and other attributes) embedded in the media file.
 */

public class ExtMediaMetadataRetriever extends MediaMetadataRetriever
{
    /**
     * Metadata keys.
     */
    public static final int METADATA_KEY_VIDEO_MIMETYPE = 65537;
    public static final int METADATA_KEY_AUDIO_MIMETYPE = 65538;
    public static final int METADATA_KEY_AUDIO_NUM_CHANNELS = 65539;
    public static final int METADATA_KEY_AUDIO_LANGUAGES = 65540;
    public static final int METADATA_KEY_SUB_LANGUAGES = 65541;

    /**
     * A missing header map is replaced so the player hint can always be added.
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers)
            throws IllegalArgumentException {
        if (headers == null) {
            headers = new HashMap<String, String>(1);
        }

        // The header is added only when MediaPlayer has setPlayerType, which is checked by
        // reflection because that method is not part of the standard API.
        try {
            MediaPlayer.class.getMethod("setPlayerType", int.class);
            headers.put("X-tv-Retriever-Player", "CMPB_PLAYER");
        } catch (Exception e) {
            // CMPB MediaPlayer API is not there
        }

        // Any header map passed in by the caller is modified here.
        super.setDataSource(path, headers);
    }

    @Override
    public void setDataSource(String path) throws IllegalArgumentException {
        setDataSource(path, (Map<String, String>) null);
    }
}
