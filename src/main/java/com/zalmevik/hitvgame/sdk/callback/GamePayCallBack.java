/*
 * Four outcomes of a pay-state poll, each with a message and a code: paid, failed, QR code
 * scanned, or no result yet.
 */
package com.zalmevik.hitvgame.sdk.callback;

/**
 * Pay state of a polled order (registerPayStateListener); the codes are those of Constant.
 */
public interface GamePayCallBack {

    void onSuccess(String message, int code);

    void onFailure(String message, int code);

    void onQRScan(String message, int code);

    void onNoResulte(String message, int code);
}
