/*
 * Resolver plugged into the stack's Dns hook; lookups go straight to the platform resolver.
 */
package com.ju.lib.datacommunication.network.http.dns;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * The data stack's resolver when HTTP DNS is on. The code names no HTTP DNS server, so names are
 * resolved by the system resolver.
 */
public class HttpDns implements HttpStack.Dns {

    private static final String TAG = "HttpDns";

    public HttpDns(HiHttpClient dnsClient, File cacheDirectory, String deviceId) {
        HttpLog.d(TAG, "http dns for device ", deviceId, ", cache ", cacheDirectory);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // getAllByName returns every address for the name and returns a literal IP as given; it
        // throws UnknownHostException when nothing resolves, which the stack's execute catches as
        // an IOException and may retry.
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}
