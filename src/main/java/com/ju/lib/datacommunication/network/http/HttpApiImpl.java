/*
 * Hands out request builders that all send through one HiHttpClient given at construction; each
 * get, postForm or postString call makes a fresh builder, so the url, headers and body of one
 * request never carry over to the next.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostFormBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

class HttpApiImpl implements IHttpApi {

    /**
     * Shared by every builder this returns and never replaced after the constructor.
     */
    private final HiHttpClient mHttpClient;

    HttpApiImpl(HiHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    @Override
    public GetBuilder get() {
        return new GetBuilder(mHttpClient);
    }

    @Override
    public PostFormBuilder postForm() {
        return new PostFormBuilder(mHttpClient);
    }

    @Override
    public PostStringBuilder postString() {
        return new PostStringBuilder(mHttpClient);
    }

    @Override
    public HiHttpClient getHttpClient() {
        return mHttpClient;
    }
}
