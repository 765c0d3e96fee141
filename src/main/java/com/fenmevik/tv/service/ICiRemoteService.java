/*
 * Defines a Binder interface for sending text commands to a service and for registering and
 * unregistering callback observers. Stub.asInterface gives the caller the local implementation or
 * a Proxy. The Proxy writes the interface token and arguments and makes a synchronous call.
 * Stub.onTransact checks the token, rebuilds the arguments and writes a no-exception marker before
 * any result. Observers cross as binder objects, which the receiving side turns back into
 * ICiServiceObserver through that type's own asInterface.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICiRemoteService extends IInterface {
    public String ciCommand(String cmd) throws RemoteException;

    public void registerObserver(ICiServiceObserver observer) throws RemoteException;

    public void unregisterObserver(ICiServiceObserver observer) throws RemoteException;

    public abstract static class Stub extends Binder implements ICiRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ICiRemoteService";

        /**
         * Codes shared by Stub and Proxy; each must stay unique and identical on both sides.
         */
        static final int TRANSACTION_ciCommand = 1;

        static final int TRANSACTION_registerObserver = 2;

        static final int TRANSACTION_unregisterObserver = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICiRemoteService interface,
         * generating a proxy if needed.
         */
        public static ICiRemoteService asInterface(IBinder obj) {
            // A null binder gives null, not a Proxy.
            if (obj == null) {
                return null;
            }
            // Returns the object itself when the binder was created in this process, which skips
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICiRemoteService) {
                return (ICiRemoteService) iin;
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
                case TRANSACTION_ciCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    // May yield null, since Parcel.writeString accepts null and the Proxy writes
                    // whatever cmd it was given.
                    String cmd = data.readString();
                    String result = this.ciCommand(cmd);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    // The observer arrives as a raw binder; asInterface turns it into an
                    // ICiServiceObserver the service can call back through, even when the observer
                    // lives in another process.
                    ICiServiceObserver observer = ICiServiceObserver.Stub
                            .asInterface(data.readStrongBinder());
                    this.registerObserver(observer);
                    // No value follows; the marker lets the Proxy's readException report success
                    // or rethrow.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    ICiServiceObserver observer = ICiServiceObserver.Stub
                            .asInterface(data.readStrongBinder());
                    this.unregisterObserver(observer);
                    reply.writeNoException();
                    return true;
                }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICiRemoteService {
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
            public String ciCommand(String cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                // Holds null only if the service itself returned null; a failure throws from
                // readException instead of returning.
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);

                    // Flag 0 waits for the reply, so the command's result is available when
                    // transact returns.
                    this.mRemote.transact(Stub.TRANSACTION_ciCommand, data, replyData, 0);
                    replyData.readException();
                    result = replyData.readString();
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return result;
            }

            public void registerObserver(ICiServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the observer's binder, or a null binder for a null observer, so the
                    // service side can rebuild a callable observer from it.
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    this.mRemote.transact(Stub.TRANSACTION_registerObserver, data, replyData, 0);
                    replyData.readException();
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
            }

            public void unregisterObserver(ICiServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the observer's binder the same way registerObserver does.
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    this.mRemote.transact(Stub.TRANSACTION_unregisterObserver, data, replyData, 0);
                    replyData.readException();
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
            }
        }
    }
}
