/*
 * Client and server sides of the screen service's binder protocol. A caller passes the service
 * binder through Stub.asInterface and then calls setHomeShield, registerScreenServerCallback or
 * unregisterScreenServerCallback. Across processes, each call goes through Proxy: it writes the
 * interface token and the arguments into a Parcel, transacts under a fixed code, and reads back an
 * exception marker and an int result. On the serving side, onTransact checks the token, reads the
 * arguments in the same order, calls the Stub's implementation and writes the result back.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the platform's "screenservice": the home-key shield level and server
 * callbacks held under the ids it returns.
 */
public interface IScreenService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IScreenService {
        private static final String DESCRIPTOR = "com.dravazo.manager.IScreenService";
        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION, so both sides must agree on it;
         * inserting a method before another shifts every later code.
         */
        static final int TRANSACTION_setHomeShield = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerScreenServerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterScreenServerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IScreenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IScreenService)) {
                return ((IScreenService) iface);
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
                case TRANSACTION_setHomeShield: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR, which Proxy always
                    // writes first.
                    data.enforceInterface(DESCRIPTOR);
                    int level = data.readInt();
                    int _result = this.setHomeShield(level);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerScreenServerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder stays null through asInterface, so the implementation may
                    // receive a null observer.
                    IScreenServerObserver obser = IScreenServerObserver.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerScreenServerCallback(obser);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterScreenServerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int moduleId = data.readInt();
                    int _result = this.unregisterScreenServerCallback(moduleId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IScreenService {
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
            public int setHomeShield(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    // Flags 0 make the call synchronous, so reply is filled before readException
                    // runs.
                    mRemote.transact(Stub.TRANSACTION_setHomeShield, data, reply, 0);
                    // Rethrows an exception the server wrote in place of the no-exception marker,
                    // before any result is read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws;
                    // they must not be used after this.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int registerScreenServerCallback(IScreenServerObserver obser) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder instead of failing here.
                    data.writeStrongBinder((obser != null ? obser.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_registerScreenServerCallback, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int unregisterScreenServerCallback(int moduleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(moduleId);
                    mRemote.transact(Stub.TRANSACTION_unregisterScreenServerCallback, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * The level is passed through unchanged and the int reply is whatever the service returns;
     * neither side checks a range here.
     */
    int setHomeShield(int level) throws RemoteException;

    /**
     * Keep the returned value: it is the only handle unregisterScreenServerCallback accepts.
     */
    int registerScreenServerCallback(IScreenServerObserver obser) throws RemoteException;

    int unregisterScreenServerCallback(int moduleId) throws RemoteException;

}
