/*
 * Client and server halves of the silent package Binder protocol, four calls that each return an
 * int. Stub.asInterface gives a caller the service object in its own process or a Proxy over a
 * remote binder. Each Proxy method makes one blocking transaction: the token, the arguments in
 * declaration order, then an exception header and the int read back. Stub.onTransact reads the
 * arguments in the same order and writes the same reply. Observer binders cross as
 * IPmInstallObserver, IPmDeleteObserver or IPmServerObserver proxies.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the platform's "PmInstallService": silent install of an archive under
 * its package name, silent uninstall, and server callbacks held under the ids it returns.
 */
public interface IPmInstallService extends android.os.IInterface {
    /**
     * Extended by the service, which implements the four abstract methods; remote calls reach them
     * on binder threads through onTransact.
     */
    public static abstract class Stub extends android.os.Binder implements IPmInstallService {
        /**
         * Written first in every call and checked by enforceInterface; a different string on
         * either side makes every call throw SecurityException.
         */
        private static final String DESCRIPTOR = "com.dravazo.manager.IPmInstallService";
        /**
         * Codes 1 to 4 in this order; the client and service must share the numbering, or a call
         * lands on the wrong method with misread arguments.
         */
        static final int TRANSACTION_pmInstall = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pmUninstall = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerPmServerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterPmServerCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Makes queryLocalInterface return this object, so in-process callers of asInterface
            // skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPmInstallService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // Only a local object that implements this interface is returned as is; a remote
            // binder, or a local one of another type, gets a Proxy.
            if ((iface != null) && (iface instanceof IPmInstallService)) {
                return ((IPmInstallService) iface);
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
                case TRANSACTION_pmInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null where the caller wrote null, so filename and
                    // packageName may arrive as null; nothing here checks them.
                    String filename = data.readString();
                    // The observer binder is read between the two strings because Proxy.pmInstall
                    // writes it there; moving either read shifts every later field.
                    IPmInstallObserver observer = IPmInstallObserver.Stub.asInterface(data.readStrongBinder());
                    String packageName = data.readString();
                    int _result = this.pmInstall(filename, observer, packageName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_pmUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // Here the string comes before the observer, the reverse of pmInstall,
                    // matching Proxy.pmUninstall's write order.
                    IPmDeleteObserver observer = IPmDeleteObserver.Stub.asInterface(data.readStrongBinder());
                    int _result = this.pmUninstall(packageName, observer);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerPmServerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder turns into a null observer and is still passed on.
                    IPmServerObserver obser = IPmServerObserver.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerPmServerCallback(obser);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterPmServerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is whatever id the caller sends; the service decides what an unknown
                    // or repeated id does.
                    int moduleId = data.readInt();
                    int _result = this.unregisterPmServerCallback(moduleId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Other codes go to Binder's default, which handles system transactions and returns
            // false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Remote client that holds only the service binder; every method blocks until the service
         * replies.
         */
        private static class Proxy implements IPmInstallService {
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
            public int pmInstall(String filename, IPmInstallObserver observer, String packageName) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // throws or the reply carries an exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filename);
                    // A null observer is written as a null binder, which Stub reads back as null.
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_pmInstall, data, reply, 0);
                    // Rethrows any exception the service put in the reply before the result is
                    // read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int pmUninstall(String packageName, IPmDeleteObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeStrongBinder((observer != null ? observer.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_pmUninstall, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int registerPmServerCallback(IPmServerObserver obser) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((obser != null ? obser.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_registerPmServerCallback, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int unregisterPmServerCallback(int moduleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(moduleId);
                    mRemote.transact(Stub.TRANSACTION_unregisterPmServerCallback, data, reply, 0);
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

    int pmInstall(String filename, IPmInstallObserver observer, String packageName) throws RemoteException;

    int pmUninstall(String packageName, IPmDeleteObserver observer) throws RemoteException;

    int registerPmServerCallback(IPmServerObserver obser) throws RemoteException;

    int unregisterPmServerCallback(int moduleId) throws RemoteException;

}
