package com.fenmevik.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

/**
 * A class used to maintain a cache of {@link SharedPreferences} for an application
 * The cache is flushed to SharedPreferences {@link SharedPrefCache#FLUSH_DELAY}
 * after a preference is changed.
 * The cache is flushed immediately if {@link SharedPrefCacheManager#flushAll()} is called
 *
 */
public class SharedPrefCache {
    private final boolean DEBUG = false;

    private static final String TAG = SharedPrefCache.class.getSimpleName();

    private static final String PREFS_NAME = "storage_helper_config";
    private static final long FLUSH_DELAY = 1000; // milliseconds

    private final HashMap<String, Object> mCache = new HashMap<String, Object>();
    private final SharedPreferences mPreferences;
    private final Handler mHandler;
    private final Context mContext;

    public SharedPrefCache(Context context, Handler handler) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mHandler = handler;
    }

    private Runnable mDelayedFlush = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending flush, since this one writes the whole cache and a second
            // run would find it empty.
            mHandler.removeCallbacks(mDelayedFlush);
            flushCache();
        }
    };

    /**
     * A key counts as present if it is only cached and not yet committed to SharedPreferences.
     */
    boolean contains(String key) {
        synchronized (mCache) {
            if (mCache.containsKey(key))
                return true;
        }
        return mPreferences.contains(key);

    }

    /**
     * Removes the shared preference value with the given key
     *
     * @param key the shared preference key whose value needs to be removed
     */
    public void remove(String key) {
        synchronized (mCache) {
            // The cache entry goes first so a later flush cannot write the removed value back.
            mCache.remove(key);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        if (!editor.commit()) {
            Log.e(TAG, "Unable to update shared preferences");
        }
    }

    /**
     * Gets the String preference associated with {@code key}
     *
     * @param key the shared preference key whose value needs to be returned
     * @param defValue the default String value to return if {@code key} isn't
     * present
     * @return the shared preference value associated with {@code key} if
     * present, otherwise returns {@code defValue}
     */
    public String getString(String key, String defValue) {
        // Check the cache first
        synchronized (mCache) {
            final Object value = mCache.get(key);
            // A cached value of another type is ignored and the stored preference is read instead,
            // so a put of a different type than the get returns the committed value.
            if (value != null && value instanceof String) {
                return (String)value;
            }
        }

        // Then ask SharedPreferences if anything was unable to be cached
        return mPreferences.getString(key, defValue);
    }

    /**
     * Gets the integer preference associated with {@code key}
     *
     * @param key the shared preference key whose value needs to be returned
     * @param defValue the default int value to return if {@code key} isn't
     * present
     * @return the shared preference value associated with {@code key} if
     * present, otherwise returns {@code defValue}
     */
    public int getInt(String key, int defValue) {
        // Check the cache first
        synchronized (mCache) {
            final Object value = mCache.get(key);
            if (value != null && value instanceof Integer) {
                return (Integer)value;
            }
        }

        // Then ask SharedPreferences if anything was unable to be cached
        return mPreferences.getInt(key, defValue);
    }

    /**
     * Gets the boolean preference associated with {@code key}
     *
     * @param key the shared preference key whose value needs to be returned
     * @param defValue the default boolean value to return if {@code key} isn't
     * present
     * @return the shared preference value associated with {@code key} if
     * present, otherwise returns {@code defValue}
     */
    public boolean getBoolean(String key, boolean defValue) {
        // Check the cache first
        synchronized (mCache) {
            final Object value = mCache.get(key);
            if (value != null && value instanceof Boolean) {
                return (Boolean)value;
            }
        }

        // Then ask SharedPreferences if anything was unable to be cached
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * Adds the {@code key}:{@code value} pair into the cache. If {@code key}
     * already exists, its value will be updated
     *
     * @param key the shared preference key whose value needs to be set
     * @param value the String preference value to set with {@code key}
     */
    public void putString(String key, String value) {
        cacheValue(key, value);
    }

    /**
     * Adds the {@code key}:{@code value} pair into the cache. If {@code key}
     * already exists, its value will be updated
     *
     * @param key the shared preference key whose value needs to be set
     * @param value the boolean preference value to set with {@code key}
     */
    public void putBoolean(String key, Boolean value) {
        cacheValue(key, value);
    }

    /**
     * Adds the {@code key}:{@code value} pair into the cache. If {@code key}
     * already exists, its value will be updated
     *
     * @param key the shared preference key whose value needs to be set
     * @param value the integer preference value to set with {@code key}
     */
    public void putInt(String key, Integer value) {
        cacheValue(key, value);
    }

    private void cacheValue(String key, Object value) {
        synchronized (mCache) {
            mCache.put(key, value);
            // Each put queues another delayed flush, so a burst of puts yields several posts; the
            // first run removes the rest.
            mHandler.postDelayed(mDelayedFlush, FLUSH_DELAY);
        }
    }

    /**
     * Commits the current state of the cache with SharedPreferences
     */
    void flushCache() {
        // The editor is made outside the lock; the lock covers only copying and clearing the
        // cache, keeping the commit off the lock.
        final SharedPreferences.Editor editor = mPreferences.edit();
        synchronized (mCache) {
            if (mCache.isEmpty()) {
                return;
            }

            for (String key : mCache.keySet()) {
                final Object value = mCache.get(key);
                if (value instanceof Integer)
                    editor.putInt(key, (Integer)value);
                else if (value instanceof Boolean)
                    editor.putBoolean(key, (Boolean)value);
                else if (value instanceof String)
                    editor.putString(key, (String)value);
                else if (value == null)
                    editor.remove(key);
                else
                    Log.e(TAG, "Invalid value type " + value.getClass());

            }
            // Cleared under the same lock as the copy, so a put arriving meanwhile waits and stays
            // for the next flush.
            mCache.clear();
        }

        // Synchronous commit on the calling thread; a failure is only logged and the cleared
        // entries are not restored.
        if (!editor.commit()) {
            Log.e(TAG, "Unable to store shared preferences");
        }
    }

    /**
     * Deletes all of the shared preferences managed by this cache. After calling this, do
     * not use this cache object any further.
     */
    void deleteAll() {
        Log.d(TAG, "Deleting all Shared Preferences");
        // Flushing first empties the cache, so no pending value is written back after the clear
        // below.
        flushCache(); // Don't refactor this to be a single delayed flush otherwise
                      // it will run after the `clear()` call
        mPreferences.edit().clear().commit();
    }
}
