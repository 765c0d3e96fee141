/*
 * Cross-process contract for the ATV service, holding both ends of the Binder transport. A client
 * gets an implementation from Stub.asInterface. When the service is in another process, each call
 * goes through Proxy, which writes the interface token and the arguments into a Parcel, sends them
 * under a numbered transaction code and reads the reply. The service subclasses Stub, whose
 * onTransact matches the code, reads the arguments back in the same order, calls the real method
 * and writes the result. The two ends share only DESCRIPTOR, the TRANSACTION_ codes and the
 * argument order, and all three must be identical in both processes.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelFilter;

import java.util.List;

/**
 * Binder contract of the ATV service: scan, channel list and fine tune.
 */
public interface IAtvRemoteService extends IInterface {
    /**
     * The observer crosses as a strong binder, so the service receives a handle it can use to call
     * back into the client's process.
     */
    void registerObserver(IAtvServiceObserver observer) throws RemoteException;

    void unregisterObserver(IAtvServiceObserver observer) throws RemoteException;

    /**
     * The filter may be null here and in the other filter-taking methods; the transport sends a
     * presence flag, and the implementation then receives null.
     */
    int getChannelCount(ChannelFilter filter) throws RemoteException;

    int getCurrentChannelNumber() throws RemoteException;

    boolean channelDown(ChannelFilter filter) throws RemoteException;

    boolean channelUp(ChannelFilter filter) throws RemoteException;

    int selectChannel(int channelNumber) throws RemoteException;

    int swapPreviousChannel() throws RemoteException;

    boolean enableAutoFineTune(int channelNumber, boolean enable) throws RemoteException;

    int setFineTuneAdjust(int channelNumber, int fineFreqHz) throws RemoteException;

    /**
     * Carries the same two ints as setFineTuneAdjust; on the wire, only the transaction code tells
     * the two apart.
     */
    int setFineTuneAdjustSave(int channelNumber, int fineFreqHz) throws RemoteException;

    boolean updateChannelInfo(AtvChannelInfo channel) throws RemoteException;

    int moveChannel(int srcChannelNumber, int destChannelNumber) throws RemoteException;

    /**
     * The String argument and the String result both pass through the transport even when they are
     * null.
     */
    String renameChannel(int channelNumber, String newName) throws RemoteException;

    int setSkipChannel(int channelNumber, boolean skip) throws RemoteException;

    int deleteChannel(int channelNumber) throws RemoteException;

    AtvChannelInfo getChannelInfo(int channelNumber) throws RemoteException;

    /**
     * Remote callers receive a list of freshly built AtvChannelInfo copies, or null if the service
     * returned null.
     */
    List<AtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException;

    /**
     * Unlike the boolean autoScan in IChannelContentProvider, this one returns an int, as do
     * manualScan and cancelScan.
     */
    int autoScan(AtvScanParameters params) throws RemoteException;

    int manualScan(AtvScanParameters params) throws RemoteException;

    int cancelScan() throws RemoteException;

    boolean isScanInProgress() throws RemoteException;

    int manualScanContinue(int channelNumber) throws RemoteException;

    /**
     * The list name travels as a Parcel string and may be null.
     */
    int setChannelList(String srcListName) throws RemoteException;

    int cleanChannel() throws RemoteException;

    /**
     * Receiving side of the service. Calls are two-way; each case reads the arguments in the
     * order Proxy wrote them and writes the result after the no-exception header.
     */
    public abstract static class Stub extends Binder implements IAtvRemoteService {
        /**
         * Identifies the interface on the wire. Proxy writes it as the token of every call, each
         * Stub case checks it with enforceInterface, and the constructor registers it for
         * queryLocalInterface. Both processes must use the same string, or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAtvRemoteService";

        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION; for example, selectChannel is
         * FIRST_CALL_TRANSACTION + 6. Proxy sends these codes and onTransact switches on them, so
         * inserting or reordering a code changes the meaning of every later code for a peer built
         * with the old numbering.
         */
        static final int TRANSACTION_registerObserver = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getChannelCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCurrentChannelNumber = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_channelDown = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_channelUp = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_selectChannel = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_swapPreviousChannel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_enableAutoFineTune = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setFineTuneAdjust = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setFineTuneAdjustSave = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_updateChannelInfo = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_moveChannel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_renameChannel = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setSkipChannel = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_deleteChannel = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getChannelInfo = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getChannelList = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_autoScan = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_manualScan = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_cancelScan = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_isScanInProgress = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_manualScanContinue = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setChannelList = IBinder.FIRST_CALL_TRANSACTION + 23;
        /**
         * Highest code in use. Appending a new method as + 25 leaves every existing code, and so
         * every older peer, unchanged.
         */
        static final int TRANSACTION_cleanChannel = IBinder.FIRST_CALL_TRANSACTION + 24;

