/*
 * Checks that AudioManager stores settings under the current input source, which it reads through
 * the host's source service. It also checks that writes are rejected until the configuration
 * service reports its options loaded.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Audio settings, kept per input source. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    private TvServicesHost host;
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        host.source.addInput(0x100, "TV", true);
        host.source.addInput(0x500, "HDMI 1", true);
        host.source.setCurrentInputSource(0x500);
        audio = TvManager.getInstance().getAudioManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
    }

    @Test
    public void settingsAreKeptForTheCurrentSource() throws Exception {
        assertTrue(audio.setVolume(30));
        assertTrue(audio.setSurroundMode(true));
        assertTrue(audio.setEqualizerValue(new int[] {1, 2, 3}));
        assertEquals(30, audio.getVolume());
        assertTrue(audio.isSurroundModeEnabled());
        assertArrayEquals(new int[] {1, 2, 3}, audio.getEqualizerValue());

        host.source.setCurrentInputSource(0x100);
        // Nothing was stored for source 0x100, so its volume reads -1.
        assertEquals(-1, audio.getVolume());
        assertTrue(audio.setMuteFlag(true));
        assertTrue(audio.getMuteFlag());
        host.audio.setPlaying(true, 3);
        // The recording flag and stream type follow the audio service's playing state set just
        // above, not the per-source settings.
        assertTrue(audio.getIsRecording());
        assertEquals(3, audio.getCurrentStreamType());
    }

    @Test
    public void settingsWaitForTheOptionsToLoad() throws Exception {
        host.configuration.setOptionsLoaded(false);
        // While the options are unloaded the write fails and nothing is stored; the same write
        // succeeds once they load.
        assertFalse(audio.setVolume(30));
        host.configuration.setOptionsLoaded(true);
        assertTrue(audio.setVolume(30));
        assertEquals(30, audio.getVolume());
    }
}
