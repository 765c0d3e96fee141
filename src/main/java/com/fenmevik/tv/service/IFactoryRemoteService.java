/*
 * Defines the factory service contract and carries each call to it over Binder. A client gets an
 * instance from Stub.asInterface. In another process that instance is a Proxy, whose methods write
 * an interface token and the arguments into a Parcel, send them under a fixed transaction code,
 * and read back either a reported exception or the result. The service side subclasses Stub, whose
 * onTransact maps each code back to the abstract method and unpacks the arguments in the same
 * order. Proxy and Stub share only the descriptor string and the transaction codes, so both sides
 * must change together.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the factory service: master clear, blue mute, snow, ADC, LVDS/DDR data,
 * launched packages and amplifier gain.
 */
public interface IFactoryRemoteService extends IInterface {
    void masterClear() throws RemoteException;

    int setBlueMute(int focusWindowId, boolean blueMute) throws RemoteException;

    int showSnowAsNoSignal(int focusWindowId, boolean snow) throws RemoteException;

    int autoAdc(int[] adcData) throws RemoteException;

    boolean setLvdsData(int type, int value) throws RemoteException;

    int getLvdsData(int type) throws RemoteException;

    boolean setDdrData(int type, int value) throws RemoteException;

    int getDdrData(int type) throws RemoteException;

    String[] getLaunchedPackages() throws RemoteException;

    int setAmpGain(int addr, int length, int[] gains) throws RemoteException;

    int[] getAmpGain(int addr, int length) throws RemoteException;

