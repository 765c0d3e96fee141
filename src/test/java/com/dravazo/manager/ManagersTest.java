/*
 * Exercises each manager of com.dravazo.manager against the services that DeviceServices registers
 * before every test. Each test checks both the codes the calls return and the state left in
 * DeviceServices' fields. RootManager runs through ShadowRootManager. The listener tests pass
 * values across threads through a blocking queue and quit the callback's looper at the end.
 */
package com.dravazo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** One test per job of com.dravazo.manager, against the stand-ins of the device's services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootManager.class)
public class ManagersTest {
    /**
     * A packaged resource file used as the package to install. The assertions expect it to carry
     * the package name com.torvoto.wyoga.
     */
    private static final String APK = "target/resources.ap_";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        DeviceServices.register();
    }

    @Test
    public void keyCodeSentDownReachesListenersUntilTheLastIsRemoved() throws Exception {
        final BlockingQueue<Integer> got = new LinkedBlockingQueue<Integer>();
        // A one-slot array, so the anonymous listener can record the looper it ran on.
        final Looper[] handlerLooper = new Looper[1];
        KeyCodeListener listener = new KeyCodeListener() {
            public void onKeyCodeDown(int keycode) {
                handlerLooper[0] = Looper.myLooper();
                got.add(keycode);
            }
        };
        KeyCodeManagerService keys = new KeyCodeManagerService();
        // The first registration returns 0. The same listener again returns -1 and is not added a
        // second time.
        assertEquals(0, keys.regCallBackListener(listener));
        assertEquals(-1, keys.regCallBackListener(listener));
        keys.sendKeyCodeDown(KeyEvent.KEYCODE_HOME);
        // Waits up to 5 seconds. If nothing arrives, poll returns null and the unboxing fails the
        // test instead of hanging it.
        assertEquals(KeyEvent.KEYCODE_HOME, (int) got.poll(5, TimeUnit.SECONDS));
        // Exactly one listener reached the service despite the two registrations.
        assertEquals(1, DeviceServices.KEY_CODE.listeners.size());
        keys.unregCallBackListener(listener);
        assertTrue(DeviceServices.KEY_CODE.listeners.isEmpty());
        // Quits the looper the callback ran on, once its queued messages are handled.
        handlerLooper[0].quitSafely();
    }

    @Test
    public void pingStatusSentIsReportedAndKept() throws Exception {
        final BlockingQueue<Integer> got = new LinkedBlockingQueue<Integer>();
        final Looper[] handlerLooper = new Looper[1];
        PingListener listener = new PingListener() {
            public void onPingChanged(int ping_status) {
                handlerLooper[0] = Looper.myLooper();
                got.add(ping_status);
            }
        };
        assertEquals(0, PingManager.regCallBackListener(listener));
        // The same status, 3, must reach the listener and also be returned by getPingStatus
        // afterwards.
        PingManager.sendPingStatus(3);
        assertEquals(3, (int) got.poll(5, TimeUnit.SECONDS));
        assertEquals(3, PingManager.getPingStatus());
        PingManager.unregCallBackListener(listener);
        // Unregistering the only listener empties the PING_WAN list.
        assertTrue(DeviceServices.PING_WAN.listeners.isEmpty());
        handlerLooper[0].quitSafely();
    }

    @Test
    public void silentInstallParsesThePackageAndUninstallRemovesIt() throws Exception {
        PmInstallManager pm = PmInstallManager.getPmInstallManager(RuntimeEnvironment.getApplication());
        IPmInstallObserver installObserver = new IPmInstallObserver.Stub() {};
        // Success returns 0. The service records the path and the observer under the package name
        // read from the file.
        assertEquals(0, pm.pmInstall(APK, installObserver));
        assertEquals(APK, DeviceServices.PM_INSTALL.installed.get("com.torvoto.wyoga"));
        assertSame(installObserver, DeviceServices.PM_INSTALL.observers.get("com.torvoto.wyoga"));
        // pom.xml is not a package file, so the install returns -1.
        assertEquals(-1, pm.pmInstall("pom.xml", installObserver));
        // Uninstall returns 0 and removes the recorded entry.
        assertEquals(0, pm.pmUninstall("com.torvoto.wyoga", new IPmDeleteObserver.Stub() {}));
        assertFalse(DeviceServices.PM_INSTALL.installed.containsKey("com.torvoto.wyoga"));
        int id = pm.registerPmServerCallback(new IPmServerObserver.Stub() {});
        // Callback IDs are positive, and unregistering a valid ID returns 0.
        assertTrue(id > 0);
        assertEquals(0, pm.unregisterPmServerCallback(id));
    }

    @Test
    public void homeShieldAndScreenCallbackReachTheScreenService() {
        ScreenManager screen = ScreenManager.getScreenManager();
        // The value passed to setHomeShield is stored unchanged in the screen service.
        assertEquals(0, screen.setHomeShield(1));
        assertEquals(1, DeviceServices.SCREEN.homeShield);
        int id = screen.registerScreenServerCallback(new IScreenServerObserver.Stub() {});
        // The returned ID keys the callback in the service's map until it is unregistered.
        assertTrue(DeviceServices.SCREEN.callbacks.containsKey(id));
        assertEquals(0, screen.unregisterScreenServerCallback(id));
        assertFalse(DeviceServices.SCREEN.callbacks.containsKey(id));
    }

    @Test
    public void systemInfoStringsAndSoftwareClass() throws Exception {
        SystemInfoManager info = SystemInfoManager.getSystemInfoManager();
        // The model and Android version come straight from Build.
        assertEquals(Build.MODEL, info.getProductModel());
        assertEquals(Build.VERSION.RELEASE, info.getAndroidVersion());
        String[] versions = {"PB.1.03.2", "PB.1.31.2", "DU.1.31.2", "FF.1.03.2", "DF.1.31.2", "XX.1.03.2", "1.0"};
        // Paired with versions by index. For example, "PB.1.03.2" expects 1, "DU.1.31.2" expects
        // 2, and "1.0" expects -1.
        int[] classes = {1, 0, 2, 1, 2, 0, -1};
        for (int i = 0; i < versions.length; i++) {
            DeviceServices.SYSTEM_INFO.firmware = versions[i];
            // The version is used as the assertion message, so a failure names the string that
            // broke.
            assertEquals(versions[i], classes[i], info.getSofewareInfo());
        }
    }

    @Test
    public void rootToolsWorkOnFiles() throws Exception {
        // Obtained before the static tools run; the returned instance itself is not used.
        RootManager.getRootManager();
        File file = tmp.newFile("tool");
        // Octal 0640 splits as 6 = rw-, 4 = r--, 0 = ---, which gives rw-r-----.
        assertEquals(0, RootManager.chmod(file.getPath(), 0640));
        assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        assertEquals(0, RootManager.chown(file.getPath(), 1000, 1000));
        assertEquals(0, RootManager.silentInstall(APK, "com.torvoto.wyoga"));
        // rmTool deletes the file, so the chown that follows must fail with -1.
        assertEquals(0, RootManager.rmTool(file.getPath()));
        assertFalse(file.exists());
        assertEquals(-1, RootManager.chown(file.getPath(), 1000, 1000));
        assertEquals(0, RootManager.ping(0, 1, 1, "localhost"));
        RootManager.setPrintkLevel(7);
        // The printk level that was set is read back unchanged.
        assertEquals(7, RootManager.getPrintkLevel());
    }
}
