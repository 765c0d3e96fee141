/*
 * Stores and reads one typed ConfigValue under a fixed preference key, through the SharedPrefCache
 * shared by its Context. The type fixed at construction decides how setPreference encodes the
 * value. Ints and booleans go in as native preferences. Ranged, enum and array values are
 * flattened into delimited strings, and byte arrays into Base64, and getConfigValue parses them
 * back. When the helper is input scoped, the key gains "_" plus the input number, and input 0 is
 * refused on both read and write. Writes land in the cache and reach SharedPreferences only when
 * the cache flushes, after a delay or on demand.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;

import java.io.UnsupportedEncodingException;

/**
 * This class manages reading and writing particular values to {@link SharedPreferences}
 */
public class SharedPrefConfigStorageHelper extends AbstractConfigStorageHelper {

    /**
     * Delimiters of the string encodings: "@" separates enum items from the selected option, ";"
     * separates values from the range, "," separates min from max, and ":" separates array items.
     * Strings already stored with the current delimiters would no longer split as getConfigValue
     * expects if any of these changed.
     */
    private static final String PREF_ENUM_DELIMITER = "@";
    private static final String PREF_RANGE_VALUE_DELIMITER = ",";
    private static final String PREF_RANGE_DELIMITER = ";";
    private static final String PREF_ARRAY_ITEM_DELIMITER = ":";

    private static final String TAG = SharedPrefConfigStorageHelper.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Taken from the manager in the constructor, so every helper built with the same Context
     * shares one cache and one set of pending writes.
     */
    private SharedPrefCache mSharedPrefs;
    private final Context mContext;
    private final String mSharedPrefsKey;
    /**
     * One of the ConfigValueType constants. It picks the encoding in both setPreference and
     * getConfigValue, and the two switches must agree.
     */
    private final int mType;
    /**
     * When true, every read and write appends the input number to the key, so each input keeps its
     * own value.
     */
    private final boolean mScopeInput;

    public SharedPrefConfigStorageHelper(final Context context, final String sharedPrefsKey,
            final int type) {
        // Defaults to an unscoped helper.
        this(context, sharedPrefsKey, type, false);
    }

