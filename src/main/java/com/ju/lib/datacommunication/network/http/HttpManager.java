/*
 * Holds the process-wide IHttpApi and rebuilds it from an HttpConfig. getHttpApi lazily creates a
 * default instance, while setupHttpApi replaces it with one built from a copy of the caller's
 * config. setup wires a data HttpStackImpl from the config, adds an HttpDns resolver backed by its
 * own short-timeout stack when enabled, and optionally adds dynamic addressing. Every write to the
 * shared statics happens while holding the HttpManager.class lock.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressImpl;
import com.ju.lib.datacommunication.network.http.address.DynamicAddressUseCase;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.dns.HttpDns;
import com.ju.lib.datacommunication.network.http.impl.HttpStackImpl;

/**
 * 使用前，请调用 HttpManager.setupHttpApi(HttpConfig config) 的方法对 HttpApi 进行初始化
 */
public class HttpManager {

    private static final String TAG = "HTTP." + HttpManager.class.getSimpleName();

    /**
     * Volatile so the unlocked first check in getHttpApi sees a fully published instance.
     */
    private volatile static IHttpApi HTTP_API;

    /**
     * Reassigned only when setup runs with HttpDns enabled, so a later setup without it leaves the
     * previous value here.
     */
    private static HttpStack.Dns DNS;

    private static HttpConfig HTTP_CONFIG;


    private static DynamicAddressUseCase mDynamicAddress = null;

    /**
     * return default httpApi
     * DefaultConfig:
     * ConnectTimeOut: 5000
     * ReadTimeOut: 5000
     * CacheSize: No Cache
     * HttpDns: UnEnable
     */
    public final static IHttpApi getHttpApi() {
        // Double-checked locking means only the first caller builds the default API. A default
        // setup does not record HTTP_CONFIG.
        if (HTTP_API == null) {
            synchronized (HttpManager.class) {
                if (HTTP_API == null) {
                    setup(new HttpConfig());
                }
            }
        }
        return HTTP_API;
    }

    /**
     * return a copy of the HttpConfig which was set up before, or a default one
     */
    public final static HttpConfig obtainHttpConfig() {
        synchronized (HttpManager.class) {
            return HTTP_CONFIG != null ? new HttpConfig(HTTP_CONFIG) : new HttpConfig();
        }
    }

    /**
     * setup HttpApi
     */
    public final static IHttpApi setupHttpApi(HttpConfig config) {
        if (config == null) {
            throw new NullPointerException("HttpConfig is null! ");
        }
        synchronized (HttpManager.class) {
            // The config is copied before use, so later changes to the caller's object do not
            // reach the stored config.
            HTTP_CONFIG = new HttpConfig(config);
            setup(HTTP_CONFIG);
            return HTTP_API;
        }
    }

    /**
     * init httpApi
     */
    private static void setup(HttpConfig config) {
        HttpStack.HttpStackConfig dataStackConfig =
                new HttpStack.HttpStackConfig();
        dataStackConfig.setConnectTimeOut(config.getConnectTimeOut());
        dataStackConfig.setReadTimeOut(config.getReadTimeOut());
        dataStackConfig.setEnableLog(config.isEnableLog());
        // Retry is always on for the data stack, whatever the config says.
        dataStackConfig.setEnableRetry(true);
        dataStackConfig.setBackoffRetry(config.getBackoffRetry());
        if (config.getCacheSize() > 0) {
            dataStackConfig.setCache(config.getCacheDirectory(),
                    config.getCacheSize());
        }
        HttpStackImpl dnsStack = null;
        if (config.isHttpDnsFlag()) {
            // When an API already exists, the new DNS stack is built on the current client's
            // stack, cast to HttpStackImpl. On the very first setup it is built with no base
            // stack.
            dnsStack = HTTP_API == null ? createDnsStack(config, null) :
                    createDnsStack(config, (HttpStackImpl) HTTP_API.getHttpClient().getStack());
            DNS = new HttpDns(new HiHttpClient(dnsStack),
                    config.getGslbCacheDirectory(),
                    config.getDeviceId());
            dataStackConfig.setDns(DNS);
        }
        if (config.getmDynamicAddressDirectory() != null) {
            // The device id here is "" unless HttpDns was enabled with one.
            mDynamicAddress = DynamicAddressImpl.getInstance(config.getmDynamicAddressDirectory().getPath(),
                    config.getmAppVersion(), config.getDeviceId());
            dataStackConfig.setDynamicAddress(mDynamicAddress);
        }
        HttpStackImpl dataStack =
                new HttpStackImpl(dataStackConfig, dnsStack);
        HiHttpClient httpClient = new HiHttpClient(dataStack);
        // HTTP_API is assigned before initDynamicAddress runs, so the new API is already visible
        // to other threads while that call is in progress.
        HTTP_API = new HttpApiImpl(httpClient);
        httpClient.initDynamicAddress();
    }

    /**
     * create httpstackImpl for httpdns
     */
    private static HttpStackImpl createDnsStack(HttpConfig config, HttpStackImpl stack) {
        HttpStack.HttpStackConfig dnsStackConfig =
                new HttpStack.HttpStackConfig();
        // These values are far below the data stack's default of 5000, so DNS lookups fail fast
        // instead of delaying the real request.
        dnsStackConfig.setConnectTimeOut(500); //httpDns 使用较短的超时，不重试
        dnsStackConfig.setReadTimeOut(500);
        dnsStackConfig.setEnableLog(false);
        dnsStackConfig.setEnableRetry(false);
        return new HttpStackImpl(dnsStackConfig, stack);
    }

    /**
     * get Dns, only supply httpdns;
     * null if httpdns was never enabled
     */
    @SuppressWarnings("unused")
    public static HttpStack.Dns getDns() {
        synchronized (HttpManager.class) {
            return DNS;
        }
    }


}
