/*
 * Receives the outcome of an enqueued request, either a reply or a failure.
 */
package com.ju.lib.datacommunication.network.http.core;

/**
 * Result of an enqueued request, called on the stack's own thread.
 */
public interface ICallback {

    void onResponse(HiRequest request, HiResponse response);

    void onFailure(HiRequest request, HttpException e);
}
