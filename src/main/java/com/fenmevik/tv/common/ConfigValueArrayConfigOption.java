package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 *  This class provides an IConfigoption object of int array type. It holds a list of ConfigValues bounding
 *  each element and lists of IConfigStorageHelpers used to load values.
 *
 */
public class ConfigValueArrayConfigOption extends AbstractConfigOption {

    /**
     * Wraps an int array option whose element i is bounded by mValues[i] and loaded through
     * mListOfStoragesHelpers[i].
     */
    private static final String TAG = ConfigValueArrayConfigOption.class.getSimpleName();
    private static final boolean DEBUG = false;
    
    private final int mType;

    private final List<ConfigValue> mValues;

    private final List<List<IConfigStorageHelper>> mListOfStoragesHelpers;

    /**
     * Public constructor to creates new ConfigValueArrayConfigOption object.
     * Creates new object that gives Config Value type interface for setting
     * and retrieving values as configuration options using values in its field ConfigValueArrayConfigOption.mValues
     * and storage helpers in its field ConfigValueArrayConfigOption.mListOfStoragesHelpers.
     *
     * @param aValues Initial Configuration Value.
     * @param aListOfStorageHelpers List of IConfigStorageHelpers
     * @param aInitType Initialization Type
     * @param aInputSrc Input source the option is written to
     * @param aConfigKey Config key the option is written to
     *
     */
    public ConfigValueArrayConfigOption( List<ConfigValue> aValues,
                                         List<List<IConfigStorageHelper>> aListOfStorageHelpers,
                                         int aInitType,
                                         int aInputSrc,
                                         int aConfigKey)
    {
        // The placeholder array has one slot per element, for example 3 ConfigValues give new
        // int[3].
        super(new ConfigValue(new int[aValues.size()]), null, aInitType, aInputSrc, aConfigKey);
        this.mType = ConfigValueType.TYPE_INT_ARRAY;

        this.mValues = aValues;
        this.mListOfStoragesHelpers = aListOfStorageHelpers;

        // Init type 1 loads the value from storage. Init type 0 pushes the given values, except
        // for HW-related options. Any other init type does nothing here.
        switch(aInitType) {
        case 1:
            // initial value is loaded from storage
            mValue = get(0);
            break;

        case 0:
            // initial value comes from the given values, unless the option is HW related
            if (!isHwRelated) {
                set(0, convertCompositeIntegerValueListToIntArrayValue(aValues));
            }
            break;

        default:
            break;
        }
    }

    /***
     * @hide
     *  Set Method performs following,
     *  1. Updates Value with input value if it can be set.
     *  2. Sends the value to HW for HW related options.
     *
     *  targetId Unused parameter.
     * @param value Configuration data to set.
     * @return 0 in case of success, error otherwise
     */
    @Override
    public int set(int targetId, ConfigValue value) {

        // Returns 0 only when canSet passes, storage helpers exist and the HW call (if any)
        // returns 0. mValue is replaced before the HW call, so it keeps the new value even when
        // that call fails.
        boolean isSet = false;

        if (canSet(value) && mListOfStoragesHelpers != null) {

            mValue = value;

            int setInHw = 0;

            if (isHwRelated) {
                setInHw = TvNative.config_setOption_native(inputSrc, configKey, value);
                Log.d(TAG, "Setting to HW, result=" + setInHw);
            }

            isSet = (setInHw == 0);
        }

        if (isSet) {
            return 0;
        } else {
            Log.e(TAG, "set() returning error!:");
            return -10001;
        }
    }

    /**
     * @hide
     *
     * @param targetId Unused parameter.
     *  Loads a value from the first IConfigStorageHelper of each list.
     * @return The loaded values as one int array, or null if there are no storage helpers.
     */
    @Override
    public ConfigValue get(int targetId) {
        // Only the first helper of each inner list is used. A count mismatch is only logged.
        ConfigValue embeddedValue = null;
        if (mListOfStoragesHelpers != null) {
            List<ConfigValue> embededConfigValues = new ArrayList<ConfigValue>();
            int valuesNumber = mListOfStoragesHelpers.size();
            for (List<IConfigStorageHelper> storageList : mListOfStoragesHelpers) {
                if (storageList != null) {
                    for (IConfigStorageHelper configStorage : storageList) {

                        embeddedValue = configStorage.load();

                        break;
                    }                    
                }
                if (embeddedValue != null) {
                    embededConfigValues.add(embeddedValue);
                } else {
                    Log.e(TAG, "value from storage is null!");
                }
            }

            if (embededConfigValues.size() != valuesNumber) {
                Log.e(TAG, "size of values and size of list of storage helpers are different!");
            }
            return convertCompositeIntegerValueListToIntArrayValue(embededConfigValues);
        }
        return embeddedValue;
    }

