/*
 * Carries one int status for screen-shot capture from one process to another. Stub.asInterface
 * turns a binder into either the local implementation or a Proxy. The Proxy packs the status into
 * a one-way transaction, and Stub.onTransact on the receiving side unpacks it and calls
 * onCaptureScreenShotStatusChanged on the implementation. Proxy and Stub share only DESCRIPTOR and
 * the transaction code, and both must agree on them.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPictureServiceObserver extends android.os.IInterface{
    public static abstract class Stub extends android.os.Binder implements IPictureServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IPictureServiceObserver";
        /**
         * FIRST_CALL_TRANSACTION is 1, so this code is 1. If only one side changed it, the call
         * would fall through to super.onTransact and never reach the implementation.
         */
        static final int TRANSACTION_onCaptureScreenShotStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPictureServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process, so same-process callers skip parcelling entirely; any other binder is
            // wrapped in a Proxy.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IPictureServiceObserver)) {
                return ((IPictureServiceObserver) iface);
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
                case TRANSACTION_onCaptureScreenShotStatusChanged: {
                    // enforceInterface checks the token the Proxy wrote first and throws if it
                    // does not match DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    // Nothing is written to reply because the call arrives one-way and the sender
                    // is not waiting for an answer.
                    this.onCaptureScreenShotStatusChanged(status);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPictureServiceObserver {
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
            public void onCaptureScreenShotStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver, so a slow callback does not block the sender and exceptions thrown
                    // inside the receiver's implementation are not reported back.
                    mRemote.transact(Stub.TRANSACTION_onCaptureScreenShotStatusChanged, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }

    void onCaptureScreenShotStatusChanged(int status) throws RemoteException;
}
