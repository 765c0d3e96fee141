/*
 * Gives factory and service tools a single place to read and write the TV's stored configuration,
 * drive factory hardware calls, and run factory resets. The constructor binds five remote
 * services, and each connection callback stores its stub in a field, or nulls it on disconnect.
 * Configuration getters and setters wrap values in ConfigValue and send them through the
 * configuration stub under a numeric option ID. Index 0 is used for global options and a source
 * index for per-source options. Every public call checks its stub first and falls back to false,
 * 0, -1 or null while that service is not connected, so callers must wait for the bindings. A full
 * reset takes a snapshot of launched packages, resets the stored configuration, then clears app
 * data, Bluetooth bonds, Wi-Fi networks and Ethernet settings on background threads.
 */
package com.fenmevik.tv.internal;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.IAtvRemoteService;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.IDtvRemoteService;
import com.fenmevik.tv.service.IFactoryRemoteService;
import com.fenmevik.tv.service.ISourceRemoteService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Presents APIs to access and manipulate TV factory configuration options.<p>
 */
@SuppressWarnings("unused")
public class FactoryManager extends BaseManager {
    private static final String TAG = FactoryManager.class.getSimpleName();
    /**
     * Gates the verbose debug logging throughout the class, including the inner threads; as a
     * plain static boolean it starts out false.
     */
    private static boolean DEBUG;

    /**
     * factory reset error:Clean all data failed.
     */
    public static final int CLEAN_DATA_ERROR = -3;
    /**
     * A MAC address written as six two-digit hex pairs with five separators has 12 + 5 = 17
     * characters, for example FA:5F:89:9E:62:1F.
     */
    private static final int MAC_LENGTH = 17;
    /**
     * Matches the ten-character alphanumeric pattern that setSerialNumber enforces, so a stored
     * value of any other length is rejected on read.
     */
    private static final int SERIAL_NUMBER_LENGTH = 10;

    public static final String PERFORM_MASTER_CLEAR = "factory_manager_perform_mc";

    /**
     * Packages whose user data CleanAppsThread clears whenever they are installed, whether or not
     * they were ever launched; packages that are not present are skipped with a warning.
     */
    private static final String[] BLACKLIST_PACKAGES = {"com.android.settings", "com.android.providers.settings",
            "com.android.browser", "com.android.gallery3d", "com.android.music", "com.fenmevik.tv.vod",
    		"com.fenmevik.tv.appcenter", "com.zalmevik.service.ad"};
    /**
     * Removed from the clean list after every other source has been merged, so these packages keep
     * their data even if they are blacklisted, launched or listed in launch counts. This list does
     * not affect the uninstall pass.
     */
    private static final String[] WHITELIST_PACKAGES = {"android", "com.fenmevik.tv.livetv", "com.fenmevik.tv.service",
            "com.fenmevik.tv.resources", "com.fenmevik.tv.fte", "com.android.provision"};

    /**
     * Lazily created single instance; the context given on the first getInstance call is the one
     * kept for the life of the process.
     */
    private static FactoryManager mFactoryManager = null;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static FactoryManager getInstance(Context context) {
        if (mFactoryManager == null) {
            mFactoryManager = new FactoryManager(context);
        }
        return mFactoryManager;
    }

    /**
     * Snapshot of package names from the factory service, taken on the first doFactoryOKReset.
     * CleanAppsThread reads it to add those packages to its clean list. Once non-null it is never
     * refreshed; while the factory service is unbound it stays null, and the next reset retries
     * the fetch.
     */
    private String mLaunchedPackages[];

    /**
     * The five stubs below are written only by the connection callbacks in the constructor and
     * nulled on disconnect. Every method tests its stub with checkServiceBound before use, so a
     * call made before binding completes takes its fallback path instead of failing.
     */
    private IConfigurationRemoteService mConfigurationRemoteService;
    private IConfigurationServiceObserver mConfigurationServiceObserver;
    private IFactoryRemoteService mFactoryRemoteService;
    private ISourceRemoteService mSourceRemoteService;
    private IDtvRemoteService mDtvRemoteService;
    private IAtvRemoteService mAtvRemoteService;

