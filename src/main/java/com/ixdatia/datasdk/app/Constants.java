/*
 * Holds the endpoints the API clients build on: a mutable base URL set through resetBaseUrl, a
 * host picked by the LOG_DEBUG build flag, and a WeChat base URL that a system property can
 * override.
 */
package com.ixdatia.datasdk.app;

import com.ixdatia.datasdk.BuildConfig;

/**
 * Base Url
 */

public class Constants {

    public final static String IXDATIA_HOST = "app.example";
    public final static String IXDATIA_TEST_HOST = "staging.example";

    private static final String BaseDebugUrl = "http://203.0.113.1:88/";
    private static String BaseUrl = "http://backend.example/";
    private static final String WXBaseUrl = "https://api.weixin.qq.com/";

    public static String getBaseUrl() {
        return BaseUrl;
    }

    public static void resetBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
    }

    public static String getIxdatiaHost() {
        if (BuildConfig.LOG_DEBUG) {
            return IXDATIA_TEST_HOST;
        } else {
            return IXDATIA_HOST;
        }
    }

    public static String getWXBaseUrl() {
        // The property is read on every call; when it is unset, the built-in default is returned.
        return System.getProperty("wyoga.wxBaseUrl", WXBaseUrl);
    }
}
