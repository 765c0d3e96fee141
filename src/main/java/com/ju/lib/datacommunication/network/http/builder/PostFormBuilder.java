/*
 * Builds a POST whose body is the parameters encoded as a form, with the url-encoded form content
 * type unless another is set.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST of url-encoded form fields.
 */
public class PostFormBuilder extends HttpRequestBuilder<PostFormBuilder> {

    private String mContentType = "application/x-www-form-urlencoded";

    /**
     * LinkedHashMap keeps fields in the order they were added; a key added again keeps its first
     * position and takes the new value.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PostFormBuilder(HiHttpClient hiHttpClient) {
        super(hiHttpClient);
    }

    public PostFormBuilder contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        // For example {a=1, b=x y} becomes a=1&b=x+y, which is then sent as UTF-8 bytes.
        String form = HiRequest.Builder.encode(mParams);
        builder.url(mUrl).post(mContentType, form.getBytes(StandardCharsets.UTF_8));
    }
}
