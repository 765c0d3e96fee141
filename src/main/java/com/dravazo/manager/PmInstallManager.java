/*
 * Wraps the "PmInstallService" binder for installing and uninstalling packages and for registering
 * server observers. getPmInstallManager returns one shared instance. Each call to it with a
 * non-null context replaces the static PackageManager that apkInfo uses. pmInstall first reads the
 * package name from the archive with that PackageManager, then passes path, observer and name to
 * the service. The other calls forward directly and return -1 when the service lookup failed.
 */
package com.dravazo.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.io.File;

public class PmInstallManager
{
    private static final String TAG = "PmInstallManager";
    private IPmInstallService mPmInstallService;
    private static PmInstallManager pManager;
    public static final int PM_INSTALL_SUCCEEDED = 0x00A001;
    public static final int PM_INSTALL_FAILED_INSUFFICIENT_STORAGE = 0x00A002;
    public static final int PM_INSTALL_FAILD = 0x00A003;
    public static final int PM_INSTALL_FAILED_VERSION_DOWNGRADE = 0x00A004;
    public static final int PM_DELETE_SUCCEEDED = 0x00a010;
    public static final int PM_DELETE_FAILD = 0x0000A011;
    /**
     * Shared by all callers and set only through getPmInstallManager. While it is null, apkInfo
     * returns null and pmInstall returns -1.
     */
    private static PackageManager mPM;

    /**
     * The PackageManager is refreshed on every call, even after the instance exists, so the last
     * non-null context wins. A null context leaves the previous one in place.
     */
    public static PmInstallManager getPmInstallManager(Context context)
    {
        if (context != null)
        {
            Log.e("pmdev", "-----------mPM != null");
            mPM = context.getPackageManager();
        }else {
            Log.e("pmdev", "-----------mPM == null");
        }
        if(null != pManager)
            return pManager;

        pManager = new PmInstallManager();

        return pManager;
    }

    private PmInstallManager()
    {
        mPmInstallService = IPmInstallService.Stub.asInterface(
                ServiceManager.getService("PmInstallService"));
    }

    /**
     * Returns -1 when the service, the path or the parsed package name is missing. A
     * RemoteException from the install call reaches the caller, unlike the register calls, which
     * catch it.
     */
    public synchronized int pmInstall(String filename, IPmInstallObserver sPmInstallObserver) throws RemoteException {
        if(mPmInstallService == null) {
            Log.e(TAG, "error, mPmInstallService get fail!");
            return -1;
        }
        if (filename == null) {
            return -1;
        }
        String packageName = apkInfo(filename);
        if (packageName == null) {
            Log.e(TAG, "error, pmInstall no found packagename!");
            return -1;
        }
        return mPmInstallService.pmInstall(filename, sPmInstallObserver, packageName);
    }
    
    /**
     * packageName is passed on unchecked, and a RemoteException reaches the caller.
     */
    public synchronized int  pmUninstall(String packageName, IPmDeleteObserver sPmDeleteObserver) throws RemoteException
    {
    	if(mPmInstallService == null)
        {
            Log.e(TAG, "error, mPmInstallService get fail!");
            return -1;
        }
    	return mPmInstallService.pmUninstall(packageName, sPmDeleteObserver);
    }
    
    /**
     * Returns the service's result, or -1 when the service is missing or the call throws
     * RemoteException.
     */
    public synchronized int registerPmServerCallback(IPmServerObserver obser)
    {
    	if(mPmInstallService == null)
        {
            Log.e(TAG, "error, mPmInstallService get fail!");
            return -1;
        }
        try
        {
        		Log.e(TAG, "---registerPmServerCallback----obser = " + obser);
        		Log.e(TAG, "-----------------------registerPmServerCallback---3232");
            return mPmInstallService.registerPmServerCallback(obser);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * Returns the service's result, or -1 when the service is missing or the call throws
     * RemoteException.
     */
    public synchronized int unregisterPmServerCallback(int moduleId)
    {
    	if(mPmInstallService == null)
        {
            Log.e(TAG, "error, mPmInstallService get fail!");
            return -1;
        }
    	try {
			return mPmInstallService.unregisterPmServerCallback(moduleId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return -1;
    }
    /**
     * Returns the package name parsed from the archive at apkname, or null when it cannot be
     * parsed or no PackageManager is set; a missing file is only logged.
     */
    public String apkInfo(String apkname){
        if (apkname == null) {
            return null;
        }
        File file = new File(apkname);
        Log.e("pmdev", "==========archiveFilePath" + apkname);
        // A path that is not a regular file is only logged. Parsing is still tried, and
        // getPackageArchiveInfo returns null for an unparseable path.
        boolean isFile = file.isFile();
        if (!isFile) {
            Log.e("pmdev","--------------not file");
        }
        if (null == mPM) {
            Log.e("pmdev", "------111-----mPM == null");
            return null;
        }
        PackageInfo pkgInfo = mPM.getPackageArchiveInfo(apkname,PackageManager.GET_ACTIVITIES);
        Log.e("pmdev", "==========pkgInfo = " + pkgInfo);
        if(pkgInfo != null) {
            return pkgInfo.applicationInfo.packageName;
        }
        return null;
    }
}
