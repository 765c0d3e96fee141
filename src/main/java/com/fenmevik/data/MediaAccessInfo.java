/*
 * Holds a media URL together with HTTP headers given as a JSON object string, keeping both the raw
 * string and a map parsed from it.
 */
package com.fenmevik.data;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaAccessInfo {

    private final Uri mUrl;

    private final Map<String, String> mHeaders;

    private final String mHeadersString;

    private static final String TAG = "MediaAccessInfo";

    public MediaAccessInfo(String url, String headersString) {
        // A null url string gives a null Uri instead of reaching Uri.parse.
        this((url != null) ? Uri.parse(url) : null, headersString);
    }

    public MediaAccessInfo(Uri url, String headersString) {
        mUrl = url;
        mHeadersString = headersString;
        // Parsed once here; getHeaders returns this same map instance, not a copy.
        mHeaders = getHTTPHeadersFromJson(headersString);
    }

    public Uri getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getHeadersString() {
        return mHeadersString;
    }

    /**
     * Each top-level key becomes a header name, with its value turned into a string by optString.
     * For example {"Range":"bytes=0-","X-Count":5} maps Range to bytes=0- and X-Count to 5. Null
     * input, malformed JSON (which is logged) and an empty object all give null, never an empty
     * map.
     */
    public static Map<String, String> getHTTPHeadersFromJson(String jsonStr) {
        Map<String, String> headers = null;
        if (jsonStr != null) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> iter = json.keys();
                if (iter.hasNext()) {
                    headers = new HashMap<String, String>();
                    do {
                        String key = iter.next();
                        headers.put(key, json.optString(key));
                    } while (iter.hasNext());
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing headers string", e);
            }
        }
        return headers;
    }
}
