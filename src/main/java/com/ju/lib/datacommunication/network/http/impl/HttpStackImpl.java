/*
 * Runs HiRequests on OkHttp. The constructor turns the config into one OkHttpClient. newCall maps
 * each request to an OkHttp call after swapping its host through the host list, and toHiResponse
 * reads the reply fully and checks its signature. execute blocks and retries with the backoff,
 * enqueue reports to an ICallback, and mCalls lets cancel reach whatever is in flight.
 */
package com.ju.lib.datacommunication.network.http.impl;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressUseCase;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiHttpHeaders;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.core.ICallback;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP engine, on OkHttp. A stack built beside another shares its connections and threads.
 * With a host list, a request goes to an address the list gives for its host.
 */
public class HttpStackImpl implements HttpStack {

    private static final String TAG = "HttpStackImpl";

    private final HttpStackConfig mConfig;
    private final OkHttpClient mClient;
    /**
     * Keyed by request identity, since HiRequest keeps Object's equals; a concurrent map because
     * callers and OkHttp threads touch it at the same time.
     */
    private final Map<HiRequest, Call> mCalls = new ConcurrentHashMap<>();

    public HttpStackImpl(HttpStackConfig config, HttpStackImpl shared) {
        mConfig = config;
        // newBuilder on another stack's client shares its connection pool and dispatcher; the
        // settings below then override the copied ones.
        OkHttpClient.Builder builder = shared != null ? shared.mClient.newBuilder() : new OkHttpClient.Builder();
        builder.connectTimeout(config.getConnectTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeOut(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(config.isEnableRetry())
                .cache(config.getCacheDirectory() != null
                        ? new Cache(config.getCacheDirectory(), config.getCacheSize()) : null);
        final Dns dns = config.getDns();
        // Adapts the config's Dns to OkHttp's interface; its UnknownHostException fails the call
        // like any other connect error.
        builder.dns(dns == null ? okhttp3.Dns.SYSTEM : new okhttp3.Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                return dns.lookup(hostname);
            }
        });
        mClient = builder.build();
    }

