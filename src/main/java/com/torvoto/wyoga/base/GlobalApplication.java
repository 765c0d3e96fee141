/*
 * Setup that runs once per process before any screen. It keeps the application context for static
 * access, gives it to the data library, reads the channel from the manifest meta-data, can replace
 * the server base URL from a system property, and saves a device id. Other classes read the
 * context through getAppContext, so they work only after onCreate has run.
 */
package com.torvoto.wyoga.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixdatia.datasdk.app.ApiClient;
import com.ixdatia.datasdk.app.DatasdkInstance;
import com.ixdatia.datasdk.model.UserInfo;
import com.torvoto.wyoga.utils.DeviceUtils;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;

/**
 * The app's start: hands the context to the data library, reads the channel (manifest meta-data
 * UMENG_CHANNEL), points the data library at the server named by the system property
 * "wyoga.baseUrl" when one is set, and keeps the device id that login sends.
 */
public class GlobalApplication extends Application {

    public static final String KEY_BASE_URL = "wyoga.baseUrl";

    /**
     * Empty when the meta-data is missing; NewMineFragment sends this value as "channel" when it
     * creates an order.
     */
    public static String umeng_channel = "";
    public static boolean isNewMainTask;
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        DatasdkInstance.initContext(this);
        umeng_channel = readChannel();
        String baseUrl = System.getProperty(KEY_BASE_URL);
        // Without the property the data library keeps its own base URL.
        if (baseUrl != null) {
            ApiClient.resetBaseUrl(baseUrl);
        }
        // the device's id (phone id, ANDROID_ID or MAC); when it has none, the kept UUID
        String deviceId = DeviceUtils.getDeviceId(this);
        // The id is saved on every start, so it replaces any value saved earlier.
        SharedPreferencesUtils.saveDeviceId(this, TextUtils.isEmpty(deviceId) ? DeviceUtils.getUUID(this) : deviceId);
    }

    private String readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the key is absent or holds a value that is not a
            // string; both cases become "".
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static boolean isVipUser() {
        // Only a positive remaindays counts; zero or a negative value means not a member.
        return UserInfo.getInstance().remaindays > 0;
    }
}
