/*
 * Two callbacks that bracket the period in which a manager's services can be used.
 */
package com.fenmevik.tv;

/**
 * Told when a manager's remote services are bound (available) or lost (unavailable).
 */
public interface IManagerStateListener {
    void onServiceAvailable();

    void onServiceUnavailable();
}
