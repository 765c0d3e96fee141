/*
 * Builds and caches Retrofit proxies for BasicService, on the base URL held in Constants, and
 * WXBasicService, on the WeChat URL. Both proxies share one OkHttpClient, whose interceptor adds
 * common query parameters. getInstance(map) stores the caller's parameter map on the singleton.
 * getBasicService copies that map into the interceptor on every call before returning the cached
 * proxy. resetBaseUrl rebuilds the BasicService proxy so later calls use the new URL.
 */
package com.ixdatia.datasdk.app;

import com.google.gson.GsonBuilder;
import com.ixdatia.datasdk.client.HttpClientUtil;
import com.ixdatia.datasdk.client.HttpCommonQueryInterceptor;
import com.ixdatia.datasdk.client.ItemTypeAdapterFactory;
import com.ixdatia.datasdk.service.BasicService;
import com.ixdatia.datasdk.service.WXBasicService;
import com.ixdatia.datasdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Api Client
 */

public class ApiClient {

    /**
     * Static proxies stay null until the first getter call or resetBaseUrl builds them, and are
     * reused after that.
     */
    private static BasicService mBasicService;
    private static WXBasicService mWXBasicService;


    private Map<String, String> mCommonParams = new HashMap<>();
    private HttpCommonQueryInterceptor mCommonQueryInterceptor = new HttpCommonQueryInterceptor(mCommonParams);
    /**
     * Every proxy that init builds uses this one client, so all of them get the same interceptor.
     */
    private OkHttpClient mOkHttpClient = HttpClientUtil.getCommonQueryParamsHttpClient(mCommonQueryInterceptor);


    /**
     * The holder idiom creates the single ApiClient the first time Holder is used, and the JVM's
     * class initialization runs that creation only once.
     */
    private static class Holder {
        private static final ApiClient mApiClient = new ApiClient();
    }

    private ApiClient() {
    }

    private static <T> T init(final Class<T> service, String baseUrl) {
        new GsonBuilder()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .create();

        // Responses are decoded with fastjson rather than Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(Holder.mApiClient.mOkHttpClient)
                .build();
        return retrofit.create(service);
    }


    public static void resetBaseUrl(String baseUrl) {
        // If addUrlScheme returns null, the stored base URL is kept, but the proxy is still
        // rebuilt on it.
        baseUrl = StringUtil.addUrlScheme(baseUrl);
        if (baseUrl != null) {
            Constants.resetBaseUrl(baseUrl);
        }
        mBasicService = init(BasicService.class, Constants.getBaseUrl());
    }

    public static ApiClient getInstance(Map<String, String> map) {
        // The map from the previous call is emptied unless it is the same object. For example,
        // getInstance(a) then getInstance(b) leaves a empty and stores b by reference.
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
        // Copies the entries so the interceptor gets its own map; a null or empty source yields an
        // empty map.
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

        // Runs on every call, after the cache check, so parameters stored by a later getInstance
        // take effect. WeChat requests go through the same interceptor but keep whatever
        // parameters were last set here.
        mCommonQueryInterceptor.setCommonParams(getCommonParams());

        return mBasicService;
    }

    public WXBasicService getWXBasicService() {
        if (mWXBasicService == null) {
            mWXBasicService = init(WXBasicService.class, Constants.getWXBaseUrl());
        }
        return mWXBasicService;
    }
}
