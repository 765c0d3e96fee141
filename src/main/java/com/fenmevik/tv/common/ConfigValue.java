package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * @hide
 * This class represents form of value to be used for translating to message sent to HW.
 *
 */
public class ConfigValue implements Parcelable {

    private static final String TAG = "ConfigValue";

    private String stringValue;

    private Integer intValue;

    private int[] intArrayValue;

    private byte[] byteArrayValue;

    private Boolean booleanValue;

    private Integer minValue;

    private Integer maxValue;

    private int mType;

    public static final int DEFAULT_ARRAY_LENGTH = 128;

    /**
     * Type tags are compared by exact equality, not as bit flags. TYPE_INT_ENUM equals
     * DEFAULT_ARRAY_LENGTH (0x80).
     */
    public class ConfigValueType {
        public static final int TYPE_VOID = 0x00000000;
        public static final int TYPE_INT = 0x00000001;
        public static final int TYPE_RANGED_INT = 0x00000007;
        public static final int TYPE_INT_ARRAY = 0x00000008;
        public static final int TYPE_RANGED_INT_ARRAY = 0x0000000e;
        public static final int TYPE_BYTE_ARRAY = 0x00000010;
        public static final int TYPE_STRING = 0x00000020;
        public static final int TYPE_BOOL = 0x00000040;
        public static final int TYPE_INT_ENUM = DEFAULT_ARRAY_LENGTH;
    }

    /**
     * Getter for field ConfigValue.stringValue.
     * Returns null if type is not TYPE_STRING
     *
     * @return the String value or a default.
     */
    public String getStringValue() {

        return stringValue;
    }

    /**
     * Sets value of ConfigValue.stringValue to the specified value.
     *
     * @param fieldValue Input string to set.
     * Only allowed if mType is of type TYPE_STRING.
     *
     * @return boolean value indicates whether the value is set or not.
     */
    public boolean setStringValue(String fieldValue) {

        // Every setter accepts only its own types. On any other type it logs, returns false, and
        // leaves the field unchanged.
        if (this.checkType(ConfigValueType.TYPE_STRING)) {
            stringValue = fieldValue;
        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setStringValue for value of type: " + mType);
            return false;
        }

        return true;
    }

    /**
     * Getter for field ConfigValue.intValue.
     *
     * @return the int value or a default.
     */
    public int getIntValue() {

        // An unset value reads back as 0, the same as a real 0. Use hasIntValue() to tell the two
        // apart.
        return hasIntValue() ? intValue : 0;
    }

    /**
     * Sets value of ConfigValue.intValue to the specified value.
     * Only allowed if mType is of type TYPE_INT, TYPE_RANGED_INT or TYPE_INT_ENUM
     *
     * @param fieldValue Input integer value to set.
     */
    public boolean setIntValue(int fieldValue) {

        if (this.checkType(ConfigValueType.TYPE_INT) || this.checkType(ConfigValueType.TYPE_RANGED_INT) || this.checkType(ConfigValueType.TYPE_INT_ENUM)) {
            intValue = fieldValue;
        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setIntValue for value of type: " + mType);
            return false;
        }

        return true;
    }

    /**
     * Checks whether field value ConfigValue.intValue was explicitly set.
     *
     * @return the boolean
     */
    public boolean hasIntValue() {
        return intValue != null ? true : false;
    }

    /**
     * Getter for field ConfigValue.byteArrayValue.
     *
     * @return the byte value or a default.
     */
    public byte[] getByteArrayValue() {

        return byteArrayValue;
    }

    /**
     * Sets value of ConfigValue.byteArrayValue to the specified value.
     * Only allowed if mType is of type TYPE_BYTE_ARRAY
     *
     * @param fieldValue Input byte[] value to set.
     */
    public boolean setByteArrayValue(byte[] fieldValue) {

        if (this.checkType(ConfigValueType.TYPE_BYTE_ARRAY)) {
            byteArrayValue = fieldValue;
        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setByteArrayValue for value of type: " + mType);
            return false;
        }
        return true;
    }

    /**
     * Getter for field ConfigValue.booleanValue.
     *
     * @return the boolean value or a default.
     */
    public boolean getBooleanValue() {

        // An unset value reads back as false. Use hasBooleanValue() to tell it apart from a stored
        // false.
        return hasBooleanValue() ? booleanValue : false;
    }

