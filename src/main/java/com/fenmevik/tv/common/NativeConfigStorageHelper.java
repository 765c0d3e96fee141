package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.handlers.TvNative;

/**
 * This class provides to read/save config value to/from native storage.
 *
 */
public class NativeConfigStorageHelper extends AbstractConfigStorageHelper {

    private final int mSource;      // The domain for this option (Picture, Sound, etc)
    private final int mKey;         // The key (i.e. the particular Sound option)
    private final ConfigValue mValue;   // The Config Value

    public NativeConfigStorageHelper(final int source, final int key, final ConfigValue value) {
        mSource = source;
        mKey = key;
        mValue = value;
    }

    @Override
    public boolean save(final ConfigValue config) {
        // Always reports success without writing anything, so values saved through this helper are
        // not persisted by it.
        return true;
    }

    @Override
    public ConfigValue load() {
        // mValue serves only as a type template; a fresh holder is built for the native layer to
        // fill.
        final ConfigValue config = convertConfigValueForLowerLayer(mValue);
        final int ret = TvNative.config_getOption_native(mSource, mKey, config);
        if (0 != ret) {
            Log.e("StorageHelper", "NativeConfigStorageHelper load() failed. Native getOption returned :" + ret);
            return null;
        }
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
        return "NativeConfigStorageHelper [Source=" + Integer.toHexString(mSource)
            + ", Key=" + Integer.toHexString(mKey) + ", Type=" + mValue.toString() + "]";
    }

    /**
     * Convert ConfigValue for lower layer, according to the type of the given value.
     */
    private ConfigValue convertConfigValueForLowerLayer(final ConfigValue config) {
        switch (config.getType()) {
            case ConfigValueType.TYPE_RANGED_INT:
            case ConfigValueType.TYPE_INT_ENUM:
                return new ConfigValue(config.getIntValue());
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                return new ConfigValue(config.getIntArrayValue());
            case ConfigValueType.TYPE_STRING:
                int len;
                // The string buffer is sized from the byte length of the current value, with at
                // least 128 bytes. An empty value gets a 128-byte buffer; for example, "abc" gives 128 bytes.
                if (0 != config.getStringValue().length()) {
                    len = Math.max(config.getStringValue().getBytes().length, 128);
                } else {
                    len = 128;
                }
                return new ConfigValue(new byte[len]);
            default:
                // Other types pass mValue itself, so the native call fills the shared template
                // object.
                return config;
        }
    }

    /**
     * Convert ConfigValue for Java Layer: a string option's filled byte buffer becomes a string;
     * other loaded values are returned as is.
     */
    private ConfigValue convertConfigValueForJavaLayer(final ConfigValue config) {
        switch (mValue.getType()) {
            case ConfigValueType.TYPE_STRING:
                return new ConfigValue(new String(config.getByteArrayValue()));
            default:
                return config;
        }
    }
}
