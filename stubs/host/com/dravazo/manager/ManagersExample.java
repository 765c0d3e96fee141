package com.dravazo.manager;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * README example: a caller's part for each job of com.dravazo.manager, run under Robolectric
 * against the stand-ins of the device's services (DeviceServices) and root library
 * (ShadowRootManager). Run from the project's root:
 * mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=org.junit.runner.JUnitCore -Dexec.args=com.dravazo.manager.ManagersExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootManager.class)
public class ManagersExample {
    @Test
    public void run() throws Exception {
        DeviceServices.register();

        final CountDownLatch keyDown = new CountDownLatch(1);
        KeyCodeListener keyListener = new KeyCodeListener() {
            public void onKeyCodeDown(int keycode) {
                System.out.println("1 key code down: " + keycode);
                keyDown.countDown();
            }
        };
        KeyCodeManagerService keys = new KeyCodeManagerService();
        keys.regCallBackListener(keyListener);
        keys.sendKeyCodeDown(KeyEvent.KEYCODE_HOME);
        assertTrue("no key code came", keyDown.await(5, TimeUnit.SECONDS));
        keys.unregCallBackListener(keyListener);

        final CountDownLatch pinged = new CountDownLatch(1);
        PingListener pingListener = new PingListener() {
            public void onPingChanged(int ping_status) {
                System.out.println("2 WAN ping status changed: " + ping_status);
                pinged.countDown();
            }
        };
        PingManager.regCallBackListener(pingListener);
        PingManager.sendPingStatus(1);
        assertTrue("no ping status came", pinged.await(5, TimeUnit.SECONDS));
        System.out.println("2 WAN ping status: " + PingManager.getPingStatus());
        PingManager.unregCallBackListener(pingListener);

        PmInstallManager pm = PmInstallManager.getPmInstallManager(RuntimeEnvironment.getApplication());
        int serverId = pm.registerPmServerCallback(new IPmServerObserver.Stub() {});
        String apk = "target/resources.ap_";
        String pkg = pm.apkInfo(apk);
        System.out.println("3 install " + apk + " (" + pkg + "): " + pm.pmInstall(apk, new IPmInstallObserver.Stub() {})
                + ", installed " + DeviceServices.PM_INSTALL.installed.keySet());
        System.out.println("3 uninstall " + pkg + ": " + pm.pmUninstall(pkg, new IPmDeleteObserver.Stub() {})
                + ", installed " + DeviceServices.PM_INSTALL.installed.keySet());
        pm.unregisterPmServerCallback(serverId);

        ScreenManager screen = ScreenManager.getScreenManager();
        int screenId = screen.registerScreenServerCallback(new IScreenServerObserver.Stub() {});
        System.out.println("4 screen callback id " + screenId + ", home shield on: " + screen.setHomeShield(1)
                + ", off: " + screen.setHomeShield(0) + ", unregistered: " + screen.unregisterScreenServerCallback(screenId));

        SystemInfoManager info = SystemInfoManager.getSystemInfoManager();
        System.out.println("5 MAC " + info.getMacInfo() + ", WMAC " + info.getWMacInfo() + ", SN " + info.getSnInfo()
                + ", model " + info.getProductModel() + ", firmware " + info.getFirmwareVersion()
                + ", incremental " + info.getBuildIncremental() + ", Android " + info.getAndroidVersion()
                + ", screen " + info.getScreenSize() + ", HW " + info.getHWVersion());

        RootManager.getRootManager();
        File file = File.createTempFile("root", ".tool");
        System.out.println("6 silentInstall " + RootManager.silentInstall(apk, pkg)
                + ", chmod 0755 " + RootManager.chmod(file.getPath(), 0755)
                + ", chown 1000:1000 " + RootManager.chown(file.getPath(), 1000, 1000)
                + ", rm " + RootManager.rmTool(file.getPath()) + " (exists " + file.exists() + ")"
                + ", ping localhost " + RootManager.ping(0, 2, 1, "localhost")
                + ", printk level " + RootManager.setPrintkLevel(4) + " -> " + RootManager.getPrintkLevel());
    }
}
