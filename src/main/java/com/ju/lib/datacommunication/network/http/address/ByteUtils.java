/*
 * Converts hex text to bytes.
 */
package com.ju.lib.datacommunication.network.http.address;

public class ByteUtils {

    /**
     * Hex text ("0aff") to its bytes; the text must have an even length.
     */
    public static byte[] string2ByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of digits is parsed in base 16 and narrowed, so "0aff" gives 0x0a and -1;
            // an odd last digit is dropped by the halved length.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
