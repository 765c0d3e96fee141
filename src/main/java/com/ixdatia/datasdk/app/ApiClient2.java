/*
 * Lazily creates one ApiClient2 and one cached BasicService proxy on the Constants base URL,
 * decoding with a Gson that has ItemTypeAdapterFactory registered. Common query parameters are
 * supplied per call: getBasicService(params) sets them on the shared interceptor each time before
 * returning the cached proxy. resetBaseUrl replaces the cached proxy so later getBasicService
 * calls use the new URL.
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
 * API Client with caller-supplied common query params
 */

public class ApiClient2 {

    private static ApiClient2 mApiclient = null;
    private static BasicService mBasicService;


    /**
     * Starts with an empty parameter map; each getBasicService call replaces the parameters.
     */
    private HttpCommonQueryInterceptor mCommonQueryInterceptor = new HttpCommonQueryInterceptor(new HashMap<String, String>());
    private OkHttpClient mOkHttpClient = HttpClientUtil.getCommonQueryParamsHttpClient(mCommonQueryInterceptor);

    private ApiClient2() {
    }

    public static ApiClient2 getInstance() {
        if (mApiclient == null) {
            mApiclient = new ApiClient2();
        }
        return mApiclient;
    }

    /**
     * Parameters are applied even when the proxy is already cached, so each call replaces the
     * parameters used by every request through this client.
     */
    public BasicService getBasicService(Map<String, String> params) {
        if (mBasicService == null) {
            mBasicService = init(BasicService.class, Constants.getBaseUrl());
        }

        mCommonQueryInterceptor.setCommonParams(params);

        return mBasicService;
    }

    /**
     * Obtains the OkHttpClient through getInstance, creating the instance if needed.
     */
    private static <T> T init(final Class<T> service, String baseUrl) {
        // This adapter-equipped Gson is given to the first converter factory.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .create();
        // Retrofit uses the first converter that accepts a type, so the adapter-factory Gson
        // handles everything.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getInstance().mOkHttpClient)
                .build();
        return retrofit.create(service);
    }


    /**
     * May be called before getInstance; init creates the instance to use its OkHttpClient.
     */
    public static void resetBaseUrl(String baseUrl) {
        // Changes the base URL in Constants, which is shared with ApiClient and SplashApiClient.
        // Their already cached proxies are not rebuilt by this call. A null from addUrlScheme
        // keeps the stored URL.
        baseUrl = StringUtil.addUrlScheme(baseUrl);
        if (baseUrl != null) {
            Constants.resetBaseUrl(baseUrl);
        }
        mBasicService = init(BasicService.class, Constants.getBaseUrl());
    }
}
