/*
 * Static facade that lazily creates one PingManagerService and forwards listener registration,
 * status reads and status sends to it. Every method is static synchronized, so all calls are
 * serialized on the class lock, including the first creation in getPingServiceManager.
 */
package com.dravazo.manager;

public final class PingManager
{
	private static final String TAG = "PingManager";
	
	public static final int EQ_UPDATE_CMD = 0x30000;
	private static PingManagerService sPingManager;

    /**
     * Called only from the synchronized methods, so no two threads can create the instance at
     * once.
     */
    private static PingManagerService getPingServiceManager()
    {
    	if(null != sPingManager)
    		return sPingManager;
    	
    	sPingManager = new PingManagerService();
    	
    	return sPingManager;
    }
    
    public synchronized static int regCallBackListener(PingListener listener)
    {
 		return getPingServiceManager().regCallBackListener(listener);
    }
    
    public synchronized static int unregCallBackListener(PingListener listener)
    {
 		return getPingServiceManager().unregCallBackListener(listener);
    }
    
    public synchronized static int getPingStatus()
    {
    	return getPingServiceManager().getPingStatus();
    }
    
    public synchronized static void sendPingStatus(int ping_status)
    {
    	getPingServiceManager().sendPingStatus(ping_status);
    }
    
}
