/*
 * Defines the binder interface the native camera service uses to call back into the app, with two
 * calls that each carry two ints. Stub is the receiving side: onTransact checks the interface
 * token, reads both ints in the order they were written, and calls onRequired or onFree on the
 * implementation. Proxy is the sending side for a remote binder and writes the same token, ints
 * and transaction codes. asInterface returns the local stub when the binder lives in this process
 * and wraps it in a Proxy otherwise. Both sides must agree on the descriptor string and on codes 1
 * and 2.
 */
package com.fenmevik.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackforNativeService extends IInterface {
    public abstract class Stub extends Binder implements ICallbackforNativeService {
        private static final String DESCRIPTOR = "com.fenmevik.camera.ICallbackforNativeService";
        /**
         * The codes must match what the calling side sends; a code outside 1, 2 and the interface
         * query falls through to Binder's default handling.
         */
        static final int TRANSACTION_onFree = 2;
        static final int TRANSACTION_onRequired = 1;

        public Stub() {
            // Attaching the stub makes queryLocalInterface on this binder return the stub itself,
            // which lets asInterface skip the proxy inside one process.
            attachInterface(this, "com.fenmevik.camera.ICallbackforNativeService");
        }

        public static ICallbackforNativeService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }

            // For example, passing ExCamera's own stub returns that object directly, while a
            // binder from another process yields null here and gets wrapped in a Proxy.
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.fenmevik.camera.ICallbackforNativeService");

            if ((localIInterface != null) && ((localIInterface instanceof ICallbackforNativeService))) {
                return (ICallbackforNativeService)localIInterface;
            }

            return new Proxy(paramIBinder);
        }

        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            switch (paramInt1) {
            case TRANSACTION_onRequired:
                // enforceInterface throws SecurityException when the caller's token differs from
                // the descriptor, so the ints are never read from a foreign parcel.
                paramParcel1.enforceInterface("com.fenmevik.camera.ICallbackforNativeService");
                // Java evaluates arguments left to right, so the first int written becomes the
                // first parameter.
                onRequired(paramParcel1.readInt(), paramParcel1.readInt());
                // Writes a success header so the Proxy's readException on the caller's side
                // returns normally.
                paramParcel2.writeNoException();
                return true;

            case TRANSACTION_onFree:
                paramParcel1.enforceInterface("com.fenmevik.camera.ICallbackforNativeService");
                onFree(paramParcel1.readInt(), paramParcel1.readInt());
                paramParcel2.writeNoException();
                return true;

            case IBinder.INTERFACE_TRANSACTION:
                // Answers a remote getInterfaceDescriptor query with the same descriptor the stub
                // attaches.
                paramParcel2.writeString("com.fenmevik.camera.ICallbackforNativeService");

                return true;
            }

            // Binder's default handles standard codes such as dump and returns false for anything
            // it doesn't know.
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICallbackforNativeService {
            private IBinder mRemote;

            Proxy(IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the fixed descriptor without asking the remote binder.
             */
            public String getInterfaceDescriptor() {
                return "com.fenmevik.camera.ICallbackforNativeService";
            }

            public void onFree(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.fenmevik.camera.ICallbackforNativeService");
                    localParcel1.writeInt(paramInt1);
                    localParcel1.writeInt(paramInt2);
                    // A flags value of 0 makes the call synchronous: transact blocks until the
                    // remote side has written its reply.
                    this.mRemote.transact(TRANSACTION_onFree, localParcel1, localParcel2, 0);
                    // Rethrows any exception the remote onTransact recorded in the reply.
                    localParcel2.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Same parcel layout as onFree, differing only in transaction code 1.
             */
            public void onRequired(int paramInt1, int paramInt2) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.fenmevik.camera.ICallbackforNativeService");
                    localParcel1.writeInt(paramInt1);
                    localParcel1.writeInt(paramInt2);
                    this.mRemote.transact(TRANSACTION_onRequired, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }

    public abstract void onFree(int paramInt1, int paramInt2) throws RemoteException;

    public abstract void onRequired(int paramInt1, int paramInt2) throws RemoteException;
}
