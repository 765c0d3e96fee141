/*
 * Checks how TvManager hands out managers and how a manager reports service state. A manager is
 * kept per context until disconnectAll. It tells its state listener of availability only once its
 * services are bound and the configuration options are loaded. A manager whose service cannot be
 * bound stays disconnected and answers with default values. The listener counts its calls in
 * states.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;


import com.fenmevik.tv.common.ConfigValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Managers handed out per context, bound to the TV's services, and the state listener. */
@RunWith(RobolectricTestRunner.class)
public class TvManagerTest {
    private Application app;
    private TvServicesHost host;
    /**
     * Index 0 counts onServiceAvailable calls, index 1 onServiceUnavailable calls.
     */
    private final int[] states = new int[2];
    private final IManagerStateListener listener = new IManagerStateListener() {
        public void onServiceAvailable() {
            states[0]++;
        }

        public void onServiceUnavailable() {
            states[1]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = TvServicesHost.install(app);
    }

    @Test
    public void managerBindsAndTellsItsListenerOnceAllServicesAndOptionsAreThere() throws Exception {
        // Options are marked unloaded, so even after deliver the listener stays silent and device
        // values read as null.
        host.configuration.setOptionsLoaded(false);
        host.configuration.putDeviceValue(0, 16777223, new ConfigValue("TV-55"));
        SystemManager system = TvManager.getInstance().getSystemManager(app);
        assertSame(system, TvManager.getInstance().getSystemManager(app));
        system.addManagerStateListener(listener);
        TvServicesHost.deliver();
        assertEquals(0, states[0]);
        assertNull(system.getProductName());

        // Marking the options loaded is enough to fire the listener once and make the seeded
        // product name readable, with no further deliver.
        host.configuration.setOptionsLoaded(true);
        assertEquals(1, states[0]);
        assertEquals("TV-55", system.getProductName());

        // Disconnecting drops the cached manager, so the next request for the context builds a new
        // one.
        TvManager.getInstance().disconnectAll(app);
        assertFalse(system.isConnected());
        assertNotSame(system, TvManager.getInstance().getSystemManager(app));
    }

    @Test
    public void managerWithoutItsServiceGivesDefaults() {
        // With the DTV service unbindable the manager never connects and the listener is never
        // called. Its calls return the default codes -10001 and -100 and a non-null subtitle info.
        Shadows.shadowOf(app).declareComponentUnbindable(
                new ComponentName(TvServicesHost.SERVICE_PACKAGE, "com.fenmevik.tv.service.DtvService"));
        DtvManager dtv = TvManager.getInstance().getDtvManager(app);
        dtv.addManagerStateListener(listener);
        TvServicesHost.deliver();
        assertFalse(dtv.isConnected());
        assertEquals(0, states[0]);
        assertEquals(-10001, dtv.getDtvStandardType());
        assertEquals(-100, dtv.lockDigitalTuner(1));
        assertTrue(dtv.getSubtitleInfo() != null);
    }
}
