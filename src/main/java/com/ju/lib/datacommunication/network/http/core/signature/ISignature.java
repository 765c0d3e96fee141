/*
 * Contract for checking the server signature in a reply body; it returns true when the signature
 * is valid.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

/**
 * Check of the server signature a reply carries.
 */
public interface ISignature {

    boolean verify(String body);
}
