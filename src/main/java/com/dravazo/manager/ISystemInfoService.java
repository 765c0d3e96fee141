/*
 * Client and server sides of a read-only binder protocol that returns device identity and version
 * strings. None of the nine getters takes an argument. Proxy writes only the interface token,
 * transacts under the getter's fixed code, and reads back an exception marker followed by one
 * string. Stub.onTransact checks the token, calls its own implementation, and writes the marker
 * and the string back in that order. Callers go through Stub.asInterface to get either the local
 * object or a Proxy; nothing is cached, so every call is a fresh round trip.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the platform's "SystemInfoService": the device's identity and version
 * strings.
 */
public interface ISystemInfoService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements ISystemInfoService {
        /**
         * Written as the token of every call and checked by onTransact, so client and server must
         * use the identical string.
         */
        private static final String DESCRIPTOR = "com.dravazo.manager.ISystemInfoService";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the getter's position, 0 to 8. A remote side
         * that numbers its methods differently would answer a different getter under the same
         * code.
         */
        static final int TRANSACTION_getMacInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getSnInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getProductModel = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getBuildIncremental = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getAndroidVersion = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getScreenSize = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getHWVersion = (IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * The last code is FIRST_CALL_TRANSACTION + 8. A getter appended after this one takes + 9,
         * while inserting one earlier renumbers all later codes.
         */
        static final int TRANSACTION_getWMacInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);

        public Stub() {
            // Lets queryLocalInterface find this object within its own process, so asInterface
            // skips the Proxy there.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISystemInfoService asInterface(IBinder obj) {
            // A null binder gives null, so callers must check the result before calling a getter.
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself is returned, and getters run as plain method
            // calls with no parceling.
            if ((iface != null) && (iface instanceof ISystemInfoService)) {
                return ((ISystemInfoService) iface);
            }
            // Otherwise a new Proxy is built on every call. It holds only the binder, so several
            // wrappers of one binder behave the same.
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query; unlike the getter cases, it reads
                // nothing from data.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMacInfo: {
                    // Rejects a parcel whose token is not DESCRIPTOR before the implementation
                    // runs; the request carries nothing else to read.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getMacInfo();
                    // The marker goes first and the string second, matching the order in which
                    // Proxy calls readException and readString.
                    reply.writeNoException();
                    // A null result is written as a null string and reaches the caller as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSnInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSnInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getProductModel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getProductModel();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getFirmwareVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getFirmwareVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBuildIncremental: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getBuildIncremental();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAndroidVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getAndroidVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getScreenSize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getScreenSize();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getHWVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getHWVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getWMacInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getWMacInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // An unknown code, such as one from a client with more getters than this Stub, goes to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISystemInfoService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                // Returns the remote binder, not the Proxy, so passing this service through a
                // Parcel sends the original binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getMacInfo() throws RemoteException {
                // The parcels come from the platform pool and are handed back in the finally
                // block, so none is reused across calls.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    // Only the token is written, because the getter has no argument to send.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call, so reply holds the whole answer when
                    // transact returns.
                    mRemote.transact(Stub.TRANSACTION_getMacInfo, data, reply, 0);
                    // Rethrows a failure the server wrote in place of the marker; the string is
                    // read only after a clean marker.
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    // Recycling also runs when transact or readException throws, so no parcel
                    // leaks on a failed call; the result was already copied out as a String.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getSnInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same round trip as getMacInfo; only the code sent differs.
                    mRemote.transact(Stub.TRANSACTION_getSnInfo, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getProductModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The code chosen here must equal the case label the serving Stub uses for
                    // getProductModel.
                    mRemote.transact(Stub.TRANSACTION_getProductModel, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getFirmwareVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFirmwareVersion, data, reply, 0);
                    reply.readException();
                    // A firmware string the server sent as null is returned as null, not as an
                    // empty string.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getBuildIncremental() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBuildIncremental, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getAndroidVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAndroidVersion, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getScreenSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenSize, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getHWVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHWVersion, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getWMacInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the highest code, FIRST_CALL_TRANSACTION + 8.
                    mRemote.transact(Stub.TRANSACTION_getWMacInfo, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Each getter throws RemoteException when the binder call fails, for example when the serving
     * process has died.
     */
    String getMacInfo() throws RemoteException;

    String getSnInfo() throws RemoteException;

    String getProductModel() throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    String getBuildIncremental() throws RemoteException;

    String getAndroidVersion() throws RemoteException;

    /**
     * The answer is a string rather than numbers, so any parsing is left to the caller.
     */
    String getScreenSize() throws RemoteException;

    String getHWVersion() throws RemoteException;

    /**
     * Has its own code, separate from getMacInfo; both return whatever string the service
     * supplies.
     */
    String getWMacInfo() throws RemoteException;

}
