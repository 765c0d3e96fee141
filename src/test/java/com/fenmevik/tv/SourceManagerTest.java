/*
 * Drives the source manager against a host whose source side setUp seeds with a tuner input, a
 * connected HDMI input that has signal and 1080-line video, and an HDMI input that starts
 * unplugged. The first test switches sources through the manager, then plugs and unplugs inputs on
 * the host, and checks the order of listener events and what the manager reports afterwards. The
 * second test sets up a PIP window and then locks the set to one source. Both tests record
 * listener calls as strings in events, so their order is part of what is checked.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.fenmevik.tv.common.IInputSourceChangeListener;
import com.fenmevik.tv.common.IInputSourcePIPChangeListener;
import com.fenmevik.tv.common.IPipWindowStateChangeListener;
import com.fenmevik.tv.common.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Source switching and PIP. */
@RunWith(RobolectricTestRunner.class)
public class SourceManagerTest {
    /**
     * The event strings below print these ids in decimal: 0x100 is 256, 0x500 is 1280 and 0x501 is
     * 1281.
     */
    private static final int ATV = 0x100;
    private static final int HDMI1 = 0x500;
    private static final int HDMI2 = 0x501;
    private TvServicesHost host;
    private SourceManager source;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        host.source.addInput(ATV, "TV", true);
        host.source.addInput(HDMI1, "HDMI 1", true);
        // The last argument is false, so HDMI 2 is listed but not connected until the host plugs
        // it.
        host.source.addInput(HDMI2, "HDMI 2", false);
        VideoInfo info = new VideoInfo();
        info.setVideoHeight(1080);
        host.source.setVideoInfo(HDMI1, info);
        // Of the two signal numbers, getSignalLevel reports the first, 80.
        host.source.setSignal(HDMI1, 80, 90);
        source = TvManager.getInstance().getSourceManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
    }

    @Test
    public void switchingSourcesTellsListenersAndShowsTheSignal() throws Exception {
        source.addListener(new IInputSourceChangeListener() {
            public void onCurrentInputSourceChanged(int sourceId) {
                events.add("current " + sourceId);
            }

            public void onCurrentInputSourceStatusChanged(int sourceId, int status) {
                events.add("status " + sourceId + " " + status);
            }

            public void onInputSourceSignalDetected(int sourceId, boolean hasSignal) {
                events.add("signal " + sourceId + " " + hasSignal);
            }
        });
        assertTrue(source.setCurrentInputSource(ATV));
        assertTrue(source.setCurrentInputSource(HDMI1));
        // An id the host never added is refused and leaves HDMI 1 current.
        assertFalse(source.setCurrentInputSource(0x999));
        assertEquals(HDMI1, source.getCurrentInputSource());
        // Moving from ATV to HDMI 1 leaves ATV recorded as the last tuner source.
        assertEquals(ATV, source.getLastTunerInputSource());
        assertEquals("HDMI 1", source.getInputSourceName(HDMI1));
        assertEquals(80, source.getSignalLevel(HDMI1));
        assertEquals(1080, source.getCurrentVideoInfo().getVideoHeight());
        assertFalse(source.isSourceConnected(HDMI2));

        // Plugging HDMI 2 gives one signal event. Unplugging HDMI 1, the current source, gives a
        // signal event and then a status event with 2. Each successful switch above gave one
        // current event.
        host.source.plug(HDMI2, true);
        host.source.plug(HDMI1, false);
        assertEquals("[current 256, current 1280, signal 1281 true, signal 1280 false, status 1280 2]",
                events.toString());
        assertTrue(source.isSourceConnected(HDMI2));
        // With the current source unplugged there is no video info to report.
        assertNull(source.getCurrentVideoInfo());

        assertTrue(source.setStartupInputSource(HDMI2));
        assertEquals(HDMI2, source.getStartupInputSource());
        assertTrue(source.setScreenOutputRect(new Rect(0, 0, 960, 540)));
        // A rectangle 4000 wide, beyond the 1920 full-screen width, is refused, as is one of zero
        // width; the stored 960-wide rectangle stays.
        assertFalse(source.setScreenOutputRect(new Rect(0, 0, 4000, 540)));
        assertFalse(source.setScreenOutputRect(new Rect(0, 0, 0, 540)));
        assertEquals(960, source.getScreenOutputRect().width());
        // Full screen resets the output rectangle to the 1920 width.
        assertTrue(source.setOutputFullscreen());
        assertEquals(1920, source.getScreenOutputRect().width());
    }

    @Test
    public void pipShowsASecondSourceInItsWindow() throws Exception {
        source.addPIPListener(new IInputSourcePIPChangeListener() {
            public void onPIPSourceStatusChanged(int status) {
                events.add("pip " + status);
            }
        });
        source.addPIPWindowStateListener(new IPipWindowStateChangeListener() {
            public void onPipWindowStateChanged(int pipWindowState) {
                events.add("window " + pipWindowState);
            }
        });
        // Enabling PIP fails until a PIP source has been chosen.
        assertFalse(source.setPipStatus(true));
        assertTrue(source.setPipSource(HDMI1));
        assertTrue(source.setPipStatus(true));
        assertTrue(source.isPipEnabled());
        assertEquals(1, source.getPipSourceStatus());
        // The window sits at the top right; 1920 minus 1440 gives the 480 width read back.
        assertTrue(source.setPipScreenOutputRect(new Rect(1440, 0, 1920, 270)));
        assertEquals(480, source.getPipScreenOutputRect().width());
        source.savePipWindowState(2);
        assertEquals(2, source.getPipWindowState());
        // Each change reached its listener exactly once, PIP status first and window state second.
        assertEquals("[pip 1, window 2]", events.toString());

        // After the lock only HDMI 1 counts as connected. ATV drops out of the input list while
        // the unplugged HDMI 2 stays in it, and switching to ATV is refused.
        assertTrue(source.lockAvailableSources(new int[] {HDMI1}));
        assertEquals(Arrays.asList(HDMI1, HDMI2), source.getInputSources());
        assertArrayEquals(new int[] {HDMI1}, source.getConectedSourcesArray());
        assertFalse(source.setCurrentInputSource(ATV));
        // An empty set of sources is refused.
        assertFalse(source.lockAvailableSources(new int[0]));
    }
}
