/*
 * Builds OkHttp clients that send every request through the given query interceptor, with one
 * timeout applied to connecting, reading and writing. The one-argument methods use 15000 ms, and
 * every call builds a new client.
 */
package com.ixdatia.datasdk.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp clients of the API clients, each signing its queries through the given interceptor.
 */
public class HttpClientUtil {

    /**
     * In milliseconds, so the default waits up to 15 seconds for each phase.
     */
    private static final int DEFAULT_TIME_OUT = 15000;

    public static OkHttpClient getCommonQueryParamsHttpClient(HttpCommonQueryInterceptor interceptor) {
        return getCommonQueryParamsHttpClient(interceptor, DEFAULT_TIME_OUT);
    }

    /**
     * timeOut is in milliseconds and bounds connecting, reading and writing alike.
     */
    public static OkHttpClient getCommonQueryParamsHttpClient(HttpCommonQueryInterceptor interceptor, int timeOut) {
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpClient getUrlHttpClient(HttpCommonQueryInterceptor interceptor) {
        // Builds the same client as getCommonQueryParamsHttpClient with the default timeout.
        return getCommonQueryParamsHttpClient(interceptor, DEFAULT_TIME_OUT);
    }
}
