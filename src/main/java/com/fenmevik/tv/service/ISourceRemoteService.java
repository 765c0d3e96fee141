/*
 * Defines the cross-process contract for controlling input sources, signal readings, 3D modes, the
 * main and PIP output rectangles, and observer registration, plus both ends of its Binder
 * transport. A client gets an implementation through Stub.asInterface; in another process that
 * returns a Proxy. The Proxy writes the interface token and the arguments into a Parcel, sends
 * them under a numbered transaction, then reads back an exception header and the result. On the
 * service side, Stub.onTransact switches on that number, checks the token, reads the arguments in
 * the same order, calls the abstract method a concrete subclass supplies, and writes the header
 * followed by the result. The descriptor string and the TRANSACTION_ numbering are the shared
 * state both ends must agree on; booleans travel as ints, and nullable Parcelables and arrays
 * carry a presence marker.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.graphics.Rect;
import com.fenmevik.tv.common.VideoInfo;

/**
 * Binder contract of the source service: input sources, signal, 3D, screen output and PIP.
 */
public interface ISourceRemoteService extends IInterface {
    /**
     * Sends the observer as a strong binder reference, or as a null binder when observer is null.
     * The service side turns it back into an ISourceServiceObserver through
     * ISourceServiceObserver.Stub.asInterface, so a remote observer reaches the implementation as
     * a wrapper around the caller's binder, not as the caller's own object.
     */
    void registerObserver(ISourceServiceObserver observer) throws RemoteException;

    /**
     * Encoded exactly like registerObserver. Like it, it returns nothing but still waits for the
     * reply, so an exception recorded by the service side is rethrown to the caller.
     */
    void unregisterObserver(ISourceServiceObserver observer) throws RemoteException;

    /**
     * Returned as a single int read straight after the exception header; the shown code attaches
     * no meaning to particular values.
     */
    int getCurrentInputSource() throws RemoteException;

    /**
     * The int argument is passed through unchanged. The boolean outcome crosses as 1 or 0 and is
     * decoded as true for any non-zero int.
     */
    boolean setCurrentInputSource(int inputSource) throws RemoteException;

    /**
     * Same wire shape as setCurrentInputSource: one int in, one int-encoded boolean out.
     */
    boolean setStartupInputSource(int inputSource) throws RemoteException;

    int getStartupInputSource() throws RemoteException;

    int getLastTunerInputSource() throws RemoteException;

    /**
     * Per-source query: the caller's source id is the only argument, and the status comes back as
     * a plain int.
     */
    int getInputSourceStatus(int inputSource) throws RemoteException;

    /**
     * Takes no arguments, unlike getInputSourceStatus; the request holds only the interface token.
     */
    int getPipSourceStatus() throws RemoteException;

    /**
     * Like getSignalQuality, takes the source id as its only argument and returns the raw int the
     * implementation produced.
     */
    int getSignalLevel(int inputSource) throws RemoteException;

    /**
     * No arguments are sent; the boolean result is the only data the Stub writes after the header.
     */
    boolean setOutputFullscreen() throws RemoteException;

    int getSignalQuality(int inputSource) throws RemoteException;

    boolean is3DManualSwitchSupported() throws RemoteException;

    boolean isInCustomSource() throws RemoteException;

    /**
     * The array crosses with writeIntArray and createIntArray. A null array from the
     * implementation reaches the caller as null, and an empty one as a zero-length array.
     */
    int[] getSupported3DModeList() throws RemoteException;

    int get3DMode(int inputSource) throws RemoteException;

    /**
     * Returned through writeString and readString, which also carry null, so callers must allow a
     * null name.
     */
    String getInputSourceName(int inputSource) throws RemoteException;

    int[] getInputSourceArray() throws RemoteException;

    /**
     * Returns null when the implementation returns null. In that case the reply carries a 0
     * marker; otherwise it carries 1 followed by the flattened VideoInfo.
     */
    VideoInfo getCurrentVideoInfo() throws RemoteException;

    /**
     * Uses the same 0/1 marker encoding as getCurrentVideoInfo, so it too may return null.
     */
    VideoInfo getPipVideoInfo() throws RemoteException;

    /**
     * The nullable result is sent with the same 0/1 marker scheme as getCurrentVideoInfo.
     */
    Rect getScreenOutputRect() throws RemoteException;

    /**
     * A null rect is allowed. The Proxy then writes only a 0 marker, and the implementation
     * receives null rather than an empty Rect.
     */
    boolean setScreenOutputRect(Rect rect) throws RemoteException;

    /**
     * Takes no arguments and reports its outcome as an int-encoded boolean.
     */
    boolean stopOutput() throws RemoteException;

