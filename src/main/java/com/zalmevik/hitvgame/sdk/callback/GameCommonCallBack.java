/*
 * Both outcomes carry text and a code. On success, the text is the result itself.
 */
package com.zalmevik.hitvgame.sdk.callback;

/**
 * Result of getPayUrl (the url) and restPayState; the codes are those of Constant.
 */
public interface GameCommonCallBack {

    void onSuccess(String result, int code);

    void onFailure(String message, int code);
}
