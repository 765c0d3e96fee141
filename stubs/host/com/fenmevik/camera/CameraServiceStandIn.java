/*
 * Answers only listener registration (transaction 4), and listeners are never removed. The service
 * manager shadow keeps handing out sRegistered until the next register() replaces it.
 */
package com.fenmevik.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform camera service ("media.camera", a device service that can't be had
 * here), for code run under Robolectric: register() makes ServiceManager hand it out, with
 * {@code @Config(shadows = CameraServiceStandIn.ShadowCameraServiceManager.class)}. It keeps the
 * listener binders registered with transaction 4 and tells them when a process takes the camera
 * (cameraOpened) or gives it back (cameraReleased).
 */
public class CameraServiceStandIn extends Binder {
    static final String DESCRIPTOR = "android.hardware.ICameraService";
    private static final int TRANSACT_REGISTER_LISTENER = 4;
    private static CameraServiceStandIn sRegistered;

    private final List<ICallbackforNativeService> mListeners = new ArrayList<>();

    public CameraServiceStandIn() {
        // With a null owner, queryLocalInterface gives null for this descriptor, so an AIDL
        // asInterface on this binder builds a proxy whose calls come through onTransact.
        attachInterface(null, DESCRIPTOR);
    }

    public static CameraServiceStandIn register() {
        sRegistered = new CameraServiceStandIn();
        return sRegistered;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACT_REGISTER_LISTENER) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        mListeners.add(ICallbackforNativeService.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }

    public void cameraOpened(int pid, int funMask) throws RemoteException {
        for (ICallbackforNativeService listener : mListeners) {
            listener.onRequired(pid, funMask);
        }
    }

    public void cameraReleased(int pid, int funMask) throws RemoteException {
        for (ICallbackforNativeService listener : mListeners) {
            listener.onFree(pid, funMask);
        }
    }

    /** Answers "media.camera" with the registered stand-in; other names as Robolectric does. */
    @Implements(value = ServiceManager.class, isInAndroidSdk = false)
    public static class ShadowCameraServiceManager extends ShadowServiceManager {
        @Implementation
        protected static IBinder getService(String name) {
            if ("media.camera".equals(name) && sRegistered != null) {
                return sRegistered;
            }
            return ShadowServiceManager.getService(name);
        }
    }
}
