/*
 * Binds once to a remote resource service and lets callers claim numbered resources (video
 * decoder, shutdown, channel scan) with a priority, then wait for and release them. getInstance
 * creates one shared manager, whose constructor starts an asynchronous bind. The connection
 * callback stores the remote interface and wakes a thread waiting on mWaitConnection. Each
 * Resource carries one id, tag and priority plus an observer that the service calls back. Those
 * callbacks set mAcquired and wake the thread blocked in acquire. A disconnect clears the
 * interface and the singleton, so the next getInstance binds again.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.fenmevik.tv.service.IResourceRemoteService;
import com.fenmevik.tv.service.IResourceServiceObserver;

public class ResourceManager {

    private static final String TAG = "ResourceManager";
    /**
     * Gates only the connect, disconnect and waiting debug logs; error logs are written
     * regardless.
     */
    private static boolean DEBUG = true;

    /**
     * Flattened "package/class" form, parsed by ComponentName.unflattenFromString in the
     * constructor to target the bind intent.
     */
    private static final String RESOURCE_SERVICE_COMPONENT_NAME =
            "com.android.systemui/com.fenmevik.tv.service.ResourceService";

    private static ResourceManager sInstance;
    /**
     * Monitor on which acquire waits for the first connection; both connection callbacks notify
     * it, and notify wakes only one waiting thread.
     */
    private Object mWaitConnection = new Object();
    private IResourceRemoteService mResourceRemoteService;

    public static class Resources {
        public static final int VIDEO_DECODER = 0;
        public static final int SHUTDOWN = 1;
        public static final int CHANNEL_SCAN = 2;
        /**
         * Equals the largest id above, CHANNEL_SCAN.
         */
        public static final int MAX_RESOURCE_ID = 2;
    }

    /**
     * Sent unchanged as the priority argument of tryToAcquire and acquire.
     */
    public static class Priority {
        public static final int LOW = 0;
        public static final int BACKGROUND = 1;
        public static final int FOREGROUND = 10;
        public static final int INTERACTIVE = 20;
    }

    private ResourceManager(Context context) {
        // create remote service connection
        ServiceConnection rbServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                    IBinder service) {
                mResourceRemoteService = IResourceRemoteService.Stub
                        .asInterface(service);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mResourceRemoteService);
                synchronized (mWaitConnection) {
                    mWaitConnection.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                mResourceRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mResourceRemoteService);
                synchronized (mWaitConnection) {
                    mWaitConnection.notify();
                }
                // The next getInstance then builds a new manager and binds again; Resources made
                // from this instance keep reading this instance's now-null interface.
                sInstance = null;
            }
        };

        Intent intent = new Intent();
        intent.setComponent(ComponentName
                .unflattenFromString(RESOURCE_SERVICE_COMPONENT_NAME));

        // Binding is asynchronous, so mResourceRemoteService stays null until onServiceConnected
        // runs; on failure the instance is still returned and its calls behave as unbound.
        if (!context.bindServiceAsUser(intent, rbServiceConnection,
                Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY,
                Process.myUserHandle())) {
            Log.e(TAG, "Service binding (" + "ResourceService" + ") FAILED.");
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the application
     * context is used for the binding rather than the caller's context.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Each call returns a new, independent Resource; nothing reaches the service until
     * tryToAcquire or acquire.
     */
    public Resource getResource(int resource, String tag, int priority) {
        return new Resource(resource, tag, priority);
    }

    public class Resource {
        // observer
        ResourceServiceObserver mObserver = new ResourceServiceObserver();

        final int mResource;
        final String mTag;
        final int mPriority;
        /**
         * Volatile because the observer writes it on a binder thread while the caller's thread
         * reads it.
         */
        private volatile boolean mAcquired = false;
        private Object mWait = new Object();
        /**
         * Thread id sent with acquire and release; 0 means no thread has been recorded yet.
         */
        private int mTid = 0;

        private Resource(int resource, String tag, int priority) {
            this.mResource = resource;
            this.mTag = tag;
            this.mPriority = priority;
        }

        /**
         * Non-blocking; when unbound, it returns the current mAcquired without contacting the
         * service, and a RemoteException leaves mAcquired unchanged.
         */
        public boolean tryToAcquire() {
            if (mAcquired) {
                return true;
            }

            // get tid
            mTid = Process.myTid();

            try {
                if (mResourceRemoteService != null) {
                    mAcquired = mResourceRemoteService.tryToAcquire(
                            mResource, mTag, mPriority, mObserver);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured in tryToAcquire", e);
            }

            return mAcquired;
        }

        /**
         * Example: with timeOut 1000 and a connection after 300 ms, 700 ms remain, the service
         * gets 700, and the caller waits up to 1400 ms. With timeOut 0, Object.wait(0) blocks
         * until notified, and a negative value makes it throw IllegalArgumentException.
         */
        public boolean acquire(int timeOut) {
            if (mAcquired) {
                return true;
            }

            if (mResourceRemoteService == null) {
                // wait for connection
                if (DEBUG)
                    Log.d(TAG, "Waiting to connect to the service");
                long start = SystemClock.uptimeMillis();
                synchronized (mWaitConnection) {
                    try {
                        mWaitConnection.wait(timeOut);
                    } catch (InterruptedException e) {
                    }
                }
                timeOut -= SystemClock.uptimeMillis() - start;

                // The whole budget went on waiting for the connection, so this falls back to a
                // single non-blocking attempt.
                if (timeOut <= 0) {
                    return tryToAcquire();
                }
            }

            try {
                if (mResourceRemoteService != null) {
                    // active wait
                    synchronized (mWait) {
                        mTid = Process.myTid();
                        mResourceRemoteService.acquire(mResource, mTid, mTag, mPriority, timeOut, mObserver);
                        try {
                            mWait.wait(timeOut * 2);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Holds whatever the observer last set; if no callback arrives within the
                    // wait, this is the earlier value.
                    return mAcquired;
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured in acquire", e);
            }

            return false;
        }

        /**
         * A no-op unless held; falls back to the current thread id if none was recorded, and the
         * finally clears mAcquired even if unbound or the call fails.
         */
        public void release() {
            if (!mAcquired)
                return;
            try {
                mTid = mTid > 0 ? mTid : Process.myTid();

                if (mResourceRemoteService != null) {
                    mResourceRemoteService.release(mResource, mTid, mObserver);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured in release", e);
            } finally {
                mAcquired = false;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            if (mAcquired) {
                release();
            }
        }

        /**
         * Maps acquired to true and both failed and timeout to false, then wakes the waiter in
         * acquire.
         */
        private class ResourceServiceObserver extends
                IResourceServiceObserver.Stub {
            @Override
            public void acquired(int resource) throws RemoteException {
                notify(resource, true);
            }

            @Override
            public void failed(int resource) throws RemoteException {
                notify(resource, false);
            }

            @Override
            public void timeout(int resource) throws RemoteException {
                notify(resource, false);
            }

            private void notify(int resource, boolean acquired) {
                // Ignores callbacks for other resource ids, leaving mAcquired and the waiting
                // thread untouched.
                if (mResource != resource) {
                    Log.d(TAG, "Waiting for resource " + mResource
                            + " received " + resource);
                    return;
                }
                // Set before taking mWait, so the value is already visible when acquire returns
                // from wait.
                mAcquired = acquired;
                synchronized (mWait) {
                    mWait.notify();
                }
            }
        }
    }
}
