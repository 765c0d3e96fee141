/*
 * Rewrites each outgoing OkHttp request. It rebuilds the URL from its scheme, host, port and path,
 * re-adds the request's own non-empty query parameters, appends the shared common parameters, then
 * adds a "hash" parameter signed over both sets. Spaces in every value become underscores, and
 * empty values are dropped before signing, so the signed string uses the same filtered values that
 * go into the URL. After the call proceeds, the whole response body is buffered before it is
 * returned. The common map is copied for each request, so the filtering never changes the caller's
 * map.
 */
package com.ixdatia.datasdk.client;

import android.text.TextUtils;

import com.ixdatia.datasdk.utils.MD5Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

/**
 * 通用拦截器，用于统一拼接请求参数
 */
public class HttpCommonQueryInterceptor implements Interceptor {
    /**
     * Query name under which the MD5 signature is appended; it is added after all other
     * parameters.
     */
    public final String URL_PARAM_SIGN = "hash";

    /**
     * The constructor and setCommonParams store the caller's map itself here; intercept reads it
     * only through a fresh copy on each request.
     */
    private Map<String, String> mCommonParams = new HashMap<>();

    public HttpCommonQueryInterceptor(Map<String, String> commonParams) {
        this.mCommonParams = commonParams;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        mCommonParams = commonParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取请求request
        Request originalRequest = chain.request();
        // 获取请求url
        HttpUrl originalUrl = originalRequest.url();
        // 空值参数的key，稍后从公共参数中去除
        ArrayList<String> keys = new ArrayList<>();
        // 复制公共参数
        Map<String,String> copyMap = copyMap(mCommonParams);

        // Only scheme, host, port and path segments are taken from the original URL; the query is
        // rebuilt below, and other URL parts such as a fragment are not carried over.
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(originalUrl.scheme())
                .host(originalUrl.host())
                .port(originalUrl.port());

        List<String> pathSegments = originalUrl.pathSegments();

        if (pathSegments != null && pathSegments.size() > 0) {
            for (int i = 0; i < pathSegments.size(); i++) {
                builder.addPathSegment(pathSegments.get(i));
            }
        }
        // Keeps the request's own parameters in URL order, because getSignFromList writes them
        // first, in this order, into the signed string.
        Map<String,String> originParamsMap = new LinkedHashMap<>();
        //添加url请求参数和去除无效的空值(空值无上传的必要)
        Set<String> queryParameterNames = originalUrl.queryParameterNames();
        // 添加原来的url参数
        for (String key : queryParameterNames) {
            // queryParameter returns the first value for a name, so a repeated parameter such as
            // a=1&a=2 is sent and signed only as a=1.
            String queryParameter = originalUrl.queryParameter(key);
            if (TextUtils.isEmpty(queryParameter)) {
                builder.removeAllQueryParameters(key);
            } else {
                // Example: q=new york becomes q=new_york in both the URL and the signed string,
                // while q= with an empty value is dropped entirely.
                String replace = queryParameter.replace(" ", "_");
                originParamsMap.put(key,replace);
                builder.addQueryParameter(key, replace);
            }
        }
        // 添加公共参数
        if (copyMap != null && copyMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = copyMap.entrySet().iterator();
            //添加公共参数和去除无效的空值
            while (iterator.hasNext()) {
                Entry<String, String> next = iterator.next();
                String value = next.getValue();
                // Empty common values are only collected here, since removing from copyMap while
                // iterating its entry set would throw a ConcurrentModificationException; they are
                // deleted after the loop so the signature skips them too.
                if (TextUtils.isEmpty(value)) {
                    keys.add(next.getKey());
                } else {
                    String replace = value.replace(" ", "_");
                    builder.addQueryParameter(next.getKey(), replace);
                }
            }
            //清除空值
            for (int i = 0; i < keys.size(); i++) {
                copyMap.remove(keys.get(i));
            }
        }

        // 对URL进行签名
        String signFromList = getSignFromList(originParamsMap, copyMap);
        builder.addQueryParameter(URL_PARAM_SIGN, signFromList);

        HttpUrl newModifiedUrl = builder.build();
        Request newRequest = originalRequest
                .newBuilder()
                .url(newModifiedUrl)
                .build();

        Response originalResponse = chain.proceed(newRequest);

        System.currentTimeMillis();
        // Reads the whole body into the source's buffer before returning, so later reads come from
        // memory and large responses are held fully in memory.
        BufferedSource bufferedSource = originalResponse.body().source();
        bufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
        bufferedSource.buffer();

        return originalResponse;
    }

    // 复制Map
    private Map<String,String> copyMap(Map<String,String> originalMap) {
        Map<String,String> copyedMap = new HashMap<>();
        for (Entry<String, String> stringStringEntry : originalMap.entrySet()) {
            copyedMap.put(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return copyedMap;
    }

    /**
     * Joins the request parameters, then the common parameters, as key=value pairs separated by
     * "&", appends the constant from encodeString and hashes the result with MD5Utils. The common
     * map is a HashMap, so its pairs follow that map's iteration order rather than insertion
     * order.
     */
    private String getSignFromList(Map<String,String> paramsMap, Map<String,String> commParamsMap) {
        StringBuilder builder = new StringBuilder();
        for (Entry<String,String> entry : paramsMap.entrySet()) {
            // 替换空格为"_"
            String s = entry.getValue().replace(" ", "_");
            if (builder.length() == 0) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(s);
            } else {
                builder.append("&");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(s);
            }
        }
        for (Entry<String,String> entry : commParamsMap.entrySet()) {
            try {
                // 替换空格为"_"
                String s = entry.getValue().replace(" ", "_");
                if (builder.length() == 0) {
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(s);
                } else {
                    builder.append("&");
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //md5编码
        String md5String = builder.append(encodeString()).toString();
        md5String = MD5Utils.getInstance().getStringHash(md5String);
        return md5String;
    }

    /**
     * Returns the constant appended to the signed text; changing it changes every hash the server
     * must check.
     */
    private static String encodeString() {
        byte[] bytes1 = "SIGN_SALT_PLACEHOLDER".getBytes();
        String s1 = new String(bytes1);
        return s1;
    }
}
