/*
 * Has getters only, so its fields are filled by Gson through reflection; an absent status reads as
 * 0.
 */
package com.zalmevik.hitvganme.sdk.net.entrustbean;

/**
 * One auto-renew contract of the user and the trade that opened it.
 */
public class UsrEntrust {

    private int status;
    private String outParentTradeNo;

    public int getStatus() {
        return status;
    }

    public String getOutParentTradeNo() {
        return outParentTradeNo;
    }
}
