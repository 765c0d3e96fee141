/*
 * Exercises AtvManager against a TvServicesHost installed for each test, whose ATV side has
 * signals at four frequencies. Scans report back through the listener, which appends events to a
 * synchronized list and counts down a latch on completion or cancel so the test thread can wait
 * with a timeout. At each station of a manual scan the listener stores it under the reported
 * channel number plus 4, unless continueAtStations is false. The tests cover auto scan, manual
 * scan, refused scans and cancel, and browsing, editing and fine-tuning the stored list.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.atv.IAtvListener;
import com.fenmevik.tv.common.ChannelFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ATV scan, channel list and fine tune. */
@RunWith(RobolectricTestRunner.class)
public class AtvManagerTest {
    private TvServicesHost host;
    private AtvManager atv;
    /**
     * Synchronized because scan callbacks append while the test thread reads and clears the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A latch opens only once, so scanAll replaces it after each scan.
     */
    private CountDownLatch done = new CountDownLatch(1);
    /**
     * Volatile because the listener reads it from the scan's callback thread.
     */
    private volatile boolean continueAtStations = true;

    private final IAtvListener listener = new IAtvListener() {
        public void notifyScanStarted() {
            events.add("started");
        }

        public void notifyScanProgress(AtvChannelInfo info) {
            events.add("ch " + info.getChannelNumber() + "@" + info.getFrequency());
        }

        public void notifyScanPercentageProgress(int percent, int channelCount) {
        }

        public void notifyScanFrequency(int frequency) {
        }

        public void notifyScanCompleted() {
            events.add("completed");
            done.countDown();
        }

        public void notifyScanCanceled() {
            events.add("canceled");
            done.countDown();
        }

        public void notifyScanError() {
        }

        public void notifyChannelSelect(int channelNumber, int channelId) {
            events.add("select " + channelNumber);
        }

        public void notifyScanUserIntervention(int event, int channelNumber, int data) {
            events.add("found " + data);
            // When false the scan stays stopped at the station, which keeps it in progress so the
            // cancel test can run.
            if (continueAtStations) {
                atv.manualScanContinue(channelNumber + 4);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        // Only the first three lie in the default band: auto scan stores 3 channels, and 900000000
        // is never reported.
        for (int frequency : new int[] {55250000, 62250000, 175250000, 900000000}) {
            host.atv.putSignal(frequency);
        }
        atv = TvManager.getInstance().getAtvManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        atv.addListener(listener);
    }

    private void scanAll() throws InterruptedException {
        assertTrue(atv.autoScan(new AtvScanParameters()));
        // Fails rather than hangs if neither completed nor canceled arrives within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        done = new CountDownLatch(1);
    }

    @Test
    public void autoScanStoresTheStationsOfTheBand() throws Exception {
        scanAll();
        // Channels are numbered from 1 in ascending frequency order.
        assertEquals("[started, ch 1@55250000, ch 2@62250000, ch 3@175250000, completed]", events.toString());
        assertEquals(3, atv.getChannelCount(null));
        assertEquals(62250000, atv.getChannelList(null).get(1).getFrequency());
    }

    @Test
    public void manualScanStopsAtEachStationForTheUser() throws Exception {
        scanAll();
        events.clear();
        // With false the scan runs downward from 170000000: it finds 62250000 then 55250000 and
        // passes over 175250000 above the start.
        assertTrue(atv.manualScanStart(170000000, false));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[started, found 62250000, ch 8@62250000, found 55250000, ch 13@55250000, completed]",
                events.toString());
        // The two stations are stored again under new numbers, so 3 + 2 = 5.
        assertEquals(5, atv.getChannelCount(null));
    }

    @Test
    public void scanThatCannotRunFails() throws Exception {
        // Refused for this range even though 900000000 has a signal in it.
        assertFalse(atv.autoScan(new AtvScanParameters(900000000, 950000000)));
        host.atv.putSignal(48250000);
        continueAtStations = false;
        assertTrue(atv.manualScan(new AtvScanParameters(48000000, 858000000, true)));
        assertTrue(atv.isScanInProgress());
        // A second scan is refused while the manual one is still stopped at 48250000.
        assertFalse(atv.autoScan(new AtvScanParameters()));
        assertTrue(atv.cancelScan());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("canceled", events.get(events.size() - 1));
    }

    @Test
    public void channelListIsBrowsedEditedAndFineTuned() throws Exception {
        scanAll();
        events.clear();
        assertEquals(2, atv.selectChannel(2));
        assertEquals(2, atv.setSkipChannel(3, true));
        // From channel 2, the not-skipped filter passes over skipped channel 3 and wraps to 1.
        assertTrue(atv.channelUp(new ChannelFilter(ChannelFilter.FilterOptions.FILTER_TYPE_NOT_SKIPPED)));
        assertEquals(1, atv.getCurrentChannelNumber());
        assertEquals(2, atv.swapPreviousChannel());
        assertEquals("[select 2, select 1, select 2]", events.toString());

        assertEquals("", atv.renameChannel(1, "News"));
        // Moving 1 to 3 shifts channels 2 and 3 down to 1 and 2, so the current channel
        // (previously number 2) is now number 1, and "News" is number 3.
        assertEquals(0, atv.moveChannel(1, 3));
        assertEquals("News", atv.getChannelInfo(3).getChannelLabel());
        assertEquals(1, atv.getCurrentChannelNumber());
        // Channel 1 is the current channel, and deleting it returns -1.
        assertEquals(-1, atv.deleteChannel(1));
        assertEquals(1, atv.deleteChannel(2));

        // The plain adjust leaves the stored frequency at 55250000; the save variant stores
        // 55250000 + 250000 = 55500000 and keeps 250000 as the fine tune.
        assertTrue(atv.setFineTuneAdjust(3, 250000));
        assertEquals(55250000, atv.getChannelInfo(3).getFrequency());
        assertTrue(atv.setFineTuneAdjustSave(3, 250000));
        assertEquals(55500000, atv.getChannelInfo(3).getFrequency());
        assertEquals(250000, atv.getChannelInfo(3).getFineTune());
        // No channel 9 exists after the deletes, so the adjust returns false.
        assertFalse(atv.setFineTuneAdjust(9, 250000));
        assertTrue(atv.enableAutoFineTune(3, true));
        assertTrue(atv.getChannelInfo(3).isAutoFineTuneEnabled());
    }
}
