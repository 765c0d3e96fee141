/*
 * Gives TV apps one entry point to system functions by binding to three remote services (system,
 * configuration, factory) and forwarding each call to the matching binder. Most settings are plain
 * key reads and writes on the configuration service, each pairing selector 0 with a numeric key
 * through BaseManager helpers. Actions such as peripheral upgrades, sleep timer, MEMC mode and
 * external control go through the system service. Service callbacks arrive through two observer
 * stubs and are passed on to the registered listeners, and a user reset combines a configuration
 * reset with a factory master clear.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.IFactoryRemoteService;
import com.fenmevik.tv.service.ISystemRemoteService;
import com.fenmevik.tv.service.ISystemServiceObserver;
import com.fenmevik.tv.system.IExternalCommandListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * Provides an interface to system functions
 *
 */
public class SystemManager extends BaseManager {
    private static final String TAG = SystemManager.class.getSimpleName();
    /**
     * Only gates the verbose Log.d calls; error logging is not affected by it.
     */
    private static boolean DEBUG = false;

    /**
     * getMACAddress returns null for any non-null string whose length differs from this exact
     * value.
     */
    private static final int MAC_LENGTH = 17;
    /**
     * Does nothing, not even log, when the system service is not bound, so the caller cannot tell
     * whether the update was issued.
     */
    public void updateFrc() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                mSystemRemoteService.updateFrc();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "RemoteException caught in updateFrc...", excp);
        }
    }

    /**
     * Uses the same path as every configuration getter here: BaseManager's helper with selector 0
     * and a fixed key, so the result on an unbound service is whatever that helper returns.
     */
    public String getFrcVersion() {
        return getConfigurationStringValue(mConfigurationRemoteService, 
                           0,
                           16777246);
    }

    /**
     * Returns false in three cases: the service is unbound, the binder call throws, or the service
     * itself reports failure; callers cannot tell these apart.
     */
    public boolean upgradePeripheralDevice(String fileName, int primaryNumber, String cpu) {
        boolean result = false;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                result = mSystemRemoteService.upgradePeripheralDevice(fileName, primaryNumber, cpu);
            } else {
                Log.e(TAG, "The SystemRemoteService object for upgradePeripheralDevice is null,");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "RemoteException caught in upgradePeripheralDevice...", excp);
        }
        return result;
    }

    /**
     * The result stays null when the service is unbound or the call throws, so callers must handle
     * null.
     */
    public String getPeripheralDeviceVersion(int deviceType) {
        String version = null;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                version = mSystemRemoteService.getPeripheralDeviceVersion(deviceType);
            } else {
                Log.e(TAG, "The SystemRemoteService object for getPeripheralDeviceVersion is null,");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "RemoteException caught in getPeripheralDeviceVersion...", excp);
        }
        return version;
    }

    /**
     * Like updateFrc, this silently skips the call when the system service is not bound.
     */
    public void updateBacklightDriver() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                mSystemRemoteService.updateBacklightDriver();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "RemoteException caught in updateBacklightDriver...", excp);
        }
    }

    /**
     * Same configuration-key lookup pattern as getFrcVersion, with its own key.
     */
    public String getBacklightDriverVersion() {
        return getConfigurationStringValue(mConfigurationRemoteService,
                           0,
                           16777247);
    }

    /**
     * Int variant of the configuration read; the meaning of the returned status comes from the
     * service.
     */
    public int getLCMRunningStatus() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                        0,
                        16777248);
    }

    /**
     * Shares its key with setSTRMode, so both address the same configuration entry.
     */
    public boolean isSTRModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                            0,
                            16777250);
    }

    public boolean setSTRMode(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                        0,
                        16777250,
                        enable);
    }

    /**
     * Reads the entry that setWifiWakeupModeStatus writes, because both use the same key.
     */
    public boolean getWifiWakeupModeStatus() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 
                           0, 
                           16777249);
    }

    public boolean setWifiWakeupModeStatus(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, 
                            0, 
                            16777249, 
                            enable);
    }

    /**
     * Rejects null and duplicates by returning false; listeners added here are called only for
     * actions that ServiceObserver does not handle itself.
     */
    public boolean addExternalCommandListener(IExternalCommandListener listener) {
        if (listener == null || mOnReadFromExternalControlListeners.contains(listener)) {
            return false;
        }
        mOnReadFromExternalControlListeners.add(listener);
        return true;
    }

    /**
     * Returns false for null or for a listener that was never added, so a second remove of the
     * same listener reports false.
     */
    public boolean removeExternalCommandListener(IExternalCommandListener listener) {
        if (listener == null || !mOnReadFromExternalControlListeners.contains(listener)) {
            return false;

        }
        mOnReadFromExternalControlListeners.remove(listener);
        return true;
    }

    /**
     * Returns false when the service is unbound or throws, so false does not prove external
     * control is off.
     */
    public boolean getExternalControlStatus() {
        boolean returnVal = false;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                returnVal = mSystemRemoteService.getExternalControlStatus();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Exception caught in getExternalControlStatus():", excp);
        }
        return returnVal;
    }

    public boolean turnOffExternalControl() {
        boolean returnVal = false;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                returnVal = mSystemRemoteService.turnOffExternalControl();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Exception caught in turnOffExternalControl():", excp);
        }
        return returnVal;
    }

    /**
     * Passes the buffer and size straight to the service without checking them against each other;
     * ServiceObserver uses this to send its one-byte replies.
     */
    public boolean writeToExternalControl(int action, byte[] buffer, int size) {
        boolean returnVal = false;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                returnVal = mSystemRemoteService.writeToExternalControl(action, buffer, size);
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Exception caught in writeToExternalControl():", excp);
        }
        return returnVal;
    }

    /**
     * Returns true only when the bound service reports success; failures fall back to false.
     */
    public boolean initExternalControl() {
        boolean returnVal = false;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                returnVal = mSystemRemoteService.initExternalControl();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Exception caught in initExternalCommandControl():", excp);
        }
        return returnVal;
    }

    /**
     * Logs every result at debug level, not only when DEBUG is set.
     */
    public int getStandbyTime() {
        int result = getConfigurationIntValue(mConfigurationRemoteService,
                0, 16777252);
        Log.d(TAG, "getStandbyTime, result:" + result);
        return result;
    }

    /**
     * A CopyOnWriteArrayList lets ServiceObserver iterate over the listeners while add or remove
     * calls change the list, without ConcurrentModificationException.
     */
    private List<IExternalCommandListener> mOnReadFromExternalControlListeners = new CopyOnWriteArrayList<IExternalCommandListener>();

    //Interface to the Remote Service, which performs the System-specific functions
    private ISystemRemoteService mSystemRemoteService;
    /**
     * Each remote reference stays null until its own onServiceConnected runs and is set back to
     * null on disconnect, which is why every call checks it first.
     */
    private IConfigurationRemoteService mConfigurationRemoteService;
    private IFactoryRemoteService mFactoryRemoteService;

    /**
     * The observers are kept in fields so disconnect can unregister the same instances that were
     * registered.
     */
    private ISystemServiceObserver mServiceObserver;
    private IConfigurationServiceObserver mConfigurationServiceObserver;

    /**
     * A single slot: setting a new listener replaces the old one, and ServiceObserver reads it on
     * every warning.
     */
    private OnSleepTimerExpirationWarningListener mOnSleepTimerExpirationWarningListener = null;

    /**
     * Creates a SystemManager for performing system specific settings.
     *
     * @param context  The context to use. Usually your com.android.api.Application object.
     */
    SystemManager(Context context) {
        // Package-private, so only code in this package can create it.
        super(context);

        // The three bindings are independent: if one fails it is only logged and the others are
        // still attempted, so the manager may be left with some services bound and others not.
        if (!createServiceBinding(new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Converts the raw binder into the system-service interface before registering the
                // observer.
                mSystemRemoteService = ISystemRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mSystemRemoteService);
                }
                mServiceObserver = new ServiceObserver();
                //register observers for callback
                try {
                    // If registration fails, binding is still finalized, so the service works but
                    // sleep timer and external-control callbacks never arrive.
                    mSystemRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException re) {
                    Log.e(TAG, "registerObserver failed!:", re);
                }

                //finalize binding
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                // The base class is told about the unbind before the reference is cleared.
                onServiceUnbound();
                mSystemRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mSystemRemoteService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SystemService")) {
            Log.e(TAG, "Service binding (SystemService) FAILED.");
        }

        if (!createServiceBinding(new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Same pattern as the system connection: convert the binder, register an observer,
                // then finalize through onServiceBound.
                mConfigurationRemoteService = IConfigurationRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mConfigurationRemoteService);
                }
                //register observers for callback
                mConfigurationServiceObserver = new ConfigurationServiceObserver(); 
                try {
                    // registerObserver is called only when the conversion gave a non-null
                    // interface; onServiceBound runs either way.
                    if (mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (RemoteException re) {
                   Log.e(TAG, "registerObserver failed!:", re);
                }

                //finalize binding
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                onServiceUnbound();
                mConfigurationRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisonnected... remote service: " + mConfigurationRemoteService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService")) {
            Log.e(TAG, "Service binding (ConfigurationService) FAILED.");
        }

        
        // The factory service gets no observer; it is only used for masterClear during a user
        // reset.
        if (!createServiceBinding(new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mFactoryRemoteService = IFactoryRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mFactoryRemoteService);
                }

                //finalize binding
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                onServiceUnbound();
                mFactoryRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisonnected... remote service: " + mFactoryRemoteService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.FactoryService")) {
            Log.e(TAG, "Service binding FactoryService FAILED.");
        }
    }

    @Override
    protected boolean checkAllServicesBound() {       
        // Reports all bound only when the configuration service passes checkServiceBound and both
        // the system and factory references are non-null; a RemoteException from the check leaves
        // temp false, so the result is false.
        boolean result = false;
        boolean temp = false;
        try {
            // Only this check sits in the try, because checkServiceBound is declared to throw
            // RemoteException.
            temp = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }
        result = temp && (mSystemRemoteService != null) && (mFactoryRemoteService != null); 
        return result;
    }

    @Override
    public void disconnect() {
        // Observers are unregistered while the references are still set and before the base class
        // disconnect runs; each failure is logged and does not stop the next step.
        if (mSystemRemoteService != null) {
            try {
                mSystemRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException re) {
                Log.e(TAG, "unregisterObserver failed!:", re);
            }
        }
        if (mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException re) {
                Log.e(TAG, "unregisterObserver failed!:", re);
            }
        }
        // The base class disconnect runs last, even when an unregister call failed.
        super.disconnect();
    }

    
    /**
     * Interface used to monitor sleep timer expiration.  Use
     * SystemManager.setOnSleepTimerExpirationWarningListener() to register
     * your listener with the SystemManager.
     *
     */
    public interface OnSleepTimerExpirationWarningListener {
        /** Called to indicate sleep timer expiration. */
        public abstract void onSleepTimerExpirationWarning(SystemManager systemManager);
    }
     
    /**
     * Sends an OEM command.
     *
     * @param  oemCommand         The command
     * @param  response           The result for some getter calls
     */
    public final int oemCommandInterface(String oemCommand, String[] response) {
        // The response array must be non-null, otherwise an IllegalArgumentException is thrown
        // before any service check.
        if (response == null) {
            throw new IllegalArgumentException("String[] for response must be initialized");
        }
        if (!isOemCommandAllowed(oemCommand)) {
            throw new IllegalArgumentException("Command not permitted: " + oemCommand);
        }
        // -10001 is what callers get when the system service is unbound or the binder call throws;
        // any other value comes from the service.
        int result = -10001;
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                // Commands and each response entry are always logged under a separate tag,
                // whatever DEBUG is set to.
                Log.d("OEM_CMD", " >> " + oemCommand);                
                result = mSystemRemoteService.oemCommandInterface(oemCommand, response);
                // Iterates over the caller's whole array after the call, so null entries are
                // logged as "null".
                for (int i = 0; i < response.length; i++) {
                    Log.d("OEM_CMD", " << " + response[i]);                
                }
            } else {
                Log.e(TAG, "The SystemRemoteService for oemCommandInterface is null");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured during oemCommandInterface execution", e);
        }
        return result;
    }

    /**
     * Shares its key with isBlueMuteModeEnabled.
     */
    public boolean setBlueMuteMode(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, 
                            0, 
                            16777217, 
                            enable);
    }

    public boolean isBlueMuteModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 
                           0, 
                           16777217);
    }

    /**
     * Writes the same key that isMarketModeEnabled reads.
     */
    public boolean setMarketMode(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, 
                            0, 
                            16777221, 
                            enable);    
    }

    public boolean isMarketModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 
                           0, 
                           16777221);
    }

    /**
     * Writes the same key that isBootMusicModeEnabled reads.
     */
    public boolean setBootMusicMode(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, 
                            0, 
                            16777218, 
                            enable);
    }

    public boolean isBootMusicModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 
                           0, 
                           16777218);
    }

    /**
     * Writes two configuration keys with the same value; the result of the first write is
     * discarded, so the return value reflects only the second key.
     */
    public boolean setMEMCModule(boolean enable) {
        Log.d(TAG, "Turn MEMC " +(enable? "ON" : "OFF"));
        setConfigurationBooleanValue(mConfigurationRemoteService, 
                            0, 
                            16777240, 
                            enable);
        // This second key is the one isMEMCModuleEnabled reads back.
        return setConfigurationBooleanValue(mConfigurationRemoteService, 
                                0, 
                                16777236, 
                                enable);
    }

    
    public boolean isMEMCModuleEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 
                           0, 
                           16777236);    
    }

    /**
     * Returns false when the service is unbound or throws, the same value as a rejected save.
     */
    public boolean saveMemcMode(int memcMode) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.saveMemcMode(memcMode);
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in saveMemcMode():", excp);
        }
        return false;
    }
    
    /**
     * -1 is what this returns when the service is unbound or throws; otherwise the service's value
     * passes through unchanged.
     */
    public int loadMemcMode(boolean bNormal3dmode) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.loadMemcMode(bNormal3dmode);
            } else {
                Log.e(TAG, "Remote service is not bound in loadMemcMode()");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in loadMemcMode():", excp);
        }
        return -1;
    }

    /**
     * Calls the configuration service directly rather than through a key helper, and maps an
     * unbound service or a thrown exception to false.
     */
    public boolean isFirstTimePowerOn() {
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                return mConfigurationRemoteService.isFirstTimePowerOn();
            } else {
                Log.e(TAG, "Remote service is not bound in isFirstTimePowerOn()");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in isFirstTimePowerOn():", excp);
        }
        return false;
    }

    /**
     * Same direct-call pattern as isFirstTimePowerOn, so false also covers an unbound service or a
     * failed call.
     */
    public boolean isOtaUpgradeSucceed() {
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                return mConfigurationRemoteService.isOtaUpgradeSucceed();
            } else {
                Log.e(TAG, "Remote service is not bound in isOtaUpgradeSucceed()");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in isOtaUpgradeSucceed():", excp);
        }
        return false;
    }

    public boolean isFirstTimeExperienceEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                        0,
                        16777239);
    }

    /**
     * The flag read back by isFirstTimeExperienceEnabled; every call is logged at debug level.
     */
    public boolean setFirstTimeExperience(boolean enable) {
        Log.d(TAG, "setFirstTimeExperience, enable=" + enable);
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                            0,
                            16777239,
                            enable);
    }

    /**
     * Static, so it needs no bound service; if SystemProperties.get throws
     * IllegalArgumentException, the caller's default is returned unchanged.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            def = SystemProperties.get(key, def);
        } catch (IllegalArgumentException  iae) {
            Log.e(TAG, " IllegalArgumentException when getting property: " + key);
        }
        return def;
    }

    /**
     * Read-only here; no setter for this key exists in this class.
     */
    public boolean isFactoryMode() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                        0,
                        16777226);
    }

    public int getToFacMode() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                        0,
                        16777228);
    }

    /**
     * A string of the wrong length is logged and replaced by null, so a 12-character value comes
     * back as null and a 17-character value passes through.
     */
    public String getMACAddress() {
        String macAddress = getConfigurationStringValue(mConfigurationRemoteService, 
                           0, 
                           16777230);
        if (DEBUG) Log.d(TAG, "got MAC address: "+macAddress);
        // A null from the configuration read skips the length check and is returned as null.
        if (macAddress != null) {
            if (macAddress.length() != MAC_LENGTH) {
                Log.e(TAG, "getMACAddress: length error,MAC address = " + macAddress + " , len = " + macAddress.length());
                macAddress = null;
            }
        }
        return macAddress; 
    }

    /**
     * The string comes straight from the configuration service, with no validation.
     */
    public String getProductName() {
        String productName =  getConfigurationStringValue(mConfigurationRemoteService, 
                           0, 
                           16777223);
        if (DEBUG) Log.d(TAG, "got product name:" +  productName);
        return productName;
    }

    public boolean is3DSupported() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 
                	       0, 
                	       16777235);
    }

    /**
     * Returns the configuration string unchanged; the log line is written only when DEBUG is set.
     */
    public String getSoftwareVersion() {
        String softwareVersion = getConfigurationStringValue(mConfigurationRemoteService, 
                           0, 
                           16777224);
        if (DEBUG) Log.d(TAG, "got product name:" +  softwareVersion);
        return softwareVersion;
    }

    public String getPLMNumber() {
        String plmNumber =  getConfigurationStringValue(mConfigurationRemoteService, 
                                   0, 
                                   16777225);
        if (DEBUG) Log.d(TAG, "got product name:" +  plmNumber);
        return plmNumber;
    }

    /**
     * Shares its key with setStartupMode; the int is passed through without range checks.
     */
    public int getStartupMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, 
                       0, 
                       16777219);
    }

    public boolean setStartupMode(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777219, 
                                value);
    }

    public int getStartupLogo() {
        return getConfigurationIntValue(mConfigurationRemoteService, 
                       0, 
                       16777220);
    }

    /**
     * No range check on value; the service decides what is accepted.
     */
    public boolean setStartupLogo(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777220, 
                                value);
    }

    public String getMEMCSoftwareVersion() {
        String memcSwVersion = getConfigurationStringValue(mConfigurationRemoteService, 
                           0, 
                           16777237);
        if (DEBUG) Log.d(TAG, "MEMC software version:" +memcSwVersion);
        return memcSwVersion;
    }
    
    /**
     * Active and standby LED modes use separate keys, so each has its own getter and setter pair.
     */
    public int getFrontPanelLedActiveMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777241);
    }
    public boolean setFrontPanelLedActiveMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777241, mode);        
    }
    
    public int getFrontPanelLedStandbyMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777242);
    }
    public boolean setFrontPanelLedStandbyMode(int mode) {  
        return setConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777242, mode); 
    }
    
    /**
     * Shares its key with getBluetooth3dDelay; the delay is not range-checked here.
     */
    public boolean setBluetooth3dDelay(int delay) {  
        return setConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777243, delay); 
    }
    public int getBluetooth3dDelay() {  
        return getConfigurationIntValue(mConfigurationRemoteService, 
                                0, 
                                16777243); 
    }
     /**
      * Write-only from this class; no getter reads this key.
      */
     public boolean setForceUpgrade(boolean isUpgrade) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                                    0,
                                    16777244,
                                    isUpgrade);
     }

    /**
     * Returns false when the service is unbound or throws; otherwise it returns the service's
     * result.
     */
    public boolean setScreenShutdownState(boolean isOn, 
                                          boolean isAudioMute, 
                                          int type) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.setScreenShutdownState(isOn, 
                                                                   isAudioMute, 
                                                                   type);
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in getLeftSleepTime():", excp);
        }
        return false;
    }

    /**
     * Rejects an enabled timer with a negative timeout before any remote call; a disabled request
     * passes through whatever timeout it carries.
     */
    public boolean setSleepTimerMode(boolean enabled, int timeout) {
        if (enabled && timeout < 0) {
            return false;
        }
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.setSleepTimerMode(enabled, timeout);
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in setSleepTimerMode():", excp);
        }
        return false;
    }
    
    /**
     * -1 stands for both an unbound service and a failed call, so callers cannot tell it apart
     * from a value the service returns.
     */
    public int getLeftTimeToSleepMode() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.getLeftTimeToSleepMode();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in getLeftSleepTime():", excp);
        }
        return -1;
    }

    /**
     * false also results when the service is unbound or throws.
     */
    public boolean isSleepTimerModeEnabled() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.isSleepTimerModeEnabled();
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Remote Exception caught in isSleepTimerModeEnabled():", excp);
        }
        return false;
    }

    /**
     * Set the listener that will be notified of sleep timer expiration.
     *
     * @param listener the listener to set. Passing "null" will remove any
     *            existing listener.
     */
    public void setOnSleepTimerExpirationWarningListener(OnSleepTimerExpirationWarningListener listener) {
        // Replaces any previous listener outright; only one listener is ever held.
        mOnSleepTimerExpirationWarningListener = listener;
    }
    
    /**
     * set user configuration and masterclear to factory settings
     */
    public boolean doUserReset() {
        // Both steps always run, because &= does not short-circuit: the master clear is tried even
        // if the configuration reset returned false, and the result is true only if both succeed.
        boolean result = true;
        if (DEBUG) Log.i(TAG, "doUserReset, setting user configuration with resetType=" + 3);
        // Reset type 3 is fixed here; setUserConfiguration passes it unchanged to resetConfig.
        result &= setUserConfiguration(3);
        result &= doUserMasterClear();
        return result;

    }

    /**
     * Returns the service's resetConfig result, or false when the configuration service is unbound
     * or the call throws.
     */
    private boolean setUserConfiguration(int reset_type) {
        Log.d(TAG, "setUserConfiguration RESET_TYPE: " + reset_type);
        boolean result = false;
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                result = mConfigurationRemoteService.resetConfig(reset_type);
            } else {
                Log.e(TAG, "The ConfigurationRemoteService object for resetConfig is null,");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Exception occured on ConfigurationRemoteService resetConfig", excp);
        }
        return result;

    }

    /**
     * Returns true as soon as masterClear returns without throwing; the call's outcome is not
     * otherwise inspected.
     */
    private boolean doUserMasterClear() {
        try {
            if (DEBUG) Log.d(TAG, "doUserMasterClear");
            if (checkServiceBound(mFactoryRemoteService)) {
                mFactoryRemoteService.masterClear();
                return true;
            } else {
                Log.e(TAG, "The FactoryRemoteService object for masterClear is null,");
            }
        } catch (RemoteException excp) {
            Log.e(TAG, "Exception occured on FactoryRemoteService masterClear", excp);
        }
        return false;
    }

    private boolean isOemCommandAllowed(String oemCommand) {
        return true;
    }

    /**
     * Binder stub registered with the system service; its callbacks either handle a command
     * directly or pass it on to the registered listeners.
     */
    private class ServiceObserver extends ISystemServiceObserver.Stub {

        @Override
        public void onSleepTimerExpirationWarning() {
            if(mOnSleepTimerExpirationWarningListener != null) {
                mOnSleepTimerExpirationWarningListener.onSleepTimerExpirationWarning(SystemManager.this);
            }
        }

        @Override
        public void onReadFromExternalControl(int action, ConfigValue configValue) {
            // Only the first byte of the payload is examined by the cases below.
            byte data[] = configValue.getByteArrayValue();
            // Replies are always one byte: 0x01 for success and 0x00 for failure.
            byte result[] = new byte[1];
            if (DEBUG) {
                Log.d(TAG, "OnReadFromExternalControl SystemManager: action="
                        + action + "data" + configValue.getByteArrayValue());
            }
                // The two recognized actions reply through writeToExternalControl and return
                // early, so listeners never see them; anything else falls through to the listener
                // loop.
                switch (action) {
                    // a first data byte of 0x06 requests a user reset; the outcome is written back
                    case -1593704448:
                        if (data[0] == 0x06) {
                            // doUserReset runs on this callback, and its combined result decides
                            // the reply byte.
                            if (doUserReset()) {
                                result[0] = 0x01;
                                writeToExternalControl(action, result, result.length);
                            } else {
                                result[0] = 0x00;
                                writeToExternalControl(action, result, result.length);
                            }
                            return;
                        }
                        // A first byte other than 0x06 leaves the switch, so the action still
                        // reaches the listeners below.
                        Log.w(TAG, "The action can not be recognized");
                        break;

                    // stores the first data byte in the configuration and writes the outcome back
                    case -1593245696:
                        // data[0] is a signed byte widened to int, so a byte of 0x80 is stored as
                        // -128.
                        if (setConfigurationIntValue(mConfigurationRemoteService,
                             0,
                             33554446,
                             data[0])) {
                            result[0] = 0x01;
                            writeToExternalControl(action, result, result.length);
                        } else {
                            result[0] = 0x00;
                            writeToExternalControl(action, result, result.length);
                        }
                        return;

                    default:
                        Log.w(TAG, "The action can not be recognized");
                        break;
                }
            // Reached for unrecognized actions and for the reset action with an unexpected first
            // byte; each listener gets the original action and payload.
            for (IExternalCommandListener listener : mOnReadFromExternalControlListeners) {
                listener.onReadFromExternalControl(action, configValue);
            }
        }
    }
}
