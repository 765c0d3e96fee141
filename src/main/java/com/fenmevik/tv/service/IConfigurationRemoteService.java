/*
 * Defines the cross-process contract of the configuration service along with its binder plumbing.
 * A client gets an interface from Stub.asInterface and calls it, and the service subclasses Stub
 * and implements the eight operations. Each Proxy method writes the interface token and its
 * arguments, then blocks in a two-way transact. After that it reads the exception header and the
 * result from the reply. Stub.onTransact checks the token, reads the arguments in the same order
 * and calls the implementation. It then writes the header and the result. Observers travel as
 * binders, so the service ends up holding IConfigurationServiceObserver proxies that it calls back
 * one-way.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fenmevik.tv.common.ConfigValue;

/**
 * Binder contract of the configuration service: configuration values kept per input source
 * and option key, each a ConfigValue with its type code.
 */
public interface IConfigurationRemoteService extends IInterface {
    void registerObserver(IConfigurationServiceObserver observer) throws RemoteException;

    void unregisterObserver(IConfigurationServiceObserver observer) throws RemoteException;

    boolean checkAllConfigOptionsLoaded() throws RemoteException;

    boolean setConfig(int inputSource, int configId, ConfigValue value) throws RemoteException;

    ConfigValue getConfig(int inputSource, int configId, int valueType) throws RemoteException;

    boolean isFirstTimePowerOn() throws RemoteException;

    boolean isOtaUpgradeSucceed() throws RemoteException;

    boolean resetConfig(int resetType) throws RemoteException;

    /**
     * Receiving side of the service. Calls are two-way; each case reads the arguments in the
     * order Proxy wrote them and writes the result after the no-exception header.
     */
    public abstract static class Stub extends Binder implements IConfigurationRemoteService {
        /**
         * Every Proxy call writes this token and every case of onTransact checks it. If one side
         * changes it, all calls from an unchanged peer are rejected.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationRemoteService";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION (1) in declaration order, so setConfig is 4
         * and resetConfig is 8. Proxy and onTransact share these constants, and renumbering them
         * misroutes calls from a peer built with the old values.
         */
        static final int TRANSACTION_registerObserver = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkAllConfigOptionsLoaded = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setConfig = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getConfig = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isFirstTimePowerOn = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isOtaUpgradeSucceed = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_resetConfig = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Lets asInterface, running in the service's own process, return this Stub directly
            // through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static IConfigurationRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IConfigurationRemoteService) {
                return (IConfigurationRemoteService) iin;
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
                // Answers a request for the interface name. That request carries no token, so no
                // enforceInterface is done here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    // Across processes, asInterface makes a new Proxy on every call. So the
                    // observer objects that registerObserver and unregisterObserver receive for
                    // one client are distinct, and they can only be matched through asBinder(). A
                    // null binder yields a null observer.
                    IConfigurationServiceObserver observer = IConfigurationServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.registerObserver(observer);
                    // Written only after the implementation has returned. Proxy.readException
                    // consumes this header before it reads any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IConfigurationServiceObserver observer = IConfigurationServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.unregisterObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkAllConfigOptionsLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.checkAllConfigOptionsLoaded();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0, and Proxy reads any nonzero value as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    int configId = data.readInt();
                    ConfigValue value = null;
                    // This is the presence marker from Proxy.setConfig. A 0 means the caller
                    // passed null, and the implementation is then called with a null value.
                    // Otherwise ConfigValue reads its own fields from the rest of the parcel.
                    if (data.readInt() != 0) {
                        value = ConfigValue.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.setConfig(inputSource, configId, value);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    int configId = data.readInt();
                    int valueType = data.readInt();
                    ConfigValue result = this.getConfig(inputSource, configId, valueType);
                    reply.writeNoException();
                    // A null result is sent as a single 0, so Proxy.getConfig returns null.
                    // Otherwise a 1 comes before the value's fields.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as being written as a
                        // return value, not as an argument.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isFirstTimePowerOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isFirstTimePowerOn();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isOtaUpgradeSucceed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isOtaUpgradeSucceed();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resetConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int resetType = data.readInt();
                    boolean result = this.resetConfig(resetType);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Unknown codes, for example those from a peer with more methods, go to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IConfigurationRemoteService {
            /**
             * The service's binder. Every method transacts on it, and asBinder returns it, so
             * handing this proxy on sends the service binder itself.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same descriptor that the stub checks, without making a call to the
             * service.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerObserver(IConfigurationServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder, and asInterface on the service
                    // side turns that back into null.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    // Flag 0 makes the call two-way, so the caller blocks until the service has
                    // run registerObserver and written the reply.
                    mRemote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    // If the service wrote an exception in place of the no-exception header, this
                    // rethrows it here. It must run before any result is read from the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws;
                    // the exception then propagates.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterObserver(IConfigurationServiceObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkAllConfigOptionsLoaded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Declared outside the try so it can be returned after the parcels are recycled.
                // It is assigned only once readException has passed.
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkAllConfigOptionsLoaded, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, which matches the 1 or 0 the stub writes.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setConfig(int inputSource, int configId, ConfigValue value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    data.writeInt(configId);
                    // Example: setConfig(2, 7, null) sends the token, 2, 7 and then 0. The stub
                    // reads 2 and 7, sees the 0, and calls setConfig(2, 7, null).
                    if (value != null) {
                        data.writeInt(1);
                        // Flag 0 because this is an argument. ConfigValue must write its fields in
                        // the order its CREATOR reads them on the service side.
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setConfig, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public ConfigValue getConfig(int inputSource, int configId, int valueType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ConfigValue result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    data.writeInt(configId);
                    data.writeInt(valueType);
                    // Blocks until the service has produced the ConfigValue or thrown.
                    mRemote.transact(Stub.TRANSACTION_getConfig, data, reply, 0);
                    reply.readException();
                    result = null;
                    // A 0 here means the service returned null. For a reply of header then 0,
                    // result stays null and nothing more is read.
                    if (reply.readInt() != 0) {
                        result = ConfigValue.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isFirstTimePowerOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Takes no arguments, so only the token is in data. The reply holds the header
                    // and one int.
                    mRemote.transact(Stub.TRANSACTION_isFirstTimePowerOn, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isOtaUpgradeSucceed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same shape as isFirstTimePowerOn: token only out, and header plus one int
                    // back.
                    mRemote.transact(Stub.TRANSACTION_isOtaUpgradeSucceed, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean resetConfig(int resetType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // resetType is sent as given, and the stub passes it unchanged to resetConfig,
                    // so the implementation decides which values it accepts.
                    data.writeInt(resetType);
                    mRemote.transact(Stub.TRANSACTION_resetConfig, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException has confirmed that the service
                    // did not throw.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