    public SharedPrefConfigStorageHelper(final Context context, final String sharedPrefsKey,
            final int type, boolean scopeInput) {
        mContext = context;
        mSharedPrefs = SharedPrefCacheManager.getInstance().getCache(mContext);
        mSharedPrefsKey = sharedPrefsKey;
        mType = type;
        mScopeInput = scopeInput;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean save(ConfigValue configValue) {
        // Input 0 means no input, so on an input scoped helper this save fails and returns false.
        return save(0, configValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean save(int input, ConfigValue configValue) {
        // With no key the helper cannot store anything, so the call fails before touching the
        // cache.
        if (mSharedPrefsKey == null) {
            Log.e(TAG, "save(): No Key assigned to preference.");
            return false;
        }

        if (configValue == null) {
            Log.e(TAG, "save(): failed saving ConfigValue - " +
                    ((configValue == null) ? "ConfigValue is null" : "mismatched types: " +
                            mType + "!=" + configValue.getType()));
            return false;
        }

        // True here means the value was placed in the cache, not that it was committed to
        // SharedPreferences.
        return setPreference(input, configValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigValue load() {
        // Like save() without an input, this uses input 0, so a scoped helper returns null.
        return load(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigValue load(int input) {
        // Null comes back for a missing key, an absent preference, a scope error, or stored text
        // that does not parse.
        ConfigValue configValue = null;
        if (mSharedPrefsKey == null) {
            Log.e(TAG, "load(): No Key assigned to preference.");
        } else {
            configValue = getConfigValue(input);
        }

        return configValue;
    }

    public boolean isExist() {
        // Checks the base key only, with no input suffix, looking in the cache before
        // SharedPreferences.
        return mSharedPrefsKey != null && mSharedPrefs.contains(mSharedPrefsKey);
    }

    public boolean remove() {
        // Returns true whether or not anything was removed. The removal drops the key from the
        // cache and commits straight to SharedPreferences instead of waiting for a flush.
        if (mSharedPrefsKey != null && mSharedPrefs.contains(mSharedPrefsKey)) {
            mSharedPrefs.remove(mSharedPrefsKey);
        }

        return true;
    }

    private ConfigValue getConfigValue(int input) {
        String key = mSharedPrefsKey;
        if (mScopeInput) {
            if (input == 0) {
                Log.e(TAG, "Attempt to read input scoped preference " + key + " without input");
                return null;
            }

            // Example: base key "vol" with input 3 reads "vol_3".
            key = key + "_" + Integer.toString(input);
        }

        // Without this check, the typed getters below would return their defaults instead of null
        // for an absent key.
        if (!mSharedPrefs.contains(key)) {
            return null;
        }

        ConfigValue configValue = null;
        switch (mType) {
            case ConfigValueType.TYPE_INT:
                int integerValue = mSharedPrefs.getInt(key, 0);
                configValue = new ConfigValue(integerValue);
                break;
            case ConfigValueType.TYPE_RANGED_INT:
                String rangeStrings = String.valueOf(mSharedPrefs.getString(key, null));

                // Stored as "value;min,max". For example, "5;0,10" splits into "5" and "0,10",
                // giving value 5 with range 0 to 10. Any other shape, or a range without exactly
                // two numbers, leaves configValue null.
                String[] valueAndRange = rangeStrings.split(PREF_RANGE_DELIMITER);
                if (valueAndRange.length == 2) {
                    String valueString = valueAndRange[0];
                    String rangeString = valueAndRange[1];
                    if(valueString != null && rangeString != null) {
                        try {
                            String[] rangeStr = rangeString.split(PREF_RANGE_VALUE_DELIMITER);
                            int[] range = new int[rangeStr.length];
                            for(int i = 0; i < rangeStr.length; i++) {
                                range[i] = Integer.parseInt(rangeStr[i]);
                            }
                            if (range.length == 2) {
                                int value = Integer.parseInt(valueString);
                                configValue = new ConfigValue(value, range[0], range[1]);
                            }
                        } catch (NumberFormatException nfe) {
                            // A non-numeric part is logged and the result stays null instead of
                            // the exception propagating.
                            Log.e(TAG, "getConfigValue() failed to parse ints for value: " +
                                    valueString + " range: " + rangeString, nfe);
                        }
                    }
                }
                break;
            case ConfigValueType.TYPE_STRING:
                String stringValue = String.valueOf(mSharedPrefs.getString(key, null));
                configValue = new ConfigValue(stringValue);
                break;
            case ConfigValueType.TYPE_BOOL:
                boolean boolValue = Boolean.valueOf(mSharedPrefs.getBoolean(key, false));
                configValue = new ConfigValue(boolValue);
                break;
            case ConfigValueType.TYPE_INT_ENUM:
                String enumStrings = String.valueOf(mSharedPrefs.getString(key, null));

                // Stored as "items@option". For example, "1:2:3@2" yields the array {1, 2, 3} with
                // option 2.
                String[] valueArrayAndOption = enumStrings.split(PREF_ENUM_DELIMITER);
                if (valueArrayAndOption.length == 2) {
                    String valueArrayString = valueArrayAndOption[0];
                    String optionString = valueArrayAndOption[1];
                    if(valueArrayString != null && optionString != null) {
                        try {
                            // Any non-numeric item or option abandons the whole value, which is
                            // logged and left null.
                            String[] valueStr = valueArrayString.split(PREF_ARRAY_ITEM_DELIMITER);
                            int[] valueArray = new int[valueStr.length];
                            for(int i = 0; i < valueStr.length; i++) {
                                valueArray[i] = Integer.parseInt(valueStr[i]);
                            }
                            int option = Integer.parseInt(optionString);
                            configValue = new ConfigValue(valueArray, option);
                        } catch (NumberFormatException nfe) {
                            Log.e(TAG, "getConfigValue() failed to parse ints for enum: " + valueArrayString +
                                    " option: " + optionString, nfe);
                        }
                    }
                }
                break;
            case ConfigValueType.TYPE_BYTE_ARRAY:
                String byteStrings = String.valueOf(mSharedPrefs.getString(key, null));
                if (byteStrings != null) {
                    try {
                        // Reverses the Base64 encoding done in setPreference.
                        byte[] valueArray = Base64.decode(byteStrings.getBytes("UTF-8"), Base64.DEFAULT);
                        configValue = new ConfigValue(valueArray);
                    } catch (UnsupportedEncodingException uee) {
                        Log.e(TAG, "getConfigValue() failed to decode bytes: " + byteStrings, uee);
                    }
                }
                break;
            case ConfigValueType.TYPE_INT_ARRAY:
                String intStrings = String.valueOf(mSharedPrefs.getString(key, null));
                // An empty array is saved as an empty string, which fails this length check, so it
                // reads back as null.
                if (intStrings != null && intStrings.length() > 0) {
                    try {
                        String[] intValues = intStrings.split(PREF_ARRAY_ITEM_DELIMITER);
                        int[] valueArray = new int[intValues.length];
                        for (int i = 0; i < intValues.length; i++) {
                            valueArray[i] = Integer.parseInt(intValues[i]);
                        }
                        configValue = new ConfigValue(valueArray);
                    } catch (NumberFormatException nfe) {
                        Log.e(TAG, "getConfigValue() failed to parse ints: " + intStrings, nfe);
                    }
                }
                break;
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                String enumRangeStrings = String.valueOf(mSharedPrefs.getString(key, null));

                // Stored as "items;min,max". For example, "4:7;0,9" yields {4, 7} with range 0 to
                // 9. A string without exactly one ";", or a range without two numbers, gives null.
                String[] valueArrayAndRange = enumRangeStrings.split(PREF_RANGE_DELIMITER);
                if (valueArrayAndRange.length == 2) {
                    String valueArrayString = valueArrayAndRange[0];
                    String rangeString = valueArrayAndRange[1];
                    if(valueArrayString != null && rangeString != null) {
                        try {
                            String[] valueStr = valueArrayString.split(PREF_ARRAY_ITEM_DELIMITER);
                            int[] valueArray = new int[valueStr.length];
                            for(int i = 0; i < valueStr.length; i++) {
                                valueArray[i] = Integer.parseInt(valueStr[i]);
                            }
                            String[] rangeStr = rangeString.split(PREF_RANGE_VALUE_DELIMITER);
                            int[] range = new int[rangeStr.length];
                            for(int i = 0; i < rangeStr.length; i++) {
                                range[i] = Integer.parseInt(rangeStr[i]);
                            }
                            if (range.length == 2) {
                                configValue = new ConfigValue(valueArray, range[0], range[1]);
                            }
                        } catch (NumberFormatException nfe) {
                            Log.e(TAG, "getConfigValue() failed to parse ints for array: " + valueArrayString +
                                    " range: " + rangeString, nfe);
                        }
                    }
                }
                break;
            // Unknown types give null.
            default:
                break;
        }

        return configValue;
    }

    /**
     * Encodes configValue according to mType and queues it in the cache. It returns false only for
     * a scope error, an empty enum or ranged array, a Base64 encoding failure or an unknown type.
     */
    private boolean setPreference(int input, final ConfigValue configValue) {
        boolean result = true;
        String key = mSharedPrefsKey;
        if (mScopeInput) {
            if (input == 0) {
                Log.e(TAG, "Attempt to write input scoped preference " + key + " without input");
                return false;
            }

            // Must build the same key as getConfigValue, so a value written for an input can be
            // read back for that input.
            key = key + "_" + Integer.toString(input);
        }

        switch (mType) {
            case ConfigValueType.TYPE_INT:
                int integerValue = configValue.getIntValue();
                mSharedPrefs.putInt(key, integerValue);
                break;
            case ConfigValueType.TYPE_RANGED_INT:
                Log.d(TAG, "Saving ranged int!!!");
                int value = configValue.getIntValue();
                int min = configValue.getMinValue();
                int max = configValue.getMaxValue();
                StringBuffer buffer = new StringBuffer();
                // Example: value 5, min 0 and max 10 give "5;0,10".
                buffer.append(value).append(PREF_RANGE_DELIMITER).append(min).append(PREF_RANGE_VALUE_DELIMITER).append(max);
                mSharedPrefs.putString(key, buffer.toString());
                Log.d(TAG, "Saving ranged int!!! DONE");
                break;
            case ConfigValueType.TYPE_STRING:
                String stringValue = configValue.getStringValue();
                mSharedPrefs.putString(key, stringValue);
                break;
            case ConfigValueType.TYPE_BOOL:
                boolean boolValue = configValue.getBooleanValue();
                mSharedPrefs.putBoolean(key, boolValue);
                break;
            case ConfigValueType.TYPE_INT_ENUM:
                int[] array = configValue.getIntArrayValue();
                if (array.length == 0) {
                    Log.e(TAG, "setPreference() cannot save empty enum array for " + key);
                    result = false;
                    break;
                }
                StringBuffer buff = new StringBuffer();
                // Writes the last element separately to avoid a trailing delimiter; an empty array
                // is refused above, unlike the int-array case.
                for(int i = 0; i < array.length - 1; i++) {
                    buff.append(array[i]).append(PREF_ARRAY_ITEM_DELIMITER);
                }
                buff.append(array[array.length - 1]);
                // The ConfigValue's int value is stored as the option. For example, {1, 2, 3} with
                // int value 2 gives "1:2:3@2".
                buff.append(PREF_ENUM_DELIMITER).append(configValue.getIntValue());
                mSharedPrefs.putString(key, buff.toString());
                break;
            case ConfigValueType.TYPE_BYTE_ARRAY:
                byte[] byteValue = configValue.getByteArrayValue();
                try {
                    // Base64 output is ASCII, so building a UTF-8 string keeps it unchanged for
                    // getConfigValue to decode.
                    mSharedPrefs.putString(key, new String(Base64.encode(byteValue, Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException uee) {
                    Log.e(TAG, "setPreference() failed to encode bytes: " + configValue.toString(), uee);
                    result = false;
                }
                break;
            case ConfigValueType.TYPE_INT_ARRAY:
                int[] valueArray = configValue.getIntArrayValue();
                StringBuffer intValues = new StringBuffer();
                // Items are joined by ":", so {4, 7} gives "4:7", and an empty array gives an
                // empty string.
                if (valueArray.length > 0) {
                    for(int i = 0; i < valueArray.length - 1; i++) {
                        intValues.append(valueArray[i]).append(PREF_ARRAY_ITEM_DELIMITER);
                    }
                    intValues.append(valueArray[valueArray.length - 1]);
                }
                mSharedPrefs.putString(key, intValues.toString());
                break;
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                int[] arrayValue = configValue.getIntArrayValue();
                if (arrayValue.length == 0) {
                    Log.e(TAG, "setPreference() cannot save empty ranged array for " + key);
                    result = false;
                    break;
                }
                StringBuffer valueBuff = new StringBuffer();
                for(int i = 0; i < arrayValue.length - 1; i++) {
                    valueBuff.append(arrayValue[i]).append(PREF_ARRAY_ITEM_DELIMITER);
                }
                // Uses the same item layout as the int array case, then ";" and "min,max". For
                // example, {4, 7} with range 0 to 9 gives "4:7;0,9".
                valueBuff.append(arrayValue[arrayValue.length - 1]).append(PREF_RANGE_DELIMITER);
                min = configValue.getMinValue();
                max = configValue.getMaxValue();
                valueBuff.append(min).append(PREF_RANGE_VALUE_DELIMITER).append(max);
                mSharedPrefs.putString(key, valueBuff.toString());
                break;
            default:
                // An unrecognised type stores nothing and reports failure.
                result = false;
                break;
        }

        return result;
    }
}
