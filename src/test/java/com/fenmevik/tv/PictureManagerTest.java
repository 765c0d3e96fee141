/*
 * Checks PictureManager against the host's source and configuration services. Picture values are
 * stored per current input, and some actions depend on which input is current. 3D display needs
 * more than a mode request. Screenshot requests are checked when made, and their outcome then
 * reaches a listener asynchronously.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ICaptureScreenShotStatusListener;
import com.fenmevik.tv.common.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Picture settings and screenshots. */
@RunWith(RobolectricTestRunner.class)
public class PictureManagerTest {
    private TvServicesHost host;
    private PictureManager picture;

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        host.source.addInput(0x500, "HDMI 1", true);
        host.source.addInput(0x800, "PC", true);
        host.source.setCurrentInputSource(0x500);
        picture = TvManager.getInstance().getPictureManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
    }

    @Test
    public void settingsAreKeptForTheCurrentSource() throws Exception {
        assertTrue(picture.setBrightness(70));
        assertEquals(70, picture.getBrightness());
        assertFalse(picture.autoAdjustVga());
        host.source.setCurrentInputSource(0x800);
        // No brightness is stored for 0x800, hence -1; the VGA auto adjust that failed on 0x500
        // succeeds on this input.
        assertEquals(-1, picture.getBrightness());
        assertTrue(picture.autoAdjustVga());
        assertTrue(picture.setImageFreeze(true));
        assertTrue(picture.isImageFreezeEnabled());
        assertTrue(picture.setDemoMode(0x40));
        assertEquals(0x40, picture.getDemoMode());
    }

    @Test
    public void threeDIsShownOnlyWithA3dModeOrTag() throws Exception {
        VideoInfo info = new VideoInfo();
        info.setVideoHeight(1080);
        host.source.setVideoInfo(0x500, info);
        host.source.set3D(new int[] {0, 1, 2}, true);
        assertFalse(picture.is3dDisplaying());
        assertTrue(picture.set3DMode(1));
        // The mode request is accepted, yet nothing is shown in 3D; only the configuration value
        // written next turns it on.
        assertFalse(picture.is3dDisplaying());
        // Key 50331703 set to 2 for source 0x500 is what makes is3dDisplaying true in this test.
        host.configuration.setConfig(0x500, 50331703, new ConfigValue(2));
        assertTrue(picture.is3dDisplaying());
    }

    @Test
    public void screenshotIsSavedAndItsPhasesReported() throws Exception {
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
        // Counted down once for each report of status 4 or 5, matching the two requests below that
        // return true.
        final CountDownLatch saved = new CountDownLatch(2);
        picture.addListener(new ICaptureScreenShotStatusListener() {
            public void onCaptureScreenShotStatusChanged(int status) {
                statuses.add(status);
                if (status == 4 || status == 5) {
                    saved.countDown();
                }
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // An empty path is refused, and so is a request whose second argument is false.
        assertFalse(picture.takeScreenShot("", true, true));
        assertFalse(picture.takeScreenShot(file.getPath(), false, false));
        assertTrue(picture.takeScreenShot(file.getPath(), true, false));
        // The path nested under shot.png is still accepted at request time; across the two
        // accepted requests the test expects both status 4 and status 5 to appear.
        assertTrue(picture.takeScreenShot(new File(file, "x/y.png").getPath(), true, true));
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        // The first accepted request wrote a non-empty file.
        assertTrue(file.length() > 0);
        assertTrue(statuses.contains(4));
        assertTrue(statuses.contains(5));
    }
}
