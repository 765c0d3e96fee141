/*
 * Writes Android log lines at debug, info or warning level under the tag with "HTTP." in front,
 * joining the message parts in the order given so callers need not build the string.
 */
package com.ju.lib.datacommunication.network.http.utils;

import android.util.Log;

/**
 * Log of the HTTP library: the parts of a message are joined as they come.
 */
public class HttpLog {

    private static final String PREFIX = "HTTP.";

    public static void d(String tag, Object... parts) {
        Log.d(PREFIX + tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(PREFIX + tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(PREFIX + tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // StringBuilder.append(Object) writes a null part as the text "null" instead of
            // failing.
            sb.append(part);
        }
        return sb.toString();
    }
}
