/*
 * One callback per reported change, carrying the status as a plain int.
 */
package com.dravazo.manager;

/**
 * Local listener of PingManager; called on the PingManagerService handler thread with each WAN
 * ping status "pingwanservice" reports.
 */
public interface PingListener {
    void onPingChanged(int ping_status);
}
