/*
 * Binder glue for the WAN ping callback, one method with one int. IPingWanService.Stub turns the
 * listener binder a client registers into this interface through Stub.asInterface. The service
 * then calls onPingWanChanged on the Proxy, which sends the status without waiting.
 * Stub.onTransact in the listener's process reads the status back and calls the implementation.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback "pingwanservice" calls with each WAN ping status it sends; one-way, so the service does
 * not wait for the listener.
 */
public interface IPingWanListener extends android.os.IInterface {
    /**
     * Subclassed by the listener; calls from another process run on a binder thread, not the main
     * thread.
     */
    public static abstract class Stub extends android.os.Binder implements IPingWanListener {
        private static final String DESCRIPTOR = "com.dravazo.manager.IPingWanListener";
        /**
         * Code 1; both sides must agree on it.
         */
        static final int TRANSACTION_onPingWanChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPingWanListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IPingWanListener)) {
                return ((IPingWanListener) iface);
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
                case TRANSACTION_onPingWanChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // ping_status is passed on as read; no value is checked or mapped here.
                    int ping_status = data.readInt();
                    this.onPingWanChanged(ping_status);
                    // Returns without writing a reply, matching the one-way proxy that passes
                    // none; an exception in the implementation does not reach the sender.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPingWanListener {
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
            public void onPingWanChanged(int ping_status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(ping_status);
                    // FLAG_ONEWAY: transact returns once the call is handed to the driver, so a
                    // slow listener cannot hold up the sender.
                    mRemote.transact(Stub.TRANSACTION_onPingWanChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onPingWanChanged(int ping_status) throws RemoteException;
}
