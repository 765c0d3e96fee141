/*
 * Collects GET query parameters in a map from three adders (a whole map, one pair, or a
 * p1=aa&p2=bb string). In onBuild it marks the request as GET and passes the URL and that map to
 * the request builder. A repeated key keeps the value added last.
 */
package com.ju.lib.datacommunication.network.http.builder;

import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *  @Description
 *  doGet请求构建类。
 *
 *   get请求，最终都会将参数拼接在url之后
 */
public abstract class QueryBuilder<T extends QueryBuilder<?>> extends HttpRequestBuilder<T> {

    // 用于设置Query
    private Map<String,String> mQuery = new HashMap<>();

    public QueryBuilder(HiHttpClient hiHttpClient) {
        super(hiHttpClient);
    }

    /**
     *  设置doGet请求参数
     *  @param params - 请求的参数，Map容器
     *  @return QueryBuilder
     */
    public T addQueryParams(Map<String,String> params){
        // A null map fails here with a NullPointerException from putAll.
        this.mQuery.putAll(params);
        return (T) getTypeObject();
    }

    /**
     *  设置doGet请求参数
     *  @param key - 请求的参数，键值对
     *  @param value - 请求的参数，键值对
     *  @return QueryBuilder
     */
    public T addQueryParams(String key,String value){
        mQuery.put(key,value);
        return (T) getTypeObject();
    }

    /**
     *  设置doGet请求参数
     *  @param queryParams - 请求的参数，格式如 p1=aa&p2=bb
     *  @return QueryBuilder
     */
    public T addQueryParams(String queryParams){
        // 格式 p1=aa&p2=bb
        if (TextUtils.isEmpty(queryParams)) throwQueryException(queryParams);

        // 如果多个参数，通过&分割
        String paramArr[] = queryParams.split("&");
        if (paramArr == null) throwQueryException(queryParams);

        // Each segment needs a non-empty key and at most one '='. For example "a=1&b" stores a="1"
        // and b="", while "a=b=c", "=1" and "=" all throw. Keys and values are trimmed before they
        // are stored.
        for (String param:paramArr) {
            // Catches an empty segment between two ampersands, as in "a&&b". A trailing "a&"
            // passes, because split drops trailing empty parts.
            if (TextUtils.isEmpty(param)) throwQueryException(queryParams);

            // p1=aa
            String[] p = param.split("=");
            if (p == null) throwQueryException(queryParams);

            // 长度大于2或为0，格式有错误
            if (p.length > 2 || p.length == 0) throwQueryException(queryParams);

            // 键不能为空
            if (TextUtils.isEmpty(p[0])) throwQueryException(queryParams);

                 // 如果长度是1，值为 ""
            mQuery.put(p[0].trim(),p.length == 1?"":p[1].trim());
        }
        return (T) getTypeObject();
    }

    /**
     *  抛出异常
     */
    private void throwQueryException(String queryParams) {
        // Pairs stored from segments before the failing one stay in the map.
        throw new IllegalArgumentException("Query is error! " + queryParams);
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        // 设置请求模式为 doGet
        builder.get();
        // p1=aa&p2=v2
        builder.url(mUrl,mQuery);
    }

}
