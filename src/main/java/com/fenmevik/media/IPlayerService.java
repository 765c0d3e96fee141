/*
 * Binder wrapper with no calls of its own: asInterface turns a binder into either the same-process
 * Stub or a Proxy that only hands the binder back, so the object can be held and passed on.
 */
package com.fenmevik.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A player handed out by IPlayerManager; no call is made on it here.
 */
public interface IPlayerService extends IInterface {

    abstract class Stub extends Binder implements IPlayerService {
        private static final String DESCRIPTOR = "com.fenmevik.media.IPlayerService";

        public Stub() {
            // Registers the descriptor so that asInterface in this process returns the Stub
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a missing local interface falls through to a Proxy.
            if (iface instanceof IPlayerService) {
                return (IPlayerService) iface;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPlayerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
