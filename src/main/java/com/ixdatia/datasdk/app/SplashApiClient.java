/*
 * A separate singleton that builds and caches a BasicService proxy on the Constants base URL. It
 * uses its own OkHttpClient, created with SPLASH_TIME_OUT, and a Gson with ItemTypeAdapterFactory.
 * getInstance(map) stores the caller's parameter map, and getBasicService copies it into the
 * interceptor before returning the cached proxy. The proxy here is a separate static from the one
 * in ApiClient, so each class caches and rebuilds its own.
 */
package com.ixdatia.datasdk.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixdatia.datasdk.client.HttpClientUtil;
import com.ixdatia.datasdk.client.HttpCommonQueryInterceptor;
import com.ixdatia.datasdk.client.ItemTypeAdapterFactory;
import com.ixdatia.datasdk.service.BasicService;
import com.ixdatia.datasdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Splash Api Client
 */

public class SplashApiClient {
    /**
     * Passed to the two-argument getCommonQueryParamsHttpClient, which is where this client's
     * setup differs from ApiClient's.
     */
    private static final int SPLASH_TIME_OUT = 3000;
    private static BasicService mBasicService;

    private Map<String, String> mCommonParams = new HashMap<>();
    private HttpCommonQueryInterceptor mCommonQueryInterceptor = new HttpCommonQueryInterceptor(mCommonParams);
    private OkHttpClient mOkHttpClient = HttpClientUtil.getCommonQueryParamsHttpClient(mCommonQueryInterceptor, SPLASH_TIME_OUT);


    /**
     * The holder idiom creates the instance on first use of Holder; init reads the client through
     * it, so resetBaseUrl also works before getInstance.
     */
    private static class Holder {
        private static final SplashApiClient mApiClient = new SplashApiClient();
    }

    private SplashApiClient() {
    }

    private static <T> T init(final Class<T> service, String baseUrl) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(Holder.mApiClient.mOkHttpClient)
                .build();
        return retrofit.create(service);
    }


    /**
     * Writes the shared Constants base URL, which changes what ApiClient and ApiClient2 use the
     * next time they build a proxy. A null from addUrlScheme keeps the old URL, and this proxy is
     * rebuilt either way.
     */
    public static void resetBaseUrl(String baseUrl) {
        baseUrl = StringUtil.addUrlScheme(baseUrl);
        if (baseUrl != null) {
            Constants.resetBaseUrl(baseUrl);
        }
        mBasicService = init(BasicService.class, Constants.getBaseUrl());
    }

    public static SplashApiClient getInstance(Map<String, String> map) {
        // For example, getInstance(a) then getInstance(b) empties a and keeps b by reference;
        // calling again with the same map leaves it intact.
        if (Holder.mApiClient.mCommonParams != null && Holder.mApiClient.mCommonParams != map) {
            Holder.mApiClient.mCommonParams.clear();
        }
        Holder.mApiClient.mCommonParams = map;

        return Holder.mApiClient;
    }

    /**
     * 获取公共参数具体方法
     */
    private static Map<String, String> getCommonParams() {
        // Copies the entries so the interceptor does not hold the caller's map; a null or empty
        // source gives an empty map.
        Map<String, String> params = new HashMap<>();

        if (Holder.mApiClient.mCommonParams != null && Holder.mApiClient.mCommonParams.size() != 0) {
            for (Map.Entry<String, String> entry : Holder.mApiClient.mCommonParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        return params;
    }

    public BasicService getBasicService() {
        if (mBasicService == null) {
            mBasicService = init(BasicService.class, Constants.getBaseUrl());
        }

        // Refreshed on every call, even when the proxy is cached, so the latest map from
        // getInstance applies.
        mCommonQueryInterceptor.setCommonParams(getCommonParams());

        return mBasicService;
    }

}
