/*
 * Checks that ExtMediaPlayer passes vendor commands (play mode, audio and subtitle track choice,
 * an external subtitle file and its attributes) to the vendor engine under Robolectric. Media is
 * registered per path twice: ShadowMediaPlayer media info lets setDataSource succeed, and
 * ShadowVendorMediaPlayer.setTracks gives that path its tracks. The test probes a player with no
 * data source, then loads a two-track movie and reads back what the engine recorded, then loads a
 * clip with a single audio track.
 */
package com.fenmevik.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVendorMediaPlayer.class)
public class ExtMediaPlayerTest {
    private static final String MOVIE = "/mnt/usb/movie.ts";

    @Test
    public void vendorCommandsReachThePlayer() throws Exception {
        // MediaInfo takes a duration in milliseconds and a preparation delay, so this gives the
        // movie 60000 ms and no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MOVIE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Tracks are keyed by the same path; the number given to each audio track is what
        // AUDIO_FORMAT reports below, 5 for "fra".
        ShadowVendorMediaPlayer.setTracks(MOVIE,
                new AudioTrackInfo[] {new AudioTrackInfo("eng", 3), new AudioTrackInfo("fra", 5)},
                new SubtitleTrackInfo[] {new SubtitleTrackInfo("eng"), new SubtitleTrackInfo("deu")});
        ExtMediaPlayer player = new ExtMediaPlayer();
        // The engine is the shadow attached to this player, read to see which commands actually
        // reached it.
        ShadowVendorMediaPlayer engine = Shadow.extract(player);

        // no media yet: the player refuses, ExtMediaPlayer falls back to a standard player
        assertFalse(player.canSetPlayMode());
        assertTrue(player.getAllAudioTrackInfo().isEmpty());
        assertNull(player.getExtMetadata(false, false));

        player.setDataSource(MOVIE);
        assertTrue(player.canSetPlayMode() && player.canShowSubtitles() && player.canSetSubtitleAttr());
        player.setPlayMode(ExtMediaPlayer.PLAY_MODE_REWIND_4);
        player.setPlayMode(64); // not a play mode: not sent
        // REWIND_4 is recorded as -4, and the rejected 64 left it unchanged.
        assertEquals(-4, engine.getPlayMode());

        assertEquals("fra", player.getAllAudioTrackInfo().get(1).getLanguage());
        // Before any setAudioTrack call, the current track is index 0, "eng".
        assertEquals("eng", player.getAudioTrackInfo(true).getLanguage());
        player.setAudioTrack(1);
        player.setAudioTrack(7); // refused by the player
        ExtMetadata meta = player.getExtMetadata(false, false);
        // Four matches the two audio plus two subtitle tracks given above.
        assertEquals(4, meta.getInt(ExtMetadata.NUM_TRACKS));
        // 5 is the number of "fra", so index 1 stayed selected after track 7 was refused.
        assertEquals(5, meta.getInt(ExtMetadata.AUDIO_FORMAT));

        assertEquals("deu", player.getAllSubtitleTrackInfo().get(1).getLanguage());
        player.setSubtitleTrack(1);
        player.setSubtitleTrack(9); // refused: track 1 stays remembered
        player.offSubtitleTrack();
        // Turning subtitles off records -1; turning them on restores the remembered index 1, not
        // the refused 9.
        assertEquals(-1, engine.getSubtitleTrack());
        player.onSubtitleTrack();
        assertEquals(1, engine.getSubtitleTrack());

        player.setSubtitleDataSource("/mnt/usb/movie.srt");
        player.setSubtitleAttr(new SubtitleAttr(24, 0xFFFFFF00));
        assertEquals("/mnt/usb/movie.srt", engine.getSubtitleFile());
        assertArrayEquals(new int[] {24, 0xFFFFFF00}, engine.getSubtitleAttr());
        player.release();

        // media with a single audio track: that track is the audio track
        String clip = "/mnt/usb/clip.ts";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowVendorMediaPlayer.setTracks(clip, new AudioTrackInfo[] {new AudioTrackInfo("deu", 3)},
                new SubtitleTrackInfo[0]);
        ExtMediaPlayer single = new ExtMediaPlayer();
        single.setDataSource(clip);
        // With only one audio track, getAudioTrackInfo(false) still returns that track.
        assertEquals("deu", single.getAudioTrackInfo(false).getLanguage());
        single.release();
    }
}
