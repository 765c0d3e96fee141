package com.fenmevik.tv.common;

/**
 * Abstract class for JNI callback event, the JNIInterface could use these method to add more
 * callback events or could use the callback method already defined.
 * For those class which have callback, it should have an implementation which extends JNIEvent, then register
 * itself to the related JNIInterface class like ATVClient so that when callback event is received it can
 * get the right callback method to trigger.
 */
public abstract class JNIEvent {
    /**
     * Every overload is a no-op, so a subclass overrides only the signatures its native callback
     * actually uses.
     */
    public void JNICallback(){};
    public void JNICallback(int arg){};
    public void JNICallback(int arg1, int arg2){};
    public void JNICallback(int arg1, int arg2, int arg3){};
    public void JNICallback(int arg1, int arg2, int arg3, int arg4){};
    public void JNICallback(boolean arg){};
    public void JNICallback(String arg){};
    public void JNICallback(Object arg){};
    public void JNICallback(int arg1, Object arg2){};
    public void JNICallback(int arg1, int arg2, Object arg3){};
}