    /**
     * Sets value of ConfigValue.booleanValue to the specified value.
     * Only allowed if mType is of type TYPE_BOOL
     *
     * @param fieldValue Input boolean value to set.
     */
    public boolean setBooleanValue(boolean fieldValue) {

        if (this.checkType(ConfigValueType.TYPE_BOOL)) {

            booleanValue = fieldValue;

            if (fieldValue != booleanValue) {
                Log.w(TAG, "setBooleanValue(): input parameter " +fieldValue + " is converted to " + booleanValue);

                booleanValue = new Boolean(fieldValue);
            }

        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setBooleanValue for value of type: " + mType);
            return false;
        }

        return true;
    }

    /**
     * Checks whether field value ConfigValue.booleanValue was explicitly set.
     *
     * @return the boolean
     */
    public boolean hasBooleanValue() {
        return booleanValue != null ? true : false;
    }

    /**
     * Getter for field ConfigValue.minValue.
     *
     * @return the min value or a default.
     */
    public int getMinValue() {

        // With no min stored, Integer.MIN_VALUE is returned, so range checks treat the value as
        // unbounded below.
        return hasMinValue() ? minValue : Integer.MIN_VALUE;
    }

    /**
     * Sets value of ConfigValue.minValue to the specified value.
     * Only allowed if mType is of type TYPE_RANGED_INT or TYPE_RANGED_INT_ARRAY.
     *
     * @param fieldValue Input integer value to set.
     */
    public boolean setMinValue(int fieldValue) {

        if (this.checkType(ConfigValueType.TYPE_RANGED_INT) || this.checkType(ConfigValueType.TYPE_RANGED_INT_ARRAY)) {
            minValue = fieldValue;
        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setMinValue for value of type: " + mType);
            return false;
        }

        return true;
    }

    /**
     * Checks whether field value ConfigValue.minValue was explicitly set.
     *
     * @return the boolean
     */
    public boolean hasMinValue() {
        return minValue != null ? true : false;
    }

    /**
     * Getter for field ConfigValue.maxValue.
     *
     * @return the max value or a default.
     */
    public int getMaxValue() {
        // With no max stored, Integer.MAX_VALUE is returned, so range checks treat the value as
        // unbounded above.
        return hasMaxValue() ? maxValue : Integer.MAX_VALUE;
    }

    /**
     * Sets value of ConfigValue.maxValue to the specified value.
     * Only allowed if mType is of type TYPE_RANGED_INT or TYPE_RANGED_INT_ARRAY.
     *
     * @param fieldValue Input integer value to set.
     */
    public boolean setMaxValue(int fieldValue) {

        if (this.checkType(ConfigValueType.TYPE_RANGED_INT) || this.checkType(ConfigValueType.TYPE_RANGED_INT_ARRAY)) {
            maxValue = fieldValue;
        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setMaxValue for value of type: " + mType);
            return false;
        }

        return true;
    }

    /**
     * Checks whether field value ConfigValue.maxValue was explicitly set.
     *
     * @return the boolean
     */
    public boolean hasMaxValue() {
        return maxValue != null ? true : false;
    }

    /**
     * Getter for field ConfigValue.intArrayValue.
     *
     * @return the int array value.
     */
    public int[] getIntArrayValue() {

        return intArrayValue;
    }

    /**
     * Sets value of ConfigValue.intArrayValue to the specified value.
     * Only allowed if mType is of type TYPE_INT_ENUM, TYPE_INT_ARRAY or TYPE_RANGED_INT_ARRAY.
     *
     * @param fieldValue Input integer array to set.
     */
    public boolean setIntArrayValue(int[] fieldValue) {

        if (this.checkType(ConfigValueType.TYPE_INT_ENUM) || this.checkType(ConfigValueType.TYPE_INT_ARRAY) || this.checkType(ConfigValueType.TYPE_RANGED_INT_ARRAY)) {
            intArrayValue = fieldValue;
        }
        else {
            Log.e(TAG, "Incompatible Type: Cannot setIntArrayValue for value of type: " + mType);
            return false;
        }

        return true;
    }

    /**
     * Returns MType for this ConfigValue object
     *
     * @return mType of this ConfigValue object
     *
     */
    public int getType() {
        return mType;
    }

