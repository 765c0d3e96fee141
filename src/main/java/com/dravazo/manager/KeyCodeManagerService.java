/*
 * Bridges key-code events between the system "KeyCodeService" binder and local KeyCodeListener
 * objects. The constructor looks up the service and starts a handler thread. The first
 * regCallBackListener registers one remote KeyCodeTListener, whose callbacks post each key code to
 * mSendHandler. That handler then calls every listener in a copy of sListeners. When
 * unregCallBackListener empties the list, the remote registration is dropped. sListeners, moduleId
 * and regFlag are read and changed under the instance lock.
 */
package com.dravazo.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

public class KeyCodeManagerService
{
    private final String TAG = "KeyCodeManagerService";
    /**
     * Static, so each new instance overwrites the proxy that all instances share.
     */
    private static IKeyCodeService mKeyCodeService;
    private Handler mSendHandler;
    private int moduleId;
    private int regFlag;
    private ArrayList<KeyCodeListener> sListeners = new ArrayList<KeyCodeListener>();

    private HandlerThread handlerThread = new HandlerThread("KeyCodeHandler_thread");;

    public KeyCodeManagerService() {

    	Log.i(TAG, "Start new KeyCodeManagerService .....");

        // asInterface gives null when the lookup finds no service. The register helpers then
        // return -1, and sendKeyCodeDown only prints the resulting exception.
        mKeyCodeService = IKeyCodeService.Stub.asInterface(
                ServiceManager.getService("KeyCodeService"));

        moduleId = -1;
        regFlag = 0;

        handlerThread.start();

        // Listener callbacks run on handlerThread, not the caller's thread; sListeners is copied
        // here under the instance lock that guards add and remove.
        mSendHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                ArrayList<KeyCodeListener> listeners;
                synchronized (KeyCodeManagerService.this) {
                    listeners = new ArrayList<KeyCodeListener>(sListeners);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onKeyCodeDown(msg.what);
                }
            }
        };

    }

    /**
     * Wraps sh in a fresh binder stub and registers it. Returns the service's id, or -1 when the
     * service is missing or the call throws RemoteException.
     */
    private int registerTListener(Handler sh)
    {
        int mId = -1;
        try {
            IKeyCodeTListener.Stub keyCodeListener = new KeyCodeTListener(sh);
            if(mKeyCodeService == null) {
                return -1;
            }

            mId = mKeyCodeService.registerKeyCodeListener(keyCodeListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mId;
    }

    /**
     * Returns the service's result, or -1 when the service is missing or the call throws
     * RemoteException.
     */
    private int unregisterTListener(int moduleId) {
        int flag = -1;
        try {
            if(mKeyCodeService == null)
            {
                return -1;
            }
            flag = mKeyCodeService.unregisterKeyCodeListener(moduleId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return flag;
    }



    /**
     * Runs on a binder thread, so it only posts the key code and leaves the listener calls to the
     * handler thread.
     */
    private class KeyCodeTListener extends IKeyCodeTListener.Stub {

        private final Handler mh;

        public KeyCodeTListener(Handler h) {
            mh = h;
        }

        public void onKeyCodeTDown(int keycode) throws android.os.RemoteException {
            if (mh != null) {
                Message msg = Message.obtain();
                // The raw key code travels as msg.what. A callback with keycode 23 reaches each
                // listener as onKeyCodeDown(23).
                msg.what = keycode;
                mh.sendMessage(msg);
            }
        }

    }

    /**
     * Holds the same lock as listener changes, so a send never overlaps a registration.
     */
    public synchronized void sendKeyCodeDown(int keycode){
        try {
            mKeyCodeService.sendKeyCodeDown(keycode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int regCallBackListener(KeyCodeListener listener)
    {
        synchronized (this) {
            if(listener == null) {
                Log.e(TAG, "error, Keycode module register CallBack KeyCodeListener fail!");
                return -1;
            }
            // Only the first listener triggers remote registration. If that registration fails,
            // moduleId stays -1. No retry happens while the list is non-empty, because later calls
            // skip this branch.
            if(sListeners.isEmpty()) {
                moduleId = registerTListener(mSendHandler);
                regFlag = 1;
            }

            // Duplicates are matched by reference, not equals. Adding the same object twice
            // returns -1 and leaves the list unchanged.
            for (int i = 0; i < sListeners.size(); i++)
            {
                KeyCodeListener lists = sListeners.get(i);
                if(lists == listener)
                {
                    Log.e(TAG, "error, this KeyCodeListener is registered!");
                    return -1;
                }
            }
            
            sListeners.add(listener);
            return 0;
        }

    }

    public synchronized int unregCallBackListener(KeyCodeListener listener)
    {
        if(listener == null) {
            Log.e(TAG, "error, Keycode module unregister CallBack KeyCodeListener fail!");
            return -1;
        }

        // remove matches by equals. An unknown listener is ignored, and the call still returns 0.
        sListeners.remove(listener);
        // The remote listener is unregistered only after the last local one is gone and an id was
        // obtained. Resetting both fields lets the next regCallBackListener register again.
        if(sListeners.isEmpty() && moduleId != -1 && regFlag == 1) {
            unregisterTListener(moduleId);
            moduleId = -1;
            regFlag = 0;
        }
        return 0;
    }

}
