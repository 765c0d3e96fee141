/*
 * Lets a source service report input-source and picture-in-picture events to a client: a source
 * change, a source status change, signal detection, PIP source status and PIP window state. The
 * service calls a Proxy, which writes the int arguments, and the signal flag as an int, into a
 * one-way transaction. Stub.onTransact in the client process reads them back in the same order and
 * calls the matching method. The transaction code alone picks the method, and every call is
 * fire-and-forget, so nothing returns to the sender.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISourceServiceObserver extends android.os.IInterface  {
    public static abstract class Stub extends android.os.Binder implements ISourceServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISourceServiceObserver";

        /**
         * With FIRST_CALL_TRANSACTION at 1, these five codes run from 1 to 5 in the order listed.
         * A mismatch between Proxy and onTransact would route an event to the wrong method without
         * any error.
         */
        static final int TRANSACTION_onCurrentInputSourceChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCurrentInputSourceStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onInputSourceSignalDetected = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPIPSourceStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onPipWindowStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISourceServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the implementation directly, so events are
            // delivered synchronously on the caller's thread instead of through a transaction.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ISourceServiceObserver)) {
                return ((ISourceServiceObserver) iface);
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
                case TRANSACTION_onCurrentInputSourceChanged: {
                    // Every case here checks the token first and writes no reply, because the
                    // Proxy sends all five events one-way.
                    data.enforceInterface(DESCRIPTOR);
                    int _targetStatus = data.readInt();
                    this.onCurrentInputSourceChanged(_targetStatus);
                    return true;
                }
                case TRANSACTION_onCurrentInputSourceStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // targetStatus is read before sourceStatus, matching the Proxy's write order;
                    // swapping either side would silently exchange the two values.
                    int _targetStatus = data.readInt();
                    int _sourceStatus = data.readInt();
                    this.onCurrentInputSourceStatusChanged(_targetStatus, _sourceStatus);
                    return true;
                }
                case TRANSACTION_onInputSourceSignalDetected: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sourceInput = data.readInt();
                    // The flag arrives as an int; any non-zero value counts as true, while the
                    // Proxy itself only sends 1 or 0.
                    boolean _hasSignal = (0 != data.readInt());
                    this.onInputSourceSignalDetected(_sourceInput, _hasSignal);
                    return true;
                }
                case TRANSACTION_onPIPSourceStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _status = data.readInt();
                    this.onPIPSourceStatusChanged(_status);
                    return true;
                }
                // Handled like onPIPSourceStatusChanged, a single int, but under its own code, so
                // the two status callbacks stay separate.
                case TRANSACTION_onPipWindowStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _status = data.readInt();
                    this.onPipWindowStateChanged(_status);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISourceServiceObserver {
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
            public void onCurrentInputSourceChanged(int targetStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(targetStatus);
                    // FLAG_ONEWAY with a null reply lets transact return without waiting, so the
                    // service is not held up by a slow client and does not see exceptions thrown
                    // in the client's handler.
                    mRemote.transact(Stub.TRANSACTION_onCurrentInputSourceChanged, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
            @Override
            public void onCurrentInputSourceStatusChanged(int targetStatus, int sourceStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // targetStatus must be written first because onTransact reads it first.
                    _data.writeInt(targetStatus);
                    _data.writeInt(sourceStatus);
                    mRemote.transact(Stub.TRANSACTION_onCurrentInputSourceStatusChanged, _data,
                            null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            @Override
            public void onInputSourceSignalDetected(int sourceInput, boolean hasSignal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sourceInput);
                    // The boolean is sent as 1 or 0 because it travels as an int.
                    _data.writeInt((hasSignal) ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onInputSourceSignalDetected, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            @Override
            public void onPIPSourceStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onPIPSourceStatusChanged, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            @Override
            public void onPipWindowStateChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onPipWindowStateChanged, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Proxy calls reach this through Stub.onTransact on a binder thread of the receiving process.
     */
    void onCurrentInputSourceChanged(int targetStatus) throws android.os.RemoteException;
    void onCurrentInputSourceStatusChanged(int targetStatus, int sourceStatus) throws android.os.RemoteException;
    void onInputSourceSignalDetected(int sourceInput, boolean hasSignal) throws android.os.RemoteException;
    void onPIPSourceStatusChanged(int status) throws android.os.RemoteException;
    void onPipWindowStateChanged(int status) throws RemoteException;
}
