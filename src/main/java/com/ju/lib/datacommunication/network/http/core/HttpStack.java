/*
 * Contract of the engine that runs requests, either blocking through execute or in the background
 * through enqueue with an ICallback, and that can cancel those still in flight. HttpStackConfig
 * gathers the engine's settings before it is built. Dns and BackoffRetry are the hooks for name
 * resolution and retry timing, and initDynamicAddress starts the configured host list.
 */
package com.ju.lib.datacommunication.network.http.core;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressUseCase;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The engine under HiHttpClient: it sends the requests and keeps those still running.
 */
public interface HttpStack {

    HiResponse execute(HiRequest request) throws HttpException;

    void enqueue(HiRequest request, ICallback callback);

    /**
     * Stops a request that is still in flight.
     */
    void cancel(HiRequest request);

    void cancelAll();

    /**
     * The requests whose calls are in flight right now.
     */
    List<HiRequest> getRunningRequests();

    void initDynamicAddress();

    /**
     * Resolves a host name to its addresses.
     */
    interface Dns {
        List<InetAddress> lookup(String hostname) throws UnknownHostException;
    }

    /**
     * Milliseconds to wait before retry number retryCount (1, 2, ...) of a failed request; a
     * negative value gives up.
     */
    interface BackoffRetry {
        long getDelay(int retryCount);
    }

    /**
     * HttpStackImpl reads the timeouts, retry flag, cache and Dns once, when it is built; it reads
     * the log flag, backoff and host list on every request, so later changes to those three take
     * effect.
     */
    class HttpStackConfig {
        /**
         * In milliseconds; the default 0 means no timeout in OkHttp.
         */
        private long mConnectTimeOut;
        private long mReadTimeOut;
        private boolean mEnableLog;
        private boolean mEnableRetry;
        private BackoffRetry mBackoffRetry;
        /**
         * With no directory, the default, replies are not cached.
         */
        private File mCacheDirectory;
        private long mCacheSize;
        /**
         * Null means the system resolver is used.
         */
        private Dns mDns;
        private DynamicAddressUseCase mDynamicAddress;

        public void setConnectTimeOut(long connectTimeOut) {
            mConnectTimeOut = connectTimeOut;
        }

        public void setReadTimeOut(long readTimeOut) {
            mReadTimeOut = readTimeOut;
        }

        public void setEnableLog(boolean enableLog) {
            mEnableLog = enableLog;
        }

        public void setEnableRetry(boolean enableRetry) {
            mEnableRetry = enableRetry;
        }

        public void setBackoffRetry(BackoffRetry backoffRetry) {
            mBackoffRetry = backoffRetry;
        }

        public void setCache(File directory, long size) {
            mCacheDirectory = directory;
            mCacheSize = size;
        }

        public void setDns(Dns dns) {
            mDns = dns;
        }

        public void setDynamicAddress(DynamicAddressUseCase dynamicAddress) {
            mDynamicAddress = dynamicAddress;
        }

        public long getConnectTimeOut() {
            return mConnectTimeOut;
        }

        public long getReadTimeOut() {
            return mReadTimeOut;
        }

        public boolean isEnableLog() {
            return mEnableLog;
        }

        public boolean isEnableRetry() {
            return mEnableRetry;
        }

        public BackoffRetry getBackoffRetry() {
            return mBackoffRetry;
        }

        public File getCacheDirectory() {
            return mCacheDirectory;
        }

        public long getCacheSize() {
            return mCacheSize;
        }

        public Dns getDns() {
            return mDns;
        }

        public DynamicAddressUseCase getDynamicAddress() {
            return mDynamicAddress;
        }
    }
}
