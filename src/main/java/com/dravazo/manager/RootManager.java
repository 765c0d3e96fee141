/*
 * Exposes routines from a native system library as static methods. They cover file mode, ownership
 * and removal, a silent package install, a ping, and reading or setting the kernel print level.
 * The static initializer loads the library from an absolute path when the class is first used. The
 * one instance from getRootManager runs native_setup once.
 */
package com.dravazo.manager;

public class RootManager {
    private static final String TAG = "RootManager_java";
    private int mNativeContext;
    private static RootManager rManager;

    static {
        // System.load needs an absolute path and throws UnsatisfiedLinkError on failure. The class
        // then cannot be initialized, and none of its methods are callable.
        System.load("/system/lib/libhiveviewroot_jni.so");
    }
    private RootManager() {
        native_setup();
    }
    /**
     * Lazy creation without locking; two threads racing here could each call native_setup.
     */
    public static RootManager getRootManager()
    {
        if(null != rManager)
            return rManager;

        rManager = new RootManager();

        return rManager;
    }

    /* Silent Apk Start */
    public static final native int silentInstall(String apkName, String packageName);
    public static final native int chmod(String fileName, int mode);
    public static final native int chown(String fileName, int ownner, int group);
    public static final native int rmTool(String fileName);
    /* Silent Apk end */

    /* Ping start*/
    public static final native int ping(int addressType, int ipcount, int countOfReport, String url);
    /* Ping end */

    /* MISC START */
    public static final native void native_setup();
    public static final native int setPrintkLevel(int newValue);
    public static final native int getPrintkLevel();
    /* MISC END */
}
