/*
 * Hands out one SharedPrefCache per Context, creating it on the first request, and lets callers
 * flush or delete every cache it holds. All caches get the same Handler, which is bound to one
 * background HandlerThread started in the constructor, so every delayed flush runs on that single
 * thread. The manager is a lazily built singleton reached through getInstance.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.WeakHashMap;

/**
 * Singleton that manages a pool of SharedPrefCache objects
 */
public class SharedPrefCacheManager {
    private static final String TAG = SharedPrefCacheManager.class.getSimpleName();

    /**
     * Weak keys let an entry drop once its Context is otherwise unreachable, so a cache does not
     * keep its context alive.
     */
    private final WeakHashMap<Context, SharedPrefCache> mCaches =
            new WeakHashMap<Context, SharedPrefCache>();

    private HandlerThread mHandlerThread = new HandlerThread("SP Cache");
    private Handler mHandler;

    private SharedPrefCacheManager() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static SharedPrefCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    public SharedPrefCache getCache(Context context) {
        synchronized (mCaches) {
            SharedPrefCache cache = mCaches.get(context);
            if (cache == null) {
                cache = new SharedPrefCache(context, mHandler);
                mCaches.put(context, cache);
            }
            return cache;
        }
    }

    /**
     * Flushes all SharedPrefCache instances that this manager provides
     */
    public void flushAll() {
        Log.d(TAG, "Flushing Shared Preferences cache");
        for (SharedPrefCache cache : mCaches.values())
            cache.flushCache();
    }

    /**
     * Deletes all the shared preferences managed by the contained caches
     */
    public void deleteAll() {
        for (SharedPrefCache cache : mCaches.values())
            cache.deleteAll();
    }

    static class SingletonHolder {
        static SharedPrefCacheManager instance = new SharedPrefCacheManager();
    }

}
