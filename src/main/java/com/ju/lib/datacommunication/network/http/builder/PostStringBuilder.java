/*
 * Builds a POST whose body is one string, sent as UTF-8 bytes under a content type that defaults
 * to plain text.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.nio.charset.StandardCharsets;

/**
 * POST of one string body (JSON, XML, text).
 */
public class PostStringBuilder extends HttpRequestBuilder<PostStringBuilder> {

    private String mContentType = "text/plain; charset=utf-8";

    /**
     * Empty by default, so a request with no content posts a zero-length body.
     */
    private String mContent = "";

    public PostStringBuilder(HiHttpClient hiHttpClient) {
        super(hiHttpClient);
    }

    public PostStringBuilder contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    public PostStringBuilder content(String content) {
        // A null content makes execute throw when onBuild encodes it.
        mContent = content;
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        builder.url(mUrl).post(mContentType, mContent.getBytes(StandardCharsets.UTF_8));
    }
}