    /**
     * Constructs a FactoryManager object to manage factory settings.<p>
     */
    public FactoryManager(Context context) {
        super(context);

        // Besides storing the stub, this connection registers a fresh observer each time it
        // connects. disconnect() unregisters whichever observer is current.
        ServiceConnection configSC = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mConfigurationRemoteService = IConfigurationRemoteService.Stub.asInterface(iBinder);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mConfigurationRemoteService);
                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    // The Stub.asInterface result is null-checked before registering; registration
                    // failure is only logged, and onServiceBound still runs.
                    if (mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                // Every connection calls onServiceBound after its own stub is stored.
                // checkAllServicesBound reports true only once all five stubs are present.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // The base class is told before the field is nulled, and the debug log below still
                // prints the old stub for the same reason.
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mConfigurationRemoteService);
                mConfigurationRemoteService = null;
            }
        };

        // A failed bind is only logged. The stub then stays null, so every configuration getter
        // returns its default and every setter returns false.
        if (!createServiceBinding(configSC, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.ConfigurationService")) {
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        // The factory service backs blue mute, snow, auto ADC, LVDS and DDR data, amp gain, master
        // clear and the launched-package list.
        ServiceConnection factorySC = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mFactoryRemoteService = IFactoryRemoteService.Stub.asInterface(iBinder);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mFactoryRemoteService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mFactoryRemoteService);
                mFactoryRemoteService = null;
            }
        };

        // A failed bind is only logged; the factory-service calls then return their fallbacks,
        // such as -1, false or a zero-filled array.
        if (!createServiceBinding(factorySC, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.FactoryService")) {
            Log.e(TAG, "FactoryService binding FAILED.");
        }

        // The source service supplies the current input source and stopOutput, both used after
        // channels are cleaned.
        ServiceConnection sourceSC = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(iBinder);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mSourceRemoteService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mSourceRemoteService);
                mSourceRemoteService = null;
            }
        };

        // Without this binding, getCurrentInputSource returns 0, and cleanChannelList then skips
        // stopping the output.
        if (!createServiceBinding(sourceSC, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.SourceService")) {
            Log.e(TAG, "SourceService binding FAILED.");
        }

        // The DTV service is used only by setChannelList and cleanChannelList, including switching
        // the DTV standard type while cleaning.
        ServiceConnection dtvSC = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mDtvRemoteService = IDtvRemoteService.Stub.asInterface(iBinder);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mDtvRemoteService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mDtvRemoteService);
                mDtvRemoteService = null;
            }
        };

        // If this bind fails, setChannelList returns false and cleanChannelList cannot return 0,
        // because their DTV results stay at -1.
        if (!createServiceBinding(dtvSC, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.DtvService")) {
            Log.e(TAG, "DtvService binding FAILED.");
        }

        // The ATV service is used only by setChannelList and cleanChannelList.
        ServiceConnection atvSC = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mAtvRemoteService = IAtvRemoteService.Stub.asInterface(iBinder);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mAtvRemoteService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mAtvRemoteService);
                mAtvRemoteService = null;
            }
        };

        // If this bind fails, setChannelList returns false and cleanChannelList cannot return 0,
        // because their ATV results stay at -1.
        if (!createServiceBinding(atvSC, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.AtvService")) {
            Log.e(TAG, "AtvService binding FAILED.");
        }
    }

    /**
     * The observer is unregistered only while the configuration stub is still set. A
     * RemoteException is logged and swallowed, so super.disconnect() always runs.
     */
    @Override
    public void disconnect() {
        if (mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Return if all services are bound.
     */
    @Override
    protected boolean checkAllServicesBound() {
        // The configuration stub goes through checkServiceBound, which can throw; the other four
        // are only null-checked. An exception leaves configBindOK false, so the method reports not
        // bound rather than propagating.
        boolean ret = false;
        boolean configBindOK = false;
        try {
            configBindOK = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", re);
        }
        if (configBindOK && mFactoryRemoteService != null && mSourceRemoteService != null
                && mDtvRemoteService != null && mAtvRemoteService != null) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns if factory mode enabled.<p>
     */
    public boolean isFactoryMode() {
        // getOptionBool returns false when the service is unbound, the option is missing or it has
        // another type. A false result therefore does not prove factory mode is off.
        return getOptionBool(16777226);
    }

    /**
     * Sets factory mode.
     * @param enabled factory mode status, true to enable, false to disable.<p>
     */
    public boolean setFactoryMode(boolean enabled) {
        // Returns the configuration service's result, or false when the write could not be made.
        return setOptionBool(16777226, enabled);
    }

    /**
     * @hide
     */
    public static final String SETTING_TV_AGING_MODE = "com.fenmevik.setting.TV_AGING_MODE";

    /**
     * Returns if aging mode enabled.<p>
     */
    public boolean isAgingMode() {
        // Reads the stored option only, not the Settings.System mirror written by setAgingMode.
        return getOptionBool(16777227);
    }

    /**
     * Sets factory aging mode.
     * @param enabled aging status, true to enable, false to disable.<p>
     */
    public boolean setAgingMode(boolean enabled) {
        // The system setting is written as 1 or 0 only after the stored option has been saved, so
        // a failed write leaves the setting unchanged.
        boolean ret = setOptionBool(16777227, enabled);
        if (ret) Settings.System.putInt(mContext.getContentResolver(), SETTING_TV_AGING_MODE, enabled ? 1 : 0);

        return ret;
    }

    /**
     * Returns TO FAC mode used.<p>
     */
    public int getToFacMode() {
        // Returns 0 when the value cannot be read, which looks the same as a stored mode of 0.
        return getOptionInt(16777228);
    }

    /**
     * Sets TO FAC mode.
     * @param mode which mode would be set.<p>
     */
    public boolean setToFacMode(int mode) {
        // The mode is stored as an int without range checks here.
        return setOptionInt(16777228, mode);
    }

    /**
     * Returns the MAC address used for ethernet connection.<p>
     */
    public String getMACAddress() {
        // Returns null when the service is unbound, the option is not a string, or the stored
        // length is not 17. For example, "FA5F899E621F" has length 12, so it is logged and null is
        // returned.
        ConfigValue cv = getConfigOption(16777230, ConfigValueType.TYPE_STRING);
        if (cv == null || cv.getType() != ConfigValueType.TYPE_STRING) {
            return null;
        }
        String str = cv.getStringValue();
        // A null string from the service skips the length check and is returned as null.
        if (str != null && str.length() != MAC_LENGTH) {
            Log.e(TAG, "getMACAddress: length error," + "MAC address = " + str + " , len = " + str.length());
            return null;
        }
        return str;
    }

    /**
     * Sets the MAC address used for the ethernet connection.<br>
     * @param strMACAddress MAC address that would be set.<br>
     *
     * For example: FA:5F:89:9E:62:1F or FA-5F-89-9E-62-1F
     */
    public boolean setMACAddress(String strMACAddress) {
        // Any string matching the pattern below is exactly 17 characters, so this check only gives
        // wrong lengths a more specific log message. A null argument is not handled here.
        if (strMACAddress.length() != MAC_LENGTH) {
            Log.e(TAG, "setMACAddress: length error," + "MAC address = " + strMACAddress + " , len = "
                    + strMACAddress.length());
            return false;
        }
        // Each separator is matched on its own, so mixed forms such as FA:5F-89:9E-62:1F are
        // accepted as written. Hex letters of either case pass and are stored unchanged.
        if (!strMACAddress.matches("([a-fA-F0-9]{2}[-:]){5}[a-fA-F0-9]{2}")) {
            Log.e(TAG, "format of input MAC address is wrong, input = " + strMACAddress);
            return false;
        }
        ConfigValue cv = new ConfigValue(strMACAddress);
        return setConfigOption(16777230, cv);
    }

    /**
     * Returns the current power manager mode.<p>
     */
    public int getPowerManager() {
        return getOptionInt(16777229);
    }

    /**
     * Sets the power manager mode.
     * @param mode which mode would be set.<p>
     */
    public boolean setPowerManager(int mode) {
        return setOptionInt(16777229, mode);
    }

    /**
     * Returns the Serial Number.<p>
     */
    public String getSerialNumber() {
        // Same checks as getMACAddress, with a required length of 10.
        ConfigValue cv = getConfigOption(16777231, ConfigValueType.TYPE_STRING);
        if (cv == null || cv.getType() != ConfigValueType.TYPE_STRING) {
            return null;
        }
        String str = cv.getStringValue();
        if (str != null && str.length() != SERIAL_NUMBER_LENGTH) {
            Log.e(TAG, "getSerialNumber: length error, " + "Serial Number = " + str + " , len = "
                    + str.length());
            return null;
        }
        return str;
    }

    /**
     * Sets the Serial Number.<br>
     * @param strSerialNumber information of the Serial Number.
     */
    public boolean setSerialNumber(String strSerialNumber) {
        // Length is checked before the pattern, for a clearer log message. For example,
        // "AB12CD34EF" passes both checks, while "AB-2CD34EF" has the right length but fails the
        // pattern.
        if (strSerialNumber.length() != SERIAL_NUMBER_LENGTH) {
            Log.e(TAG, "setSerialNumbe: length error, " + "Serial Number = " + strSerialNumber + " , len = "
                    + strSerialNumber.length());
            return false;
        }
        // String.matches must cover the whole input, so ten alphanumerics with nothing around them
        // is the only accepted form.
        if (!strSerialNumber.matches("[A-Za-z0-9]{10}")) {
            Log.e(TAG, "format of input SerialNumber is wrong, input = " + strSerialNumber);
            return false;
        }
        ConfigValue cv = new ConfigValue(strSerialNumber);
        return setConfigOption(16777231, cv);
    }

    /**
     * Returns if descramble box supported in this TV.<p>
     */
    public boolean isDescrambleBox() {
        // Reads a global boolean option; false also covers an unbound service or a missing value.
        return getOptionBool(16777233);
    }

    /**
     * Sets Descramble box status.
     * @param enabled descramble status, true to enable, false to disable.<p>
     */
    public boolean setDescrambleBox(boolean enabled) {
        return setOptionBool(16777233, enabled);
    }

    /**
     * Returns if descramble box plus supported in this TV.<p>
     */
    public boolean isDescrambleBoxPlus() {
        // Same fallback as isDescrambleBox, for a separate option ID.
        return getOptionBool(16777234);
    }

    /**
     * Sets Descramble box plus status.
     * @param enabled descramble status, true to enable, false to disable.<p>
     */
    public boolean setDescrambleBoxPlus(boolean enabled) {
        return setOptionBool(16777234, enabled);
    }

    /**
     * Returns the PanelType.<p>
     */
    public int getPanelType() {
        // Returns 0 when the value cannot be read.
        return getOptionInt(50331683);
    }

    /**
     * Sets the Panel type.
     * @param panelType panel type information.<p>
     */
    public boolean setPanelType(int panelType) {
        return setOptionInt(50331683, panelType);
    }


    /**
     * Sets Brightness/Backlight curve.
     * @param values pointer to the values that would be set.<p>
     *
     */
    public boolean setBacklightCurve(int[] values) {
        // The array is passed through as given; its length is not checked here.
        return setOptionIntArray(50331693, values);
    }

    /**
     * Returns Brightness/Backlight curve.<p>
     */
    public int[] getBacklightCurve() {
        // Returns null when the service is unbound or the stored option is not an int array.
        return getOptionIntArray(50331693);
    }

    /**
     * Sets Picture mode.
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setPictureMode(int[] values) {
        // Global option at index 0; the array content is not checked on this side.
        return setOptionIntArray(50331694, values);
    }

    /**
     * Returns Picture mode.<p>
     */
    public int[] getPictureMode() {
        return getOptionIntArray(50331694);
    }

    /**
     * Sets the Color Temperature Gain.
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setColorTemperatureGain(int[] values) {
        // Like the other curve setters, it stores the array whole under one global option ID.
        return setOptionIntArray(50331686, values);
    }

    /**
     * Returns Color Temperature Gain.<p>
     */
    public int[] getColorTemperatureGain() {
        return getOptionIntArray(50331686);
    }

    /**
     * Sets the Color Temperature Offset.
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setColorTemperatureOffset(int[] values) {
        return setOptionIntArray(50331687, values);
    }

    /**
     * Returns Color Temperature Offset.<p>
     */
    public int[] getColorTemperatureOffset() {
        return getOptionIntArray(50331687);
    }

    /**
     * Sets Sound mode.
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setSoundMode(int[] values) {
        return setOptionIntArray(33554455, values);
    }

    /**
     * Returns Sound mode.<p>
     */
    public int[] getSoundMode() {
        return getOptionIntArray(33554455);
    }

    /**
     * Sets White Balance Gain for specific source.
     * @param srcIndex source index.<p>
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setWBGain(int srcIndex, int[] values) {
        // The per-source variant passes srcIndex straight through as the configuration index.
        // Because the global setters use index 0, setWBGain(0, v) writes the same slot as a global
        // write of that ID.
        return setOptionIntArray(srcIndex, 50331684, values);
    }

    /**
     * Returns White Balance Gain for specific source.
     * @param srcIndex source index.
     */
    public int[] getWBGain(int srcIndex) {
        // Returns null when the stored value is missing or is not an int array for that source.
        return getOptionIntArray(srcIndex, 50331684);
    }

    /**
     * Sets White Balance Offset for specific source..
     * @param srcIndex source index.<p>
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setWBOffset(int srcIndex, int[] values) {
        // Same per-source routing as setWBGain, under the offset option ID.
        return setOptionIntArray(srcIndex, 50331685, values);
    }

    /**
     * Returns White Balance Offset for specific source.
     * @param srcIndex source index.<p>
     */
    public int[] getWBOffset(int srcIndex) {
        return getOptionIntArray(srcIndex, 50331685);
    }

    /**
     * Sets Picture Curve for specific source.
     * @param srcIndex source index.<p>
     * @param cfgKey config key indicate which curve setting would be set.<p>
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setPictureCurve(int srcIndex, int cfgKey, int values[]) {
        // The caller supplies the option ID directly, so any per-source int-array option can be
        // written through this method.
        return setOptionIntArray(srcIndex, cfgKey, values);
    }

    /**
     * Returns Picture Curve for specific source.
     * @param srcIndex source index.<p>
     * @param cfgKey config key indicate which curve setting would be returned.<p>.
     */
    public int[] getPictureCurve(int srcIndex, int cfgKey) {
        // Reads whatever option ID the caller passes, for the given source index.
        return getOptionIntArray(srcIndex, cfgKey);
    }

    /**
     * Sets SoundCurve for specific source.
     * @param srcIndex source index.<p>
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setSoundCurve(int srcIndex, int[] values) {
        // Per-source int-array option; srcIndex 0 targets the global slot.
        return setOptionIntArray(srcIndex, 33554454, values);
    }

    /**
     * Returns SoundCurve for specific source.
     * @param srcIndex source index.<p>
     */
    public int[] getSoundCurve(int srcIndex) {
        return getOptionIntArray(srcIndex, 33554454);
    }

    /**
     * Sets Overscan sizes for specific source.
     * @param srcIndex source index.<p>
     * @param values pointer to the values that would be set.<p>
     */
    public boolean setOverscan(int srcIndex, int[] values) {
        // Stores the overscan array for one source; no length or range checks are made here.
        return setOptionIntArray(srcIndex, 50331695, values);
    }

    /**
     * Returns the Overscan sizes for specific source.
     * @param srcIndex source index.<p>
     */
    public int[] getOverscan(int srcIndex) {
        return getOptionIntArray(srcIndex, 50331695);
    }

    /**
     * Returns the AudioPreScaler for specific source.
     * @param srcIndex source index.<p>
     */
    public int getAudioPreScaler(int srcIndex) {
        // Returns 0 when the value cannot be read, so 0 cannot be told apart from a stored
        // pre-scaler of 0.
        return getOptionInt(srcIndex, 33554456);
    }

    /**
     * Sets the AudioPreScaler for specific source.
     * @param srcIndex source index.<p>
     * @param preScaler AudioPreScaler information.<p>
     */
    public boolean setAudioPreScaler(int srcIndex, int preScaler) {
        // Per-source int option written through the configuration service.
        return setOptionInt(srcIndex, 33554456, preScaler);
    }

    /**
     * Set ATV/DTV Channel List.
     * @param channelList new channel list string.<p>
     * @return true if successfully set, otherwise, false.<p>
     */
    public boolean setChannelList(String channelList) {
        // Both counters start at -1, so a service that is unbound or throws leaves its side
        // failed. The ATV and DTV calls are made independently. For example, if ATV returns 0 and
        // DTV is unbound, DTV stays -1 and the method returns false.
        int atvChanCnt = -1;
        int dtvChanCnt = -1;

        try {
            if (checkServiceBound(mAtvRemoteService)) {
                atvChanCnt = mAtvRemoteService.setChannelList(channelList);
            } else {
                Log.e(TAG, "The AtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            // unable to set channel list
            Log.e(TAG, "Exception occured on AtvRemoteService setChannelList", e);
        }
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                dtvChanCnt = mDtvRemoteService.setChannelList(channelList);
            } else {
                Log.e(TAG, "The DtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            // unable to set channel list
            Log.e(TAG, "Exception occured on DtvRemoteService setChannelList", e);
        }
        return atvChanCnt == 0 && dtvChanCnt == 0;
    }

    /**
     * Clears ATV channels and DTV channels for the current standard and for each of the standard
     * types 400 and 600, then stops output if a matching source is showing. The two results are
     * combined into one code.
     */
    public int cleanChannelList() {
        int atvRet = -1;
        int dtvRet = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                atvRet = mAtvRemoteService.cleanChannel();
            } else {
                Log.e(TAG, "The AtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            // unable to clean channel list
            Log.e(TAG, "Exception occured on AtvRemoteService cleanChannel", e);
        }
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // The current standard is read first so it can be restored after the other
                // standards have been cleaned.
                int curDtvType = mDtvRemoteService.getDtvStandardType();
                Set<Integer> delTypes = new HashSet<Integer>(Arrays.asList(new Integer[] {
                        400,
                        600 }));
                dtvRet = mDtvRemoteService.cleanChannel();
                // With current type 400, only 600 stays in the set: 400 is cleaned, the service is
                // switched to 600 and cleaned, then switched back. A current type outside the set
                // leaves both types to clean.
                delTypes.remove(curDtvType);
                for (int type : delTypes) {
                    mDtvRemoteService.setDtvStandardType(type);
                    // dtvRet keeps only the result of the last cleanChannel call, so an earlier
                    // failure can be overwritten by a later success.
                    dtvRet = mDtvRemoteService.cleanChannel();
                }
                mDtvRemoteService.setDtvStandardType(curDtvType);;
            } else {
                Log.e(TAG, "The DtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            // unable to clean channel list
            Log.e(TAG, "Exception occured on DtvRemoteService cleanChannel", e);
        }
        // stop output after deleting channel
        int type = getCurrentInputSource() & ~0xff;
        // The low eight bits are masked off the source ID, so an ID of 258 gives 256 and triggers
        // the stop. The 0 returned when the source service is unbound matches neither value.
        if (type == 256 || type == 512) {
            if (DEBUG) Log.d(TAG, "stop TV output after channel having been deleted");
            boolean so = stopOutput();
            // Blue mute on window 0 is applied even if stopOutput failed; both failures only
            // produce warnings.
            int m = setBlueMute(0, true);
            if (!so) Log.w(TAG, "stopOutput() failed");
            if (m != 0) Log.w(TAG, "setBlueMute() failed");
        }
        // Both services must return 0 for success. Otherwise -10001 takes priority over -16, and
        // any other failure maps to -10001. For example, ATV 0 with DTV -16 gives -16, while ATV
        // -1 (unbound) with DTV 0 gives -10001.
        if (atvRet == 0 && dtvRet == 0) {
            return 0;
        } else if (atvRet == -10001 || dtvRet == -10001) {
            return -10001;
        } else if (atvRet == -16 || dtvRet == -16) {
            return -16;
        } else {
            return -10001;
        }
    }

    /**
     * Sets Bluemute.
     * @param focusWindowID scalerWin window type.<p>
     * @param bBlueMute bluemute status, true to enable, false to disable.
     */
    public int setBlueMute(int focusWindowID, boolean bBlueMute) {
        // -1 is returned when the factory service is unbound or throws; otherwise the service's
        // own result comes back unchanged.
        int ret = -1;
        try {
        	if (DEBUG) Log.d(TAG, "setBlueMute focusWindowID=" + focusWindowID + ", blueMute=" + bBlueMute);
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setBlueMute(focusWindowID, bBlueMute);
            } else {
                Log.e(TAG, "The FactoryRemoteService object for setBlueMute is null,");
            }
        } catch (RemoteException e) {
            // unable to set BlueMute
            Log.e(TAG, "Exception occured on FactoryRemoteService setBlueMute", e);
        }
        return ret;

    }

    /**
     * Sets Snow.
     * @param focusWindowID scalerWin window type.<p>
     * @param bSnow snow status, true to enable, false to disable.<p>
     */
    public int showSnowAsNoSignal(int focusWindowID, boolean bSnow) {
        // Same fallback as setBlueMute; the window ID and flag are forwarded unchanged.
        int ret = -1;
        try {
            if (DEBUG) Log.d(TAG, "showSnowAsNoSignal focusWindowID=" + focusWindowID + ", bSnow=" + bSnow);
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.showSnowAsNoSignal(focusWindowID, bSnow);
            } else {
                Log.e(TAG, "The FactoryRemoteService object for showSnowAsNoSignal is null,");
            }
        } catch (RemoteException e) {
            // unable to set Snow
            Log.e(TAG, "Exception occured on FactoryRemoteService showSnowAsNoSignal", e);
        }

        return ret;
    }

    /**
     * Auto Adjust Color.
     * @param data adjusting data.<p>
     */
    public int autoAdjustColor(int[] data) {
        // The data array goes to the service's autoAdc call as given. -1 means the call could not
        // be made.
        int ret = -1;
        try {
            if (DEBUG) {
                // Builds a comma-separated dump of the input only for debug logging; it has no
                // effect on the call.
                StringBuffer b = new StringBuffer();
                for (int i : data) {
                    b.append(i).append(",");
                }
                Log.d(TAG, "autoAdc data=" + b);
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.autoAdc(data);
            } else {
                Log.e(TAG, "The FactoryRemoteService object for autoAdc is null,");
            }
        } catch (RemoteException e) {
            // unable to auto adjust color
            Log.e(TAG, "Exception occured on FactoryRemoteService autoAdc", e);
        }

        return ret;
    }

    /** @hide */
    public boolean setOptionInt(int id, int value) {
        // Each global setter wraps the value in ConfigValue and writes it at configuration index 0
        // through setConfigOption. The result is false when the configuration service is unbound.
        ConfigValue cv = new ConfigValue(value);
        return setConfigOption(id, cv);
    }

    /** @hide */
    public boolean setOptionBool(int id, boolean value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfigOption(id, cv);
    }

    /** @hide */
    public boolean setOptionString(int id, String value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfigOption(id, cv);
    }

    /** @hide */
    public boolean setOptionIntArray(int id, int[] value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfigOption(id, cv);
    }


    /** @hide */
    public int getOptionInt(int id) {
        // Each getter requests a specific type and checks the returned type again. A mismatch, an
        // unbound service or a missing value yields the type's default: 0, false or null.
        ConfigValue cv = getConfigOption(id, ConfigValueType.TYPE_INT);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_INT) {
            return cv.getIntValue();
        }
        return 0;
    }

    /** @hide */
    public boolean getOptionBool(int id) {
        ConfigValue cv = getConfigOption(id, ConfigValueType.TYPE_BOOL);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_BOOL) {
            return cv.getBooleanValue();
        }
        return false;
    }

    /** @hide */
    public String getOptionString(int id) {
        ConfigValue cv = getConfigOption(id, ConfigValueType.TYPE_STRING);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_STRING) {
            return cv.getStringValue();
        }
        return null;
    }

    /** @hide */
    public int[] getOptionIntArray(int id) {
        ConfigValue cv = getConfigOption(id, ConfigValueType.TYPE_INT_ARRAY);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_INT_ARRAY) {
            return cv.getIntArrayValue();
        }
        return null;
    }

    /** @hide */
    public boolean setOptionInt(int idx, int id, int value) {
        // The indexed setters differ from the global ones only in passing idx instead of 0 as the
        // configuration index.
        ConfigValue cv = new ConfigValue(value);
        return setSourceConfigOption(idx, id, cv);
    }

    /** @hide */
    public boolean setOptionBool(int idx, int id, boolean value) {
        ConfigValue cv = new ConfigValue(value);
        return setSourceConfigOption(idx, id, cv);
    }

    /** @hide */
    public boolean setOptionString(int idx, int id, String value) {
        ConfigValue cv = new ConfigValue(value);
        return setSourceConfigOption(idx, id, cv);
    }

    /** @hide */
    public boolean setOptionIntArray(int idx, int id, int[] value) {
        ConfigValue cv = new ConfigValue(value);
        return setSourceConfigOption(idx, id, cv);
    }


    /** @hide */
    public int getOptionInt(int idx, int id) {
        // The indexed getters keep the same type check and defaults as the global ones, but read
        // at the given index.
        ConfigValue cv = getSourceConfigOption(idx, id, ConfigValueType.TYPE_INT);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_INT) {
            return cv.getIntValue();
        }
        return 0;
    }

    /** @hide */
    public boolean getOptionBool(int idx, int id) {
        ConfigValue cv = getSourceConfigOption(idx, id, ConfigValueType.TYPE_BOOL);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_BOOL) {
            return cv.getBooleanValue();
        }
        return false;
    }

    /** @hide */
    public String getOptionString(int idx, int id) {
        ConfigValue cv = getSourceConfigOption(idx, id, ConfigValueType.TYPE_STRING);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_STRING) {
            return cv.getStringValue();
        }
        return null;
    }

    /** @hide */
    public int[] getOptionIntArray(int idx, int id) {
        ConfigValue cv = getSourceConfigOption(idx, id, ConfigValueType.TYPE_INT_ARRAY);
        if (cv != null && cv.getType() == ConfigValueType.TYPE_INT_ARRAY) {
            return cv.getIntArrayValue();
        }
        return null;
    }

    /**
     * Without a listener, CleanAppsThread clears and uninstalls but reports no progress or errors.
     */
    public boolean doFactoryOKReset(boolean needUninstallNonSystemPackage) {
        return doFactoryOKReset(needUninstallNonSystemPackage, null);
    }

    /**
     * Runs a full reset. It fetches the launched-package snapshot, resets the configuration with
     * type 0, and starts the app-cleaning thread. It then asks ActivityManager to clear the
     * service package's data, starts a thread to drop Bluetooth, Wi-Fi and Ethernet settings, and
     * deletes the boot animation file. The return value reflects only the configuration reset; the
     * other steps run asynchronously and report only through logs or the listener.
     */
    public boolean doFactoryOKReset(boolean needUninstallNonSystemPackage,
    		IFactoryCleanAppsListener listener) {
        if (DEBUG) Log.i(TAG, "doFactoryOKReset, setting factory configuration with resetType=0");
        // The snapshot must exist before cleanApps starts its thread, because that thread reads
        // the field.
        if (mLaunchedPackages == null) {
            mLaunchedPackages = getLaunchedPackages();
        }
        boolean ret = setFactoryConfiguration(0);
        cleanApps(needUninstallNonSystemPackage, listener);
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The clear runs asynchronously. The observer logs only successful removals, and a false
        // return from the request is logged here without changing the result.
        if (!am.clearApplicationUserData("com.fenmevik.tv.service",
                new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded)
                            throws RemoteException {
                        if (succeeded) {
                            Log.e(TAG, packageName + " removed " + succeeded);
                        }
                    }
                })) {
            Log.e(TAG, "Couldnt clear application user data for com.fenmevik.tv.service");
        }
        // Thread is used to deal with those actions risking the ANR exception
        // 1. remove system bonded BT devices
        // 2. delete WiFi configured networks
        // 3. remove Ethernet configuration
        new Thread() {
            @Override
            public void run() {
                // A device that is still bonding has its bonding cancelled first. Any device not
                // in BOND_NONE then has its bond removed, and each failure is logged without
                // stopping the loop.
                BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
                if (bta == null) {
                    Log.w(TAG, "Fail to get BluetoothAdapter");
                } else {
                    Set<BluetoothDevice> deviceSet = bta.getBondedDevices();
                    if (deviceSet == null) {
                        Log.w(TAG, "Fail to get bonded BluetoothDevices");
                    } else {
                        for (BluetoothDevice bd : deviceSet) {
                            int bondState = bd.getBondState();
                            Log.d(TAG, "removing " + bd.getName() + "  state = " + bondState);
                            if (bondState == BluetoothDevice.BOND_BONDING) {
                                if (!bd.cancelBondProcess()) {
                                    Log.e(TAG, "BluetoothDevice cancelBondProcess failed");
                                }
                            }
                            if (bondState != BluetoothDevice.BOND_NONE) {
                                if (!bd.removeBond()) {
                                    Log.e(TAG, "BluetoothDevice removeBond failed");
                                }
                            }
                        }
                    }
                }
                WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    Log.d(TAG, "Deleting WiFi configuration");
                    // The radio is switched on and given a fixed five-second pause before the
                    // saved networks are listed. An interrupt only shortens the pause.
                    wm.setWifiEnabled(true);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // Don't care
                    }
                    List<WifiConfiguration> cfgList = wm.getConfiguredNetworks();
                    if (cfgList != null) {
                        // Each saved network is removed by its network ID. The list is then saved
                        // and the radio switched off, so Wi-Fi ends up disabled whatever its
                        // earlier state.
                        for (WifiConfiguration config : cfgList) {
                            if (DEBUG) Log.d(TAG, "Deleting network " + config.BSSID + " id: " + config.networkId);
                            wm.removeNetwork(config.networkId);
                        }
                    }
                    wm.saveConfiguration();
                    wm.setWifiEnabled(false);
                }
                // the device's android.net.ethernet.EthernetManager is not in the SDK: called by name
                Object em = mContext.getSystemService("ethernet");
                // Ethernet is enabled, given a one-second pause, then reset with setDefaultConf.
                // If either method cannot be found or invoked, the step is logged and skipped.
                if (em != null) try {
                    Log.d(TAG, "Deleting Ethernet configuration");
                    em.getClass().getMethod("setEnabled", boolean.class).invoke(em, true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Don't care
                    }
                    em.getClass().getMethod("setDefaultConf").invoke(em);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "Ethernet configuration not deleted", e);
                }
            }
        }.start();

        // remove advertisement bootAdvertisement animation when factory reset
        File f = new File(ADVERTISEMENT_BOOTANIMATION_FILE);
        // Deletion runs on the calling thread; its result is only logged and does not affect the
        // return value.
        if (f.exists()) {
            boolean deleteResult = f.delete();
            Log.i(TAG, "advertisement animation exist, delete return: "+ deleteResult);
        }

        return ret;
    }

    public static final String ADVERTISEMENT_BOOTANIMATION_FILE =
            "/data/local/misc/third_party_bootanimation.zip";

    /**
     * Uses the same reset type 0 as doFactoryOKReset, but only resets the configuration: no apps,
     * radios or files are touched.
     */
    public boolean doFactoryOkClear() {
        if (DEBUG) Log.i(TAG, "doFactoryOkClear, setting factory configuration with resetType=0");

        return setFactoryConfiguration(0);
    }

    /**
     * Each call starts a new thread and returns at once; cleaning progress is visible only through
     * the listener.
     */
    private void cleanApps(boolean needUninstallNonSystemPackage, IFactoryCleanAppsListener listener) {
        new CleanAppsThread(mContext, needUninstallNonSystemPackage, listener).start();
    }

    /**
     * Passes reset type 2 to the configuration service and returns its result, or false when
     * unbound.
     */
    public boolean doProtectedClear() {
        if (DEBUG) {
            Log.i(TAG, "doProtectedClear, setting factory configuration with resetType=2");
        }
        return setFactoryConfiguration(2);
    }

    /**
     * Passes reset type 1 to the configuration service and returns its result, or false when
     * unbound.
     */
    public boolean doUnprotectedClear() {
        if (DEBUG) {
            Log.i(TAG, "doUnprotectedClear, setting factory configuration with resetType=1");
        }
        return setFactoryConfiguration(1);
    }

    /**
     * Returns the configuration service's resetConfig result. The result is false when the service
     * is unbound or the call throws.
     */
    private boolean setFactoryConfiguration(int resetType) {
        Log.d(TAG, "setFactoryConfiguration RESET_TYPE: " + resetType);

        boolean ret = false;
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                ret = mConfigurationRemoteService.resetConfig(resetType);
            } else {
                Log.e(TAG, "The ConfigurationRemoteService object for resetConfig is null,");
            }
        } catch (RemoteException re) {
            // unable to reset to resetType
            Log.e(TAG, "Exception occured on ConfigurationRemoteService resetConfig", re);
        }
        return ret;
    }

    /**
     * All configuration traffic goes through the configuration stub. The global helpers pass index
     * 0; the source helpers pass the caller's index.
     */
    private boolean setConfigOption(int id, ConfigValue value) {
        return setConfiguration(mConfigurationRemoteService, 0, id, value);
    }

    private boolean setSourceConfigOption(int idx, int id, ConfigValue value) {
        return setConfiguration(mConfigurationRemoteService, idx, id, value);
    }

    /**
     * The requested type is forwarded so the base-class getter can fetch a typed ConfigValue;
     * callers still check the returned type themselves.
     */
    private ConfigValue getConfigOption(int id, int type) {
        return getConfiguration(mConfigurationRemoteService, 0, id, type);
    }

    private ConfigValue getSourceConfigOption(int idx, int id, int type) {
        return getConfiguration(mConfigurationRemoteService, idx, id, type);
    }

    /**
     * Returns 0 when the source service is unbound or throws; cleanChannelList treats that as a
     * source that needs no output stop.
     */
    private int getCurrentInputSource() {
        int srcId = 0;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                srcId = mSourceRemoteService.getCurrentInputSource();
            } else {
                Log.e(TAG, "The SourceRemoteService object for getCurrentInputSource is null,");
            }
        } catch (RemoteException re) {
            // unable to get the current src
            Log.e(TAG, "Exception occured on SourceRemoteService getCurrentInputSource", re);
        }
        return srcId;
    }

    /**
     * Stop Output.
     */
    private boolean stopOutput() {
        // True only when the source service is bound and reports success.
        boolean ret = false;
        try {
        	if (DEBUG) Log.d(TAG, "stopOutput");
            if (checkServiceBound(mSourceRemoteService)) {
            	ret = mSourceRemoteService.stopOutput();
            } else {
                Log.e(TAG, "The SourceRemoteService object for stopOutput is null,");
            }
        } catch (RemoteException re) {
            // unable to stop output
            Log.e(TAG, "Exception occured on SourceRemoteService stopOutput", re);
        }
        return ret;
    }

    /**
     * True means masterClear was delivered without a RemoteException; any result the service
     * produces is not examined.
     */
    public boolean doMasterClear() {
        try {
            if (DEBUG) Log.d(TAG, "doMasterClear");
            if (checkServiceBound(mFactoryRemoteService)) {
                mFactoryRemoteService.masterClear();
                return true;
            } else {
                Log.e(TAG, "The FactoryRemoteService object for masterClear is null,");
            }
        } catch (RemoteException re) {
            // unable to do the clear
            Log.e(TAG, "Exception occured on FactoryRemoteService masterClear", re);
        }
        return false;
    }

    public boolean clearDataDirectory(String id) {
        // Builds /data/ followed by the trimmed ID, so " foo " becomes /data/foo, and deletes it
        // recursively.
        String absPath = File.separator + "data" + File.separator + id.trim();
        return deleteFile(new File(absPath));
    }

    /**
     * Unlike most calls here, an unbound service gives false without any log entry.
     */
    public boolean setLvdsData(int type, int data) {
        boolean ret = false;
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setLvdsData(type, data);
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setLvdsData", re);
        }

        return ret;
    }

    /**
     * -1 is the fallback when the service is unbound or throws, so a stored -1 cannot be told
     * apart from a failure.
     */
    public int getLvdsData(int type) {
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                return mFactoryRemoteService.getLvdsData(type);
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getLvdsData", re);
        }

        return -1;
    }

    /**
     * Returns false silently when the factory service is unbound.
     */
    public boolean setDdrData(int type, int data) {
        boolean ret = false;
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setDdrData(type, data);
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setDdrsData", re);
        }

        return ret;
    }

    /**
     * Same -1 fallback as getLvdsData.
     */
    public int getDdrData(int type) {
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                return mFactoryRemoteService.getDdrData(type);
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getDdrData", re);
        }

        return -1;
    }

    /**
     * Deletes depth-first. A child that fails is logged and the loop goes on, and the directory's
     * own delete then decides the result. A path that does not exist, or any exception, gives
     * false. An existing path that is neither a file nor a directory falls through to true.
     */
    private static boolean deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    return file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (!deleteFile(files[i])) {
                            Log.e(TAG, "delete file: " + files[i].getPath() + " failed.");
                        }
                    }
                    return file.delete();
                }
            } else {
                Log.e(TAG, "File:" + file.getPath() + "is not exisits");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred when deleteing file");
            return false;
        }
        return true;
    }

    /**
     * Null when the service is unbound or throws, which leaves mLaunchedPackages unset so the next
     * reset asks again.
     */
    private String[] getLaunchedPackages() {
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                return mFactoryRemoteService.getLaunchedPackages();
            } else {
                Log.e(TAG, "The FactoryRemoteService object is null,");
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getLaunchedPackages", re);
        }

        return null;
    }

    /**
     * set amp gain
     * @param addr           specify address
     * @param length    specify lenght
     * @param data           amp gain value
     *
     * @return result from the factory service, -1 on failure
     */
    public int setAmpGain(int addr, int length, int[] data) {
        // The address, length and data are forwarded unchanged; -1 marks an unbound service or a
        // remote failure.
        int ret = -1;
        try {
        	if(DEBUG) Log.d(TAG, "setAmpGain type is " + addr + "length is " + length);
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setAmpGain(addr, length, data);
            }
            else {
                Log.e(TAG, "FactoryRemoteService is not ready");
            }
        } catch (RemoteException re) {
            Log.e(TAG, "factory setAmpGain error", re);
        }
        return ret;
    }

    /**
     * get amp gain
     * @param addr           specify address
     * @param length    specify lenght
     * @return gain values
     */
    public int[] getAmpGain(int addr, int length) {
    	// When the service cannot be reached, the caller gets a zero-filled array of the requested
    	// length instead of null. A successful call returns the service's array, whatever its
    	// length. The length must not be negative, since the array is allocated before the try.
    	int[] ret = new int[length];
        try {
        	if(DEBUG) Log.d(TAG, "getAmpGain type is " + addr + "length is " + length);
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.getAmpGain(addr, length);
            }
            else {
                Log.e(TAG, "FactoryRemoteService is not ready");
            }
        } catch (RemoteException re) {
            Log.e(TAG, "factory getAmpGain error", re);
        }
        return ret;
    }
    public boolean setUARTSwitch(boolean bEnable)
    {
        // the stored option means "UART disabled", so it is inverted
        return setConfigOption(16777251, new ConfigValue((!bEnable)));
    }

    public boolean isUARTSwitchOn()
    {
        // the stored option means "UART disabled", so it must be inverted
        ConfigValue cv = getConfigOption(16777251, ConfigValueType.TYPE_BOOL);
        // An unreadable option returns true, the opposite of getOptionBool's false default,
        // because the stored flag is inverted.
        if (cv != null && cv.getType() == ConfigValueType.TYPE_BOOL) {
            return  !cv.getBooleanValue();
        }
        return true;
    }

    /**
     * Builds the list of packages whose data will be cleared, clears each one asynchronously, and
     * optionally uninstalls every non-system app. Progress goes to the optional listener as
     * (uninstalled + cleared) * 100 / (clean list size + installed count). For example, with 4
     * packages to clean and 20 installed (15 system), after 4 clears and 3 of 5 uninstalls it
     * reports (4 + 18) * 100 / 24 = 91.
     */
    private class CleanAppsThread extends Thread {

        /**
         * These counters are incremented from observer callbacks under the thread object's lock
         * and read without it for progress and completion checks.
         */
        private volatile int mUninstalledCount = 0;
        private volatile int mCleanedCount = 0;
        /**
         * Filled from the blacklist, launch counts and launched-package snapshot, then trimmed by
         * the whitelist and the caller's own package.
         */
        private List<String> mCleanList;
        private Context mContext;
        /**
         * Every notification is skipped when this is null, but clearing and uninstalling still
         * run.
         */
        private IFactoryCleanAppsListener mListener; // null if listener not present
        private boolean mNeedUninstallNonSystemPackage;

        public CleanAppsThread(Context context, boolean needUninstallNonSystemPackage,
        		IFactoryCleanAppsListener listener) {
            super("CleanApps");
            mContext = context;
            mNeedUninstallNonSystemPackage = needUninstallNonSystemPackage;
            mListener = listener;
            mCleanList = new ArrayList<String>();
        }

        @Override
        public void run() {
            super.run();
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = mContext.getPackageManager();
            // Without either manager nothing is cleaned and the listener is never notified.
            if (am == null || pm == null) {
                Log.w(TAG, "stop cleaning due to null android manager");
                return;
            }
            // GET_UNINSTALLED_PACKAGES also lists apps removed with their data kept. The size of
            // this list is both the uninstall target and part of the progress denominator.
            List<ApplicationInfo> totalPackages = pm.getInstalledApplications(
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (totalPackages == null) {
                Log.w(TAG, "stop cleaning due to null app list");
                return;
            }
            int totalPackagesNumber = totalPackages.size();

            for (String str : BLACKLIST_PACKAGES) {
                try {
                    // Only blacklisted packages that resolve are added; a NameNotFoundException
                    // skips the name with a warning.
                    pm.getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e1) {
                    Log.w(TAG, "package:" + str + "not exist");
                    continue;
                }
                mCleanList.add(str);
            }

            Map<String, Integer> usageStatsMap = null;
            // The launch-count method is looked up by name on ActivityManager. A missing method or
            // a permission error leaves the map null, and this source of packages is skipped.
            try {
                // a platform method the SDK lacks: called by name
                usageStatsMap = (Map<String, Integer>) ActivityManager.class
                        .getMethod("getAllPackageLaunchCounts").invoke(am);
            } catch (SecurityException e) {
                Log.w(TAG, "no permission android.permission.PACKAGE_USAGE_STATS", e);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "no launch counts", e);
            }
            if (usageStatsMap != null) {
                for (ApplicationInfo packageInfo : totalPackages) {
                    String pkgName = packageInfo.packageName;
                    // Only presence in the map counts; the launch count itself is ignored, so any
                    // installed package with an entry is added.
                    if (usageStatsMap.containsKey(pkgName)) {
                        mCleanList.add(pkgName);
                    }
                }
            }

            // get Launched packages
            if (mLaunchedPackages != null) {
                // Snapshot entries are added only when not already listed, whether or not they are
                // still installed.
                for (String str : mLaunchedPackages) {
                    if (!mCleanList.contains(str)) {
                        mCleanList.add(str);
                    }
                }
            }

            // remove whitelist items
            for (String str : WHITELIST_PACKAGES) {
                // Runs after every addition so that whitelisted names are dropped whatever source
                // added them.
                if (mCleanList.contains(str)) {
                    mCleanList.remove(str);
                }
            }

            // can not clean myself
            String myPkgName = mContext.getPackageName();
            if (mCleanList.contains(myPkgName)) {
                mCleanList.remove(myPkgName);
            }

            if (DEBUG) {
                for (String str : mCleanList) {
                    Log.d(TAG, "clean list contains: " + str);
                }
            }

            // Captured before clearing starts, so the callbacks compare against a fixed target for
            // the clear side of completion.
            int totalPackagesNumberNeedClean = mCleanList.size();
            for (String pkgName : mCleanList) {
                try {
                    // Each callback bumps the cleared count, then reports progress on success or
                    // CLEAN_DATA_ERROR for the package on failure. It signals completion when both
                    // counts have reached their targets.
                    am.clearApplicationUserData(pkgName, new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded)
                                throws RemoteException {
                            synchronized (CleanAppsThread.this) { mCleanedCount++; }
                            if (mListener != null) {
                                if (succeeded) {
                                    // Integer division truncates; for example, 22 * 100 / 24 gives
                                    // 91.
                                    int progress = (mUninstalledCount + mCleanedCount) * 100
                                            / (totalPackagesNumberNeedClean + totalPackagesNumber);
                                    if (progress < 0) { // forbidden overflow
                                        progress = 0;
                                    }
                                    mListener.notifyProgress(progress);
                                } else {
                                    mListener.notifyError(packageName, CLEAN_DATA_ERROR);
                                }
                                if ((mCleanedCount == totalPackagesNumberNeedClean)
                                        && (mUninstalledCount == totalPackagesNumber)) {
                                    Log.i(TAG, "clean app completed");
                                    mListener.notifyCompleted();
                                }
                            }
                            Log.i(TAG, "clean data of package: " + packageName + " return " + succeeded);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "Exception occurred when clean app " + pkgName + ", e = " + e);
                }
            }
            // System packages are counted as handled at once without a callback. Non-system ones
            // are deleted with flags 0, and their callback counts them.
            if (mNeedUninstallNonSystemPackage) {
                for (ApplicationInfo packageInfo : totalPackages) {
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        String pkgName = packageInfo.packageName;
                        try {
                            pm.deletePackage(pkgName, new IPackageDeleteObserver.Stub() {
                                @Override
                                public void packageDeleted(String packageName, int returnCode)
                                        throws RemoteException {
                                    if (mListener != null) {
                                        synchronized (CleanAppsThread.this) { mUninstalledCount++; }
                                        // A non-success return code is passed to the listener
                                        // unchanged as the error code for that package.
                                        if (returnCode == PackageManager.DELETE_SUCCEEDED) {
                                            int progress = (mUninstalledCount + mCleanedCount) * 100 /
                                                    (totalPackagesNumberNeedClean + totalPackagesNumber);
                                            if (progress < 0) { // forbidden overflow
                                                progress = 0;
                                            }
                                            mListener.notifyProgress(progress);
                                        } else {
                                            mListener.notifyError(packageName, returnCode);
                                        }
                                        if ((mCleanedCount == totalPackagesNumberNeedClean)
                                                && (mUninstalledCount == totalPackagesNumber)) {
                                            Log.i(TAG, "clean app completed");
                                            mListener.notifyCompleted();
                                        }
                                    }
                                    Log.i(TAG, "uninstall non-system package " + packageName
                                            + " return " + returnCode);
                                }
                            }, 0);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception occurred when uninstall app " + pkgName + ", e = " + e);
                        }
                    } else {
                        // Skipped system apps still advance the uninstall count so that it can
                        // reach totalPackagesNumber.
                        synchronized (CleanAppsThread.this) { mUninstalledCount++; }
                    }
                }
            } else {
                // When no uninstall is requested, the uninstall side is marked complete at once,
                // leaving only the clears to finish.
                mUninstalledCount = totalPackagesNumber;
            }

            // Covers the case where every count is already met when run() ends, such as an empty
            // clean list with no uninstall, where 0 == 0 completes immediately.
            if ((mCleanedCount == totalPackagesNumberNeedClean)
                    && (mUninstalledCount == totalPackagesNumber)) {
                Log.i(TAG, "clean app completed");
                if (mListener != null) {
                    mListener.notifyCompleted();
                }
            }
        }
    }
}
