/*
 * A shared singleton that hashes UTF-8 text with a new MessageDigest per call, so concurrent
 * callers never share digest state.
 */
package com.ixdatia.datasdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits (the request signature).
 */
public class MD5Utils {

    private static final MD5Utils INSTANCE = new MD5Utils();

    public static MD5Utils getInstance() {
        return INSTANCE;
    }

    public String getStringHash(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a negative byte as unsigned and pads to two digits, so -1 gives ff
                // and 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
