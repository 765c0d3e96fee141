/*
 * Binder interface for one call, tokenize, which turns a string into a list of term strings inside
 * one process or across processes. Stub is the receiving side: an implementation extends it and
 * supplies tokenize, and onTransact unpacks each incoming call and invokes it. asInterface gives
 * callers either that local object or a Proxy. The Proxy packs the same call into a Parcel and
 * sends it through the remote IBinder. Both sides must agree on DESCRIPTOR, the transaction code
 * and the order of Parcel fields.
 */
package com.fenmevik.data;

import android.os.RemoteException;

import java.util.List;

public interface ITokenizer extends android.os.IInterface {
    
    // Tokenizes a string, returns a list of token terms.
    List<String> tokenize(String text) throws RemoteException;
    
    public static abstract class Stub extends android.os.Binder implements
            com.fenmevik.data.ITokenizer {

        private static final java.lang.String DESCRIPTOR = "com.fenmevik.data.ITokenizer";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null input. When the Binder lives in the same process,
         * queryLocalInterface returns the Stub itself and calls go directly; otherwise a Proxy
         * wraps obj.
         */
        public static com.fenmevik.data.ITokenizer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.fenmevik.data.ITokenizer))) {
                return ((com.fenmevik.data.ITokenizer)iin);
            }
            return new com.fenmevik.data.ITokenizer.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION answers with the descriptor; unknown codes fall through to
         * Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_tokenize:
                {
                    // Throws SecurityException if the caller's interface token differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String text = data.readString();
                    java.util.List<java.lang.String> result = this.tokenize(text);
                    // The no-exception marker must precede the list, because the Proxy calls
                    // readException before reading the result.
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.fenmevik.data.ITokenizer {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.util.List<java.lang.String> tokenize(java.lang.String text) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<java.lang.String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    // Flags 0 make a blocking two-way call. readException then rethrows any
                    // exception the remote side wrote, before the list is read.
                    mRemote.transact(Stub.TRANSACTION_tokenize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    // Both Parcels are returned to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Code that the Proxy sends and onTransact switches on; any further method needs its own
         * distinct code.
         */
        static final int TRANSACTION_tokenize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
