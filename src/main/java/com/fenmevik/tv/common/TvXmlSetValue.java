package com.fenmevik.tv.common;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * @ingroup DTV
 * @defgroup TvXmlSetValue TvXmlSetValue
 * <b>Not recommended to use, for internal use only.</b>
 *
 * @{
 * <p class="note"><strong>Note:</strong><br>
 * For internal use only, though marked as public.
 *
 * A base class for implementing other XmlSetValue option classes.
 *
 * @private
 */
public abstract class TvXmlSetValue {
    /**
     * @private
     */
    private static final boolean DEBUG = false;

    private static final String TAG = TvXmlSetValue.class.getSimpleName();

    /**
     * Looks up the int constant named pBase + pName in pClazz and maps it through tbl.
     *
     * @param pClazz class declaring the constants
     * @param pBase prefix of the constant names
     * @param pName constant name, with or without the prefix
     * @param tbl values indexed by the constant
     * @param begin_index lowest valid index
     * @param end_index highest valid index
     * @return the mapped value, or -10001 if it cannot be resolved
     * @private
     */
    protected static int getValue(Class pClazz, String pBase, String pName, int[] tbl, int begin_index, int end_index) {
        // Lets callers pass either "6MHz" or "BANDWIDTH_6MHz"; both resolve to the same field
        // name. A null pName throws NullPointerException here.
        if(!pName.startsWith(pBase)) {
            pName = pBase + pName;
        }

        // Sentinel returned when the field is missing, inaccessible, not an int, or its value lies
        // outside begin_index..end_index.
        int value = -10001;
        try {
            Field field = pClazz.getDeclaredField(pName);
            // The field must be static, because null is passed as the instance; an instance field
            // throws NullPointerException, which is not caught.
            int index = field.getInt(null);

            // Both bounds are inclusive, and tbl must have at least end_index + 1 entries, or
            // indexing throws ArrayIndexOutOfBoundsException, which is not caught.
            if (begin_index <= index && index <= end_index){
                value = tbl[index];
            }
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Failed to find declared field: " + pName, e);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }
}
