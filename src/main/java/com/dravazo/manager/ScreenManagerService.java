/*
 * Holds the "screenservice" binder proxy and forwards home-shield and observer registration calls
 * to it. setLastFrameMode only logs the mode. The constructor also fetches the SystemInfoManager
 * instance, which nothing in this class reads afterwards. A failed lookup is logged, and the
 * methods return -1 when a call cannot be made.
 */
package com.dravazo.manager;

import android.media.MediaPlayer;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class ScreenManagerService
{
	private final String TAG = "ScreenManagerService";
	
	/**
	 * Static, so each new instance overwrites the proxy that all instances share.
	 */
	private static IScreenService mScreenService;
	
	private SystemInfoManager sInfoManager;
	
	public ScreenManagerService() 
	{    		
		Log.i(TAG, "Start new ScreenManagerService .....");
		sInfoManager = SystemInfoManager.getSystemInfoManager();
		
		mScreenService = IScreenService.Stub.asInterface(
				ServiceManager.getService("screenservice"));
		
		if(null == mScreenService) {
			Log.e(TAG, "----------------mScreenService = " + mScreenService);
		}
	}
	
	public synchronized void setLastFrameMode(MediaPlayer mp , int  mode)
	{
		try {	
			
			// stop mode is not applied to the player, only logged
			android.util.Log.d("sdev", "no stop mode =============> SetStopMode = " + mode);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No null check here: a missing service throws NullPointerException, which the catch turns
	 * into -1.
	 */
	public synchronized int setHomeShield(int level)
	{
		try {
			return  mScreenService.setHomeShield(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns the service's id, or -1 when the service is missing or the call throws
	 * RemoteException.
	 */
	public synchronized int registerScreenServerCallback(IScreenServerObserver obser)
	{
		if(mScreenService == null)
        {
            Log.e(TAG, "error, mScreenService get fail!");
            return -1;
        }
        try
        {
            return mScreenService.registerScreenServerCallback(obser);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
	}

	public synchronized int unregisterScreenServerCallback(int moduleId)
	{
		if(mScreenService == null)
        {
            Log.e(TAG, "error, mScreenService get fail!");
            return -1;
        }

    	try {
			return mScreenService.unregisterScreenServerCallback(moduleId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return -1;
	}
}
