/*
 * Lazily creates one UrlApiClient that builds a BasicService proxy against its own base URL field
 * rather than Constants, over a client from getUrlHttpClient. getUrlService(params) sets the
 * caller's parameters on the interceptor each time and returns the cached proxy. resetBaseUrl
 * rebuilds the proxy only when the URL actually changes.
 */
package com.ixdatia.datasdk.app;

import android.text.TextUtils;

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
 * 获取 url 的client
 */

public class UrlApiClient {
    private static UrlApiClient mApiclient = null;
    private static BasicService mBasicService;
    /**
     * Default URL used until resetBaseUrl sets another; getUrlService builds the first proxy from
     * whatever value is here at that time.
     */
    private String baseUrl = "http://203.0.113.2:8080/app/";


    private HttpCommonQueryInterceptor mCommonQueryInterceptor = new HttpCommonQueryInterceptor(new HashMap<String, String>());
    private OkHttpClient mOkHttpClient = HttpClientUtil.getUrlHttpClient(mCommonQueryInterceptor);

    private UrlApiClient() {
    }

    public static UrlApiClient getInstance() {
        if (mApiclient == null) {
            mApiclient = new UrlApiClient();
        }
        return mApiclient;
    }

    public BasicService getUrlService(Map<String, String> params) {
        if (mBasicService == null) {
            mBasicService = init(BasicService.class, baseUrl);
        }

        mCommonQueryInterceptor.setCommonParams(params);

        return mBasicService;
    }

    /**
     * Reads the client from the static mApiclient. Callers are instance methods, so getInstance
     * has already set it.
     */
    private static <T> T init(final Class<T> service, String baseUrl) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ItemTypeAdapterFactory()).create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(mApiclient.mOkHttpClient).build();
        return retrofit.create(service);
    }


    public void resetBaseUrl(String baseUrl) {
        baseUrl = StringUtil.addUrlScheme(baseUrl);
        // TextUtils.equals accepts nulls. Passing the current URL again does nothing, and if the
        // proxy has not been built yet, getUrlService builds it later.
        if (!TextUtils.equals(baseUrl, this.baseUrl)) {
            this.baseUrl = baseUrl;
            // The proxy is static, so the rebuilt one is returned by getUrlService from now on.
            mBasicService = init(BasicService.class, baseUrl);
        }
    }
}
