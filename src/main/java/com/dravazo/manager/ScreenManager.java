/*
 * Single-instance front for ScreenManagerService. It checks arguments and returns -1 when no
 * service object exists. The private constructor stores a new ScreenManagerService in a static
 * field, and each synchronized method forwards to it.
 */
package com.dravazo.manager;

import android.media.MediaPlayer;

public class ScreenManager 
{ 
	private final String TAG = "ScreenManager";

	private static ScreenManagerService sManagerService;

	private static ScreenManager sManager;
	
	private ScreenManager()
	{
		sManagerService = new ScreenManagerService();
	}

	public static ScreenManager getScreenManager() {

		if(null != sManager)
			return sManager;
		sManager = new ScreenManager();
		return sManager;
	}
	
	/**
	 * Returns -2 for a null player and -1 without a service object. Otherwise it returns 0
	 * whatever the service does with the mode.
	 */
	public synchronized int setLastFrameMode(MediaPlayer mp, int  mode)   
	{
		if(null == mp)
		{
			return -2;
		}
		
		if(null == sManagerService)
		{
			return -1;
		}
		
		sManagerService.setLastFrameMode(mp, mode);
		
		return 0;
	}
	
	/**
	 * Passes the home shield level on to the screen service.
	 * @return the service's result, or -1 if no service is available
	 */
	public synchronized int setHomeShield(int level)
	{	
		if(null == sManagerService)
		{
			return -1;
		}
		
		return sManagerService.setHomeShield(level);
	}
	
	/**
	 * Returns the service's id, or -1 when the service or the binder call fails.
	 */
	public synchronized int registerScreenServerCallback(IScreenServerObserver obser)
	{
		if(null == sManagerService)
		{
			return -1;
		}
		
		return sManagerService.registerScreenServerCallback(obser);
	}

	public synchronized int unregisterScreenServerCallback(int moduleId)
	{
		if(null == sManagerService)
		{
			return -1;
		}
		
		return sManagerService.unregisterScreenServerCallback(moduleId);
	}
	
}
