/*
 * Keeps a set of remote callbacks keyed by their binder, each linked to binder death. When a
 * remote process dies, its entry is removed and onCallbackDied is called with the cookie given at
 * registration. broadcast copies the registered callbacks into a reusable array under the map
 * lock, then calls the subclass's broadcastTo for each one outside that lock. After kill, every
 * link is dropped, the map is cleared and register refuses new callbacks.
 */
package com.fenmevik.tv.common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

@SuppressWarnings("hiding")
public abstract class CallbackList<E extends IInterface> {
    private static final String TAG = CallbackList.class.getSimpleName();

    /**
     * Death recipient pairing one callback with its cookie; on death it removes its own entry
     * under the map lock, then sends the notice outside the lock.
     */
    private final class Callback implements IBinder.DeathRecipient {
        final E mCallback;
        final Object mCookie;

        Callback(E callback, Object cookie) {
            mCallback = callback;
            mCookie = cookie;
        }

        @Override
        public void binderDied() {
            synchronized (mCallbacks) {
                mCallbacks.remove(mCallback.asBinder());
            }
            onCallbackDied(mCallback, mCookie);
        }
    }

    /**
     * Keyed by asBinder, so registering the same binder again replaces its entry and cookie.
     */
    HashMap<IBinder, Callback> mCallbacks = new HashMap<IBinder, Callback>();

    private Object[] mActiveBroadcast;

    private int mBroadcastCount = -1;

    private boolean mKilled = false;

    public boolean register(E callback) {
        return register(callback, null);
    }

    public boolean register(E callback, Object cookie) {
        synchronized (mCallbacks) {
            if (mKilled) {
                return false;
            }
            IBinder binder = callback.asBinder();
            try {
                Callback cb = new Callback(callback, cookie);
                // linkToDeath throws RemoteException when the remote side is already dead; the
                // callback is then not added and register returns false.
                binder.linkToDeath(cb, 0);
                mCallbacks.put(binder, cb);
                return true;
            } catch (RemoteException e) {
                return false;
            }
        }
    }

    public boolean unregister(E callback) {
        synchronized (mCallbacks) {
            Callback cb = mCallbacks.remove(callback.asBinder());
            if (cb != null) {
                cb.mCallback.asBinder().unlinkToDeath(cb, 0);
                return true;
            }
            return false;
        }
    }

    public void kill() {
        synchronized (mCallbacks) {
            Collection<Callback> callbackCollection = mCallbacks.values();
            for (Callback cb : callbackCollection) {
                cb.mCallback.asBinder().unlinkToDeath(cb, 0);
            }
            mCallbacks.clear();
            mKilled = true;
        }
    }

    public void onCallbackDied(E callback) {
    }

    /**
     * The default forwards to the one-argument form, which does nothing; subclasses override
     * either one.
     */
    public void onCallbackDied(E callback, Object cookie) {
        onCallbackDied(callback);
    }

    private int beginBroadcast() {
        synchronized (mCallbacks) {
            if (mBroadcastCount > 0) {
                throw new IllegalStateException(
                        "beginBroadcast() called while already in a broadcast");
            }

            final int N = mCallbacks.size();
            mBroadcastCount = N;
            if (N <= 0) {
                return 0;
            }
            Object[] active = mActiveBroadcast;
            // The array only grows: after a round of 3 its length is 3, and a later round of 2
            // reuses it, filling slots 0 and 1.
            if (active == null || active.length < N) {
                mActiveBroadcast = active = new Object[N];
            }
            int i = 0;
            Collection<Callback> callbackCollection = mCallbacks.values();
            for (Callback cb : callbackCollection) {
                active[i] = cb;
                i++;
            }
            return i;
        }
    }

    private E getBroadcastItem(int index) {
        return ((Callback) mActiveBroadcast[index]).mCallback;
    }

    private Object getBroadcastCookie(int index) {
        return ((Callback) mActiveBroadcast[index]).mCookie;
    }

    private void finishBroadcast() {
        if (mBroadcastCount < 0) {
            throw new IllegalStateException("finishBroadcast() called outside of a broadcast");
        }

        Object[] active = mActiveBroadcast;
        if (active != null) {
            // Clears only the slots filled in this round, so the array keeps no callback reachable
            // between broadcasts.
            final int N = mBroadcastCount;
            for (int i = 0; i < N; i++) {
                active[i] = null;
            }
        }

        mBroadcastCount = -1;
    }
    
    public int getCallbacksSize() {
        synchronized (mCallbacks) {
            return mCallbacks.size();
        }
    }

    /**
     * Synchronized on the instance, so broadcasts run one at a time. Because delivery works from
     * the snapshot, a register or unregister during delivery does not change the current round. A
     * RemoteException from one callback ends the loop for the rest, and finishBroadcast always
     * runs.
     */
    public synchronized void broadcast(Object obj) {
        try {
            int N = beginBroadcast();
            for (int i = 0; i < N; i++) {
                broadcastTo(getBroadcastItem(i), getBroadcastCookie(i), obj);
            }
        } catch (RemoteException ex) {
            // Dead callbacks are removed by their death recipient.
        } catch (Throwable e) {
            Log.e(TAG, "Error occured during broadcast.", e);
        } finally {
            finishBroadcast();
        }
    }

    public abstract void broadcastTo(E callback, Object cookie, Object o) throws RemoteException;
}
