/*
 * Wraps a single PayStatusBean in a field named response.
 */
package com.zalmevik.hitvgame.sdk.service;

public class PayStatusResponse {
    public PayStatusBean response;
}
