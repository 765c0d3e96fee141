/*
 * Exercises DtvManager against a DTV service seeded with three services on two frequencies and a
 * broadcast clock set at NOW. The listener logs scan results, channel selections, standard changes
 * and EPG updates as strings. scan() runs an auto scan, waits for completion and clears the log,
 * so each test checks only its own events. The channel numbers the tests use (1, 5, 6) are the
 * ones that auto scan assigns.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvServiceStandIn.Service;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.dtv.IDtvListener;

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

/** DTV scan, channel list and favourites, EPG, audio and subtitle tracks. */
@RunWith(RobolectricTestRunner.class)
public class DtvManagerTest {
    /**
     * In seconds: setBroadcastTime takes milliseconds, hence NOW * 1000, while the EPG start times
     * and durations below stay in seconds.
     */
    private static final long NOW = 1700000000L;
    private TvServicesHost host;
    private DtvManager dtv;
    /**
     * Kept so that EPG events can be attached to this service after the scan.
     */
    private Service news;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private CountDownLatch done = new CountDownLatch(1);

    private final IDtvListener listener = new IDtvListener() {
        public void notifyScanStarted() {
        }

        public void notifyScanProgress(DtvChannelInfo info) {
            events.add(info.getChannelNumber() + " " + info.getChannelLabel());
        }

        public void notifyScanPercentageProgress(int percent, int channelCount) {
        }

        public void notifyScanFrequency(int frequency) {
        }

        public void notifyScanCompleted() {
            done.countDown();
        }

        public void notifyScanCanceled() {
        }

        public void notifyScanError() {
        }

        public void notifyChannelSelect(int channelNumber, int deviceId) {
            events.add("select " + channelNumber + " on " + deviceId);
        }

        public void notifyDtvStandardChanged(int standard) {
            events.add("standard " + standard);
        }

        public void notifyPFEventInfoUpdate() {
        }

        public void notifyPFEventInfoUpdate(int channelId) {
            events.add("pf " + channelId);
        }

        public void notifyScheduledEventInfoUpdate(int channelId) {
            events.add("schedule " + channelId);
        }
    };

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        // Its audio entries later come out as zho then eng, its only subtitle as eng, and its
        // audio stream type as 3.
        news = new Service("News", 101, 5, 1).tracks(new int[] {156, 840}, new int[] {840}, 3, 2);
        host.dtv.putService(474000000, news);
        host.dtv.putService(474000000, new Service("Music", 102, 0, 2));
        // Built with scrambled(false, true); the last test expects this channel's video to report
        // as scrambled.
        host.dtv.putService(482000000, new Service("Film", 201, 1, 1).scrambled(false, true));
        host.dtv.setBroadcastTime(NOW * 1000);
        dtv = TvManager.getInstance().getDtvManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        dtv.addListener(listener);
    }

    private void scan() throws InterruptedException {
        assertTrue(dtv.autoScan(new DtvScanParameters(156)));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        events.clear();
    }

    private static EpgEventInfo event(int id, String name, long start, long duration) {
        EpgEventInfo event = new EpgEventInfo();
        event.setEventId(id);
        event.setName(name);
        event.setDescription(name + " today");
        event.setOriginalStartTime(start);
        event.setDurationTime(duration);
        return event;
    }

    @Test
    public void autoScanNumbersChannelsByLcnPerStandard() throws Exception {
        assertTrue(dtv.autoScan(new DtvScanParameters(156)));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Callbacks arrive in frequency order, but Film receives number 1, and the list puts Film
        // first, so getChannelList is not in scan order.
        assertEquals("[5 News, 6 Music, 1 Film]", events.toString());
        assertEquals(3, dtv.getChannelCount(null));
        assertEquals("Film", dtv.getChannelList(null).get(0).getServiceName());

        assertEquals(0, dtv.setDtvStandardType(400));
        assertEquals(400, dtv.getDtvStandardType());
        // The new standard shows an empty channel list, so the scanned channels are not visible
        // under it.
        assertEquals(0, dtv.getChannelCount(null));
        assertEquals("standard 400", events.get(events.size() - 1));
    }

    @Test
    public void scanThatCannotRunFails() {
        assertFalse(dtv.autoScan(null));
        assertFalse(dtv.manualScan(new DtvScanParameters(156, 0, 0, 2, 0, 900000000, 950000000)));
        assertTrue(dtv.fullScan(new DtvScanParameters(156)));
        // The full scan started above is still running, so this in-band manual scan is refused.
        assertFalse(dtv.manualScan(new DtvScanParameters(156, 0, 0, 2, 0, 474000000, 474000000)));
    }

    @Test
    public void favouritesAndFavouriteListsHoldTheChosenChannels() throws Exception {
        scan();
        assertEquals(0, dtv.addChannelToFavourites(5));
        // The filter built from 2 returns the channel that was just added to favourites.
        assertEquals(5, dtv.getChannelList(new ChannelFilter(2)).get(0).getChannelNumber());
        int list = dtv.createFavoriteChannelList();
        assertEquals(0, dtv.addChannelToFavoriteChannelList(6, list));
        // The two additions return 0 and then 1; removing 6 afterwards leaves Film at index 0.
        assertEquals(1, dtv.addChannelToFavoriteChannelList(1, list));
        assertEquals(0, dtv.removeChannelFromFavoriteChannelList(6, list));
        assertEquals("Film", dtv.getFavoriteChannelList(list).get(0).getServiceName());
        assertEquals(-1, dtv.addChannelToFavoriteChannelList(9, list));

        // Two TV channels and one radio channel among the three scanned.
        DtvChannelsStats stats = dtv.getChannelsStatistics();
        assertEquals(2, stats.getTvChannelsCount());
        assertEquals(1, stats.getRadioChannelsCount());
        assertEquals(6, dtv.selectChannel(6));
        assertEquals("[select 6 on 0]", events.toString());
        assertEquals(0, dtv.lockDigitalTuner(7));
        assertEquals(-1, dtv.lockDigitalTuner(8));
    }

    @Test
    public void epgGivesPresentFollowingAndScheduleOfAChannel() throws Exception {
        scan();
        host.dtv.putEvent(news, event(1, "Morning", NOW - 600, 1800));
        host.dtv.putEvent(news, event(2, "Noon", NOW + 1200, 3600));
        host.dtv.putEvent(news, event(3, "Evening", NOW + 4800, 3600));
        // Channel 9 does not exist, so no present/following channel is set and getCurrentEventInfo
        // stays null.
        assertEquals(-1, dtv.setPFEpgChannel(9));
        assertNull(dtv.getCurrentEventInfo());
        assertEquals(0, dtv.setPFEpgChannel(5));
        assertEquals("Morning", dtv.getCurrentEventInfo().getName());
        // Morning runs from NOW-600 to NOW+1200, covering NOW, so it is present; Noon, starting at
        // NOW+1200, follows.
        assertEquals("Noon", dtv.getNextEventInfo().getName());

        int id = dtv.getChannelInfo(5).getChannelId();
        host.dtv.putEvent(news, event(4, "Night", NOW + 8400, 3600));
        // Adding an event to the present/following channel raises an update carrying that
        // channel's id.
        assertEquals("pf " + id, events.get(events.size() - 1));

        Time at = new Time();
        at.set((NOW + 1500) * 1000);
        assertEquals(1, dtv.getEventInfo(5, at, 1).size());
        // At NOW+1500 Morning has ended, so the count is Noon (running until NOW+4800), Evening
        // and Night: 3.
        assertEquals(3, dtv.getEventCount(5, at));
        // The lookup is by event id 3, Evening, whose description the helper built as the name
        // plus " today".
        assertEquals("Evening today", dtv.getEventDescriptor(5, 3));
        assertEquals(2, dtv.getEventInfoEx(5, at, 2).size());
    }

    @Test
    public void audioAndSubtitleTracksOfTheCurrentChannel() throws Exception {
        scan();
        // No channel is selected yet, so the request fails.
        assertEquals(-1, dtv.setSubtitleLang("eng"));
        dtv.selectChannel(5);
        DtvAudioInfo audio = dtv.getCurrentAudioInfo();
        assertEquals(2, audio.getTotalNumber());
        assertEquals("zho", audio.getCurrentLanguage());
        assertEquals(0, dtv.setDtvAudioLangByIndex(1));
        assertEquals("eng", dtv.getCurrentAudioInfo().getCurrentLanguage());
        // Only indices 0 and 1 exist for the two audio tracks.
        assertEquals(-1, dtv.setDtvAudioLangByIndex(2));

        // zho exists only as an audio language, not as a subtitle, so it is refused.
        assertEquals(-1, dtv.setSubtitleLang("zho"));
        assertEquals(0, dtv.setSubtitleLang("eng"));
        assertEquals("eng", dtv.getSubtitleInfo().getCurrentSubtitleLang());
        assertEquals(3, dtv.getCurrentAudioStreamType());
        assertFalse(dtv.isCurrentChannelVideoScrambled());
        dtv.selectChannel(1);
        assertTrue(dtv.isCurrentChannelVideoScrambled());
    }
}