    /**
     * The flag is sent as 1 for true and 0 for false, and the service side treats any non-zero int
     * as true.
     */
    boolean setPipStatus(boolean enable) throws RemoteException;

    boolean isPipEnabled() throws RemoteException;

    /**
     * One int argument and an int-encoded boolean result, the same shape as setCurrentInputSource.
     */
    boolean setPipSource(int inputSource) throws RemoteException;

    int getPipSource() throws RemoteException;

    /**
     * Null handling matches setScreenOutputRect: a null rect crosses as a lone 0 marker and
     * arrives as null.
     */
    boolean setPipScreenOutputRect(Rect rect) throws RemoteException;

    /**
     * May return null, encoded with the same presence marker as getScreenOutputRect.
     */
    Rect getPipScreenOutputRect() throws RemoteException;

    /**
     * Returns nothing, yet still blocks until the reply arrives, so it is not a fire-and-forget
     * call.
     */
    void savePipWindowState(int state) throws RemoteException;

    int getPipWindowState() throws RemoteException;

    /**
     * The array may be null and then arrives at the implementation as null; a zero-length array
     * arrives as zero-length.
     */
    boolean lockAvailableSources(int[] sourceTypes) throws RemoteException;

    /**
     * Same array encoding as getInputSourceArray, so null survives the round trip.
     */
    int[] getConectedSourcesArray() throws RemoteException;

    /**
     * Receiving side of the service. Calls are two-way; each case reads the arguments in the
     * order Proxy wrote them and writes the result after the no-exception header.
     */
    public abstract static class Stub extends Binder implements ISourceRemoteService {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival. It is also the key under which the constructor attaches the Stub and
         * asInterface looks it up. Changing it on one side only makes every call fail the check.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISourceRemoteService";

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, one per method in declaration
         * order; for example, getConectedSourcesArray is FIRST_CALL_TRANSACTION + 32. Client and
         * service must be built with the same numbering. Inserting or reordering a method shifts
         * every later code, so a peer on the old numbering would run the wrong method with misread
         * arguments.
         */
        static final int TRANSACTION_registerObserver = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCurrentInputSource = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setCurrentInputSource = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setStartupInputSource = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getStartupInputSource = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getLastTunerInputSource = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getInputSourceStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getPipSourceStatus = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getSignalLevel = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setOutputFullscreen = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getSignalQuality = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_is3DManualSwitchSupported = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isInCustomSource = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getSupported3DModeList = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_get3DMode = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getInputSourceName = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getInputSourceArray = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getCurrentVideoInfo = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getPipVideoInfo = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getScreenOutputRect = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setScreenOutputRect = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_stopOutput = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setPipStatus = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_isPipEnabled = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setPipSource = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getPipSource = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setPipScreenOutputRect = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getPipScreenOutputRect = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_savePipWindowState = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getPipWindowState = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_lockAvailableSources = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getConectedSourcesArray = IBinder.FIRST_CALL_TRANSACTION + 32;

