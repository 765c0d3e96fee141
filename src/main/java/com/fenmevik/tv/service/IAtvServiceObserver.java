/*
 * Defines the callbacks a scanning service uses to report channel-scan events, together with the
 * Binder plumbing that carries them between processes. A caller gets an IAtvServiceObserver from
 * Stub.asInterface. In the same process it gets the implementing object itself; otherwise it gets
 * a Proxy that packs each call into a Parcel and sends it as a one-way transaction. On the
 * receiving side, Stub.onTransact matches the transaction code, checks the interface token and
 * unpacks the arguments in the order the Proxy wrote them, then calls the subclass's method. Codes
 * and argument order are shared by both sides and must change together.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.atv.AtvChannelInfo;

public interface IAtvServiceObserver extends IInterface {
    void notifyScanStarted() throws RemoteException;

    void notifyScanProgress(AtvChannelInfo info) throws RemoteException;

    void notifyScanPercentageProgress(int scanMode, int currentFreq) throws RemoteException;

    void notifyScanFrequency(int freq) throws RemoteException;

    void notifyScanCompleted() throws RemoteException;

    void notifyScanCanceled() throws RemoteException;

    void notifyScanError() throws RemoteException;

    void notifyScanUserIntervention(int arg1, int arg2, int arg3) throws RemoteException;

    void notifyChannelSelect(int arg1, int arg2) throws RemoteException;

    /**
     * Implementations extend this class and supply the notify methods; the constructor registers
     * the object under DESCRIPTOR so asInterface can find it locally.
     */
    abstract public static class Stub extends Binder implements IAtvServiceObserver {
        /**
         * Each Proxy call writes this as the interface token, and enforceInterface checks it on
         * receipt; a mismatch rejects the call before any callback runs.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAtvServiceObserver";

        /**
         * Transaction codes tell onTransact which callback a parcel carries; Stub and Proxy both
         * use them, so a value must not be reused or renumbered on one side only.
         */
        static final int TRANSACTION_notifyScanStarted = 1;

        static final int TRANSACTION_notifyScanProgress = 2;

        static final int TRANSACTION_notifyScanPercentageProgress = 3;

        static final int TRANSACTION_notifyScanFrequency = 4;

        static final int TRANSACTION_notifyScanCompleted = 5;

        static final int TRANSACTION_notifyScanCanceled = 6;

        static final int TRANSACTION_notifyScanError = 7;

        static final int TRANSACTION_notifyScanUserIntervention = 8;

        static final int TRANSACTION_notifyChannelSelect = 9;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAtvServiceObserver interface,
         * generating a proxy if needed.
         */
        public static IAtvServiceObserver asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached by the Stub constructor when the
            // binder lives in this process, so local calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAtvServiceObserver) {
                return (IAtvServiceObserver) iin;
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
                // INTERFACE_TRANSACTION is the Binder framework's descriptor query and is answered
                // with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                // The callback cases write nothing to reply, because each Proxy method sends its
                // call one-way with no reply parcel.
                case TRANSACTION_notifyScanStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanStarted();
                    return true;
                }
                case TRANSACTION_notifyScanProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy writes a 1 before a present info and a 0 for null, so a 0 here
                    // delivers null to notifyScanProgress.
                    AtvChannelInfo info = null;

                    if (data.readInt() != 0) {
                        info = AtvChannelInfo.CREATOR.createFromParcel(data);
                    }
                    this.notifyScanProgress(info);
                    return true;
                }
                case TRANSACTION_notifyScanPercentageProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first int read becomes the
                    // first parameter, matching the Proxy's write order.
                    this.notifyScanPercentageProgress(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_notifyScanFrequency: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanFrequency(data.readInt());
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
                case TRANSACTION_notifyScanUserIntervention: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyScanUserIntervention(data.readInt(), data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_notifyChannelSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyChannelSelect(data.readInt(), data.readInt());
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stands in for an observer in another process; each call is one-way, so it returns
         * without waiting for the receiver and cannot report the receiver's exceptions.
         */
        private static class Proxy implements IAtvServiceObserver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void notifyScanStarted() throws RemoteException {
                // Parcels come from a pool and are returned in finally, even when transact throws
                // RemoteException.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 is IBinder.FLAG_ONEWAY, and the reply parcel is null, so nothing
                    // comes back to the caller.
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanStarted, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanProgress(AtvChannelInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 marker before the payload lets a null info cross the boundary;
                    // onTransact reads the marker first and only then the AtvChannelInfo fields.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanProgress, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanPercentageProgress(int totalFreq, int currentFreq)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in parameter order; onTransact passes the first int read as the
                    // first argument.
                    data.writeInt(totalFreq);
                    data.writeInt(currentFreq);
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanPercentageProgress, data, null,
                            1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanFrequency(int freq) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(freq);
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanFrequency, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanCompleted, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanCanceled() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanCanceled, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanError() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanError, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyScanUserIntervention(int arg1, int arg2, int arg3)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Three ints written in parameter order and read back in the same order by
                    // onTransact.
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    data.writeInt(arg3);
                    this.mRemote.transact(Stub.TRANSACTION_notifyScanUserIntervention, data, null,
                            1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyChannelSelect(int arg1, int arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    this.mRemote.transact(Stub.TRANSACTION_notifyChannelSelect, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

        }
    }

}
