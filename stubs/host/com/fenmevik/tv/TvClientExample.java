/*
 * The TV-platform client's example: a caller's part, run under Robolectric against the stand-ins
 * of the TV's services (TvServicesHost). It takes the managers from TvManager and runs several
 * jobs end to end, printing what it sees. Run with JUnitCore (see README, "TV-platform client").
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.format.Time;

import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ICaptureScreenShotStatusListener;
import com.fenmevik.tv.common.ProgramInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvServiceStandIn.Service;
import com.fenmevik.tv.dtv.EpgEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TvClientExample {
    private static final long NOW = 1700000000L;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TvServicesHost tv = TvServicesHost.install(app);
        tv.configuration.putDeviceValue(0, 16777223, new ConfigValue("TV-55"));
        tv.configuration.putDeviceValue(0, 16777224, new ConfigValue("V1.02"));
        tv.configuration.putDeviceValue(0, 16777225, new ConfigValue("PLM-0042"));
        tv.source.addInput(0x100, "TV", true);
        tv.source.addInput(0x200, "DTV", true);
        tv.source.addInput(0x500, "HDMI 1", false);
        tv.atv.putSignal(55250000);
        tv.atv.putSignal(175250000);
        Service news = new Service("News", 101, 5, 1).tracks(new int[] {156, 840}, new int[] {840}, 3, 2);
        tv.dtv.putService(474000000, news);
        tv.dtv.putService(482000000, new Service("Film", 201, 1, 1));
        tv.dtv.setBroadcastTime(NOW * 1000);
        EpgEventInfo event = new EpgEventInfo();
        event.setEventId(1);
        event.setName("Morning news");
        event.setDescription("Headlines");
        event.setOriginalStartTime(NOW - 600);
        event.setDurationTime(1800);
        tv.dtv.putEvent(news, event);
        ProgramInfo program = new ProgramInfo();
        program.setProgramName("Morning Yoga");
        tv.search.putProgram(program);

        TvManager tvManager = TvManager.getInstance();
        SystemManager system = tvManager.getSystemManager(app);
        SourceManager source = tvManager.getSourceManager(app);
        AtvManager atv = tvManager.getAtvManager(app);
        DtvManager dtv = tvManager.getDtvManager(app);
        AudioManager audio = tvManager.getAudioManager(app);
        PictureManager picture = tvManager.getPictureManager(app);
        CamManager cam = tvManager.getCamManager(app);
        CloudSearchManager search = new CloudSearchManager(app);
        ResourceManager resources = tvManager.getResourceManager(app);
        // The managers' bindings reach onServiceConnected through the main looper, which under
        // Robolectric runs only when idled, so deliver() has to follow getting the managers and
        // come before their first call.
        TvServicesHost.deliver();

        System.out.println("system: " + system.getProductName() + " " + system.getSoftwareVersion() + " "
                + system.getPLMNumber());
        source.setCurrentInputSource(0x200);
        System.out.println("source: " + source.getInputSourceName(source.getCurrentInputSource())
                + ", inputs " + source.getInputSources());

        atv.autoScan(new AtvScanParameters());
        dtv.autoScan(new DtvScanParameters(156));
        while (atv.isScanInProgress() || dtv.isScanInProgress()) {
            Thread.sleep(10);
        }
        System.out.println("atv: " + atv.getChannelCount(null) + " channels, first at "
                + atv.getChannelInfo(1).getFrequency() + " Hz");
        for (DtvChannelInfo channel : dtv.getChannelList(null)) {
            System.out.println("dtv: " + channel.getChannelNumber() + " " + channel.getServiceName());
        }
        dtv.selectChannel(5);
        dtv.setPFEpgChannel(5);
        System.out.println("epg: now " + dtv.getCurrentEventInfo().getName() + ", audio "
                + dtv.getCurrentAudioInfo().getCurrentLanguage());
        Time now = new Time();
        now.set(NOW * 1000);
        System.out.println("epg: " + dtv.getEventCount(5, now) + " event(s) on channel 5");

        audio.setVolume(30);
        picture.setBrightness(60);
        System.out.println("settings on DTV: volume " + audio.getVolume() + ", brightness " + picture.getBrightness());
        File shot = new File(app.getCacheDir(), "shot.png");
        final CountDownLatch saved = new CountDownLatch(1);
        picture.addListener(new ICaptureScreenShotStatusListener() {
            public void onCaptureScreenShotStatusChanged(int status) {
                if (status == 4) {
                    saved.countDown();
                }
            }
        });
        assertTrue(picture.takeScreenShot(shot.getPath(), true, true));
        System.out.println("cam: " + cam.getCamName() + " in " + cam.getCISlotNum() + " slot(s)");
        ResourceManager.Resource decoder = resources.getResource(ResourceManager.Resources.VIDEO_DECODER, "example", ResourceManager.Priority.FOREGROUND);
        System.out.println("decoder acquired: " + decoder.acquire(1000));
        decoder.release();
        System.out.println("search 'yoga': " + search.getSearchProgramList("yoga").get(0).getProgramName()
                + ", hot words " + search.getHotWordsList());
        System.out.println("sleep timer set: " + system.setSleepTimerMode(true, 30) + ", "
                + system.getLeftTimeToSleepMode() + " min left");
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        System.out.println("screenshot: " + shot.length() + " bytes");
        tvManager.disconnectAll(app);
        System.out.println("disconnected: " + !dtv.isConnected());
    }
}
