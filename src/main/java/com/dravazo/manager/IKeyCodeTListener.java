/*
 * Binder glue for a callback with a single one-way method. The service side gets a listener binder
 * from IKeyCodeService.Stub, wraps it through Stub.asInterface and calls onKeyCodeTDown on the
 * resulting Proxy, which sends the key code and returns at once. In the listener's process,
 * Stub.onTransact unpacks the code and calls the implementation.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the "KeyCodeService" calls with each key code sent down; one-way, so the service does
 * not wait for the listener.
 */
public interface IKeyCodeTListener extends android.os.IInterface {
    /**
     * Implemented by the receiving app; calls from another process arrive on a binder thread
     * rather than the main thread.
     */
    public static abstract class Stub extends android.os.Binder implements IKeyCodeTListener {
        private static final String DESCRIPTOR = "com.dravazo.manager.IKeyCodeTListener";
        /**
         * Code 1, the only call; it must match what the service sends.
         */
        static final int TRANSACTION_onKeyCodeTDown = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IKeyCodeTListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IKeyCodeTListener)) {
                return ((IKeyCodeTListener) iface);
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
                case TRANSACTION_onKeyCodeTDown: {
                    data.enforceInterface(DESCRIPTOR);
                    int keycode = data.readInt();
                    // Nothing is written to reply, since a one-way caller reads none; an exception
                    // thrown by the implementation never reaches the service.
                    this.onKeyCodeTDown(keycode);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IKeyCodeTListener {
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
            public void onKeyCodeTDown(int keycode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(keycode);
                    // FLAG_ONEWAY with a null reply makes transact return once the call is queued,
                    // without waiting for the listener.
                    mRemote.transact(Stub.TRANSACTION_onKeyCodeTDown, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onKeyCodeTDown(int keycode) throws RemoteException;
}
