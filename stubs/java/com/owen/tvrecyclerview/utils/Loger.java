/*
 * Stand-in for com.owen:tv-recyclerview's Loger (not served): debug and info lines to the log.
 */
package com.owen.tvrecyclerview.utils;

import android.util.Log;

public class Loger {

    private static final String TAG = "Loger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
