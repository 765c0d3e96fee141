/*
 * Registers one binder callback with the native "media.camera" service and passes its required and
 * free notifications on to a single app listener. The constructor builds an
 * ICallbackforNativeService stub and sends it to the service in one raw transaction. Each incoming
 * call from another process becomes a Message on mHandler, so the listener set through setcallback
 * runs on the handler's thread rather than on a binder thread.
 */
package com.fenmevik.camera;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class ExCamera {

    private static final String TAG = "ExCamera";

    /**
     * Transaction code the native camera service dispatches on to accept the listener binder.
     */
    private static final int NATIVE_SERVICE_TRANSACT_REGIST_BINDER = 4;

    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    private static ExCamera msefl;

    /**
     * Receives the other process's pid and its function mask, exactly as the native service
     * reported them.
     */
    public interface ICallback {
        public void onRequired(int pid, int funMask);
        public void onFree(int pid, int funMask);
    }

    private ICallback mcallback;
    /**
     * Stub handed to the native service; each constructor run reassigns it.
     */
    private static ICallbackforNativeService mBinder = null;

    public static ExCamera getInstance() {
        if (null == msefl)
            msefl = new ExCamera();
        return msefl;
    }

    private ExCamera() {
        mBinder = new ICallbackforNativeService.Stub() {
            @Override
            public void onRequired(int pid, int funMask) throws RemoteException {
                // Notifications about this process's own camera use are dropped, so the listener
                // only hears about other processes.
                if (android.os.Process.myPid() == pid) {
                    //ignore caller itself
                    return;
                }
                // The pid goes in arg1 and funMask in arg2; handleMessage reads them back in the
                // same slots.
                Message msg = Message.obtain(mHandler, MyHandler.MSG_REQUER, pid,
                                              funMask);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFree(int pid, int funMask) throws RemoteException {
                if (android.os.Process.myPid() == pid) {
                    //ignore caller itself
                    return;
                }
                Message msg = Message.obtain(mHandler, MyHandler.MSG_FREE, pid, funMask);
                mHandler.sendMessage(msg);
            }
        };

        // Registration runs once per instance, after the stub exists.
        setListenerToNativeService(mBinder.asBinder());
    }


    private void setListenerToNativeService(IBinder callback) {
        try {
            IBinder mRemote = ServiceManager.getService("media.camera");
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            // The token is the service's own descriptor, so the service's interface check on the
            // incoming parcel passes; the callback binder follows it.
            _data.writeInterfaceToken(mRemote.getInterfaceDescriptor());
            _data.writeStrongBinder(callback);
            mRemote.transact(NATIVE_SERVICE_TRANSACT_REGIST_BINDER, _data, _reply, 0);
        } catch (RemoteException localRemoteException) {
            // A failed registration is only logged, with no retry, so the listener never receives
            // any events.
            Log.e(TAG, "Failed when connect to native camera service") ;
        }
    }

    public void setcallback(ICallback callback) {
        // The handler reads this field when each message is handled, so a listener set later still
        // gets messages that are already queued; null makes them be dropped.
        this.mcallback = callback;
    }

    /**
     * Field initializers run before the constructor body, so mHandler exists before the stub can
     * post to it. Handler() binds to the looper of the thread that first calls getInstance.
     */
    private Handler mHandler = new MyHandler();

    class MyHandler extends Handler {
        public static final int MSG_REQUER = 1;
        public static final int MSG_FREE = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REQUER:
                Log.d(TAG, "handleMessage onrequired E");
                // With no listener set, the event is logged and discarded.
                if (mcallback != null)
                    mcallback.onRequired(msg.arg1, msg.arg2);
                Log.d(TAG, "handleMessage onrequired X");
                break;
            case MSG_FREE:
                Log.d(TAG, "handleMessage onfree E");
                if (mcallback != null)
                    mcallback.onFree(msg.arg1, msg.arg2);
                Log.d(TAG, "handleMessage onfree X");
                break;
            }
        }
    }
}
