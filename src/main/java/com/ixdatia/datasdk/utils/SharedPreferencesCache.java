/*
 * Reads the stored user record string from the app's private preferences.
 */
package com.ixdatia.datasdk.utils;

import android.content.Context;

/**
 * The user record as the app stores it (file "profile", key "KEY_USER_INFO", written by the app's
 * SharedPreferencesUtils.saveUserInfo).
 */
public class SharedPreferencesCache {

    private static final String FILE_COMMON = "profile";
    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    public static String loadUserInfo(Context context) {
        // Returns an empty string when nothing has been saved under the key.
        return context.getSharedPreferences(FILE_COMMON, Context.MODE_PRIVATE).getString(KEY_USER_INFO, "");
    }
}
