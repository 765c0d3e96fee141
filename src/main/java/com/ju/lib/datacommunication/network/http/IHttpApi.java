/*
 * Entry points for building GET, form POST and string POST requests, plus the client they run on.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostFormBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

/**
 * The requests HttpManager hands out: each call starts a new builder on the shared client.
 */
public interface IHttpApi {

    GetBuilder get();

    PostFormBuilder postForm();

    PostStringBuilder postString();

    /**
     * The client that every builder from this API sends through.
     */
    HiHttpClient getHttpClient();
}