        public Stub() {
            // Registers this object under DESCRIPTOR. In the same process, queryLocalInterface
            // then returns it, and asInterface hands back the object directly without Parcel
            // marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static IAtvRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a binder that lives in this process has a local interface; a remote binder
            // gives null here.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test stops a local object registered under the same descriptor but of
            // another type from being cast.
            if (iin != null && iin instanceof IAtvRemoteService) {
                return (IAtvRemoteService) iin;
            }
            // Remote case: every call on the returned Proxy becomes a transact on obj.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Stub is itself the Binder, so the local object serves as its own transport handle.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // For each incoming remote call, this runs on a Binder thread of the service process.
            // Returning true tells the framework the code was handled and the reply is ready.
            switch (code) {
                // A framework query for the interface name. It arrives without a token, so no
                // enforceInterface call comes before the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerObserver: {
                    // enforceInterface reads the token Proxy wrote first and throws if it is not
                    // DESCRIPTOR, so a call meant for another interface never reaches the
                    // implementation.
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds a callable observer from the binder that Proxy wrote with
                    // writeStrongBinder; a null observer from the client arrives as a null binder.
                    IAtvServiceObserver observer = IAtvServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.registerObserver(observer);
                    // This is a void call, so only the no-exception header goes back; Proxy's
                    // readException consumes it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decodes the binder the same way as registerObserver, so the implementation
                    // sees an observer built the same way as at registration.
                    IAtvServiceObserver observer = IAtvServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.unregisterObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChannelCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // Presence flag written by Proxy: 0 leaves the filter null. Any other value
                    // means a ChannelFilter follows, and CREATOR reads it from the current Parcel
                    // position.
                    ChannelFilter filter = null;
                    if (data.readInt() != 0) {
                        filter = ChannelFilter.CREATOR.createFromParcel(data);
                    }
                    // Example: a Proxy call with a null filter sends only the token and a 0, so
                    // the implementation is called with null.
                    int result = this.getChannelCount(filter);
                    reply.writeNoException();
                    // The int result follows the header; Proxy reads it with readInt after
                    // readException.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCurrentChannelNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments, so the implementation is called right after the token
                    // check.
                    int result = this.getCurrentChannelNumber();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_channelDown: {
                    data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = null;
                    if (data.readInt() != 0) {
                        filter = ChannelFilter.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.channelDown(filter);
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1, and Proxy turns any nonzero value
                    // back into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_channelUp: {
                    data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = null;
                    if (data.readInt() != 0) {
                        filter = ChannelFilter.CREATOR.createFromParcel(data);
                    }
                    // Same layout as channelDown; only the transaction code tells them apart, so
                    // swapping the two codes would reverse the navigation.
                    boolean result = this.channelUp(filter);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_selectChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The channel number goes to the implementation exactly as read; nothing is
                    // validated at this layer.
                    int channelNumber = data.readInt();
                    int result = this.selectChannel(channelNumber);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_swapPreviousChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    // Like getCurrentChannelNumber, this takes no arguments and sends one int
                    // back.
                    int result = this.swapPreviousChannel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_enableAutoFineTune: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    // Any nonzero int decodes as true, which matches Proxy's enable ? 1 : 0.
                    boolean enable = data.readInt() != 0;
                    boolean result = this.enableAutoFineTune(channelNumber, enable);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFineTuneAdjust: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    // channelNumber is read before fineFreqHz, the order Proxy writes them. For
                    // example, setFineTuneAdjust(5, 250000) arrives as channelNumber 5 and
                    // fineFreqHz 250000; swapping these two reads would exchange the values.
                    int fineFreqHz = data.readInt();
                    int result = this.setFineTuneAdjust(channelNumber, fineFreqHz);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setFineTuneAdjustSave: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    int fineFreqHz = data.readInt();
                    // Decoding is identical to setFineTuneAdjust; the distinct code is what
                    // selects setFineTuneAdjustSave.
                    int result = this.setFineTuneAdjustSave(channelNumber, fineFreqHz);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_updateChannelInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    AtvChannelInfo channel = null;
                    if (data.readInt() != 0) {
                        // CREATOR builds a new AtvChannelInfo from the Parcel, so changes the
                        // implementation makes to it are never seen by the caller's object.
                        channel = AtvChannelInfo.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.updateChannelInfo(channel);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_moveChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the source before the destination, in Proxy's order; exchanging these
                    // reads would move channels the opposite way.
                    int srcChannelNumber = data.readInt();
                    int destChannelNumber = data.readInt();
                    int result = this.moveChannel(srcChannelNumber, destChannelNumber);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_renameChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    // The new name comes as a Parcel string and is null if the client passed null.
                    String newName = data.readString();
                    String result = this.renameChannel(channelNumber, newName);
                    reply.writeNoException();
                    // The result is a String, written with writeString and read back with
                    // readString, so a null return also reaches the caller.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setSkipChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    boolean skip = data.readInt() != 0;
                    // skip arrives as a 1/0 int, and the int result is returned unchanged.
                    int result = this.setSkipChannel(channelNumber, skip);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_deleteChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    int result = this.deleteChannel(channelNumber);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getChannelInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    AtvChannelInfo result = this.getChannelInfo(channelNumber);
                    reply.writeNoException();
                    // A nullable return value is sent as a flag of 1 followed by the object, or a
                    // lone 0 when the implementation returns null; Proxy mirrors this with its own
                    // readInt check.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this write as a return value, which
                        // lets a Parcelable that holds resources release them once written.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getChannelList: {
                    data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = null;
                    if (data.readInt() != 0) {
                        filter = ChannelFilter.CREATOR.createFromParcel(data);
                    }
                    List<AtvChannelInfo> result = this.getChannelList(filter);
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element, or -1 for a
                    // null list, which Proxy's createTypedArrayList reads back as null.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_autoScan: {
                    data.enforceInterface(DESCRIPTOR);
                    AtvScanParameters params = null;
                    // Scan parameters use the same presence-flag encoding as the filters.
                    if (data.readInt() != 0) {
                        params = AtvScanParameters.CREATOR.createFromParcel(data);
                    }
                    // This is a two-way call, so the Binder thread and the waiting client stay
                    // blocked until autoScan returns its int.
                    int result = this.autoScan(params);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_manualScan: {
                    data.enforceInterface(DESCRIPTOR);
                    AtvScanParameters params = null;
                    if (data.readInt() != 0) {
                        params = AtvScanParameters.CREATOR.createFromParcel(data);
                    }
                    int result = this.manualScan(params);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_cancelScan: {
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments; cancelScan's int result is returned as is.
                    int result = this.cancelScan();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isScanInProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean result goes back as 1 or 0 after the header.
                    boolean result = this.isScanInProgress();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_manualScanContinue: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelNumber = data.readInt();
                    // The channel number is the only argument and is passed on unchanged.
                    int result = this.manualScanContinue(channelNumber);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setChannelList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list name is read as a string that may be null and is passed through
                    // unchanged.
                    String srcListName = data.readString();
                    int result = this.setChannelList(srcListName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_cleanChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments and writes back one int, like cancelScan.
                    int result = this.cleanChannel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Codes outside this interface, including framework ones, go to Binder's default
            // handling, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the service lives in another process. It holds only the remote
         * binder and turns each method into one blocking transact.
         */
        private static class Proxy implements IAtvRemoteService {
            /**
             * The Proxy's only state; every method sends its transaction through this binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, so the caller can pass it on or
                // register for its death.
                return mRemote;
            }

            /**
             * Not part of IAtvRemoteService; it reports the same DESCRIPTOR that the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerObserver(IAtvServiceObserver observer) throws RemoteException {
                // Both Parcels come from the framework pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because Stub's enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder rather than skipped, which keeps
                    // the Parcel layout fixed.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    // Flags 0 make this a two-way call, so this thread blocks until the Stub has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    // Rethrows an exception that the service side reported in the reply header; a
                    // void call has nothing else to read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterObserver(IAtvServiceObserver observer) throws RemoteException {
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
            public int getChannelCount(ChannelFilter filter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Declared outside the try so it can be returned after the finally block has
                // recycled the Parcels.
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag: a 1 followed by the filter's fields, or a lone 0 for null;
                    // the Stub decodes exactly this shape.
                    if (filter != null) {
                        data.writeInt(1);
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getChannelCount, data, reply, 0);
                    reply.readException();
                    // Read only after readException, because the header comes before the result in
                    // the reply.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getCurrentChannelNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentChannelNumber, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean channelDown(ChannelFilter filter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        data.writeInt(1);
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_channelDown, data, reply, 0);
                    reply.readException();
                    // Nonzero means true, which mirrors the Stub's result ? 1 : 0.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean channelUp(ChannelFilter filter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        data.writeInt(1);
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_channelUp, data, reply, 0);
                    reply.readException();
                    // Decoded like channelDown; the transaction code is the only difference
                    // between the two calls.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int selectChannel(int channelNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as a plain int, so the value reaches the service exactly as given.
                    data.writeInt(channelNumber);
                    mRemote.transact(Stub.TRANSACTION_selectChannel, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int swapPreviousChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_swapPreviousChannel, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean enableAutoFineTune(int channelNumber, boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    // The boolean is encoded as 1 or 0 because the Stub reads an int for it.
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_enableAutoFineTune, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setFineTuneAdjust(int channelNumber, int fineFreqHz) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    // Written after channelNumber, and the Stub reads in the same order, so these
                    // two writes must not be swapped.
                    data.writeInt(fineFreqHz);
                    mRemote.transact(Stub.TRANSACTION_setFineTuneAdjust, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setFineTuneAdjustSave(int channelNumber, int fineFreqHz) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    data.writeInt(fineFreqHz);
                    // Same Parcel layout as setFineTuneAdjust, sent under its own code.
                    mRemote.transact(Stub.TRANSACTION_setFineTuneAdjustSave, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean updateChannelInfo(AtvChannelInfo channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (channel != null) {
                        data.writeInt(1);
                        // The channel's fields are copied into the Parcel here, so later changes
                        // to channel are not seen by the service.
                        channel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateChannelInfo, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int moveChannel(int srcChannelNumber, int destChannelNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the source before the destination, matching the Stub's reads.
                    data.writeInt(srcChannelNumber);
                    data.writeInt(destChannelNumber);
                    mRemote.transact(Stub.TRANSACTION_moveChannel, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String renameChannel(int channelNumber, String newName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    // writeString accepts null, so a null newName reaches the service as null.
                    data.writeString(newName);
                    mRemote.transact(Stub.TRANSACTION_renameChannel, data, reply, 0);
                    reply.readException();
                    // May be null when the service returned null.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setSkipChannel(int channelNumber, boolean skip) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    // skip is encoded as 1 or 0 because the Stub reads an int for it.
                    data.writeInt(skip ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setSkipChannel, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int deleteChannel(int channelNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    mRemote.transact(Stub.TRANSACTION_deleteChannel, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public AtvChannelInfo getChannelInfo(int channelNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                AtvChannelInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelNumber);
                    mRemote.transact(Stub.TRANSACTION_getChannelInfo, data, reply, 0);
                    reply.readException();
                    // Stays null unless the reply's flag is nonzero, which is how the Stub signals
                    // a null return.
                    result = null;
                    if (reply.readInt() != 0) {
                        // CREATOR builds a new AtvChannelInfo from the reply, so the caller gets
                        // its own copy.
                        result = AtvChannelInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public List<AtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<AtvChannelInfo> result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        data.writeInt(1);
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getChannelList, data, reply, 0);
                    reply.readException();
                    // Rebuilds the list with AtvChannelInfo.CREATOR. A count of -1, written for a
                    // null list on the service side, yields null here, so callers need a null
                    // check.
                    result = reply.createTypedArrayList(AtvChannelInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int autoScan(AtvScanParameters params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        // The parameters are flattened with flags 0, as an argument rather than a
                        // return value.
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Blocks this thread until the service's autoScan returns, however long the
                    // implementation takes.
                    mRemote.transact(Stub.TRANSACTION_autoScan, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int manualScan(AtvScanParameters params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        // Uses the same presence-flag layout as autoScan; only the transaction
                        // code selects manualScan.
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_manualScan, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int cancelScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the int that comes back is the service's return
                    // value.
                    mRemote.transact(Stub.TRANSACTION_cancelScan, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isScanInProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isScanInProgress, data, reply, 0);
                    reply.readException();
                    // Nonzero decodes as true, which matches the Stub's 1/0 encoding.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int manualScanContinue(int channelNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The channel number is the only argument and goes across unchanged.
                    data.writeInt(channelNumber);
                    mRemote.transact(Stub.TRANSACTION_manualScanContinue, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setChannelList(String srcListName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString carries a null srcListName through as null.
                    data.writeString(srcListName);
                    mRemote.transact(Stub.TRANSACTION_setChannelList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int cleanChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cleanChannel, data, reply, 0);
                    reply.readException();
                    // The int is returned to the caller as is; this layer gives it no meaning.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
