/*
 * Binder plumbing for a callback object that has no methods of its own. A local Stub answers only
 * the descriptor query. For a binder from any other source, asInterface wraps it in a Proxy that
 * does nothing but hand the binder back.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server callback registered with "screenservice" under the module id it returns. No member of it is
 * called here.
 */
public interface IScreenServerObserver extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IScreenServerObserver {
        private static final String DESCRIPTOR = "com.dravazo.manager.IScreenServerObserver";

        public Stub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface call in the same
            // process finds it and asInterface returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IScreenServerObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IScreenServerObserver)) {
                return ((IScreenServerObserver) iface);
            }
            // A binder from another process, or one registered under another descriptor, is
            // wrapped here without any check of what the remote side implements.
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Only the descriptor query is answered; every other code goes to Binder's
                    // default handling.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IScreenServerObserver {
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
        }
    }
}
