package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.ProgramInfo;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.ISearchRemoteService;

import java.util.List;

/**
 * Cloud Search Manager (CloudSearchManager) provides access to the cloud search
 * service.
 * <p>
 * This manager provides access to search list and hot words list.
 */
public final class CloudSearchManager extends BaseManager {

	private static final String TAG = "CloudSearchManager";
	private static boolean DEBUG;
	
	private ISearchRemoteService mSearchRemoteService;

	/**
	 * Initializes a new instance of CloudSearchManager
	 * 
	 * @param context The application context.
	 */
	public CloudSearchManager(Context context) {
		super(context);
		
    	if (!createServiceBinding(new ServiceConnection() {
    		@Override
			public void onServiceConnected(ComponentName name, IBinder iservice) {
				// The proxy is only stored here; checkAllServicesBound reports true from this
				// point until onServiceDisconnected clears it.
				mSearchRemoteService = ISearchRemoteService.Stub.asInterface(iservice);
				
				if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mSearchRemoteService);
				
		        onServiceBound();
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// onServiceUnbound is called while mSearchRemoteService still holds the old proxy.
				onServiceUnbound();
				mSearchRemoteService = null;
				if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mSearchRemoteService);
			}
    	}, "com.fenmevik.tv.livetv", "com.fenmevik.service.data.epg.sourceplugin.hicloud.SearchService")) {
    		Log.e(TAG, "Service binding FAILED.");
    	}

	}
	
	/**
	 * Check that the remote service has been bound.
	 *
	 */
	@Override
	protected boolean checkAllServicesBound() {
		boolean searchServiceBound = (mSearchRemoteService != null);

		return searchServiceBound;
	}
	
	
	/**
	 * Release the manager's connection to the service.
	 */
	@Override
	public void disconnect() {
		super.disconnect();
	}
	
	/**
	 * Get the search program list.
	 * 
	 * @param search_keyword The search keyword.
	 * @return List<ProgramInfo> The search program list.
	 */
	public List<ProgramInfo> getSearchProgramList(String search_keyword) {
		// Stays null if the service is unbound or the call fails, so callers must treat null as no
		// result rather than as an empty list.
		List<ProgramInfo> Search_Program_List = null;

		try {
			if (checkServiceBound(mSearchRemoteService)){
				Search_Program_List = mSearchRemoteService.getSearchProgramList(search_keyword);
			}
		} catch (RemoteException re) {
			Log.e(TAG, "Remote Exception caught in getSearchProgramList():", re);
		} catch (NullPointerException e) {
			Log.e(TAG, "NullPointer Exception caught in getSearchProgramList():", e);
		}

		return Search_Program_List;
	}

	/**
	 * Get the hot words list.
	 * 
	 * @return List<String> The hot words list.
	 */
	public List<String> getHotWordsList(){
		// Returns null when unbound or on RemoteException. Unlike getSearchProgramList, a
		// NullPointerException is not caught here.
		List<String> mHotWordsList = null;

		try {
			if (checkServiceBound(mSearchRemoteService)){
				mHotWordsList= mSearchRemoteService.getHotWordsList();
			}
		} catch (RemoteException re) {
			Log.e(TAG, "Remote Exception caught in getHotWordsList():", re);
		}

		return mHotWordsList;
	}
}
