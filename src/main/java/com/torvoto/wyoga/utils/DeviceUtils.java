/*
 * Derives identifiers for the running device from telephony, secure settings, Wi-Fi and network
 * interfaces, moving from one source to the next when a source gives nothing. getDeviceId and
 * getMac return values in whatever form each source produces. getUUID turns its result into a bare
 * hex string and caches it in the static macAddress2 field, so later calls in the same process
 * reuse the first result. When no hardware address is usable, getUUID saves a random UUID in a
 * config file so the identifier survives restarts.
 */
package com.torvoto.wyoga.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.owen.tvrecyclerview.utils.Loger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Get mac, device id and uuid.
 */
public class DeviceUtils {
    public static final String DEFAULT_SN = "DMA11111120111111";
    /**
     * Random UUID with dashes removed, read from or written to an_uuid.md; filled only when
     * getUUID finds no usable hardware address, then kept for the process.
     */
    public static String mUUID;
    /**
     * Cached result of getUUID; once non-empty, every later call returns it without consulting any
     * source.
     */
    public static String macAddress2;

    /**
     * 获取设备唯一标识
     *
     * @param mContext mContext
     * @return deviceId
     */
    public static String getDeviceId(Context mContext) {
        // Tries three sources in order, each used only if the previous one gave null or empty: the
        // telephony device id (only with READ_PHONE_STATE granted), then ANDROID_ID, then getMac;
        // any exception yields an empty string.
        try {
            String deviceId = null;
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (checkPermission(mContext, "android.permission.READ_PHONE_STATE")) {
                deviceId = telephonyManager.getDeviceId();
            }
            Loger.i("device_id11:" + deviceId);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            Loger.i("device_id22:" + deviceId);
            // getMac runs even when a device id already exists; its value matters only as the last
            // fallback.
            String mac = getMac(mContext);
            Loger.i("mac:" + mac);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            Loger.i("device_id33:" + deviceId);
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取设置的mac地址
     *
     * @param context context
     * @return mac address
     */
    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }
        String mac = "";
        // Below API 23 only the WifiManager source is used; from 23 the interface scan goes first
        // and WifiManager is the fallback when it returns null or empty.
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacBySystemInterface(context);
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }
        }
        return mac;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI() {
        // Stays null unless a matching interface with a hardware address is found, so null means
        // not found.
        String interfaceName = null;
        try {
            // Stops at the first interface named wlan0 or eth0 in enumeration order; the other is
            // not examined, even when the first has no hardware address.
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface netWork = interfaces.nextElement();
                // 如果存在硬件地址并可以使用给定的当前权限访问，则返回该硬件地址（通常是MAC）。

                if ("wlan0".equals(netWork.getName()) || "eth0".equals(netWork.getName())) {
                    byte[] by = netWork.getHardwareAddress();
                    if (by == null || by.length == 0) {
                        break;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (byte b : by) {
                        // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A
                        // 0x1B give 0A:1B:, so the trailing colon is removed below.
                        builder.append(String.format("%02X:", b));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    // Lowercased, so the example above ends as 0a:1b, whereas getMacFromHardware
                    // keeps uppercase.
                    interfaceName = builder.toString().toLowerCase(Locale.getDefault());
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return interfaceName;
    }

    private static String getMacBySystemInterface(Context mContext) {
        if (mContext == null) {
            return "";
        }
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            //只有在安装应用时具有该权限，才会返回MAC地址
            boolean hasNetworkPermission = checkPermission(mContext,
                    Manifest.permission.ACCESS_WIFI_STATE);
            // The connection info is read only with ACCESS_WIFI_STATE granted; otherwise, or on
            // any throwable, the empty string is returned.
            if (hasNetworkPermission) {
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            }
        } catch (Throwable e) {
            mac = "";
        }
        return mac;
    }

    /**
     * Returns true only when the permission is granted; a null context or any failure during the
     * check gives false.
     */
    public static boolean checkPermission(Context mContext, String permission) {
        if (mContext == null) {
            return false;
        }
        boolean hasNetworkPermission;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // From API 23, Context.checkSelfPermission is found and invoked by reflection, and
                // its int result is compared with PERMISSION_GRANTED.
                Class clazz = Class.forName("android.content.Context");
                Method checkSelfPermission = clazz.getMethod("checkSelfPermission",
                        new Class[]{String.class});
                int rest = (Integer) checkSelfPermission.invoke(mContext,
                        new Object[]{permission});
                if (rest != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            }
        } else {
            // Below API 23 the package manager checks whether this app's package holds the
            // permission.
            PackageManager pm = mContext.getPackageManager();
            hasNetworkPermission = pm.checkPermission(permission, mContext.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
            if (!hasNetworkPermission) {
                return false;
            }
        }
        return true;
    }

    public static String getUUID(Context context) {
        if (!TextUtils.isEmpty(macAddress2)) {
            return macAddress2;
        }
        // The WifiInfo source is consulted only below API M; newer versions start with the sysfs
        // file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress2 = getMacDefault(context);
        }
        // Each later source runs only if the result so far is empty or equals 020000000000, which
        // the helpers also return when they fail.
        if (TextUtils.isEmpty(macAddress2) || "020000000000".equals(macAddress2)) {
            macAddress2 = getMacAddress();
        }
        if (TextUtils.isEmpty(macAddress2) || "020000000000".equals(macAddress2)) {
            macAddress2 = getMacFromHardware();
        }
        if (TextUtils.isEmpty(macAddress2) || "020000000000".equals(macAddress2)) {
            if (TextUtils.isEmpty(mUUID)) {
                // Reuses a UUID saved earlier in the config directory; dashes are dropped, so a
                // 36-character UUID becomes 32 hex characters.
                mUUID = FileUtils.readFileSdcard(FileUtils.getConfigPath() + "/an_uuid.md").trim().replace("-", "");
            }
            if (TextUtils.isEmpty(mUUID)) {
                // With nothing saved, a random UUID is generated and written; a failed write is
                // only logged, so the id then lasts only for this process.
                UUID uuid = UUID.randomUUID();
                String strUUId = uuid.toString();
                try {
                    FileUtils.writeFileSdcard2File(FileUtils.getConfigPath() + "/an_uuid.md", strUUId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mUUID = strUUId.trim().replace("-", "");
            }
            if (!TextUtils.isEmpty(mUUID)) {
                macAddress2 = mUUID;
            } else {
                // Reached only when mUUID is still empty after the steps above; 020000000000 is
                // then cached and returned.
                macAddress2 = "020000000000";
            }
        } else {
            // Colons are stripped, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF; a value read
            // without colons passes through unchanged.
            macAddress2 = macAddress2.replace(":", "");
        }

        return macAddress2;
    }

    private static String getMacDefault(Context context) {
        // Returned for a null context or missing WifiManager; a null WifiInfo returns null
        // instead, which getUUID treats like empty.
        String mac = "020000000000";
        if (context == null) {
            return mac;
        }

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            if (wifi == null) {
                return mac;
            }
            WifiInfo info = null;
            try {
                info = wifi.getConnectionInfo();
            } catch (Exception e) {
            }
            if (info == null) {
                return null;
            }
            mac = info.getMacAddress();
            // Uppercased with a fixed locale so the result does not depend on the device locale.
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.toUpperCase(Locale.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private static String getMacAddress() {
        String related = "020000000000";
        try {
            // Reads the first line of the wlan0 sysfs address file; if it cannot be opened or
            // read, 020000000000 is returned.
            File fl = new File("/sys/class/net/wlan0/address");
            BufferedReader brd = new BufferedReader(new FileReader(fl));
            // An empty file gives null here, which getUUID handles as empty.
            related = brd.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return related;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only wlan0 is examined; its address comes back as uppercase colon-separated hex,
                // or as an empty string when it has no hardware address.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 interface exists or the scan throws.
        return "020000000000";
    }

    public static void getDeviceInfo(Context context) {
    }
}
