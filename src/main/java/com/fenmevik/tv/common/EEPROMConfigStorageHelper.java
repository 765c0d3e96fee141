/*
 * Stores one config value at a fixed EEPROM offset and length through the TvNative factory read
 * and write calls. save converts the value by its own runtime type into a form the native write
 * accepts, and reports success only when the write returns 0. load builds an empty holder shaped
 * by mValueType, lets the native read fill it, then converts it back by mConfigType, returning
 * null on any failure. The indexed overloads ignore the index and use the same single slot.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.handlers.TvNative;

public class EEPROMConfigStorageHelper extends AbstractConfigStorageHelper {
    /**
     * Native data type code: it picks the holder shape on load and is passed through unchanged to
     * both the read and the write.
     */
    private final int mValueType;
    private final int mOffset;
    private final int mLen;
    /**
     * A ConfigValueType constant that decides how a raw loaded value is turned back into a
     * Java-side value.
     */
    private final int mConfigType;

    public EEPROMConfigStorageHelper(final int offset, final int length, final int valueType, final int configType) {
        this.mValueType = valueType;
        this.mOffset = offset;
        this.mLen = length;
        this.mConfigType = configType;
    }

    @Override
    public boolean save(final ConfigValue config) {
        final int ret = TvNative.factory_writeDatatoEEprom_native(mOffset, mLen, mValueType,
                convertConfigValueForLowerLayer(config));
        // Any nonzero native result counts as a failed write; nothing is retried.
        if (0 != ret) {
            Log.e("StorageHelper", "writeDatatoEEprom fail ret is" + ret);
            return false;
        }
        Log.d("StorageHelper", "EEPROM save is called" + this.toString());
        return true;
    }

    @Override
    public ConfigValue load() {
        final ConfigValue config = createConfigValueForLoading();
        if (null == config) {
            Log.e("StorageHelper", "createConfigValueForLoading fail");
            return null;
        }
        // The native read fills the holder in place, so its shape must already match mLen and
        // mValueType.
        final int ret = TvNative.factory_readDatafromEEprom_native(mOffset, mLen, mValueType, config);
        if (0 != ret) {
            Log.e("StorageHelper", "readDatafromEEprom fail ret is" + ret);
            return null;
        }
        Log.d("StorageHelper", "load is called:" + this.toString() + "|" + config.toString());
        return convertConfigValueForJavaLayer(config);
    }

    @Override
    public boolean save(int index, final ConfigValue config) {
        return save(config);
    }

    @Override
    public ConfigValue load(int index) {
        return load();
    }

    @Override
    public String toString() {
        return "EEPROMConfigStorageHelper [Offset=" + mOffset + ", Len=" + mLen
                + ", ValueType=" + mValueType
                + ", ConfigType=" + mConfigType + "]";

    }

    /**
     * Convert ConfigValue for lower layer, according to the type of the given value.
     */
    private ConfigValue convertConfigValueForLowerLayer(final ConfigValue config) {
        // Ranged and enum values are rewrapped as plain ints, booleans become 1 or 0, and strings
        // become their bytes in the platform default charset; plain ints and arrays pass through
        // unchanged.
        switch (config.getType()) {
            case ConfigValueType.TYPE_INT:
            case ConfigValueType.TYPE_INT_ARRAY:
            case ConfigValueType.TYPE_BYTE_ARRAY:
                return config;
            case ConfigValueType.TYPE_RANGED_INT:
            case ConfigValueType.TYPE_INT_ENUM:
                return new ConfigValue(config.getIntValue());
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                return new ConfigValue(config.getIntArrayValue());
            case ConfigValueType.TYPE_BOOL:
                return new ConfigValue(config.getBooleanValue() ? 1 : 0);
            case ConfigValueType.TYPE_STRING:
                return new ConfigValue(config.getStringValue().getBytes());
            default:
                return null;
        }
    }

    /**
     * Convert ConfigValue for Java Layer, according to ConfigType.
     */
    private ConfigValue convertConfigValueForJavaLayer(final ConfigValue config) {
        switch (mConfigType) {
            case ConfigValueType.TYPE_INT:
            case ConfigValueType.TYPE_RANGED_INT:
            case ConfigValueType.TYPE_INT_ARRAY:
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
            case ConfigValueType.TYPE_BYTE_ARRAY:
            case ConfigValueType.TYPE_INT_ENUM:
                return config;
            case ConfigValueType.TYPE_BOOL:
                // Only a stored 1 reads back as true; a raw 0 or 2 both give false.
                return new ConfigValue(config.getIntValue() == 1 ? true : false);
            case ConfigValueType.TYPE_STRING:
                // Decoded with the default charset, matching the getBytes call used on save.
                return new ConfigValue(new String(config.getByteArrayValue()));
            default:
                return null;
        }
    }

    /**
     * Creates the ConfigValue holder that load() fills from EEPROM.
     */
    private ConfigValue createConfigValueForLoading() {
        // Types 0 to 4 read into one int, 5 and 6 into mLen ints, 7 into mLen / 4 ints, so a
        // length of 16 gives 4 elements and a length of 10 gives 2.
        switch (mValueType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return new ConfigValue(0);
            case 5:
            case 6:
                return new ConfigValue(new int[mLen]);
            case 7:
                return new ConfigValue(new int[mLen / 4]);
            default:
                Log.e("StorageHelper", "when load, Data type doesn't match:" + mValueType);
                return null;
        }
    }
}
