/*
 * Five outcomes, each echoing the trade number so one callback can serve several orders: success,
 * failure, waiting for payment, QR code scanned, or asked too often.
 */
package com.zalmevik.hitvgame.sdk.callback;

/**
 * Answer of one orderQuery, with the trade number asked for.
 */
public interface GameQueryOderCallBack {

    void onSuccess(String message, String tradeNum);

    void onFailure(String message, String tradeNum);

    void onPayWait(String message, String tradeNum);

    void onQRScan(String message, String tradeNum);

    void tooFrequently(String message, String tradeNum);
}
