/*
 * Verifies XML replies by the text of the first signatureServer element, matching the tag name in
 * any case.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

import java.util.regex.Pattern;

/**
 * Checks the signatureServer element of an XML reply.
 */
public class XmlSignature extends ServerSignature {

    public XmlSignature() {
        super(Pattern.compile("<signatureServer>([^<]*)</signatureServer>", Pattern.CASE_INSENSITIVE));
    }
}
