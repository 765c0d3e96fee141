/*
 * Stand-in for the TV's resource service (com.android.systemui/com.fenmevik.tv.service.
 * ResourceService), the device's arbiter of the video decoder, shutdown and channel scan, which is
 * not rebuilt here. A resource has at most one holder; tryToAcquire takes a free one at once,
 * acquire waits for it until its timeout, and a release hands it to the waiter of highest priority.
 * Results reach the waiting client's observer from a thread of the stand-in's own, as they would
 * from the service's process.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ResourceServiceStandIn extends IResourceRemoteService.Stub {
    private static class Waiter {
        final IResourceServiceObserver mObserver;
        final int mPriority;
        ScheduledFuture<?> mTimeout;

        Waiter(IResourceServiceObserver observer, int priority) {
            mObserver = observer;
            mPriority = priority;
        }
    }

    private final ScheduledExecutorService mCallbacks = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "resource-service");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private final Map<Integer, IBinder> mHolders = new HashMap<Integer, IBinder>();
    private final Map<Integer, List<Waiter>> mWaiters = new HashMap<Integer, List<Waiter>>();

    public synchronized boolean isHeld(int resourceType) {
        return mHolders.containsKey(resourceType);
    }

    @Override
    public synchronized boolean tryToAcquire(int resourceType, String clientName, int priority,
            IResourceServiceObserver observer) {
        IBinder holder = mHolders.get(resourceType);
        if (observer == null || (holder != null && holder != observer.asBinder())) {
            return false;
        }
        mHolders.put(resourceType, observer.asBinder());
        return true;
    }

    @Override
    public synchronized void acquire(final int resourceType, int resourceId, String clientName, int priority,
            int timeout, final IResourceServiceObserver observer) {
        if (observer == null) {
            return;
        }
        IBinder holder = mHolders.get(resourceType);
        if (holder == null || holder == observer.asBinder()) {
            mHolders.put(resourceType, observer.asBinder());
            callBack(observer, resourceType);
            return;
        }
        final Waiter waiter = new Waiter(observer, priority);
        if (!mWaiters.containsKey(resourceType)) {
            mWaiters.put(resourceType, new ArrayList<Waiter>());
        }
        mWaiters.get(resourceType).add(waiter);
        waiter.mTimeout = mCallbacks.schedule(new Runnable() {
            public void run() {
                synchronized (ResourceServiceStandIn.this) {
                    if (!mWaiters.get(resourceType).remove(waiter)) {
                        return;
                    }
                }
                try {
                    observer.timeout(resourceType);
                } catch (RemoteException e) {
                    // the client is gone
                }
            }
        }, Math.max(0, timeout), TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void release(int resourceType, int resourceId, IResourceServiceObserver observer) {
        if (observer == null || mHolders.get(resourceType) != observer.asBinder()) {
            return;
        }
        mHolders.remove(resourceType);
        List<Waiter> waiters = mWaiters.get(resourceType);
        Waiter next = null;
        for (Waiter waiter : waiters != null ? waiters : new ArrayList<Waiter>()) {
            if (next == null || waiter.mPriority > next.mPriority) {
                next = waiter;
            }
        }
        if (next != null) {
            waiters.remove(next);
            next.mTimeout.cancel(false);
            mHolders.put(resourceType, next.mObserver.asBinder());
            callBack(next.mObserver, resourceType);
        }
    }

    private void callBack(final IResourceServiceObserver observer, final int resourceType) {
        mCallbacks.execute(new Runnable() {
            public void run() {
                try {
                    observer.acquired(resourceType);
                } catch (RemoteException e) {
                    // the client is gone
                }
            }
        });
    }
}
