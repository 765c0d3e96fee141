/*
 * Client and server halves of the WAN ping Binder protocol: register and unregister a listener,
 * read the current status and send a status. Stub.asInterface gives a caller the service object
 * itself when it is in the same process, or a Proxy around its binder. Every Proxy method is one
 * synchronous transaction that writes the token and arguments, waits, and reads an exception
 * header and, for the int methods, the result. Stub.onTransact mirrors that order on the service
 * side. Listener binders cross as IPingWanListener proxies.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the platform's "pingwanservice": WAN ping status, and listeners held
 * under the ids it returns. sendPingBraodStatus keeps the service's own spelling.
 */
public interface IPingWanService extends android.os.IInterface {
    /**
     * The service extends this and implements the four abstract methods; incoming remote calls
     * reach them through onTransact on binder threads.
     */
    public static abstract class Stub extends android.os.Binder implements IPingWanService {
        /**
         * Token that opens every call and that enforceInterface checks; a mismatch with the
         * service's string makes each call fail with SecurityException.
         */
        private static final String DESCRIPTOR = "com.dravazo.manager.IPingWanService";
        /**
         * Codes 1 to 4 in declaration order; client and service must number them alike, so a new
         * call belongs at the end rather than between these.
         */
        static final int TRANSACTION_registerPingWanListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterPingWanListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getPingWanStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_sendPingBraodStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Lets queryLocalInterface find this object, so in-process callers of asInterface get
            // it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPingWanService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that is not an IPingWanService fails
            // the instanceof check; such a binder, like any remote one, gets a Proxy.
            if ((iface != null) && (iface instanceof IPingWanService)) {
                return ((IPingWanService) iface);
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
                case TRANSACTION_registerPingWanListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null listener and is still passed to
                    // registerPingWanListener.
                    IPingWanListener listener = IPingWanListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerPingWanListener(listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterPingWanListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int moduleId = data.readInt();
                    int _result = this.unregisterPingWanListener(moduleId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Takes no arguments beyond the token; the reply is the no-exception header
                // followed by the status int.
                case TRANSACTION_getPingWanStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPingWanStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendPingBraodStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int ping_status = data.readInt();
                    this.sendPingBraodStatus(ping_status);
                    // The no-exception header is written even with no result, because the Proxy
                    // reads it to learn whether the call failed.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unlisted codes go to Binder's default, which handles system transactions and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used when the service is in another process; it keeps only the binder and owns no other
         * state.
         */
        private static class Proxy implements IPingWanService {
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
            public int registerPingWanListener(IPingWanListener listener) throws RemoteException {
                // Parcels are pooled; the finally block returns both to the pool whether the call
                // succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_registerPingWanListener, data, reply, 0);
                    // If the service wrote an exception, it is rethrown here and the result is
                    // never read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int unregisterPingWanListener(int moduleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(moduleId);
                    mRemote.transact(Stub.TRANSACTION_unregisterPingWanListener, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getPingWanStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPingWanStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void sendPingBraodStatus(int ping_status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(ping_status);
                    // Flags 0: the caller blocks until the service has handled the status, though
                    // nothing but the exception header comes back.
                    mRemote.transact(Stub.TRANSACTION_sendPingBraodStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int registerPingWanListener(IPingWanListener listener) throws RemoteException;

    int unregisterPingWanListener(int moduleId) throws RemoteException;

    int getPingWanStatus() throws RemoteException;

    void sendPingBraodStatus(int ping_status) throws RemoteException;

}
