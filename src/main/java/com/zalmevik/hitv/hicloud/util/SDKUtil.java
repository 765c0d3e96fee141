/*
 * Small string helpers for the cloud code: a blank-text test and UTF-8 query encoding.
 */
package com.zalmevik.hitv.hicloud.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SDKUtil {

    /**
     * True for null, "" and blank text.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * A query value url-encoded in UTF-8; null gives "".
     */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Uses form encoding: a space becomes "+" and "&" becomes "%26", so a value cannot
            // split the query.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Returns the raw value instead. Java platforms must support UTF-8, so this branch is
            // not expected to run.
            return value;
        }
    }
}
