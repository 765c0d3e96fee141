package com.dravazo.manager;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;

/**
 * Stand-in for the device's "SystemInfoService" (a platform service not to be had here): holds
 * the identity and version strings, taken when it is made from android.os.Build, the display and
 * the wired (eth0) and wireless (wlan0) network interfaces of the machine it runs on.
 */
public class SystemInfoService extends ISystemInfoService.Stub {
    public String mac = hardwareAddress("eth0");
    public String sn = Build.SERIAL;
    public String model = Build.MODEL;
    public String firmware = Build.DISPLAY;
    public String incremental = Build.VERSION.INCREMENTAL;
    public String androidVersion = Build.VERSION.RELEASE;
    public String screenSize = screenSize();
    public String hwVersion = Build.HARDWARE;
    public String wmac = hardwareAddress("wlan0");

    private static String hardwareAddress(String name) {
        StringBuilder sb = new StringBuilder();
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            byte[] address = nif == null ? null : nif.getHardwareAddress();
            for (int i = 0; address != null && i < address.length; i++) {
                sb.append(i == 0 ? "" : ":").append(String.format("%02X", address[i]));
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String screenSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public synchronized String getMacInfo() { return mac; }
    public synchronized String getSnInfo() { return sn; }
    public synchronized String getProductModel() { return model; }
    public synchronized String getFirmwareVersion() { return firmware; }
    public synchronized String getBuildIncremental() { return incremental; }
    public synchronized String getAndroidVersion() { return androidVersion; }
    public synchronized String getScreenSize() { return screenSize; }
    public synchronized String getHWVersion() { return hwVersion; }
    public synchronized String getWMacInfo() { return wmac; }
}
