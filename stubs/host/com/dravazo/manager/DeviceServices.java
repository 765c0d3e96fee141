package com.dravazo.manager;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * The host's part: registers the stand-ins of the device's services (stubs/java) under the names
 * the managers look up with android.os.ServiceManager, which under Robolectric knows none of them.
 * One set of stand-ins per Robolectric sandbox, as the managers are singletons; call register()
 * before each run, since Robolectric resets its service list between tests.
 */
public final class DeviceServices {
    public static final KeyCodeService KEY_CODE = new KeyCodeService();
    public static final PingWanService PING_WAN = new PingWanService();
    public static final PmInstallService PM_INSTALL = new PmInstallService();
    public static final ScreenService SCREEN = new ScreenService();
    public static final SystemInfoService SYSTEM_INFO = new SystemInfoService();

    private DeviceServices() {
    }

    public static void register() {
        ShadowServiceManager.addBinderService("KeyCodeService", IKeyCodeService.class, KEY_CODE);
        ShadowServiceManager.addBinderService("pingwanservice", IPingWanService.class, PING_WAN);
        ShadowServiceManager.addBinderService("PmInstallService", IPmInstallService.class, PM_INSTALL);
        ShadowServiceManager.addBinderService("screenservice", IScreenService.class, SCREEN);
        ShadowServiceManager.addBinderService("SystemInfoService", ISystemInfoService.class, SYSTEM_INFO);
    }
}
