/*
 * Normalises host strings into Retrofit base URLs.
 */
package com.ixdatia.datasdk.utils;

import android.text.TextUtils;

/**
 * URL helpers of the API clients.
 */
public class StringUtil {

    /**
     * Gives a base URL as Retrofit needs it: with a scheme (http:// when none is given) and ending
     * in "/". Returns null for an empty url.
     */
    public static String addUrlScheme(String url) {
        // Blank input, such as spaces only, also returns null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return null;
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }
}
