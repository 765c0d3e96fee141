/*
 * Callback for the entrust query: the parsed EntrustResponse on success, or a failure message.
 */
package com.zalmevik.hitvgame.sdk.callback;

import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;

public interface GameQueryEntrustCallBack {

    void onSuccess(EntrustResponse response);

    void onFailure(String message);
}
