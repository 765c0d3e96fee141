/*
 * Client and server halves of a three-call Binder protocol for key codes. Stub.asInterface turns
 * the service's IBinder into this interface, giving back the object itself when it lives in the
 * same process and a Proxy otherwise. Each Proxy method writes the interface token and its
 * arguments, makes one transaction and reads the reply. On the service side, Stub.onTransact reads
 * the same fields in the same order and calls the matching abstract method. A listener crosses as
 * a binder and arrives as an IKeyCodeTListener proxy.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the platform's "KeyCodeService": holds key listeners under the ids it
 * returns and reports each key code sent down to them.
 */
public interface IKeyCodeService extends android.os.IInterface {
    /**
     * The service subclasses this and implements the three abstract methods; remote calls reach
     * them through onTransact on binder threads.
     */
    public static abstract class Stub extends android.os.Binder implements IKeyCodeService {
        /**
         * Opens every call and is checked by enforceInterface; if it differs from the service's
         * string, each call fails with SecurityException.
         */
        private static final String DESCRIPTOR = "com.dravazo.manager.IKeyCodeService";
        /**
         * Codes 1 to 3 in declaration order; both sides must number them alike, or a call reaches
         * the wrong method.
         */
        static final int TRANSACTION_registerKeyCodeListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterKeyCodeListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendKeyCodeDown = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Lets queryLocalInterface find this object, so asInterface in the same process
            // returns it without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IKeyCodeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IKeyCodeService)) {
                return ((IKeyCodeService) iface);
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
                case TRANSACTION_registerKeyCodeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the caller becomes a null listener and is passed on as
                    // is.
                    IKeyCodeTListener listener = IKeyCodeTListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerKeyCodeListener(listener);
                    // Reply order is the no-exception header, then the int; Proxy reads them in
                    // that order.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterKeyCodeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int moduleId = data.readInt();
                    int _result = this.unregisterKeyCodeListener(moduleId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendKeyCodeDown: {
                    data.enforceInterface(DESCRIPTOR);
                    int keycode = data.readInt();
                    this.sendKeyCodeDown(keycode);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unlisted codes go to Binder's default handling, which covers system transactions and
            // returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used for a service in another process; holds only the remote binder.
         */
        private static class Proxy implements IKeyCodeService {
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
            public int registerKeyCodeListener(IKeyCodeTListener listener) throws RemoteException {
                // Both parcels come from a pool and are returned in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_registerKeyCodeListener, data, reply, 0);
                    // Rethrows an exception the service wrote, so the result is read only after a
                    // clean reply.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int unregisterKeyCodeListener(int moduleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(moduleId);
                    mRemote.transact(Stub.TRANSACTION_unregisterKeyCodeListener, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void sendKeyCodeDown(int keycode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(keycode);
                    mRemote.transact(Stub.TRANSACTION_sendKeyCodeDown, data, reply, 0);
                    // Flags 0 makes the caller wait for the service, even though nothing but the
                    // exception header comes back.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int registerKeyCodeListener(IKeyCodeTListener listener) throws RemoteException;

    int unregisterKeyCodeListener(int moduleId) throws RemoteException;

    void sendKeyCodeDown(int keycode) throws RemoteException;

}
