/*
 * Loads the JNI library from a fixed system path when the class is first initialized;
 * registerTokenizer passes the pool size to the native extension loader and registers the
 * tokenizer only when that returns 0, logging 1 as already registered and any other value as an
 * error.
 */
package com.fenmevik.data;

import android.util.Log;

public class SearchTokenizerNative {
    static final String TAG = SearchTokenizerNative.class.getSimpleName();

    static {
        Log.d(TAG, "Loading JNI lib");
        System.load("/system/lib/libtvdataservices_jni.so");
        Log.d(TAG, "JNI lib loaded");
    }

    public static void registerTokenizer(int nPoolSize){
        Log.d(TAG,"register tokenizer on " + nPoolSize);
        int ret = loadExtension_native(nPoolSize);

        switch(ret) {
        case 0:
        	ret = registerTokenizer_native();
        	break;
        case 1:
        	Log.d(TAG, "Tokenizer already registered");
        	break;
        default:
        	Log.e(TAG, "Error loading tokenizer!");
        	break;
        }
    }

    private synchronized static native int loadExtension_native(
            int nPoolSize);
     private synchronized static native int registerTokenizer_native();
}
