/*
 * Config option whose integer value may only be set to something inside an inclusive range fixed
 * at construction; canSet checks the value's type and bounds and logs why a value is refused.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;

import java.util.List;

/**
 * Config option with an integer range constraint.
 *
 */
public class IntegerRangeConfigOption extends AbstractConfigOption {

    private final boolean DEBUG = false;

    private static final String TAG = IntegerRangeConfigOption.class.getSimpleName();

    //Min and max for integer
    int minVal;
    int maxVal;

    public IntegerRangeConfigOption(final int value, final int min, final int max,
            final List<IConfigStorageHelper> mStorageHelpers, final int mSource, final int mKey,
            final int mFlag) {
        // The parent receives the arguments in the order value, helpers, flag, source, key, unlike
        // this constructor's parameter order.
        super(new ConfigValue(value), mStorageHelpers, mFlag, mSource, mKey);
        minVal = min;
        maxVal = max;
    }

    @Override
    public boolean canSet(final ConfigValue value) {
        final int type = value.getType();
        if(type == ConfigValueType.TYPE_RANGED_INT
            || type == ConfigValueType.TYPE_INT
            || type == ConfigValueType.TYPE_BOOL)
        {
            int val = value.getIntValue();
            // Both bounds are inclusive: with min 0 and max 100, 0 and 100 pass while -1 and 101
            // fail. Values of other types are always refused.
            if (val >= minVal && val <= maxVal) {
                return true;
            } else {
                Log.d(TAG, "canSet()value does not meet min:" + minVal + " max:" + maxVal);
            }
        }
        Log.d(TAG, "canSet() returns FALSE");
        return false;
    }

    public int getMinValue() {
        return minVal;
    }

    public int getMaxValue() {
        return maxVal;
    }
}