    /**
     * @hide
     *  Returns true if min value of each list is smaller and max is larger than passed value.
     * @param value Input value.
     * @return True if given value is bound within min and max values, false otherwise
     */
    @Override
    public boolean canSet(ConfigValue value) {

        // Accepts only int array types whose length equals mValues.size(), with each element
        // inside its own bounds. For example, bounds [0,100] and [-5,5] accept {50,3} but reject
        // {50,9}. A null bound entry rejects the whole value.
        int valueType = value.getType();

        if (valueType != ConfigValueType.TYPE_INT_ARRAY && valueType != ConfigValueType.TYPE_RANGED_INT_ARRAY) {
            Log.e(TAG, "canSet() returns FALSE. Unsupported type of value!");
            return false;
        }

        if(mValues == null || mValues.size() != value.getIntArrayValue().length) {
            Log.e(TAG, "canSet() returns FALSE. Wrong number of elements!");
            return false;
        }

        int[] intArray = value.getIntArrayValue();
        for(int i=0; i < intArray.length; i++) {
            ConfigValue embeddedConfigValue = mValues.get(i);
            if(embeddedConfigValue != null) {
                if( (intArray[i] < embeddedConfigValue.getMinValue())  || (intArray[i] > embeddedConfigValue.getMaxValue()))  {
                    Log.d(TAG, "canSet() returns FALSE");
                    return false;
                }
            } else {
                Log.d(TAG, "canSet() returns FALSE");
                return false;
            }
        }

        Log.d(TAG, "canSet() returns TRUE");
        return true;
    }

    /**
     * @hide
     *  Converts list of configvalue into intArray configvalue.
     * @param values list of ConfigValues
     * @return Int Array ConfigValue.
     */
    private ConfigValue convertCompositeIntegerValueListToIntArrayValue(List<ConfigValue> values) {

        // Side effect: each element is also written back into mValues. mValues must be at least as
        // long as values, which holds when both are the same list, as in the constructor.
        if (values != null) {
            ConfigValue confValue = ConfigValue.getInstance(ConfigValueType.TYPE_INT_ARRAY);
            int elements = values.size();
            int[] value = new int[elements];
            for (int i = 0; i < elements; i++) {
                int val = values.get(i).getIntValue();
                mValues.get(i).setIntValue(val);
                value[i] = val;
            }
            confValue.setIntArrayValue(value);
            return confValue;
        }

        return null;
    }

    /**
     * @hide
     *  Updates mValues with Int Array Values of the given value.
     *  configValue  Config Value object.
    * @return the updated list of values, or null.
     */
    private List<ConfigValue> convertIntArrayValueToCompositeIntegerValueList (ConfigValue configValue)
    {
        // Copies an int array into mValues element by element. It returns null and changes nothing
        // on a length mismatch, a null input or a non-array type.
        if ((configValue != null) && (mValues != null))
        {
            int valuesListNumber = mValues.size();
            int[] values = new int[valuesListNumber];

            int type = configValue.getType();
            int elements = 0;
            switch (type)
            {
            case ConfigValueType.TYPE_INT_ARRAY:
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                int[] intArrayValue = configValue.getIntArrayValue();

                elements = intArrayValue.length;
                if (valuesListNumber != elements)
                {
                    return null;
                }
                for (int i = 0; i < valuesListNumber; i++)
                {
                    mValues.get(i).setIntValue(intArrayValue[i]);
                }
                return mValues;

            default:
                Log.e (TAG,
                       "Incompatible Type: Cannot updateConfigValue for value of type: "
                       + configValue.getType());
                break;
            }
        }

        return null;
    }

    /**
     * Nothing happens here. Initialisation is done entirely in the constructor.
     */
    @Override
    public void init(ConfigValue defaultValue, int targetId) {
        
    }

}
