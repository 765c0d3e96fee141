/*
 * Defines a request/reply Binder interface for querying and changing audio state: mute, recording
 * status, picture-in-picture audio output, microphone device and current stream type.
 * Stub.asInterface gives a caller either the local implementation or a Proxy. The Proxy writes the
 * interface token and arguments, sends a synchronous transaction and reads the reply.
 * Stub.onTransact checks the token, calls the subclass's method, then writes a no-exception marker
 * followed by any result. Booleans cross as ints, sent as 1 or 0 and read back as nonzero for
 * true, and the codes and the order of values must match on both sides.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IInterface;

/**
 * API for talking with the TV audio service.
 */
public interface IAudioRemoteService extends IInterface {
    /* mute flag */
    boolean getMuteFlag() throws android.os.RemoteException;

    boolean setMuteFlag(boolean enable) throws android.os.RemoteException;

    /* voice assists */
    boolean getIsRecording() throws android.os.RemoteException;

    /* pip */
    boolean setPipAudioOutput(boolean enable) throws android.os.RemoteException;

    boolean isPipAudioOutputEnabled() throws android.os.RemoteException;

    void setMicDevice(int device) throws android.os.RemoteException;

    int getMicDevice() throws android.os.RemoteException;

    /* streams */
    int getCurrentStreamType() throws android.os.RemoteException;

    /**
     * Services subclass this and implement the methods; the constructor registers the instance
     * under DESCRIPTOR, so asInterface finds it without a Proxy inside the same process.
     */
    abstract class Stub extends Binder implements IAudioRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAudioRemoteService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAudioRemoteService
         * interface, generating a proxy if needed.
         */
        public static IAudioRemoteService asInterface(android.os.IBinder obj) {
            // A null binder maps to null, not to a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A non-null result here is the object attached by the Stub constructor, returned
            // directly so same-process calls bypass parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAudioRemoteService))) {
                return ((IAudioRemoteService) iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                // Framework descriptor query, answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMuteFlag: {
                    // enforceInterface checks the token the Proxy wrote with writeInterfaceToken,
                    // so a caller using a different descriptor is rejected before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean muteFlag = this.getMuteFlag();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(muteFlag ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMuteFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSet = false;
                    // Any nonzero int reads as true; the Proxy sends 1 or 0, and the false it
                    // starts with is always replaced.
                    isSet = (0 != data.readInt());
                    boolean results = this.setMuteFlag(isSet);
                    reply.writeNoException();
                    reply.writeInt(results ? 1 : 0);
                    return true;
                }

                case TRANSACTION_getIsRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isRecording = this.getIsRecording();
                    reply.writeNoException();
                    reply.writeInt(isRecording ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPipAudioOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSet = false;
                    isSet = (0 != data.readInt());
                    boolean results = this.setPipAudioOutput(isSet);
                    reply.writeNoException();
                    reply.writeInt(results ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPipAudioOutputEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = this.isPipAudioOutputEnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMicDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    // The device int is passed through as received, with no range check here.
                    int deviceArg = data.readInt();
                    // setMicDevice returns nothing, so the reply carries only the no-exception
                    // marker, which the Proxy still reads so that errors reach the caller.
                    this.setMicDevice(deviceArg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMicDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy reads this int back with readInt after readException, in that
                    // order.
                    int type = this.getMicDevice();
                    reply.writeNoException();
                    reply.writeInt(type);
                    return true;
                }
                case TRANSACTION_getCurrentStreamType: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = this.getCurrentStreamType();
                    reply.writeNoException();
                    reply.writeInt(type);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are numbered 1 to 8 and shared by the Proxy and onTransact, so each must stay
         * unique and identical on both sides.
         */
        static final int TRANSACTION_getMuteFlag = 1;
        static final int TRANSACTION_setMuteFlag = 2;
        static final int TRANSACTION_getIsRecording = 3;
        static final int TRANSACTION_setPipAudioOutput = 4;
        static final int TRANSACTION_isPipAudioOutputEnabled = 5;
        static final int TRANSACTION_setMicDevice = 6;
        static final int TRANSACTION_getMicDevice = 7;
        static final int TRANSACTION_getCurrentStreamType = 8;

        /**
         * Client side for a service in another process; each call blocks until the service
         * replies.
         */
        private static class Proxy implements IAudioRemoteService {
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

            public boolean getMuteFlag() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                // Two pooled parcels, one for the request and one for the reply, both recycled in
                // finally whether or not the call succeeds.
                android.os.Parcel replyData = android.os.Parcel.obtain();
                boolean muteFlag = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the transaction synchronous, so replyData is filled by the time
                    // transact returns.
                    this.mRemote.transact(TRANSACTION_getMuteFlag, data, replyData, 0);
                    // readException rethrows an exception the service reported in place of the
                    // no-exception marker; on failure no value is read and the method throws
                    // instead of returning false.
                    replyData.readException();
                    // The service writes 1 for true, so nonzero maps back to true.
                    muteFlag = replyData.readInt() != 0;
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return muteFlag;
            }

            public boolean setMuteFlag(boolean enable) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                boolean results = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match onTransact's nonzero test.
                    data.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setMuteFlag, data, replyData, 0);
                    replyData.readException();
                    results = replyData.readInt() != 0;
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return results;
            }

            public boolean getIsRecording() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                boolean isRecording = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getIsRecording, data, replyData, 0);
                    replyData.readException();
                    isRecording = replyData.readInt() != 0;
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return isRecording;
            }

            public boolean setPipAudioOutput(boolean enable) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                boolean results = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setPipAudioOutput, data, replyData, 0);
                    replyData.readException();
                    results = replyData.readInt() != 0;
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return results;
            }

            public boolean isPipAudioOutputEnabled() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                boolean results = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isPipAudioOutputEnabled, data, replyData, 0);
                    replyData.readException();
                    results = replyData.readInt() != 0;
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return results;
            }

            public void setMicDevice(int device) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(device);
                    this.mRemote.transact(TRANSACTION_setMicDevice, data, replyData, 0);
                    // Read even though no value comes back, so that a failure reported by the
                    // service still throws here.
                    replyData.readException();
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
            }

            public int getMicDevice() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                int device = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getMicDevice, data, replyData, 0);
                    replyData.readException();
                    device = replyData.readInt();
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return device;
            }

            public int getCurrentStreamType() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel replyData = android.os.Parcel.obtain();
                int type = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getCurrentStreamType, data, replyData, 0);
                    replyData.readException();
                    type = replyData.readInt();
                } finally {
                    replyData.recycle();
                    data.recycle();
                }
                return type;
            }
        }
    }
}
