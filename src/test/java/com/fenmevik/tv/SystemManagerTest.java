/*
 * Exercises the system manager against the host's configuration, system and factory sides. setUp
 * seeds device values for product name, software version, PLM number and a MAC address that is one
 * group short. Each test gets its manager through system(), which calls deliver after asking
 * TvManager. The tests cover settings and device facts, the sleep timer driven by Robolectric's
 * main looper clock, OEM commands and peripheral firmware, frames arriving on the external control
 * line, and a user reset that needs the factory service.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Looper;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.internal.FactoryManager;
import com.fenmevik.tv.system.IExternalCommandListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** System settings, sleep timer, OEM and peripherals, external control, user reset. */
@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {
    /**
     * Configuration key read back after an external volume frame has been received.
     */
    private static final int VOLUME = 33554446;
    private TvServicesHost host;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        host.configuration.putDeviceValue(0, 16777223, new ConfigValue("TV-55"));
        host.configuration.putDeviceValue(0, 16777224, new ConfigValue("V1.02"));
        host.configuration.putDeviceValue(0, 16777225, new ConfigValue("PLM-0042"));
        // This value has only five groups, so the manager returns no MAC address until a full
        // six-group value replaces it in the first test.
        host.configuration.putDeviceValue(0, 16777230, new ConfigValue("00:11:22:33:44"));
    }

    /**
     * Asks TvManager for the manager and then calls deliver, so the manager is set up with the
     * host before it is used.
     */
    private SystemManager system() {
        SystemManager system = TvManager.getInstance().getSystemManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        return system;
    }

    @Test
    public void deviceFactsAndSettingsAreRead() {
        SystemManager system = system();
        assertEquals("TV-55", system.getProductName());
        assertEquals("V1.02", system.getSoftwareVersion());
        assertEquals("PLM-0042", system.getPLMNumber());
        assertNull(system.getMACAddress());
        host.configuration.putDeviceValue(0, 16777230, new ConfigValue("00:11:22:33:44:55"));
        assertEquals("00:11:22:33:44:55", system.getMACAddress());
        assertTrue(system.setMarketMode(true));
        assertTrue(system.isMarketModeEnabled());
        assertTrue(system.setMEMCModule(true));
        assertTrue(system.isMEMCModuleEnabled());
        // With the first flag set, the manager reports this as the first power-on.
        host.configuration.setBootState(true, false);
        assertTrue(system.isFirstTimePowerOn());
    }

    @Test
    public void sleepTimerWarnsAMinuteBeforeItEnds() {
        SystemManager system = system();
        system.setOnSleepTimerExpirationWarningListener(new SystemManager.OnSleepTimerExpirationWarningListener() {
            public void onSleepTimerExpirationWarning(SystemManager manager) {
                events.add("warning");
            }
        });
        // A negative number of minutes is refused.
        assertFalse(system.setSleepTimerMode(true, -1));
        assertTrue(system.setSleepTimerMode(true, 5));
        assertEquals(5, system.getLeftTimeToSleepMode());
        // Four of the five minutes pass on the main looper: the warning has fired once, and one
        // minute is left.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals("[warning]", events.toString());
        assertEquals(1, system.getLeftTimeToSleepMode());
        // The last minute ends the timer, turns it off and has the host turn the screen off.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(system.isSleepTimerModeEnabled());
        assertFalse(host.system.isScreenOn());
    }

    @Test
    public void oemCommandsAndPeripheralFirmware() throws Exception {
        SystemManager system = system();
        String[] response = new String[1];
        // A set command stores a value that the matching get returns in response[0]; a get for an
        // unknown name returns -1.
        assertEquals(0, system.oemCommandInterface("set led blue", response));
        assertEquals(0, system.oemCommandInterface("get led", response));
        assertEquals("blue", response[0]);
        assertEquals(-1, system.oemCommandInterface("get fan", response));

        // After the upgrade, the first line of this file, without its line break, is reported as
        // the version of device 2; a path with no file behind it fails.
        File firmware = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frc.bin");
        try (FileWriter out = new FileWriter(firmware)) {
            out.write("FRC-2.1\n");
        }
        assertTrue(system.upgradePeripheralDevice(firmware.getPath(), 2, "arm"));
        assertEquals("FRC-2.1", system.getPeripheralDeviceVersion(2));
        assertFalse(system.upgradePeripheralDevice(firmware.getPath() + ".none", 3, "arm"));
        assertTrue(system.saveMemcMode(2));
        assertEquals(2, system.loadMemcMode(false));
    }

    @Test
    public void externalControlRunsItsBuiltInActionsAndPassesOnTheRest() throws Exception {
        SystemManager system = system();
        assertTrue(system.initExternalControl());
        // A volume frame carrying 25 is applied straight to the volume setting in the
        // configuration.
        host.system.receive(0xA1090000, new byte[] {25});
        assertEquals(25, host.configuration.getConfig(0, VOLUME, 1).getIntValue());
        // This frame with 6 makes the manager do a master clear on the factory side and write back
        // a one-byte reply of 1, the second entry in the host's written list.
        host.system.receive(0xA1020000, new byte[] {6});
        assertEquals(1, host.factory.getMasterClears());
        assertArrayEquals(new byte[] {1}, host.system.getWritten().get(1));

        // Frames with an action the manager does not handle itself go to the listeners with the
        // action and its bytes.
        system.addExternalCommandListener(new IExternalCommandListener() {
            public void onReadFromExternalControl(int action, ConfigValue value) {
                events.add(Integer.toHexString(action) + " " + value.getByteArrayValue()[0]);
            }
        });
        host.system.receive(0xA1030000, new byte[] {7});
        assertEquals("[a1030000 7]", events.toString());
        // Once external control is off, writing to it fails.
        assertTrue(system.turnOffExternalControl());
        assertFalse(system.writeToExternalControl(0xA1030000, new byte[] {1}, 1));
    }

    @Test
    public void userResetDropsSettingsAndClearsTheDevice() {
        SystemManager system = system();
        FactoryManager factory = new FactoryManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        // The MAC goes in through FactoryManager, while the startup mode is a user setting. The
        // reset below drops only the latter, which reads -1 afterwards, and performs one master
        // clear.
        assertTrue(factory.setMACAddress("00:11:22:33:44:55"));
        assertTrue(system.setStartupMode(2));
        assertTrue(system.doUserReset());
        assertEquals(-1, system.getStartupMode());
        assertEquals("00:11:22:33:44:55", system.getMACAddress()); // the factory's value is kept
        assertEquals("TV-55", system.getProductName());
        assertEquals(1, host.factory.getMasterClears());
    }

    @Test
    public void userResetFailsWithoutTheFactoryService() {
        // With the factory service unbindable, the reset fails and no master clear reaches the
        // host.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(TvServicesHost.SERVICE_PACKAGE, "com.fenmevik.tv.service.FactoryService"));
        assertFalse(system().doUserReset());
        assertEquals(0, host.factory.getMasterClears());
    }
}
