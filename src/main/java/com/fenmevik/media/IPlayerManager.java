/*
 * Defines a Binder interface for a service that hands out, selects and removes IPlayerService
 * objects keyed by an ownership string, with a Stub for the service side and a Proxy for the
 * caller side. A client wraps a remote IBinder with Stub.asInterface. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends them under a fixed transaction code, and
 * reads back an exception marker and a binder. Stub.onTransact checks the token, reads the same
 * fields in the same order, calls the implementation and writes the reply, so both sides must keep
 * codes and field order in step.
 */
package com.fenmevik.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlayerManager extends IInterface {

    /**
     * Any of the methods that return IPlayerService may return null; the stub then writes a null
     * binder in its place.
     */
    public IPlayerService getPlayer(String ownership) throws RemoteException;
    public IPlayerService getCurrentPlayer() throws RemoteException;
    public void setCurrentPlayer(String ownership) throws RemoteException;
    public IPlayerService removePlayer(String ownership) throws RemoteException;

    abstract class Stub extends Binder implements IPlayerManager {
        /**
         * Sent as the interface token on each call and checked by enforceInterface, so both sides
         * must use the same string or the service side rejects the call.
         */
        private static final String DESCRIPTOR = "com.fenmevik.media.IPlayerManager";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Proxy and onTransact
         * both use these constants, so any renumbering must reach both sides at once.
         */
        static final int TRANSACTION_getPlayer = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getCurrentPlayer = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setCurrentPlayer = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removePlayer = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets asInterface in the same
            // process find it through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the binder belongs to this process, the implementation object is returned
            // directly and calls skip parceling; otherwise a Proxy marshals every call.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IPlayerManager) {
                return (IPlayerManager) iface;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /** @hide */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

            switch (code) {
            case TRANSACTION_getPlayer: {
                // Fields are read in the order Proxy.getPlayer writes them: the token first, then
                // the ownership string.
                data.enforceInterface(DESCRIPTOR);
                String ownership = data.readString();
                IPlayerService result = getPlayer(ownership);
                // The no-exception marker must come before the binder, because the proxy calls
                // readException before readStrongBinder.
                reply.writeNoException();
                reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getCurrentPlayer: {
                data.enforceInterface(DESCRIPTOR);
                IPlayerService result = getCurrentPlayer();
                reply.writeNoException();
                reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_setCurrentPlayer: {
                data.enforceInterface(DESCRIPTOR);
                String ownership = data.readString();
                setCurrentPlayer(ownership);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removePlayer: {
                data.enforceInterface(DESCRIPTOR);
                String ownership = data.readString();
                IPlayerService result = removePlayer(ownership);
                reply.writeNoException();
                reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                return true;
            }
            // Answers the descriptor query with no token check, since no caller data is read.
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            default: {
                // Codes not listed above fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }

        private static class Proxy implements IPlayerManager {
            /**
             * The remote binder that every call is sent through; asBinder returns it, so the proxy
             * can be handed on as an IBinder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public IPlayerService getPlayer(String ownership) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPlayerService result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ownership);
                    // Flag 0 makes this a two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_getPlayer, data, reply, 0);
                    // Rethrows any exception the service side wrote into the reply, before the
                    // binder is read.
                    reply.readException();
                    result = IPlayerService.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Both parcels are recycled in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IPlayerService getCurrentPlayer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPlayerService result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentPlayer, data, reply, 0);
                    reply.readException();
                    result = IPlayerService.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void setCurrentPlayer(String ownership) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ownership);
                    mRemote.transact(Stub.TRANSACTION_setCurrentPlayer, data, reply, 0);
                    // No result is read here, but this call still surfaces any exception raised on
                    // the service side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IPlayerService removePlayer(String ownership) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPlayerService result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ownership);
                    mRemote.transact(Stub.TRANSACTION_removePlayer, data, reply, 0);
                    reply.readException();
                    result = IPlayerService.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Reports the same descriptor the stub checks, without a round trip to the remote
             * side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
