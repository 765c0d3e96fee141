/*
 * Static holder for an Android Context; getInstance returns null until initContext has been
 * called.
 */
package com.ixdatia.datasdk.app;

import android.content.Context;

/**
 * Context instance
 */

public class DatasdkInstance {
    private static Context mContext;

    public static Context getInstance() {
        return mContext;
    }

    public static void initContext(Context context) {
        mContext = context;
    }
}
