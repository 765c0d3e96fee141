/*
 * Writes every message under the fixed tag "pay", prefixed as "tag==>msg". Warn, debug and error
 * output appears only when Log.isLoggable allows that level for "pay", while info output is always
 * written.
 */
package com.zalmevik.hitvgame.sdk.service;

import android.util.Log;

public class PayLog {

    private static final String TAG = "pay";

    public static void w(String tag, String msg) {
        if ((Log.isLoggable(TAG, Log.WARN))) {
            Log.w(TAG, tag + "==>" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if ((Log.isLoggable(TAG, Log.DEBUG))) {
            Log.d(TAG, tag + "==>" + msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "==>" + msg);
    }

    public static void e(String tag, String msg) {
        if ((Log.isLoggable(TAG, Log.ERROR))) {
            Log.e(TAG, tag + "==>" + msg);
        }
    }
}
