/*
 * Defines the one-way callback the CI service uses to push CI/MMI text notifications to a client
 * in another process. A client subclasses Stub and implements ciNotification. The service wraps
 * the client's binder with asInterface and calls the resulting Proxy. Proxy writes the interface
 * token and then the string, and Stub.onTransact checks the token, reads the string and calls the
 * implementation.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the CI service: one text notification of the CI/MMI protocol per call.
 */
public interface ICiServiceObserver extends IInterface {
    void ciNotification(String notification) throws RemoteException;

    /**
     * Receiving side of the observer. Every call is sent one-way: the service neither waits
     * for the observer nor learns of an exception thrown inside it.
     */
    public abstract static class Stub extends Binder implements ICiServiceObserver {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface.
         * A peer using any other string has its calls rejected.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ICiServiceObserver";

        /**
         * FIRST_CALL_TRANSACTION is 1, so this code is 1. Proxy and onTransact must agree on it,
         * or the call falls through to Binder's default handling.
         */
        static final int TRANSACTION_ciNotification = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface finds it through
            // queryLocalInterface in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static ICiServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICiServiceObserver) {
                return (ICiServiceObserver) iin;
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_ciNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    // Parcel carries a null string through as null, so implementations must accept
                    // a null notification.
                    String notification = data.readString();
                    this.ciNotification(notification);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICiServiceObserver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void ciNotification(String notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(notification);
                    // The reply is null and the flag is FLAG_ONEWAY, so transact returns without
                    // waiting for ciNotification to run on the other side.
                    mRemote.transact(Stub.TRANSACTION_ciNotification, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
