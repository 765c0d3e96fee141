/*
 * A fixed set of request fields, made by its Builder. The Builder gathers method, url, headers,
 * body, signature check and a tag; build copies them over, freezing the headers, and each request
 * gets a process-wide id when it is constructed. The stack reads the getters to make the real
 * call, and it keys running calls by the request object itself.
 */
package com.ju.lib.datacommunication.network.http.core;

import com.ju.lib.datacommunication.network.http.core.signature.ISignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request as the builders made it: method, url with its query, headers, body and the
 * signature its reply must carry.
 */
public class HiRequest {

    /**
     * One counter shared by all requests; getAndIncrement is atomic, so concurrent builds never
     * share an id until the int wraps past its maximum into negative values.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int mId = NEXT_ID.getAndIncrement();
    private final String mMethod;
    private final String mUrl;
    private final HiHttpHeaders mHeaders;
    private final String mContentType;
    private final byte[] mBody;
    private final ISignature mSignature;
    private final int mTagCode;
    private final Object mTag;

    private HiRequest(Builder builder) {
        mMethod = builder.mMethod;
        mUrl = builder.mUrl;
        mHeaders = builder.mHeaders.build();
        mContentType = builder.mContentType;
        mBody = builder.mBody;
        mSignature = builder.mSignature;
        mTagCode = builder.mTagCode;
        mTag = builder.mTag;
    }

    public int getId() {
        return mId;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public HiHttpHeaders getHeaders() {
        return mHeaders;
    }

    public String getContentType() {
        return mContentType;
    }

    public byte[] getBody() {
        return mBody;
    }

    public ISignature getSignature() {
        return mSignature;
    }

    public int getTagCode() {
        return mTagCode;
    }

    public Object getTag() {
        return mTag;
    }

    public static class Builder {
        /**
         * GET unless post is called; the stack turns every method other than POST into a GET with
         * no body.
         */
        private String mMethod = "GET";
        private String mUrl;
        private final HiHttpHeaders.Builder mHeaders = new HiHttpHeaders.Builder();
        private String mContentType;
        private byte[] mBody;
        private ISignature mSignature;
        private int mTagCode;
        private Object mTag;

        public Builder get() {
            mMethod = "GET";
            // Clears the body but keeps any earlier content type, which a GET never uses.
            mBody = null;
            return this;
        }

        public Builder post(String contentType, byte[] body) {
            mMethod = "POST";
            mContentType = contentType;
            mBody = body;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        /**
         * Appends the query to the url, after its "?" when it has one ("...x?" + "a=1").
         */
        public Builder url(String url, Map<String, String> query) {
            String encoded = encode(query);
            // A null url, or a query that encodes to nothing, leaves the url untouched instead of
            // adding a bare separator.
            if (url == null || encoded.isEmpty()) {
                return url(url);
            }
            if (url.indexOf('?') < 0) {
                url += "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url += "&";
            }
            return url(url + encoded);
        }

        public Builder header(String name, String value) {
            mHeaders.add(name, value);
            return this;
        }

        public Builder signature(ISignature signature) {
            mSignature = signature;
            return this;
        }

        public Builder tag(int tagCode, Object tag) {
            mTagCode = tagCode;
            mTag = tag;
            return this;
        }

        public HiRequest build() {
            // Each call makes a new request, with its own id, from the builder's current state.
            return new HiRequest(this);
        }

        /**
         * "k1=v1&k2=v2", url-encoded in UTF-8; a null value is sent empty.
         */
        public static String encode(Map<String, String> params) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // For example {"a b"="x&y", c=null} gives "a+b=x%26y&c="; keys and values both
                    // go through URLEncoder, which turns spaces into '+'.
                    String value = e.getValue() == null ? "" : e.getValue();
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // The platform always supports UTF-8, so this only satisfies the checked
                // exception.
                throw new IllegalStateException(e);
            }
            return sb.toString();
        }
    }
}