    @Override
    public HiResponse execute(HiRequest request) throws HttpException {
        // Attempts count from 1; each one needs a new Call, because an OkHttp Call can run only
        // once.
        for (int retry = 1; ; retry++) {
            Call call = newCall(request);
            // Registered for each attempt, so cancel reaches the call that is running now.
            mCalls.put(request, call);
            try (Response response = call.execute()) {
                // The response closes once its body is read; a bad signature throws HttpException,
                // which this catch does not take, so it is never retried.
                return toHiResponse(request, response);
            } catch (IOException e) {
                HttpLog.w(TAG, request.getUrl(), " failed: ", e);
                BackoffRetry backoff = mConfig.getBackoffRetry();
                // With getDelay(1)=1000, getDelay(2)=2000 and getDelay(3)=-1, the request makes
                // three attempts, sleeping 1 s and then 2 s, and the third failure is thrown; with
                // retry off or no backoff, the first failure is thrown.
                long delay = mConfig.isEnableRetry() && backoff != null ? backoff.getDelay(retry) : -1;
                if (delay < 0 || call.isCanceled()) {
                    throw new HttpException(HiHttpClient.ERROR_IO, e.toString(), e);
                }
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    throw new HttpException(HiHttpClient.ERROR_IO, "interrupted", ie);
                }
                if (call.isCanceled()) {
                    throw new HttpException(HiHttpClient.ERROR_IO, "canceled", e);
                }
            } finally {
                // Runs after every attempt, so the request is not listed as running while it waits
                // between attempts.
                mCalls.remove(request);
            }
        }
    }

    @Override
    public void enqueue(final HiRequest request, final ICallback callback) {
        Call call;
        try {
            // A bad url is reported through the callback on the caller's thread, before anything
            // is enqueued.
            call = newCall(request);
        } catch (HttpException e) {
            callback.onFailure(request, e);
            return;
        }
        mCalls.put(request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                mCalls.remove(request);
                callback.onFailure(request, new HttpException(HiHttpClient.ERROR_IO, e.toString(), e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Removed before the body is read, so the request already counts as finished while
                // its body is read and checked.
                mCalls.remove(request);
                try (Response r = response) {
                    // A failure to read the body, or a failed signature check, turns the reply
                    // into onFailure; non-2xx replies still go to onResponse.
                    callback.onResponse(request, toHiResponse(request, r));
                } catch (HttpException e) {
                    callback.onFailure(request, e);
                } catch (IOException e) {
                    callback.onFailure(request, new HttpException(HiHttpClient.ERROR_IO, e.toString(), e));
                }
            }
        });
    }

    @Override
    public void cancel(HiRequest request) {
        Call call = mCalls.get(request);
        if (call != null) {
            // A request not in the map is ignored; a cancelled running call fails with an
            // IOException.
            call.cancel();
        }
    }

    @Override
    public void cancelAll() {
        // The concurrent map tolerates calls finishing during the loop; calls started after the
        // loop began may be missed.
        for (Call call : mCalls.values()) {
            call.cancel();
        }
    }

    @Override
    public List<HiRequest> getRunningRequests() {
        return new ArrayList<>(mCalls.keySet());
    }

    @Override
    public void initDynamicAddress() {
        if (mConfig.getDynamicAddress() != null) {
            // With no host list configured, this does nothing.
            mConfig.getDynamicAddress().start();
        }
    }

    private Call newCall(HiRequest request) throws HttpException {
        Request.Builder builder = new Request.Builder();
        try {
            // The host list may send the request to another address; OkHttp throws a
            // RuntimeException for a url it cannot parse, which is reported as ERROR_UNKNOW.
            builder.url(mapHost(request.getUrl()));
        } catch (RuntimeException e) {
            throw new HttpException(HiHttpClient.ERROR_UNKNOW, "bad url: " + request.getUrl(), e);
        }
        HiHttpHeaders headers = request.getHeaders();
        for (int i = 0; i < headers.size(); i++) {
            // Headers are added, not set, so a repeated name is sent once for each value.
            builder.addHeader(headers.getName(i), headers.getValue(i));
        }
        // Any method other than POST becomes OkHttp's default GET, with no body.
        if ("POST".equals(request.getMethod())) {
            builder.post(RequestBody.create(MediaType.parse(request.getContentType()), request.getBody()));
        }
        if (mConfig.isEnableLog()) {
            HttpLog.d(TAG, request.getMethod(), " ", request.getUrl());
        }
        return mClient.newCall(builder.build());
    }

    /**
     * "https://api.x.example/a?b" goes to "http://10.1.2.3:8080/a?b" when the host list gives
     * "http://10.1.2.3:8080" for api.x.example; an address without a scheme keeps the url's.
     */
    private String mapHost(String url) {
        DynamicAddressUseCase addresses = mConfig.getDynamicAddress();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // With no host list, or an unparsable url, the url is returned unchanged; newCall then
        // rejects an unparsable url.
        if (addresses == null || parsed == null) {
            return url;
        }
        String host = addresses.getRandomHost(parsed.host());
        HttpUrl base = host == null ? null
                : HttpUrl.parse(host.contains("://") ? host : parsed.scheme() + "://" + host);
        // No address, an unparsable address, or the same host keeps the url as it is.
        if (base == null || host.equals(parsed.host())) {
            return url;
        }
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private HiResponse toHiResponse(HiRequest request, Response response) throws IOException, HttpException {
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        HiResponse result = new HiResponse(response.code(), response.message(),
                body == null ? new byte[0] : body.bytes(),
                type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8));
        if (mConfig.isEnableLog()) {
            HttpLog.d(TAG, response.code(), " ", request.getUrl());
        }
        // Only 2xx replies are checked, so an error reply without a signature still returns
        // normally.
        if (result.isSuccessful() && request.getSignature() != null
                && !request.getSignature().verify(result.getBody().string())) {
            throw new HttpException(HiHttpClient.ERROR_SIGNATURE, "bad signature in reply: " + request.getUrl(), null);
        }
        return result;
    }
}
