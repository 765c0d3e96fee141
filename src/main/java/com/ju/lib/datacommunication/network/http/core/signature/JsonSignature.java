/*
 * Verifies JSON replies by finding the signatureServer string member with a regex; instances come
 * only from createJsonSignature.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

import java.util.regex.Pattern;

/**
 * Checks the signatureServer member of a JSON reply.
 */
public class JsonSignature extends ServerSignature {

    private JsonSignature() {
        super(Pattern.compile("\"signatureServer\"\\s*:\\s*\"([^\"]*)\""));
    }

    public static JsonSignature createJsonSignature() {
        return new JsonSignature();
    }
}
