/*
 * Holds up to 1024 lists of NetCardInfo keyed by string, in one lazily created instance, and keeps
 * the inherited key set in step with the cache as entries leave it.
 */
package com.torletec.callme.memcache;

import com.torletec.callme.net.entity.NetCardInfo;

import java.util.List;

public class NetCardListCache extends KeyedLruCache<String, List<NetCardInfo>> {

    private static volatile NetCardListCache instance;

    public static NetCardListCache getInstance() {
        if (instance == null) {
            synchronized (NetCardListCache.class) {
                if (instance == null) {
                    instance = new NetCardListCache();
                }
            }
        }
        return instance;
    }

    private NetCardListCache() {
        super(1024);
    }

    /**
     * A null newValue means eviction or removal, so the key leaves the set; when put replaces a
     * list the key stays.
     */
    protected void handleEntryRemoved(boolean evicted, String key, List<NetCardInfo> oldValue, List<NetCardInfo> newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (keys.contains(key) && newValue == null) {
            keys.remove(key);
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, List<NetCardInfo> oldValue, List<NetCardInfo> newValue) {
        handleEntryRemoved(evicted, key, oldValue, newValue);
    }

}
