/*
 * Stand-in for the TV maker's client library (MitvClient, not served; a billing service, not
 * rebuilt): queryPayResult answers, in the JSON the pay screen parses (XiaoMiPayResult), that the
 * order is not paid (result 0). Only a test's own call (setPayResult) gives an order another
 * result (2 cancelled, 3 paid).
 */
package com.xiaomi.mitv.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MitvClient {

    private static final Map<String, Integer> RESULTS = new ConcurrentHashMap<>();

    private MitvClient() {
    }

    /** The pay state of the order with this short key. */
    public static String queryPayResult(int type, String shortKey, boolean refresh) {
        int result = shortKey == null ? -1 : RESULTS.getOrDefault(shortKey, 0);
        return "{\"status\":0,\"status_msg\":\"ok\",\"timeout\":0,\"data\":{\"result\":" + result + ",\"timeout\":0}}";
    }

    /** Tests only: the result the order with this short key answers from now on. */
    public static void setPayResult(String shortKey, int result) {
        RESULTS.put(shortKey, result);
    }
}
