/*
 * Turns an address from the domain service into plain text.
 */
package com.zalmevik.hitv.hicloud.util;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressTools;

public class AddressUtil {

    /**
     * A domain as the platform's domain service sends it (AES-encrypted, as in the HTTP
     * library's host list) to plain text; text that is not encrypted is kept as it is.
     */
    public static String convert(String address) {
        String plain = DynamicAddressTools.AESDecrypt(address);
        // A null from AESDecrypt falls back to the input, so callers need not know which form they
        // had.
        return plain != null ? plain : address;
    }
}
