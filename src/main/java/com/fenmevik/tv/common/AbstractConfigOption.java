/*
 * Holds one setting identified by an input source and a config key, pushes it to the hardware
 * through TvNative and keeps it in an ordered list of storage helpers. When the option is hardware
 * related, set writes to the hardware first; only after a zero result does it save the value to
 * every helper other than NativeConfigStorageHelper, stopping at the first failed save. get reads
 * the helpers in list order and returns the first non-null value, passed through convertForUser,
 * while convertForNative reshapes values before each native call. syncToHw replays the value kept
 * in shared preferences to the hardware, and verifyInitValue seeds shared preferences when they
 * hold nothing.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.List;

public abstract class AbstractConfigOption implements IConfigOption {
    private static final String TAG = AbstractConfigOption.class.getSimpleName();
    private static final boolean DEBUG = false;
    
    protected int configKey;
    protected int inputSrc;
    protected boolean isHwRelated;
    protected int mFlags = 0;
    protected ConfigValue mInitValue;
    protected ConfigValue mValue;
    /**
     * Order matters: get takes the first helper that returns a value, and set stops at the first
     * helper that fails.
     */
    protected List<IConfigStorageHelper> mStorageHelpers;
    protected String mName;
    
    public AbstractConfigOption(ConfigValue initValue,
            List<IConfigStorageHelper> storageHelpers,
            int flag, int inputSrc, int configKey) {
        this.mStorageHelpers = storageHelpers;
        this.inputSrc = inputSrc;
        this.configKey = configKey;       
        // The option is marked hardware related before init runs, so with flag 0 the constructor
        // stores no initial value unless setHwRelation is overridden.
        setHwRelation(true);
        init(initValue, flag);
    }

    public void init(ConfigValue initValue, int flag) {
        this.mInitValue = initValue;
        // Flag 0 writes the initial value through set only for options that are not hardware
        // related. Flag 1 loads the stored value into mValue, which stays null when no helper has
        // one. Other flags only record mInitValue.
        if (flag == 0){
            if (!isHwRelated){
                set(initValue);
            } 
        } else if (flag == 1) {
            mValue = get();
        }
    }

    /**
     * Hook for subclasses; returning false makes set and verifyInitValue return -22 without
     * touching hardware or storage.
     */
    protected boolean canSet(ConfigValue val) {
        return true;
    }

    public int set(int flag, ConfigValue val) {
        int ret = 0;
        if (this.canSet(val)) {
            if (this.isHwRelated) {
                // A nonzero native result skips every save and leaves mValue as it was.
                ConfigValue  valForNative = convertForNative(val);
                ret = TvNative.config_setOption_native(inputSrc, configKey, valForNative);
                Log.d(TAG, "Setting 0x" + Integer.toHexString(configKey) + " to HW, result=" + ret);
            }
            if (ret == 0) {
                // mValue is updated only when a helper list exists; with a null list the call
                // returns the native result and keeps nothing.
                if (this.mStorageHelpers != null) {
                    mValue = val;
                    for (IConfigStorageHelper storageHelper : mStorageHelpers) {
                        if (storageHelper instanceof  NativeConfigStorageHelper) {
                            // Native storage is not written here
                        } else {
                            if (storageHelper instanceof SharedPrefConfigStorageHelper) {
                                Log.d(TAG, "Saving 0x" + Integer.toHexString(configKey) + " to SharedPref");
                            }
                            
                            // A false save turns the result into -10001 and returns at once;
                            // helpers earlier in the list keep the new value, and later ones are
                            // not written. Example: with helpers [SharedPref, X], a failed
                            // SharedPref save returns -10001 and X is never called.
                            ret = storageHelper.save(flag, mValue) ? ret : -10001;
                            if (ret != 0) {
                                return ret;
                            }
                        }                         
                    }         
                }
            }
        } else {
            ret = -22;
        }
        return ret;
    }

    /**
     * Records the value in mValue and saves it only to shared-preference helpers whose load
     * returns null, so a value already stored is kept; the hardware is never written here.
     */
    public int verifyInitValue(ConfigValue value) {
        int ret = 0;
        if (this.canSet(value)) {
            if (this.mStorageHelpers != null) {
                mValue = value;
                for (IConfigStorageHelper storageHelper : mStorageHelpers) {
                    if (storageHelper instanceof SharedPrefConfigStorageHelper) {
                        ConfigValue backedUpValue = storageHelper.load();
                        if (backedUpValue == null) {
                            ret = storageHelper.save(value) ? ret : -10001;
                            if (ret != 0) {
                                return ret;
                            }
                        }
                    }
                }
            }
        } else {
            ret = -22;
        }
        return ret;
    }

    public ConfigValue get(int flag) {
        ConfigValue valFromStore = null;
        if (this.mStorageHelpers != null) {            
            for (IConfigStorageHelper storageHelper : mStorageHelpers) {
                valFromStore = storageHelper.load(flag);
                if (valFromStore != null) {
                    break;
                }
            }         
        }
        // Gives null when the list is null or every helper loads null, since convertForUser passes
        // null through.
        return convertForUser(valFromStore);
    }

    private ConfigValue get() {
        return this.get(0);
    }

    private int set(ConfigValue val) {        
        return this.set(0, val);
    }

    public int syncToHw(int flag) {
        // Proceeds only when mFlags has the 2 or 4 bit set: mFlags 4 gives 4 & 6 = 4 and
        // continues, while mFlags 1 gives 0 and returns -22.
        if ((mFlags & 6) == 0) {
            return -22;
        }
        int ret = 0;
        ConfigValue valFromStore = null;
        
        if (this.mStorageHelpers != null) {            
            for (IConfigStorageHelper storageHelper : mStorageHelpers) {
                // Load only from shared preferences
                if (storageHelper instanceof SharedPrefConfigStorageHelper) { 
                    // Only the first shared-preference helper is read, even if it returns null.
                    valFromStore = storageHelper.load(flag);
                    break;
                }
            }         
        }
        // No stored value, or an option that is not hardware related, returns 0 without a native
        // call.
        if (valFromStore == null) {
            ret = 0;
        } else {
            if (this.isHwRelated) {
                ConfigValue valForNative = this.convertForNative(valFromStore);
                ret = TvNative.config_setOption_native(inputSrc, configKey, valForNative);
                Log.d(TAG, "Option 0x" + Integer.toHexString(configKey) + " synchronized to HW, result=" + ret);
                
            }
        }
        return ret;
    }

    public void setHwRelation(boolean isHwRelated) {
        this.isHwRelated = isHwRelated;
    }

    public boolean isSet() {
        return this.mValue != null;
    }

    public String toString() {
        return "value = " + get();
    }

    public int getFlags() {
        return this.mFlags;
    }

    public void setFlags(int nFlags) {
        this.mFlags = nFlags;
    }

    public int getType(){
        // Reads storage through get on every call rather than using mValue.
        return get().getType();
    }

    private  ConfigValue  convertForNative(ConfigValue val) {
        if (val == null) {
            return null;
        }
        ConfigValue  valForNative = null;
        switch (val.getType()) {
         case ConfigValueType.TYPE_INT:
             // A plain int goes to native as a boolean when the current value is boolean: 1
             // becomes true, and any other number becomes false.
             if (this.mValue != null && this.mValue.getType() == ConfigValueType.TYPE_BOOL){
                 valForNative = ConfigValue.getInstance(ConfigValueType.TYPE_BOOL);
                 valForNative.setBooleanValue((val.getIntValue()== 1)? true:false);
             } else {
                 valForNative = val;
             }
             break;
         case ConfigValueType.TYPE_INT_ENUM:
         case ConfigValueType.TYPE_RANGED_INT: 
             // Enum and ranged ints with a range of exactly 0 to 1 become booleans; other ranges
             // become a new plain int holding only the value.
             if (val.getMaxValue() == 1 && val.getMinValue() == 0) {
                 valForNative = ConfigValue.getInstance(ConfigValueType.TYPE_BOOL);
                 valForNative.setBooleanValue((val.getIntValue()== 1)? true:false);
             } else {
                 valForNative = ConfigValue.getInstance(ConfigValueType.TYPE_INT);
                 valForNative.setIntValue(val.getIntValue());
             }
             break;
         case ConfigValueType.TYPE_BOOL:
             valForNative = val;
             break;
         case ConfigValueType.TYPE_RANGED_INT_ARRAY:
             valForNative = ConfigValue.getInstance(ConfigValueType.TYPE_INT_ARRAY);
             valForNative.setIntArrayValue(val.getIntArrayValue());
             break;
         case ConfigValueType.TYPE_STRING:
             valForNative = ConfigValue.getInstance(ConfigValueType.TYPE_BYTE_ARRAY);
             if (val.getStringValue() != null) {
                 // String.getBytes uses the platform default charset; a null string leaves the
                 // byte array unset.
                 byte[] byteVals = val.getStringValue().getBytes();
                 valForNative.setByteArrayValue(byteVals);   
             }
             break;
         default:
             valForNative = val;
         }
         return valForNative;
    }

    /**
     * Mirrors convertForNative and also turns type 16 bytes back into a type 32 string. Type 32
     * stays a string.
     */
    private  ConfigValue  convertForUser(ConfigValue val) {
        if (val == null) {
            return  null;
        }
        ConfigValue  valForUser = null;
        switch (val.getType()) {
         case ConfigValueType.TYPE_INT:
             if (this.mValue != null && this.mValue.getType() == ConfigValueType.TYPE_BOOL){
                 valForUser = ConfigValue.getInstance(ConfigValueType.TYPE_BOOL);
                 valForUser.setBooleanValue((val.getIntValue()== 1)? true:false);
             } else {
                 valForUser = val;
             }
             break;
         case ConfigValueType.TYPE_INT_ENUM:
         case ConfigValueType.TYPE_RANGED_INT: 
             if (val.getMaxValue() == 1 && val.getMinValue() == 0) {
                 valForUser = ConfigValue.getInstance(ConfigValueType.TYPE_BOOL);
                 valForUser.setBooleanValue((val.getIntValue()== 1)? true:false);
             } else {
                 valForUser = ConfigValue.getInstance(ConfigValueType.TYPE_INT);
                 valForUser.setIntValue(val.getIntValue());
             }
             break;
         case ConfigValueType.TYPE_BYTE_ARRAY:
             valForUser = ConfigValue.getInstance(ConfigValueType.TYPE_STRING);
             if (val.getByteArrayValue() != null) {
                 // Decoding uses the platform default charset, matching the encoding in
                 // convertForNative; a null array gives a string value with nothing set.
                 valForUser.setStringValue(new String(val.getByteArrayValue()));
             }
             break;
         case ConfigValueType.TYPE_STRING:
             valForUser = val;
             break;
         case ConfigValueType.TYPE_RANGED_INT_ARRAY:
             valForUser = ConfigValue.getInstance(ConfigValueType.TYPE_INT_ARRAY);
             valForUser.setIntArrayValue(val.getIntArrayValue());
             break;         
         case ConfigValueType.TYPE_BOOL:
             valForUser = val;
             break;
         default:
             valForUser = val;
         }
         return valForUser;    
    }

    public void setName(String nm) {
        this.mName = nm;
    }
    
    public String getName() {
        return this.mName;
    }
}