    /**
     * Receiving side of the service. Calls are two-way; each case reads the arguments in the
     * order Proxy wrote them and writes the result after the no-exception header.
     */
    public abstract static class Stub extends Binder implements IFactoryRemoteService {
        /**
         * Every Proxy call writes this token first, and enforceInterface in onTransact checks it
         * before any argument is read. The constructor also registers the local object under it,
         * and asInterface looks the object up by the same key.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IFactoryRemoteService";

        /**
         * Codes are positional offsets from FIRST_CALL_TRANSACTION, for example masterClear at +0
         * and getAmpGain at +10. Inserting a method in the middle renumbers every later call, and
         * a peer still using the old numbering would run the wrong method. New codes belong at the
         * end.
         */
        static final int TRANSACTION_masterClear = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setBlueMute = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_showSnowAsNoSignal = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_autoAdc = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setLvdsData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getLvdsData = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setDdrData = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getDdrData = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getLaunchedPackages = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setAmpGain = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getAmpGain = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it. That is
            // how asInterface hands back the Stub itself, with no parceling, when client and
            // service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static IFactoryRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface yields the attached object only for a binder living in this
            // process. For a remote binder it is null, and control falls through to a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFactoryRemoteService) {
                return (IFactoryRemoteService) iin;
            }
            // A fresh Proxy is built on every call, so two lookups of the same remote binder give
            // distinct but equivalent wrappers.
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
                // This answers a descriptor query without enforceInterface, so a peer can learn
                // which interface the binder implements before calling it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_masterClear: {
                    // enforceInterface throws when the token is missing or different, so
                    // masterClear never runs on a parcel meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.masterClear();
                    // Even a void call writes the no-exception header. Proxy's readException
                    // consumes it, and without it the client would misread the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBlueMute: {
                    data.enforceInterface(DESCRIPTOR);
                    int focusWindowId = data.readInt();
                    // Booleans travel as ints. Proxy writes 1 or 0, and any non-zero value reads
                    // as true, so a 2 from another sender would also mean true.
                    boolean blueMute = data.readInt() != 0;
                    int result = this.setBlueMute(focusWindowId, blueMute);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_showSnowAsNoSignal: {
                    data.enforceInterface(DESCRIPTOR);
                    int focusWindowId = data.readInt();
                    boolean snow = data.readInt() != 0;
                    int result = this.showSnowAsNoSignal(focusWindowId, snow);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_autoAdc: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads a length prefix and then that many ints. A length of
                    // -1, which Proxy writes for a null array, yields null, so autoAdc can receive
                    // null. Changes autoAdc makes to the array are not sent back, because the
                    // reply carries only the int result.
                    int[] adcData = data.createIntArray();
                    int result = this.autoAdc(adcData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setLvdsData: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int value = data.readInt();
                    boolean result = this.setLvdsData(type, value);
                    reply.writeNoException();
                    // The boolean result is flattened to 1 or 0, and Proxy's setLvdsData turns it
                    // back with != 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLvdsData: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int result = this.getLvdsData(type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setDdrData: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int value = data.readInt();
                    boolean result = this.setDdrData(type, value);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDdrData: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int result = this.getDdrData(type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getLaunchedPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] result = this.getLaunchedPackages();
                    reply.writeNoException();
                    // writeStringArray writes a length prefix and then each string. A null result
                    // is sent as length -1 and reaches the client as null.
                    reply.writeStringArray(result);
                    return true;
                }
                case TRANSACTION_setAmpGain: {
                    data.enforceInterface(DESCRIPTOR);
                    int addr = data.readInt();
                    int length = data.readInt();
                    // The gains array follows addr and length in the parcel. Nothing here compares
                    // length with the array's actual size, so the two values reach setAmpGain
                    // independently.
                    int[] gains = data.createIntArray();
                    int result = this.setAmpGain(addr, length, gains);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAmpGain: {
                    data.enforceInterface(DESCRIPTOR);
                    int addr = data.readInt();
                    int length = data.readInt();
                    int[] result = this.getAmpGain(addr, length);
                    reply.writeNoException();
                    // The returned array carries its own length prefix, so the client receives
                    // exactly the elements the implementation produced, whatever length was
                    // requested.
                    reply.writeIntArray(result);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which serves the
            // framework's own codes and reports any other code as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the service lives in another process. Each method takes pooled
         * parcels, writes the token and arguments, makes a blocking two-way transact with flags 0,
         * and then unpacks the reply.
         */
        private static class Proxy implements IFactoryRemoteService {
            /**
             * The remote binder that every call goes through. It is set once, in the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // This returns the remote binder rather than this wrapper, so passing the Proxy
                // onward hands over the service's own binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void masterClear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Both parcels come from Parcel.obtain and are recycled in finally, so they return
                // to the pool even when transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_masterClear, data, reply, 0);
                    // readException rethrows any exception the service reported in the reply
                    // header. It must run before any result is read, because the result follows
                    // that header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setBlueMute(int focusWindowId, boolean blueMute) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(focusWindowId);
                    // The argument order, focusWindowId and then the flag, must match the two
                    // reads in the Stub's setBlueMute case. Both are ints, so swapping them would
                    // not fail but would quietly exchange the values.
                    data.writeInt(blueMute ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setBlueMute, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int showSnowAsNoSignal(int focusWindowId, boolean snow) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(focusWindowId);
                    data.writeInt(snow ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_showSnowAsNoSignal, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int autoAdc(int[] adcData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null adcData is written as length -1 and reaches the service as null.
                    data.writeIntArray(adcData);
                    mRemote.transact(Stub.TRANSACTION_autoAdc, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setLvdsData(int type, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_setLvdsData, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, which mirrors the 1 or 0 that the Stub
                    // writes.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getLvdsData(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getLvdsData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setDdrData(int type, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_setDdrData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getDdrData(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getDdrData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String[] getLaunchedPackages() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLaunchedPackages, data, reply, 0);
                    reply.readException();
                    // createStringArray returns null when the service sent a null array, so
                    // callers must check before iterating.
                    result = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setAmpGain(int addr, int length, int[] gains) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order addr, length, gains must match the reads in the Stub's setAmpGain
                    // case. Swapping the two int writes would go unnoticed and silently exchange
                    // addr and length.
                    data.writeInt(addr);
                    data.writeInt(length);
                    data.writeIntArray(gains);
                    mRemote.transact(Stub.TRANSACTION_setAmpGain, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int[] getAmpGain(int addr, int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(addr);
                    data.writeInt(length);
                    mRemote.transact(Stub.TRANSACTION_getAmpGain, data, reply, 0);
                    reply.readException();
                    // createIntArray yields null when the service returned null, so callers must
                    // check before indexing.
                    result = reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
