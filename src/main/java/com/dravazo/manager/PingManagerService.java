/*
 * Relays ping-status changes from the "pingwanservice" binder to local PingListener objects. It
 * also forwards status reads and broadcasts to that service. The constructor looks up the service
 * and starts a handler thread. The first listener registers one remote PingWanListener, which
 * posts each status to mSendHandler. That handler calls every listener in a copy of sListeners.
 * The last removal drops the remote registration. moduleId and regFlag hold the remote id and
 * whether it is active, guarded by the instance lock.
 */
package com.dravazo.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

public class PingManagerService
{
    private final String TAG = "PingManagerService";
    /**
     * Static, so each new instance overwrites the proxy that all instances share.
     */
    private static IPingWanService mPingWanService;
    private Handler mSendHandler;
    private int moduleId;
    private int regFlag;
    private ArrayList<PingListener> sListeners = new ArrayList<PingListener>();

    private HandlerThread handlerThread = new HandlerThread("PingHandler_thread");;

    public PingManagerService() {

    	Log.i(TAG, "Start new PingManagerService .....");

        mPingWanService = IPingWanService.Stub.asInterface(
                ServiceManager.getService("pingwanservice"));
 	    // A missing service is only logged and construction continues. Calls that need it return
 	    // -1 or print the exception.
 	    if(mPingWanService == null)
 		{
 	    	Log.e(TAG, "----------------mPingWanService = " + mPingWanService);
 		}


        moduleId = -1;
        regFlag = 0;

        handlerThread.start();

        // Listener callbacks run on handlerThread. The list is copied under the same lock as add
        // and remove, so changes during delivery do not affect the loop.
        mSendHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                ArrayList<PingListener> snapshot;
                synchronized (PingManagerService.this) {
                    snapshot = new ArrayList<PingListener>(sListeners);
                }
                for (int i = 0; i < snapshot.size(); i++) {
                    snapshot.get(i).onPingChanged(msg.what);
                }
            }
        };

    }

    /**
     * Returns the service's id, or -1 when the service is missing or the call throws
     * RemoteException.
     */
    private int registerTListener(Handler sh)
    {
        int mId = -1;
        try {
        	IPingWanListener.Stub pingWanListener = new PingWanListener(sh);
            if(mPingWanService == null) {
                return -1;
            }

            mId = mPingWanService.registerPingWanListener(pingWanListener);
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
            if(mPingWanService == null)
            {
                return -1;
            }
            flag = mPingWanService.unregisterPingWanListener(moduleId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return flag;
    }



    private class PingWanListener extends IPingWanListener.Stub {

        private final Handler mh;

        public PingWanListener(Handler h) {
            mh = h;
        }

        public void onPingWanChanged(int ping_status) throws android.os.RemoteException {
            if (mh != null) {
                Message msg = Message.obtain();
                // The status travels as msg.what. A status of 1 reaches each listener as
                // onPingChanged(1).
                msg.what = ping_status;
                mh.sendMessage(msg);
            }
        }

    }
    
    public int regCallBackListener(PingListener listener)
    {
        synchronized (this) {
            if(listener == null) {
                Log.e(TAG, "error, Ping module register CallBack PingListener fail!");
                return -1;
            }
            // Only the first listener registers remotely. A failed registration leaves moduleId at
            // -1 and is not retried while listeners remain.
            if(sListeners.isEmpty()) {
                moduleId = registerTListener(mSendHandler);
                regFlag = 1;
            }

            // Duplicates are matched by reference. A repeat of the same object returns -1 without
            // adding it.
            for (int i = 0; i < sListeners.size(); i++)
            {
            	PingListener lists = sListeners.get(i);
                if(lists == listener)
                {
                    Log.e(TAG, "error, this PingListener is registered!");
                    return -1;
                }
            }
            
            sListeners.add(listener);
            return 0;
        }

    }

    public synchronized int unregCallBackListener(PingListener listener)
    {
        if(listener == null) {
            Log.e(TAG, "error, Ping module unregister CallBack PingListener fail!");
            return -1;
        }

        // Removing a listener that was never added is ignored and still returns 0.
        sListeners.remove(listener);
        // Both fields are reset after unregistering, so the next regCallBackListener registers
        // again.
        if(sListeners.isEmpty() && moduleId != -1 && regFlag == 1) {
            unregisterTListener(moduleId);
            moduleId = -1;
            regFlag = 0;
        }
        return 0;
    }

    /**
     * A null service makes the call throw NullPointerException, which the catch turns into -1. A
     * missing service and a real status of -1 look the same to callers.
     */
    public synchronized int getPingStatus()
    {
    	try {
			return mPingWanService.getPingWanStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return -1;
    }
    
    /**
     * Failures, including a missing service, are only printed.
     */
    public synchronized  void sendPingStatus(int ping_status)
    {
    	try {
			mPingWanService.sendPingBraodStatus(ping_status);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
