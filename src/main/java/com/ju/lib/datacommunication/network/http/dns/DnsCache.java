/*
 * Caches resolved host records by host name and separately tracks host names that httpdns does not
 * support. One instance is created lazily and shared. Record access is synchronized on that
 * instance, while the unsupported set is a copy-on-write set that is read without the lock. A
 * record expires when its age, measured with SystemClock.elapsedRealtime, passes its TTL; expired
 * records are dropped when they are read.
 */
package com.ju.lib.datacommunication.network.http.dns;

import android.os.SystemClock;

import com.ju.lib.datacommunication.network.http.core.HostInfo;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class DnsCache {
    private Map<String, HostInfo> mCache;
    private Set<String> mUnsupported;

    public static final DnsCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created once without explicit locking.
     */
    private static final class Holder {
        static final DnsCache INSTANCE = new DnsCache();
    }

    private DnsCache() {
        mCache = new HashMap<>();
        mUnsupported = new CopyOnWriteArraySet<>();
    }



    /**
     * 添加一条不被httpdns支持的记录
     */
    public void addUnsupportedHostname(String hostName) {
        mUnsupported.add(hostName);
    }


    /**
     * 是否不被httpdns支持的hostname
     */
    public boolean isUnsupportedHostname(String hostName) {
        return mUnsupported.contains(hostName);
    }




    public synchronized void put(HostInfo hostInfo) {
        mCache.put(hostInfo.getHostName(), hostInfo);
    }

    /**
     * Returns null for an unknown or expired host and removes the expired entry, so the host needs
     * a fresh put before it can be served again.
     */
    public synchronized HostInfo get(String hostName) {
        HostInfo cacheInfo = mCache.get(hostName);
        if(cacheInfo == null) {
            return null;
        }

        if(isTimeout(cacheInfo)) {
            mCache.remove(hostName);
            return null;
        }

        return cacheInfo;
    }


    /**
     * Only a record with exactly one IP and a TTL above updateTtl is shortened, and only if its
     * remaining lifetime is longer. For example, a TTL of 600s stored 100s ago leaves 500000ms;
     * with updateTtl 60 that beats 60000ms, so the record becomes TTL 60 timestamped now.
     */
    public synchronized void failed(String hostname, InetAddress unavailableAddress, long updateTtl) {
        HostInfo cacheHostInfo = mCache.get(hostname);
        if(cacheHostInfo == null
                || cacheHostInfo.ipSize() != 1
                || cacheHostInfo.getTtl() <= updateTtl)    {
            return;
        }

        // 仅当剩余缓存时间大于新的TTL时才缩短TTL
        long cacheTime = cacheHostInfo.getTtl() * 1000L + cacheHostInfo.getTimeStamp() - SystemClock.elapsedRealtime();
        if(cacheTime > updateTtl * 1000L) {
            mCache.put(cacheHostInfo.getHostName(),
                    cacheHostInfo
                            .builder()
                            .setTtl(updateTtl)
                            .setClientTimeStamp(SystemClock.elapsedRealtime())
                            .build());
        }
    }


    /**
     * The timestamp is read as milliseconds and the TTL as seconds, and the check uses a strict
     * greater-than, so a record exactly TTL old is still valid.
     */
    private boolean isTimeout(HostInfo hostInfo) {
        return (SystemClock.elapsedRealtime() - hostInfo.getTimeStamp()) > hostInfo.getTtl() * 1000L;
    }
}
