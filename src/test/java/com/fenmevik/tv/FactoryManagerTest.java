/*
 * Builds FactoryManager directly on the host, with one DTV input and a channel list named factory
 * stored on both tuners. It checks input validation of factory settings, loading and clearing
 * channel lists across DTV standards, and calls passed through to the factory service.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.internal.FactoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Factory settings, channel lists and the factory service. */
@RunWith(RobolectricTestRunner.class)
public class FactoryManagerTest {
    private TvServicesHost host;
    private FactoryManager factory;

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        host.source.addInput(0x200, "DTV", true);
        host.atv.putChannelList("factory", Arrays.asList(new AtvChannelInfo(0, 0, 0, 55250000)));
        host.dtv.putChannelList("factory", Collections.singletonList(new DtvChannelInfo()));
        factory = new FactoryManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
    }

    @Test
    public void factorySettingsAreCheckedAndKept() throws Exception {
        assertTrue(factory.setAgingMode(true));
        assertTrue(factory.isAgingMode());
        // The aging flag is also written to Settings.System as 1.
        assertEquals(1, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                FactoryManager.SETTING_TV_AGING_MODE));
        // G is not a hex digit, so this address is rejected; the lower-case one is accepted and
        // returned unchanged.
        assertFalse(factory.setMACAddress("00:11:22:33:44:5G"));
        assertTrue(factory.setMACAddress("00:11:22:33:44:5f"));
        assertEquals("00:11:22:33:44:5f", factory.getMACAddress());
        assertFalse(factory.setSerialNumber("SN12"));
        // The rejected serial leaves none stored.
        assertNull(factory.getSerialNumber());
        assertTrue(factory.setWBGain(0x500, new int[] {128, 130, 126}));
        assertArrayEquals(new int[] {128, 130, 126}, factory.getWBGain(0x500));
        // White-balance gains are kept per source, and 0x100 has none.
        assertNull(factory.getWBGain(0x100));
    }

    @Test
    public void channelListsAreLoadedAndCleanedOnBothTuners() throws Exception {
        assertFalse(factory.setChannelList("shop"));
        assertTrue(factory.setChannelList("factory"));
        // One named list fills both tuners with one channel each; an unknown name is refused.
        assertEquals(1, host.atv.getChannelCount(null));
        assertEquals(1, host.dtv.getChannelCount(null));
        host.dtv.setDtvStandardType(400);
        assertTrue(factory.setChannelList("factory"));
        host.dtv.setDtvStandardType(600);
        host.source.setCurrentInputSource(0x200);

        // Cleaning runs with channels loaded under both standards 400 and 600; afterwards both are
        // empty and the active standard is still 600.
        assertEquals(0, factory.cleanChannelList());
        assertEquals(0, host.atv.getChannelCount(null));
        assertEquals(0, host.dtv.getChannelCount(null));
        assertEquals(600, host.dtv.getDtvStandardType());
        host.dtv.setDtvStandardType(400);
        assertEquals(0, host.dtv.getChannelCount(null));
        // The clean is expected to leave blue mute set on 0.
        assertTrue(host.factory.isBlueMute(0));
    }

    @Test
    public void factoryServiceCalibrationAndClear() {
        assertTrue(factory.setLvdsData(1, 0x55));
        assertEquals(0x55, factory.getLvdsData(1));
        assertEquals(-1, factory.getDdrData(1));
        assertEquals(0, factory.setAmpGain(0x10, 2, new int[] {7, 9}));
        // Three values are read where two were written, and the unwritten third reads 0.
        assertArrayEquals(new int[] {7, 9, 0}, factory.getAmpGain(0x10, 3));
        // A count of 3 with only one value supplied is rejected.
        assertEquals(-1, factory.setAmpGain(0x10, 3, new int[] {7}));
        assertEquals(0, factory.autoAdjustColor(new int[] {1, 2}));
        assertTrue(factory.doMasterClear());
        assertEquals(1, host.factory.getMasterClears());
    }
}
