/*
 * Holds mutable HTTP client settings: timeouts, an optional disk cache, HttpDns with its device id
 * and cache folder, a backoff-retry policy, logging, and dynamic-address data. Setters return this
 * so they can be chained, and the cache and HttpDns setters check and create folders as they store
 * values. Instances are built only inside this package, either with defaults or as copies of
 * another config.
 */
package com.ju.lib.datacommunication.network.http;

import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.File;

public class HttpConfig {

    private final static String TAG = "HTTP.CONFIG"; //log tag

    private long mReadTimeOut = 5000; //读取服务器数据超时时间

    private long mConnectTimeOut = 5000; //连接服务器超时时间

    /**
     * A value of 0 or less means no cache. HttpManager configures a cache only when this is above
     * 0.
     */
    private long mCacheSize = 0; //表示缓存的大小

    private File mCacheDirectory; //缓存存放路径

    private boolean mHttpDnsFlag = false; //是否允许httpdns解析域名

    private String mDeviceId = ""; //设备Id

    private boolean mEnableLog = true; //enable log

    private File mGslbCacheDirectory; //gslb cache dir

    private HttpStack.BackoffRetry mBackoffRetry; //backoff retry

    private String mAppVersion = "";

    private File mDynamicAddressDirectory;

    HttpConfig() {
    }

    /**
     * Copies all eleven fields one by one. The File and BackoffRetry values are shared references
     * rather than duplicated objects.
     */
    HttpConfig(HttpConfig config) {
        this.mReadTimeOut = config.mReadTimeOut;
        this.mConnectTimeOut = config.mConnectTimeOut;
        this.mCacheSize = config.mCacheSize;
        this.mCacheDirectory = config.mCacheDirectory;
        this.mHttpDnsFlag = config.mHttpDnsFlag;
        this.mDeviceId = config.mDeviceId;
        this.mGslbCacheDirectory = config.mGslbCacheDirectory;
        this.mBackoffRetry = config.mBackoffRetry;
        this.mEnableLog = config.mEnableLog;
        this.mAppVersion = config.mAppVersion;
        this.mDynamicAddressDirectory = config.mDynamicAddressDirectory;
    }

    public boolean isEnableLog() {
        return mEnableLog;
    }

    public HttpConfig setEnableLog(boolean enableLog) {
        mEnableLog = enableLog;
        return this;
    }

    public long getReadTimeOut() {
        return mReadTimeOut;
    }

    public HttpConfig setReadTimeOut(long readTimeOut) {
        mReadTimeOut = readTimeOut;
        return this;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public File getCacheDirectory() {
        return mCacheDirectory;
    }

    /**
     * When cacheSize is above 0, the folder must be non-null and must be a directory or be
     * creatable, or this throws before anything is stored. When cacheSize is 0 or less, the folder
     * is cleared to null whatever was passed in.
     */
    public HttpConfig setCache(File cacheDirectory, long cacheSize) {
        if (cacheSize > 0) {
            if (cacheDirectory == null) {
                throw new IllegalArgumentException("Directory is null! ");
            }
            if (cacheDirectory.exists()) {
                if (!cacheDirectory.isDirectory()) {
                    throw new IllegalArgumentException("Directory is not a folder! ");
                }
            } else if (!cacheDirectory.mkdirs()) {
                throw new IllegalArgumentException("Directory can not create! ");
            }
            mCacheDirectory = cacheDirectory;
        } else {
            mCacheDirectory = null;
        }
        // The size is stored as given even when it is negative. For example, setCache(dir, -1)
        // leaves the cache folder null and the size -1.
        mCacheSize = cacheSize;
        return this;
    }

    public long getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public HttpConfig setConnectTimeOut(long connectTimeOut) {
        mConnectTimeOut = connectTimeOut;
        return this;
    }

    public boolean isHttpDnsFlag() {
        return mHttpDnsFlag;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public File getGslbCacheDirectory() {
        return mGslbCacheDirectory;
    }

    /**
     * Enabling requires a non-empty deviceId, or this throws. Disabling resets the device id to
     * "".
     */
    public HttpConfig setHttpDns(boolean enable,
                                 String deviceId, File dir) {

        if (enable) {
            if (TextUtils.isEmpty(deviceId)) {
                throw new IllegalArgumentException("Http dns need a real devicdId! ");
            }
            HttpLog.d(TAG, "deviceId = " + deviceId);
            mDeviceId = deviceId;
            if (dir != null) {
                // The result of mkdirs is not checked here, unlike in setCache.
                dir.mkdirs();
            }
        } else {
            mDeviceId = "";
        }
        // The folder is stored in both branches, so a disabled config still keeps whatever folder
        // was passed in.
        mGslbCacheDirectory = dir;
        mHttpDnsFlag = enable;
        return this;
    }

    /**
     * Neither value is checked. HttpManager turns on dynamic addressing only when the folder is
     * non-null.
     */
    public HttpConfig setDynamicAddress(String appVersion, File file) {
        mAppVersion = appVersion;
        mDynamicAddressDirectory = file;
        return this;
    }

    public File getmDynamicAddressDirectory() {
        return mDynamicAddressDirectory;
    }

    public String getmAppVersion() {
        return mAppVersion;
    }

    public HttpConfig setBackoffRetry(HttpStack.BackoffRetry backoffRetry) {
        mBackoffRetry = backoffRetry;
        return this;
    }

    public HttpStack.BackoffRetry getBackoffRetry() {
        return mBackoffRetry;
    }
}
