/*
 * Defines the picture service contract and carries its calls over Binder in the same pattern.
 * Stub.asInterface picks either the local object or a Proxy. Proxy methods write a descriptor
 * token and the arguments under a per-method transaction code, and Stub.onTransact reads them back
 * in the same order before calling the abstract method. Two calls pass a callback object: the
 * Proxy sends the observer's binder, and the Stub rebuilds an IPictureServiceObserver from it,
 * which lets the service reach back into the registering process. Proxy and Stub share only the
 * descriptor and the codes.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the picture service: VGA auto adjust, image freeze, screenshots and demo
 * mode.
 */
public interface IPictureRemoteService extends IInterface {
    void registerObserver(IPictureServiceObserver observer) throws RemoteException;

    void unregisterObserver(IPictureServiceObserver observer) throws RemoteException;

    boolean autoAdjustVga() throws RemoteException;

    boolean setImageFreeze(boolean enable) throws RemoteException;

    boolean isImageFreezeEnabled() throws RemoteException;

    boolean takeScreenShot(String fileStorePath, boolean videoLayer, boolean graphicLayer) throws RemoteException;

    boolean setDemoMode(int mode) throws RemoteException;

    int getDemoMode() throws RemoteException;

    /**
     * Receiving side of the service. Calls are two-way; each case reads the arguments in the
     * order Proxy wrote them and writes the result after the no-exception header.
     */
    public abstract static class Stub extends Binder implements IPictureRemoteService {
        /**
         * Every Proxy call writes this token first, and enforceInterface in onTransact rejects
         * parcels that carry another token. It is also the key under which the constructor
         * registers the local object.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IPictureRemoteService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, from registerObserver at +0 to
         * getDemoMode at +7. Renumbering any of them breaks peers that use the old values, so new
         * calls belong at the end.
         */
        static final int TRANSACTION_registerObserver = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_autoAdjustVga = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setImageFreeze = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isImageFreezeEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_takeScreenShot = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setDemoMode = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getDemoMode = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static IPictureRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local binder yields the attached Stub here, while a remote one yields null and
            // falls through to a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPictureRemoteService) {
                return (IPictureRemoteService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // A descriptor query is answered without enforceInterface, so any peer can ask
                // which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    // The observer arrives as a raw binder and is rewrapped by
                    // IPictureServiceObserver.Stub.asInterface before it reaches registerObserver.
                    // The Proxy sends a null binder when it is given a null observer.
                    IPictureServiceObserver observer = IPictureServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.registerObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    // This reads the observer binder exactly as the register case does, so the
                    // same wrapping applies to register and unregister calls.
                    IPictureServiceObserver observer = IPictureServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.unregisterObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_autoAdjustVga: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.autoAdjustVga();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setImageFreeze: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any non-zero value reads as true.
                    boolean enable = data.readInt() != 0;
                    boolean result = this.setImageFreeze(enable);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isImageFreezeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isImageFreezeEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_takeScreenShot: {
                    data.enforceInterface(DESCRIPTOR);
                    // The path comes first and then the two flags, matching the Proxy's write
                    // order. readString returns null if the Proxy wrote a null path, and the value
                    // is passed on unchanged.
                    String fileStorePath = data.readString();
                    boolean videoLayer = data.readInt() != 0;
                    boolean graphicLayer = data.readInt() != 0;
                    boolean result = this.takeScreenShot(fileStorePath, videoLayer, graphicLayer);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDemoMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    boolean result = this.setDemoMode(mode);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDemoMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getDemoMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which serves the
            // framework's own codes and reports the rest as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a service in another process. Each method makes a blocking two-way
         * transact with flags 0 and unpacks the reply after readException.
         */
        private static class Proxy implements IPictureRemoteService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // This returns the remote binder rather than the wrapper, so handing on this Proxy
                // hands on the service's binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerObserver(IPictureServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The pooled parcels are recycled in finally, so they return to the pool even when
                // the remote call throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder instead of causing a
                    // NullPointerException. A non-null observer is sent as its binder, which the
                    // service can use to call back into this process.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    // readException rethrows an exception the service reported, so a failing
                    // registration surfaces here as that exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterObserver(IPictureServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same binder is sent as in registerObserver, so the service receives the
                    // identical binder for a matching pair of calls.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean autoAdjustVga() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_autoAdjustVga, data, reply, 0);
                    reply.readException();
                    // Any non-zero reply counts as success, which mirrors the 1 or 0 the Stub
                    // writes.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setImageFreeze(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setImageFreeze, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isImageFreezeEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isImageFreezeEnabled, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean takeScreenShot(String fileStorePath, boolean videoLayer, boolean graphicLayer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order path, videoLayer, graphicLayer must match the three reads in the
                    // Stub's takeScreenShot case. The two flags are both ints, so swapping them
                    // would go unnoticed and capture the wrong layers.
                    data.writeString(fileStorePath);
                    data.writeInt(videoLayer ? 1 : 0);
                    data.writeInt(graphicLayer ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_takeScreenShot, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setDemoMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_setDemoMode, data, reply, 0);
                    reply.readException();
                    // The result must be read only after readException has consumed the header
                    // that precedes it.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getDemoMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDemoMode, data, reply, 0);
                    reply.readException();
                    // The int is returned as the service wrote it, with no range check on this
                    // side.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
