/*
 * Lets clients ask a remote service for resources: tryToAcquire returns whether a request is
 * allowed, acquire requests a given resource id with a timeout, and release gives one back. Each
 * Proxy method writes its arguments in a fixed order, blocks on the transaction, and checks the
 * reply. Stub.onTransact in the service process reads the arguments in the same order and calls
 * the implementation. An IResourceServiceObserver binder travels with every call so the service
 * can answer later. An exception the service records in the reply is rethrown in the caller by
 * readException.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResourceRemoteService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IResourceRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IResourceRemoteService";
        /**
         * The codes do not follow declaration order: with FIRST_CALL_TRANSACTION at 1,
         * tryToAcquire is 1, acquire is 2 and release is 3. Proxy and onTransact both use these
         * constants, so the pairing holds only while both sides use the same values.
         */
        static final int TRANSACTION_acquire = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_tryToAcquire = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResourceRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the implementation itself, so calls are direct
            // Java calls with no parcelling; any other binder is wrapped in a Proxy.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IResourceRemoteService)) {
                return ((IResourceRemoteService) iface);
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
                // Fields are read in exactly the order the Proxy wrote them: type, client name,
                // priority, observer. Reading one out of order would shift every later value.
                case TRANSACTION_tryToAcquire: {
                    data.enforceInterface(DESCRIPTOR);
                    int resourceType = data.readInt();
                    String clientName = data.readString();
                    int priority = data.readInt();
                    // When the Proxy wrote a null observer, readStrongBinder yields null and
                    // asInterface returns null, so the implementation receives null.
                    IResourceServiceObserver observer = IResourceServiceObserver.Stub.asInterface(data.readStrongBinder());
                    boolean allow = this.tryToAcquire(resourceType, clientName, priority, observer);
                    // The no-exception marker must come before the result because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; the Proxy treats
                    // any non-zero value as true.
                    reply.writeInt((allow ? 1 : 0));
                    return true;
                }
                case TRANSACTION_acquire: {
                    data.enforceInterface(DESCRIPTOR);
                    int resourceType = data.readInt();
                    int resourceId = data.readInt();
                    String clientName = data.readString();
                    int priority = data.readInt();
                    int timeout = data.readInt();
                    IResourceServiceObserver observer = IResourceServiceObserver.Stub.asInterface(data.readStrongBinder());
                    // acquire has no return value, so the reply carries only the no-exception
                    // marker, yet the caller still waits for it.
                    this.acquire(resourceType, resourceId, clientName, priority, timeout, observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    int resourceType = data.readInt();
                    int resourceId = data.readInt();
                    // release sends no client name, priority or timeout, only the type, id and
                    // observer, in that order.
                    IResourceServiceObserver observer = IResourceServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.release(resourceType, resourceId, observer);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResourceRemoteService {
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
            public boolean tryToAcquire(int resourceType, String clientName, int priority, IResourceServiceObserver observer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The result is read inside the try because the reply parcel is recycled in
                // finally and cannot be read after that.
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resourceType);
                    data.writeString(clientName);
                    data.writeInt(priority);
                    // A null observer is written as a null binder, which the Stub side turns back
                    // into null.
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    // Flag 0 makes the call blocking: transact returns only after the service has
                    // run tryToAcquire and filled in the reply.
                    mRemote.transact(Stub.TRANSACTION_tryToAcquire, data, reply, 0);
                    // Any exception the service recorded is rethrown here, before the result is
                    // read.
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void acquire(int resourceType, int resourceId, String clientName, int priority, int timeout,
                    IResourceServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resourceType);
                    data.writeInt(resourceId);
                    data.writeString(clientName);
                    data.writeInt(priority);
                    // The timeout is written after priority and before the observer, matching the
                    // read order in onTransact.
                    data.writeInt(timeout);
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    // The call blocks even though nothing is returned, so that a service-side
                    // exception can still reach the caller through readException.
                    mRemote.transact(Stub.TRANSACTION_acquire, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release(int resourceType, int resourceId, IResourceServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resourceType);
                    data.writeInt(resourceId);
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    // Like acquire, release waits for the reply only to learn whether the service
                    // raised an exception.
                    mRemote.transact(Stub.TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Returns false in the Proxy only if the service wrote 0; a transport failure surfaces as a
     * RemoteException instead.
     */
    boolean tryToAcquire(int resourceType, String clientName, int priority, IResourceServiceObserver observer)
            throws RemoteException;

    void acquire(int resourceType, int resourceId, String clientName, int priority, int timeout, IResourceServiceObserver observer)
            throws RemoteException;

    void release(int resourceType, int resourceId, IResourceServiceObserver observer) throws RemoteException;

}
