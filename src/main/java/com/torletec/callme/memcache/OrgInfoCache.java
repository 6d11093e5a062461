/*
 * Holds up to 1024 OrgInfo objects keyed by string in one lazily created instance, pruning the
 * inherited key set as entries leave the cache.
 */
package com.torletec.callme.memcache;

import com.torletec.callme.outerentity.OrgInfo;

public class OrgInfoCache extends KeyedLruCache<String, OrgInfo> {

    private static volatile OrgInfoCache instance;

    public static OrgInfoCache getInstance() {
        if (instance == null) {
            synchronized (OrgInfoCache.class) {
                if (instance == null) {
                    instance = new OrgInfoCache();
                }
            }
        }
        return instance;
    }

    private OrgInfoCache() {
        super(1024);

    }

    /**
     * Only eviction or removal, which pass a null newValue, drop the key; a replacement by put
     * keeps it.
     */
    protected void handleEntryRemoved(boolean evicted, String key, OrgInfo oldValue, OrgInfo newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (keys.contains(key) && newValue == null) {
            keys.remove(key);
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, OrgInfo oldValue, OrgInfo newValue) {
        handleEntryRemoved(evicted, key, oldValue, newValue);
    }
}
