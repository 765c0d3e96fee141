/*
 * Carries one int status for picture-in-picture changes from one process to another.
 * Stub.asInterface turns a binder into either the local implementation or a Proxy. The Proxy sends
 * the status in a one-way transaction, and Stub.onTransact on the receiving side checks the
 * interface token, reads the int and calls onPIPStatusChanged. DESCRIPTOR and the single
 * transaction code are the only state both sides share.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISourceServicePIPObserver extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements ISourceServicePIPObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISourceServicePIPObserver";

        /**
         * FIRST_CALL_TRANSACTION is 1, so this code is 1, and Proxy and onTransact must agree on
         * it for the call to be dispatched.
         */
        static final int TRANSACTION_onPIPStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISourceServicePIPObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a binder created in this process returns its attached implementation here; any
            // other binder gets a Proxy that parcels each call.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ISourceServicePIPObserver)) {
                return ((ISourceServicePIPObserver) iface);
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
                case TRANSACTION_onPIPStatusChanged: {
                    // The token check throws before any data is read if the sender used a
                    // different interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _status = data.readInt();
                    // No reply is written because the Proxy sends this call one-way and does not
                    // wait.
                    this.onPIPStatusChanged(_status);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISourceServicePIPObserver {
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
            public void onPIPStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    // FLAG_ONEWAY with a null reply means transact does not wait for the receiver
                    // to run onPIPStatusChanged.
                    mRemote.transact(Stub.TRANSACTION_onPIPStatusChanged, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even if transact throws.
                    _data.recycle();
                }
            }
        }
    }

    void onPIPStatusChanged(int status) throws android.os.RemoteException;
}
