/*
 * Reads device identity and version strings from the "SystemInfoService" binder through one lazily
 * created instance. Each getter returns null when the lookup failed and otherwise returns the
 * service's string. A RemoteException reaches the caller. getSofewareInfo builds on
 * getFirmwareVersion, splitting it at dots and mapping two of its fields to a small integer code.
 */
package com.dravazo.manager;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class SystemInfoManager {
    private static final String TAG = "SystemInfoManager";
    private static SystemInfoManager sManager;
    private ISystemInfoService mSysService;

    /**
     * Lazy creation without locking, so concurrent first calls may create more than one instance.
     */
    public static SystemInfoManager getSystemInfoManager()
    {
        if(null != sManager)
            return sManager;

        sManager = new SystemInfoManager();

        return sManager;
    }

    private SystemInfoManager()
    {
        mSysService = ISystemInfoService.Stub.asInterface(ServiceManager.getService("SystemInfoService"));
    }

    public synchronized String getMacInfo() throws RemoteException{
        Log.e(TAG, "------------------111");
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getMacInfo();
    }

    public synchronized String getSnInfo() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getSnInfo();
    }

    public synchronized String getProductModel() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getProductModel();
    }

    public synchronized String getFirmwareVersion() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getFirmwareVersion();
    }

    public synchronized String getBuildIncremental() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getBuildIncremental();
    }

    public synchronized String getAndroidVersion() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getAndroidVersion();
    }

    public synchronized String getScreenSize() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getScreenSize();
    }

    public synchronized String getHWVersion() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getHWVersion();
    }
    
    public synchronized String getWMacInfo() throws RemoteException{
        if(mSysService == null)
        {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getWMacInfo();
    }

    /**
     * Codes from the shown branches: "PB" or "FF" with "03" gives 1, and with "31" gives 0. "DU"
     * or "DF" with "31" gives 2.
     */
    public synchronized int getSofewareInfo() throws RemoteException{
    	// A null version from a missing service gives -1.
    	String Version = getFirmwareVersion();
    	// split takes a regex, so the dot is escaped to split at literal dots.
    	String []msg = Version == null ? null : Version.split("\\.");
    	// Needs at least four fields, or returns -1. "PB.1.03.5" splits into four fields and
    	// returns 1. "PB.1.03" has only three and returns -1.
    	if (msg != null && msg.length > 3)
    	{
    		if(msg[0].equals("PB"))
    		{
    			if(msg[2].equals("03"))
    			{
    				return 1;
    			}else if(msg[2].equals("31"))
    			{
    				return 0;
    			}
    		}else if(msg[0].equals("DU"))
    		{
    			if(msg[2].equals("31"))
    			{
    				return 2;
    			}
    		}else if(msg[0].equals("FF"))
    		{
    			if(msg[2].equals("03"))
    			{
    				return 1;
    			}else if(msg[2].equals("31"))
    			{
    				return 0;
    			}
    		}
    		else if(msg[0].equals("DF"))
    		{
    			if(msg[2].equals("31"))
    			{
    				return 2;
    			}
    		}
    	}else{
    		Log.e(TAG, "error, getSofewareInfo fail!");
    		return -1;
    	}
    	
    	// Any field combination not matched above, such as "DU" with "03", ends here and returns
    	// 0.
    	return 0;
    }

}
