/*
 * Holds one trade-status reply and classifies it for the poller. resultCode 0 marks a successful
 * query, and orderStatus selects the paid, pending or QR-scan state.
 */
package com.zalmevik.hitvgame.sdk.service;

public class PayStatusBean {
    public int resultCode;
    public String tradeStatusDesc;
    public String errordesc;
    public int orderStatus;
    public String errorCode;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    /**
     * resultCode 1 rules out success first. Otherwise orderStatus 2 or 5 counts as paid; for
     * example, resultCode 0 with orderStatus 5 gives true.
     */
    public boolean isPaySuccess() {
        if (1 == resultCode) {
            return false;
        }
        if (2 == orderStatus || 5 == orderStatus) {
            return true;
        }
        return false;
    }

    public boolean isFail() {
        return false;
    }

    /**
     * The poller treats orderStatus 1, like 4, as still pending and queries again.
     */
    public boolean isWait() {
        if (1 == orderStatus)
            return true;
        return false;
    }

    public boolean isQrScan() {
        if (4 == orderStatus)
            return true;
        return false;
    }

    @Override
    public String toString() {
        return "{ resultCode:"
                + resultCode
                + ",orderStatus:"
                + orderStatus
                + ",tradeStatusDesc:"
                + tradeStatusDesc
                + ",errorCode:"
                + errorCode
                + "errordesc:"
                + errordesc + "}";
    }
}
