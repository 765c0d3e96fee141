/*
 * Supplies a fresh, empty, mutable HashMap on each call, so entries one caller adds never reach
 * later requests.
 */
package com.ixdatia.datasdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Common query parameters of the data library, added to every request by the interceptor.
 */
public class CommonMap {

    /**
     * A new map on every call: ApiClient.getInstance clears the map it held before.
     */
    public static Map<String, String> getDataLibCommonParams() {
        return new HashMap<>();
    }
}
