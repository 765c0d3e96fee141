/*
 * Defines the one-way callback set the DTV service uses to report channel scanning, channel
 * selection, event information updates and DTV standard changes to a client. A client subclasses
 * Stub and implements all ten methods. The service wraps the client's binder with asInterface and
 * calls Proxy methods. Each one writes the interface token and its int or DtvChannelInfo
 * arguments, then transacts without waiting. Stub.onTransact checks the token, reads the arguments
 * in the order they were written and calls the matching method. Binder delivers one-way calls to
 * one binder object one at a time in the order sent, so the client sees notifications in the order
 * the service made them.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.dtv.DtvChannelInfo;

/**
 * Callback of the DTV service: scan progress, channel selection, EPG and standard changes.
 */
public interface IDtvServiceObserver extends IInterface {
    void notifyScanStarted() throws RemoteException;

    void notifyScanProgress(DtvChannelInfo info) throws RemoteException;

    void notifyScanPercentageProgress(int percent, int channelCount) throws RemoteException;

    void notifyScanFrequency(int frequency) throws RemoteException;

    void notifyScanCompleted() throws RemoteException;

    void notifyScanCanceled() throws RemoteException;

    void notifyScanError() throws RemoteException;

    void notifyChannelSelect(int channelNumber, int deviceId) throws RemoteException;

    void notifyEventInfoUpdate(int reason, int channelId) throws RemoteException;

    void notifyDtvStandardChanged(int standard) throws RemoteException;

    /**
     * Receiving side of the observer. Every call is sent one-way: the service neither waits
     * for the observer nor learns of an exception thrown inside it.
     */
    public abstract static class Stub extends Binder implements IDtvServiceObserver {
        /**
         * Written by every Proxy method and checked in every case of onTransact; a peer with
         * another string is rejected.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IDtvServiceObserver";

        /**
         * Codes run from FIRST_CALL_TRANSACTION (1) in declaration order. So notifyScanProgress is
         * 2 and notifyDtvStandardChanged is 10, and inserting a method in the middle shifts every
         * later code.
         */
        static final int TRANSACTION_notifyScanStarted = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_notifyScanProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_notifyScanPercentageProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_notifyScanFrequency = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_notifyScanCompleted = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_notifyScanCanceled = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_notifyScanError = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_notifyChannelSelect = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_notifyEventInfoUpdate = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_notifyDtvStandardChanged = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Lets asInterface return this Stub directly when service and client share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static IDtvServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDtvServiceObserver) {
                return (IDtvServiceObserver) iin;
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
                // A name query carries no token, so it is answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyScanStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanStarted();
                    return true;
                }
                case TRANSACTION_notifyScanProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // This is the presence marker from Proxy.notifyScanProgress. A 0 means the
                    // implementation receives a null info, so notifyScanProgress must accept null.
                    // Otherwise DtvChannelInfo reads its fields from the rest of the parcel.
                    DtvChannelInfo info = null;
                    if (data.readInt() != 0) {
                        info = DtvChannelInfo.CREATOR.createFromParcel(data);
                    }
                    this.notifyScanProgress(info);
                    return true;
                }
                case TRANSACTION_notifyScanPercentageProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order Proxy writes them, percent before channelCount. Both are
                    // ints, so a swap on one side would silently swap the values.
                    int percent = data.readInt();
                    int channelCount = data.readInt();
                    this.notifyScanPercentageProgress(percent, channelCount);
                    return true;
                }
                case TRANSACTION_notifyScanFrequency: {
                    data.enforceInterface(DESCRIPTOR);
                    int frequency = data.readInt();
                    this.notifyScanFrequency(frequency);
                    return true;
                }
                case TRANSACTION_notifyScanCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanCompleted();
                    return true;
                }
                case TRANSACTION_notifyScanCanceled: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanCanceled();
                    return true;
                }
                case TRANSACTION_notifyScanError: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanError();
                    return true;
                }
                case TRANSACTION_notifyChannelSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    // channelNumber comes before deviceId, matching Proxy.notifyChannelSelect; a
                    // mismatch would go undetected because both are ints.
                    int channelNumber = data.readInt();
                    int deviceId = data.readInt();
                    this.notifyChannelSelect(channelNumber, deviceId);
                    return true;
                }
                case TRANSACTION_notifyEventInfoUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // reason comes before channelId, the same order Proxy.notifyEventInfoUpdate
                    // writes them.
                    int reason = data.readInt();
                    int channelId = data.readInt();
                    this.notifyEventInfoUpdate(reason, channelId);
                    return true;
                }
                case TRANSACTION_notifyDtvStandardChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int standard = data.readInt();
                    this.notifyDtvStandardChanged(standard);
                    return true;
                }
            }
            // Codes outside 1 to 10 go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDtvServiceObserver {
            /**
             * The client's binder. asBinder returns it, so passing this proxy on forwards the
             * client's own binder.
             */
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
            public void notifyScanStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply, so the service is not blocked while the
                    // client handles the callback.
                    mRemote.transact(Stub.TRANSACTION_notifyScanStarted, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyScanProgress(DtvChannelInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Example: notifyScanProgress(null) sends the token and then 0, and the stub
                    // sees the 0 and calls notifyScanProgress(null) without reading further.
                    if (info != null) {
                        data.writeInt(1);
                        // Flag 0 because this is an argument. DtvChannelInfo must write its fields
                        // in the order its CREATOR reads them.
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_notifyScanProgress, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyScanPercentageProgress(int percent, int channelCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    data.writeInt(channelCount);
                    // Sent one-way, like every notification here, so a throwing or slow client
                    // does not affect the scan on the service side.
                    mRemote.transact(Stub.TRANSACTION_notifyScanPercentageProgress, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyScanFrequency(int frequency) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A single int, read back by the stub as the frequency argument.
                    data.writeInt(frequency);
                    mRemote.transact(Stub.TRANSACTION_notifyScanFrequency, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyScanCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_notifyScanCompleted, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyScanCanceled() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_notifyScanCanceled, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyScanError() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_notifyScanError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyChannelSelect(int channelNumber, int deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the stub reads them: channelNumber, then deviceId.
                    data.writeInt(channelNumber);
                    data.writeInt(deviceId);
                    mRemote.transact(Stub.TRANSACTION_notifyChannelSelect, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyEventInfoUpdate(int reason, int channelId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the stub reads them: reason, then channelId.
                    data.writeInt(reason);
                    data.writeInt(channelId);
                    mRemote.transact(Stub.TRANSACTION_notifyEventInfoUpdate, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyDtvStandardChanged(int standard) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(standard);
                    // Returns as soon as the transaction is queued; the client's
                    // notifyDtvStandardChanged runs later on its own binder thread.
                    mRemote.transact(Stub.TRANSACTION_notifyDtvStandardChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled even if transact throws, so data must not be used after this point.
                    data.recycle();
                }
            }
        }
    }
}
