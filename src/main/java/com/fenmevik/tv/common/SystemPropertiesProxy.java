package com.fenmevik.tv.common;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ingroup ProductionFactory
 * @defgroup SystemPropertiesProxy SystemPropertiesProxy
 *
 * A way of java app accessing the Android internal system property.  <b>Not recommended to use, For internal use only.</b>
 *
 * @{
 * <p class="note"><strong>Note:</strong><br>
 * For internal use only, though marked as public.
 *
 * Reads and writes system properties through reflection on android.os.SystemProperties.
 */
public class SystemPropertiesProxy {
    /** @private */
    private static final String TAG = SystemPropertiesProxy.class.getSimpleName();

    /** @private */
    private static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    /** @private */
    private SystemPropertiesProxy() {
        // Prohibited to construct it
    }

    /**
     * Get the value for the given key.
     *
     * @param context The context of the caller
     * @param key The key to lookup
     * @return The value, or an empty string if it cannot be read
     *
     * @exception IllegalArgumentException if the underlying call rejects the arguments
     */
    public static String get(final Context context,
            final String key) throws IllegalArgumentException {
        // Stays empty unless the reflective call returns a value; every caught failure except
        // IllegalArgumentException falls through and returns this empty string.
        String systemProperty = "";

        try {
            // The class is loaded by name through the caller's class loader, so a null context
            // throws NullPointerException here, which none of the catch blocks below handle.
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);

            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class };

            // The lookup is repeated on every call; nothing is cached between calls.
            Method get = systemProperties.getMethod("get",  paramTypes);

            // Parameters
            Object[] params = { new String(key) };
            // The target method is static, so the receiver passed to invoke is ignored; passing
            // the Class object is harmless.
            systemProperty = (String)get.invoke(systemProperties, params);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Exception on get() with key = " + key, exception);
            // Only this exception is rethrown after logging; the other reflective failures are
            // logged and swallowed, so callers cannot tell a missing property from a failed
            // lookup.
            throw exception;
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Exception on get() with key = " + key, exception);
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "Exception on get() with key = " + key, exception);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Exception on get() with key = " + key, exception);
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "Exception on get() with key = " + key, exception);
        }

        return systemProperty;
    }

    /**
     * Get the value for the given key.
     *
     * @param context The context of the caller
     * @param key The key to lookup
     * @param def The default value in case the property is not found
     * @return If the value cannot be read, return def if it isn't null, or an empty string otherwise
     *
     * @exception IllegalArgumentException if the underlying call rejects the arguments
     */
    public static String get(final Context context,
            final String key, final String def) throws IllegalArgumentException {
        // A null def is replaced by an empty string before the call, because def is copied with
        // new String below and that would throw NullPointerException on null.
        String systemProperty = "";

        if (def != null) {
            systemProperty = def;
        }

        try {
            // As in get(context, key), a null context is not handled and throws out of this
            // method.
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);

            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, String.class };

            Method get = systemProperties.getMethod("get", paramTypes);

            // Parameters
            Object[] params = { new String(key), new String(systemProperty) };
            // On any swallowed failure systemProperty keeps def, or the empty string when def was
            // null, matching the documented return.
            systemProperty = (String)get.invoke(systemProperties, params);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, exception);
            throw exception;
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, exception);
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, exception);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, exception);
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, exception);
        }

        return systemProperty;
    }

    /**
     * Get the value for the given key, and return as an integer.
     *
     * @param context The context of the caller
     * @param key The key to lookup
     * @param def The default value in case the property is not found
     * @return The value, or def if it cannot be read
     *
     * @exception IllegalArgumentException if the underlying call rejects the arguments
     */
    public static int getInt(final Context context,
            final String key, final int def) throws IllegalArgumentException {
        // Preset to def so every swallowed failure returns the caller's default without further
        // checks.
        int systemProperty = def;

        try {
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);

            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, Integer.TYPE };

            Method getInt = systemProperties.getMethod("getInt", paramTypes);

            // Parameters
            Object[] params = { new String(key), new Integer(def) };
            // The boxed result is auto-unboxed; the cast relies on the reflected method returning
            // a non-null Integer.
            systemProperty = (Integer)getInt.invoke(systemProperties, params);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, exception);
            throw exception;
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, exception);
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, exception);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, exception);
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, exception);
        }

        return systemProperty;
    }

    /**
     * Get the value for the given key, and return as an long.
     *
     * @param context The context of the caller
     * @param key The key to lookup
     * @param def The default value in case the property is not found
     * @return The value, or def if it cannot be read
     *
     * @exception IllegalArgumentException if the underlying call rejects the arguments
     */
    public static long getLong(final Context context,
            final String key, final long def) throws IllegalArgumentException {
        // Preset to def so every swallowed failure returns the caller's default.
        long systemProperty = def;

        try {
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);

            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, Long.TYPE };

            Method getLong = systemProperties.getMethod("getLong", paramTypes);

            // Parameters
            Object[] params = { new String(key), new Long(def) };
            // The boxed result is auto-unboxed; the cast relies on the reflected method returning
            // a non-null Long.
            systemProperty = (Long)getLong.invoke(systemProperties, params);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, exception);
            throw exception;
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, exception);
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, exception);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, exception);
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, exception);
        }

        return systemProperty;
    }

    /**
     * Get the value for the given key, returned as a boolean.
     *
     * @param context The context of the caller
     * @param key The key to lookup
     * @param def A default value to return
     * @return The value, or def if it cannot be read
     *
     * @exception IllegalArgumentException if the underlying call rejects the arguments
     */
    public static boolean getBoolean(final Context context,
            final String key, final boolean def) throws IllegalArgumentException {
        // Preset to def so every swallowed failure returns the caller's default.
        boolean systemProperty = def;

        try {
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);

            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, Boolean.TYPE };

            Method getBoolean = systemProperties.getMethod("getBoolean", paramTypes);

            // Parameters
            Object[] params = { new String(key), new Boolean(def) };
            // The boxed result is auto-unboxed; the cast relies on the reflected method returning
            // a non-null Boolean.
            systemProperty = (Boolean)getBoolean.invoke(systemProperties, params);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, exception);
            throw exception;
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, exception);
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, exception);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, exception);
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, exception);
        }

        return systemProperty;
    }

    /**
     * Set the value for the given key.
     *
     * @param context The context of the caller
     * @param key The key to set.
     * @param val The value to set.
     *
     * @exception IllegalArgumentException if the underlying call rejects the arguments
     */
    public static void set(final Context context,
            final String key, final String val) throws IllegalArgumentException {
        // Failures other than IllegalArgumentException are only logged, so a caller cannot detect
        // that the value was not written.
        try {
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);

            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= { String.class, String.class };

            Method set = systemProperties.getMethod("set", paramTypes);

            // Parameters
            Object[] params = { new String(key), new String(val) };
            // Both key and val are copied with new String above, so a null key or val throws
            // NullPointerException before this call and is not caught.
            set.invoke(systemProperties, params);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, exception);
            throw exception;
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, exception);
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, exception);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, exception);
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, exception);
        }
    }
}
