/*
 * Fetches a URL by GET and returns the body decoded in the given charset. It makes a fixed number
 * of attempts and returns null once every attempt has failed.
 */
package com.zalmevik.hitv.hicloud.http;

import android.util.Log;

import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;

import java.io.UnsupportedEncodingException;

/**
 * GET of a cloud url through the HTTP library; the body as text, or null when the request fails.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";

    public static String request(String url, String charset) {
        // A single attempt with no retry.
        return request(url, charset, false, 0);
    }

    /**
     * With retry, a failed request is sent again up to retryTimes more times.
     */
    public static String request(String url, String charset, boolean retry, int retryTimes) {
        // For example, retry true with retryTimes 2 gives 3 attempts. Retry false gives 1 attempt
        // whatever retryTimes is. Retry true with -1 gives 0 attempts and returns null at once.
        int tries = retry ? retryTimes + 1 : 1;
        for (int i = 0; i < tries; i++) {
            try {
                HiResponse response = HttpManager.getHttpApi().get().url(url).execute();
                if (response.isSuccessful()) {
                    // Returns on the first successful response. An unknown charset throws here and
                    // counts as a failed attempt.
                    return new String(response.getBody().bytes(), charset);
                }
                // A non-success status is logged and the loop moves on to the next attempt.
                Log.i(TAG, "http " + response.getCode() + " " + url);
            } catch (HttpException | UnsupportedEncodingException e) {
                Log.i(TAG, e + " " + url);
            }
        }
        return null;
    }
}
