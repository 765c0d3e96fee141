/*
 * Holds a payment result: status, status message, timeout and a nested Data with its own result
 * and timeout.
 */
package com.ixdatia.datasdk.model;

/**
 * @类说明：小米支付结果
 */

public class XiaoMiPayResult {

    public int status;
    public String status_msg;
    public int timeout;
    public Data data;

    /**
     * Inner, non-static class, so creating a Data requires an enclosing XiaoMiPayResult instance.
     */
    public class Data {
        public int result;
        public int timeout;
    }
}
