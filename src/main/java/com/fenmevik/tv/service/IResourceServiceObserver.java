/*
 * Lets a resource service tell a client what happened to one resource id: acquired, failed or
 * timeout. The service holds a Proxy for the client's binder, and each Proxy method sends the id
 * in a one-way transaction. Stub.onTransact in the client process reads the id and calls the
 * matching method on the implementation. The transaction code is the only thing that tells the
 * three events apart, and the sender never waits for the client.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResourceServiceObserver extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IResourceServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IResourceServiceObserver";
        /**
         * With FIRST_CALL_TRANSACTION at 1, acquired is 1, failed is 2 and timeout is 3. These
         * codes select the event on the receiving side, so Proxy and onTransact must keep the same
         * values.
         */
        static final int TRANSACTION_acquired = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_failed = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_timeout = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResourceServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process yields the implementation directly, so the callback runs
            // synchronously in the sender's thread instead of going through a transaction.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IResourceServiceObserver)) {
                return ((IResourceServiceObserver) iface);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_acquired: {
                    // Each event case checks the token and reads the single int the Proxy wrote.
                    // No reply is written because the sender does not wait for one.
                    data.enforceInterface(DESCRIPTOR);
                    int resourceId = data.readInt();
                    this.acquired(resourceId);
                    return true;
                }
                case TRANSACTION_failed: {
                    data.enforceInterface(DESCRIPTOR);
                    int resourceId = data.readInt();
                    this.failed(resourceId);
                    return true;
                }
                case TRANSACTION_timeout: {
                    data.enforceInterface(DESCRIPTOR);
                    int resourceId = data.readInt();
                    this.timeout(resourceId);
                    return true;
                }
            }
            // Codes other than the four handled here are passed to the Binder base class.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResourceServiceObserver {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void acquired(int resourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resourceId);
                    // One-way with no reply parcel: transact returns at once, so the service can
                    // notify a client without being blocked by it.
                    mRemote.transact(Stub.TRANSACTION_acquired, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled in finally whether or not transact throws.
                    data.recycle();
                }
            }

            @Override
            public void failed(int resourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resourceId);
                    // Same one-way pattern as acquired; only the transaction code differs.
                    mRemote.transact(Stub.TRANSACTION_failed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void timeout(int resourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resourceId);
                    mRemote.transact(Stub.TRANSACTION_timeout, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * When the call comes from another process, Stub.onTransact invokes this on a binder thread of
     * the receiving process.
     */
    void acquired(int resourceId) throws RemoteException;

    void failed(int resourceId) throws RemoteException;

    void timeout(int resourceId) throws RemoteException;
}
