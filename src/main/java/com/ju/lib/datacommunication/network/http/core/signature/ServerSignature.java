/*
 * Verifies a reply by finding its signature field with a regex the subclass supplies, blanking
 * that value and checking the rest against the cloud public key.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reply holds the server's signature in a signatureServer field; the server signed the reply
 * as it reads with that field's value left empty.
 */
abstract class ServerSignature implements ISignature {

    private final Pattern mField;

    ServerSignature(Pattern field) {
        mField = field;
    }

    @Override
    public boolean verify(String body) {
        Matcher m = body == null ? null : mField.matcher(body);
        // A null body or a missing field means the reply is unverified; only the first match is
        // used.
        if (m == null || !m.find()) {
            return false;
        }
        // Removes only the captured value, so ...:"AB"} becomes ...:""}, keeping the quotes or
        // tags.
        String content = body.substring(0, m.start(1)) + body.substring(m.end(1));
        return HiCloudKey.verify(content, m.group(1), HiCloudKey.getPublicKey());
    }
}
