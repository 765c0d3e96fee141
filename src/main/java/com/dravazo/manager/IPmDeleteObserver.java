/*
 * Binder glue for an observer with no methods of its own. IPmInstallService.Stub turns the binder
 * a client sends with pmUninstall into this type through Stub.asInterface, and the Proxy it gets
 * can only hand back the binder. Stub in the client's process answers just the
 * interface-descriptor query.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Observer handed to "PmInstallService" with a silent uninstall; the service holds it for the outcome
 * (the PM_DELETE_* codes of PmInstallManager). No member of it is called here.
 */
public interface IPmDeleteObserver extends android.os.IInterface {
    /**
     * An implementation needs only the inherited asBinder; the constructor attaches the descriptor
     * so that in-process lookup returns the object itself.
     */
    public static abstract class Stub extends android.os.Binder implements IPmDeleteObserver {
        private static final String DESCRIPTOR = "com.dravazo.manager.IPmDeleteObserver";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPmDeleteObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IPmDeleteObserver)) {
                return ((IPmDeleteObserver) iface);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Every code except INTERFACE_TRANSACTION goes to Binder's default, so a call under
            // any other code reaches no method of this type.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPmDeleteObserver {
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