        /**
         * attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface
         * find it when the binder is used inside its own process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself in its own process; any other binder
         * is wrapped in a Proxy.
         */
        public static ISourceRemoteService asInterface(IBinder obj) {
            // Callers get null rather than a Proxy around nothing, so they must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process and was attached under the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against an object attached under the same descriptor that
            // does not implement this interface; such a binder falls through to a Proxy.
            if (iin != null && iin instanceof ISourceRemoteService) {
                return (ISourceRemoteService) iin;
            }
            // The Proxy keeps the binder and performs every call as a synchronous transaction on
            // it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the Binder, so it returns itself; the Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case handles exactly one TRANSACTION_ code and returns true to mark the call as
            // handled. Codes matched by no case fall through to the superclass after the switch.
            switch (code) {
                // Answers a descriptor query with no token check, because such queries carry no
                // interface token. Only the descriptor is written, with no exception header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerObserver: {
                    // Throws a SecurityException before any argument is read when the request's
                    // token differs from DESCRIPTOR, so a request built for another interface
                    // never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder may yield null, and asInterface then returns null, so the
                    // implementation must accept a null observer.
                    ISourceServiceObserver observer = ISourceServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.registerObserver(observer);
                    // The no-exception header must come before any result, because the Proxy's
                    // readException consumes it first; a void call writes nothing after it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    ISourceServiceObserver observer = ISourceServiceObserver.Stub.asInterface(data.readStrongBinder());
                    this.unregisterObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                // No arguments: the request holds only the token, and the reply holds the header
                // followed by one int.
                case TRANSACTION_getCurrentInputSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentInputSource();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setCurrentInputSource: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them; here the single int
                    // follows the token.
                    int inputSource = data.readInt();
                    boolean result = this.setCurrentInputSource(inputSource);
                    reply.writeNoException();
                    // Booleans are written as 1 or 0, and the Proxy reads any non-zero value as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setStartupInputSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    boolean result = this.setStartupInputSource(inputSource);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStartupInputSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getStartupInputSource();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getLastTunerInputSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getLastTunerInputSource();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getInputSourceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    int result = this.getInputSourceStatus(inputSource);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPipSourceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPipSourceStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSignalLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    int result = this.getSignalLevel(inputSource);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setOutputFullscreen: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.setOutputFullscreen();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSignalQuality: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    int result = this.getSignalQuality(inputSource);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_is3DManualSwitchSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.is3DManualSwitchSupported();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isInCustomSource: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isInCustomSource();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSupported3DModeList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The implementation may return null. writeIntArray then writes a -1 length,
                    // which createIntArray on the other side turns back into null.
                    int[] result = this.getSupported3DModeList();
                    reply.writeNoException();
                    reply.writeIntArray(result);
                    return true;
                }
                case TRANSACTION_get3DMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    int result = this.get3DMode(inputSource);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getInputSourceName: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    String result = this.getInputSourceName(inputSource);
                    reply.writeNoException();
                    // writeString accepts null, so a missing name reaches the caller as null.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getInputSourceArray: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] result = this.getInputSourceArray();
                    reply.writeNoException();
                    reply.writeIntArray(result);
                    return true;
                }
                case TRANSACTION_getCurrentVideoInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    VideoInfo result = this.getCurrentVideoInfo();
                    reply.writeNoException();
                    // A leading 1 or 0 tells the Proxy whether a flattened object follows; without
                    // it, a null result could not be told apart from an object's first field.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as written as a return
                        // value, unlike the 0 flag the Proxy uses when writing an argument.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPipVideoInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    VideoInfo result = this.getPipVideoInfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getScreenOutputRect: {
                    data.enforceInterface(DESCRIPTOR);
                    Rect result = this.getScreenOutputRect();
                    reply.writeNoException();
                    // Same marker scheme as the VideoInfo results, applied to the platform Rect.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setScreenOutputRect: {
                    data.enforceInterface(DESCRIPTOR);
                    // rect stays null when the marker is 0, so the implementation sees null for a
                    // null argument rather than a zeroed Rect.
                    Rect rect = null;
                    if (data.readInt() != 0) {
                        rect = Rect.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.setScreenOutputRect(rect);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_stopOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.stopOutput();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPipStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true, matching the 1/0 the Proxy writes.
                    boolean enable = data.readInt() != 0;
                    boolean result = this.setPipStatus(enable);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPipEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isPipEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPipSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputSource = data.readInt();
                    boolean result = this.setPipSource(inputSource);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPipSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPipSource();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setPipScreenOutputRect: {
                    data.enforceInterface(DESCRIPTOR);
                    Rect rect = null;
                    // Same null-marker handling as setScreenOutputRect.
                    if (data.readInt() != 0) {
                        rect = Rect.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.setPipScreenOutputRect(rect);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPipScreenOutputRect: {
                    data.enforceInterface(DESCRIPTOR);
                    Rect result = this.getPipScreenOutputRect();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_savePipWindowState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The state int is passed through unchanged, and only the exception header is
                    // written back.
                    int state = data.readInt();
                    this.savePipWindowState(state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPipWindowState: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPipWindowState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_lockAvailableSources: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray returns null for the -1 length written for a null array, so
                    // sourceTypes may be null here.
                    int[] sourceTypes = data.createIntArray();
                    boolean result = this.lockAvailableSources(sourceTypes);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getConectedSourcesArray: {
                    data.enforceInterface(DESCRIPTOR);
                    // Null is encoded as a -1 length, as for getInputSourceArray.
                    int[] result = this.getConectedSourcesArray();
                    reply.writeNoException();
                    reply.writeIntArray(result);
                    return true;
                }
            }
            // Unmatched codes go to Binder's own onTransact, which handles platform-defined codes
            // and otherwise returns false to report the call as unknown.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used whenever the binder belongs to another process. Every
         * method follows one pattern: obtain request and reply parcels, write the token then the
         * arguments, transact with flags 0, read the exception header, decode the result, and
         * recycle both parcels in finally.
         */
        private static class Proxy implements ISourceRemoteService {
            /**
             * The remote binder passed to asInterface, set once in the constructor and used for
             * every transaction.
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
             * Answers locally from DESCRIPTOR without a transaction; it is not declared by
             * ISourceRemoteService itself.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerObserver(ISourceServiceObserver observer) throws RemoteException {
                // Parcels come from a shared pool and must be recycled exactly once. The finally
                // block returns both even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written before any argument, because the Stub's
                    // enforceInterface reads it first.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder rather than being rejected here.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    // Flags 0 make this a two-way call: the calling thread blocks until the
                    // service has written the reply.
                    mRemote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    // Rethrows an exception the service side recorded in the reply. If none was
                    // recorded, the header is consumed, and nothing follows for a void method.
                    reply.readException();
                } finally {
                    // The reply is recycled before data; both are released on every path, and
                    // neither may be used after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterObserver(ISourceServiceObserver observer) throws RemoteException {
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
            public int getCurrentInputSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentInputSource, data, reply, 0);
                    reply.readException();
                    // The int follows the header, matching the order in which the Stub writes
                    // them.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setCurrentInputSource(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single argument follows the token, in the position where the Stub's
                    // readInt expects it.
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_setCurrentInputSource, data, reply, 0);
                    reply.readException();
                    // Any non-zero int decodes to true, mirroring the Stub's 1/0 encoding.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setStartupInputSource(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_setStartupInputSource, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getStartupInputSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStartupInputSource, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getLastTunerInputSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastTunerInputSource, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getInputSourceStatus(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_getInputSourceStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getPipSourceStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPipSourceStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getSignalLevel(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_getSignalLevel, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setOutputFullscreen() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_setOutputFullscreen, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getSignalQuality(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_getSignalQuality, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean is3DManualSwitchSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_is3DManualSwitchSupported, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isInCustomSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isInCustomSource, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int[] getSupported3DModeList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSupported3DModeList, data, reply, 0);
                    reply.readException();
                    // createIntArray yields null when the service returned a null array.
                    result = reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int get3DMode(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_get3DMode, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getInputSourceName(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_getInputSourceName, data, reply, 0);
                    reply.readException();
                    // readString may return null, mirroring a null name written by the Stub.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int[] getInputSourceArray() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInputSourceArray, data, reply, 0);
                    reply.readException();
                    result = reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public VideoInfo getCurrentVideoInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                VideoInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentVideoInfo, data, reply, 0);
                    reply.readException();
                    // Defaults to null so that a 0 marker from the Stub yields null; only a
                    // non-zero marker is followed by a VideoInfo to read.
                    result = null;
                    if (reply.readInt() != 0) {
                        // VideoInfo.CREATOR must read the fields in the same order in which the
                        // object's writeToParcel wrote them on the service side.
                        result = VideoInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public VideoInfo getPipVideoInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                VideoInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPipVideoInfo, data, reply, 0);
                    reply.readException();
                    result = null;
                    if (reply.readInt() != 0) {
                        result = VideoInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public Rect getScreenOutputRect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Rect result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenOutputRect, data, reply, 0);
                    reply.readException();
                    // Same null default and marker check as the VideoInfo getters, using the
                    // platform Rect's creator.
                    result = null;
                    if (reply.readInt() != 0) {
                        result = Rect.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setScreenOutputRect(Rect rect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 marker lets the Stub restore a null rect as null. Flags 0 mark the
                    // Rect as an argument rather than a return value.
                    if (rect != null) {
                        data.writeInt(1);
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setScreenOutputRect, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean stopOutput() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopOutput, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setPipStatus(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 for the Stub's non-zero test.
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setPipStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isPipEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPipEnabled, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setPipSource(int inputSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The source id travels as the only argument, read back by the Stub with a
                    // single readInt.
                    data.writeInt(inputSource);
                    mRemote.transact(Stub.TRANSACTION_setPipSource, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getPipSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPipSource, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setPipScreenOutputRect(Rect rect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (rect != null) {
                        data.writeInt(1);
                        // Written with flags 0, as for setScreenOutputRect; the Stub reads it back
                        // only when the preceding marker is non-zero.
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setPipScreenOutputRect, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public Rect getPipScreenOutputRect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Rect result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPipScreenOutputRect, data, reply, 0);
                    reply.readException();
                    result = null;
                    // A 0 marker leaves result null, so callers must allow a missing PIP
                    // rectangle.
                    if (reply.readInt() != 0) {
                        result = Rect.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void savePipWindowState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The state is sent as-is; this call reads back only the exception header.
                    data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_savePipWindowState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPipWindowState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPipWindowState, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean lockAvailableSources(int[] sourceTypes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeIntArray writes a -1 length for a null array and otherwise the length
                    // followed by the elements, which the Stub reads back with createIntArray.
                    data.writeIntArray(sourceTypes);
                    mRemote.transact(Stub.TRANSACTION_lockAvailableSources, data, reply, 0);
                    reply.readException();
                    // Decoded as true for any non-zero int, like every boolean result in this
                    // interface.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int[] getConectedSourcesArray() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConectedSourcesArray, data, reply, 0);
                    reply.readException();
                    // Null survives as null through the -1 length encoding.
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