    /**
     * Returns true if this ConfigValue object is of specified type and false otherwise
     *
     * @param type input paramater to be checked.
     *
     * @return the boolean
     */
    private boolean checkType(int type) {
        // Exact match only. A TYPE_RANGED_INT value does not count as TYPE_INT here, even though
        // 0x07 contains bit 0x01.
        return mType == type;
    }
    /**
     * Constructor for class ConfigValue.
     */
    private ConfigValue(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * A void value carries no data, and only its type tag is parcelled.
     */
    public ConfigValue() {
        this.mType = ConfigValueType.TYPE_VOID;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mIntValue The intValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(int mIntValue) {
        // TYPE_INT carries no bounds, so getMinValue/getMaxValue return the full int range.
        this.intValue = mIntValue;
        this.mType = ConfigValueType.TYPE_INT;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mStringValue The stringValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(String mStringValue) {
        this.stringValue = mStringValue;
        this.mType = ConfigValueType.TYPE_STRING;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mBooleanValue The booleanValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(boolean mBooleanValue) {
        this.booleanValue = mBooleanValue;

        if (mBooleanValue != booleanValue) {
            Log.w(TAG, "ConfigValue(): input parameter " +mBooleanValue + " is converted to " + booleanValue);

            this.booleanValue = new Boolean(mBooleanValue);
        }

        this.mType = ConfigValueType.TYPE_BOOL;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mIntValue The current intValue for initializing ConfigValue object.
     * @param mMinValue The minValue for initializing ConfigValue object.
     * @param mMaxValue The maxValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(int mIntValue, int mMinValue, int mMaxValue) {
        this.intValue = mIntValue;
        this.minValue = mMinValue;
        this.maxValue = mMaxValue;
        this.mType = ConfigValueType.TYPE_RANGED_INT;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mIntArrayValue The intArrayValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(int[] mIntArrayValue) {
        this.intArrayValue = mIntArrayValue;
        this.mType = ConfigValueType.TYPE_INT_ARRAY;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mByteArrayValue The byteArrayValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(byte[] mByteArrayValue) {
        this.byteArrayValue = mByteArrayValue;
        this.mType = ConfigValueType.TYPE_BYTE_ARRAY;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mIntArrayValue The intArrayValue for initializing ConfigValue object.
     * @param mIntValue The current intValue being used by the system for which there is need to store in ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(int[] mIntArrayValue, int mIntValue) {
        // TYPE_INT_ENUM carries a list of allowed values plus the currently selected value.
        this.intArrayValue = mIntArrayValue;
        this.intValue = mIntValue;
        this.mType = ConfigValueType.TYPE_INT_ENUM;
    }

    /**
     * Constructor for class ConfigValue.
     *
     * @param mIntArrayValue The intArrayValue for initializing ConfigValue object.
     * @param mIntMinValue The minValue for initializing ConfigValue object.
     * @param mIntMaxValue The maxValue for initializing ConfigValue object.
     *
     * @return the ConfigValue object
     */
    public ConfigValue(int[] mIntArrayValue, int mIntMinValue, int mIntMaxValue) {
        this.intArrayValue = mIntArrayValue;
        this.minValue = mIntMinValue;
        this.maxValue = mIntMaxValue;
        this.mType = ConfigValueType.TYPE_RANGED_INT_ARRAY;
    }

    /**
     * Field order here must match readFromParcel exactly: type, int, int array, byte array, bool,
     * string, then min and max.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
        if (this.mType == ConfigValueType.TYPE_INT || this.mType == ConfigValueType.TYPE_INT_ENUM || this.mType == ConfigValueType.TYPE_RANGED_INT) {
            // intValue is unboxed here, so an int-carrying value must have intValue set before it
            // is parcelled.
            dest.writeInt(intValue);
        }

        if (this.mType == ConfigValueType.TYPE_INT_ENUM || this.mType == ConfigValueType.TYPE_INT_ARRAY || this.mType == ConfigValueType.TYPE_RANGED_INT_ARRAY) {
            dest.writeIntArray(intArrayValue);
        }

        if (this.mType == ConfigValueType.TYPE_BYTE_ARRAY) {
            dest.writeByteArray(byteArrayValue);
        }

        if (this.mType == ConfigValueType.TYPE_BOOL) {
            // Booleans travel as 1 or 0, and booleanValue must be non-null when it is unboxed
            // here.
            dest.writeInt(booleanValue == true ? 1 : 0);
        }

        if (this.mType == ConfigValueType.TYPE_STRING) {
            dest.writeString(stringValue);
        }

        if (this.mType == ConfigValueType.TYPE_RANGED_INT || this.mType == ConfigValueType.TYPE_RANGED_INT_ARRAY) {
            // Missing bounds are written as the full int range. After reading,
            // hasMinValue/hasMaxValue are therefore always true for ranged types.
            dest.writeInt(minValue == null ? Integer.MIN_VALUE : minValue);
            dest.writeInt(maxValue == null ? Integer.MAX_VALUE : maxValue);
        }
    }

    public void readFromParcel(Parcel in) {
        this.mType = in.readInt();
        // A void value has nothing after the type tag.
        if (mType == ConfigValueType.TYPE_VOID) {
            return;
        } else if (this.mType == ConfigValueType.TYPE_INT ||
                this.mType == ConfigValueType.TYPE_INT_ENUM ||
                this.mType == ConfigValueType.TYPE_RANGED_INT) {
            intValue = in.readInt();
        }

        if (this.mType == ConfigValueType.TYPE_INT_ENUM ||
                this.mType == ConfigValueType.TYPE_INT_ARRAY ||
                this.mType == ConfigValueType.TYPE_RANGED_INT_ARRAY) {
            // createIntArray pairs with writeIntArray, which writes a length prefix. The array
            // therefore comes back with its original length.
            intArrayValue = in.createIntArray();
        }

        if (this.mType == ConfigValueType.TYPE_BYTE_ARRAY) {
            byteArrayValue = in.createByteArray();
        }

        if (this.mType == ConfigValueType.TYPE_BOOL) {
            // Any value other than 1 is read back as false.
            booleanValue = in.readInt() == 1 ? Boolean.TRUE : Boolean.FALSE;
        }

        if (this.mType == ConfigValueType.TYPE_STRING) {
            stringValue = in.readString();
        }

        if (this.mType == ConfigValueType.TYPE_RANGED_INT_ARRAY ||
                this.mType == ConfigValueType.TYPE_RANGED_INT) {
            minValue = in.readInt();
            maxValue = in.readInt();
        }
    }

    /**
     * @see java.lang.Object#toString()
     *
     * @return a Printable string representation of this object
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("ConfigValue [");
        builder.append("type=");
        builder.append(this.mType);
        switch (this.mType) {
            case ConfigValueType.TYPE_VOID:
                break;

            case ConfigValueType.TYPE_INT:
                builder.append(", intValue=");
                builder.append(this.intValue);
                break;

            case ConfigValueType.TYPE_RANGED_INT:
                builder.append(", intValue=");
                builder.append(this.intValue);
                builder.append(", minValue=");
                builder.append(this.minValue);
                builder.append(", maxValue=");
                builder.append(this.maxValue);
                break;

            case ConfigValueType.TYPE_INT_ARRAY:
                builder.append(", intArrayValue=");
                builder.append(Arrays.toString(this.intArrayValue));
                break;

            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                builder.append(", intArrayValue=");
                builder.append(Arrays.toString(this.intArrayValue));
                builder.append(", minValue=");
                builder.append(this.minValue);
                builder.append(", maxValue=");
                builder.append(this.maxValue);
                break;

            case ConfigValueType.TYPE_BYTE_ARRAY:
                builder.append(", byteArrayValue=");
                builder.append(Arrays.toString(this.byteArrayValue));
                break;

            case ConfigValueType.TYPE_BOOL:
                builder.append(", booleanValue=");
                builder.append(this.booleanValue);
                break;

            case ConfigValueType.TYPE_STRING:
                builder.append(", stringValue=");
                builder.append(this.stringValue);
                break;

            case ConfigValueType.TYPE_INT_ENUM:
                builder.append(", intValue=");
                builder.append(intValue);
                builder.append(", intArrayValue=");
                builder.append(Arrays.toString(this.intArrayValue));
                break;

            default:
                break;
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ConfigValue> CREATOR = 
        new Parcelable.Creator<ConfigValue>() {   
            public ConfigValue createFromParcel(Parcel in) {
                return new ConfigValue(in);
            }
            public ConfigValue[] newArray(int size) {
                return new ConfigValue[size];
            }
    };

    /**
     * Builds an empty default value for a type tag and returns null for an unknown tag. Array
     * types get zero-filled placeholders of length 128. Ranged types get min = max = 0.
     */
    public static ConfigValue getInstance(int configType) {

        switch (configType) {
            case ConfigValueType.TYPE_VOID:
                return new ConfigValue();
            case ConfigValueType.TYPE_INT:
                return new ConfigValue(0);
            case ConfigValueType.TYPE_RANGED_INT:
                return new ConfigValue(0, 0, 0);
            case ConfigValueType.TYPE_INT_ARRAY:
                return new ConfigValue(new int[DEFAULT_ARRAY_LENGTH]);
            case ConfigValueType.TYPE_RANGED_INT_ARRAY:
                return new ConfigValue(new int[DEFAULT_ARRAY_LENGTH], 0, 0);
            case ConfigValueType.TYPE_BYTE_ARRAY:
                return new ConfigValue(new byte[DEFAULT_ARRAY_LENGTH]);
            case ConfigValueType.TYPE_STRING:
                return new ConfigValue("");
            case ConfigValueType.TYPE_BOOL:
                return new ConfigValue(false);
            case ConfigValueType.TYPE_INT_ENUM:
                return new ConfigValue(new int[DEFAULT_ARRAY_LENGTH], 0);
        }

        return null;
    }

}
