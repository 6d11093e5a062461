/*
 * Holds up to 1024 lists of TextLinkBean keyed by integer, in one lazily created instance, and
 * keeps the inherited key set in step with the cache as entries leave it.
 */
package com.torletec.callme.memcache;

import com.torletec.callme.outerentity.TextLinkBean;

import java.util.List;

public class TextLinkCache extends KeyedLruCache<Integer, List<TextLinkBean>> {

    private static volatile TextLinkCache instance;

    private TextLinkCache() {
        super(1024);
    }

    public static TextLinkCache getInstance() {
        if (instance == null) {
            synchronized (TextLinkCache.class) {
                if (instance == null) {
                    instance = new TextLinkCache();
                }
            }
        }

        return instance;
    }

    /**
     * A null newValue means eviction or removal, so the key leaves the set; when put replaces a
     * list the key stays.
     */
    protected void handleEntryRemoved(boolean evicted, Integer key, List<TextLinkBean> oldValue, List<TextLinkBean> newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (keys.contains(key) && newValue == null) {
            keys.remove(key);
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, List<TextLinkBean> oldValue, List<TextLinkBean> newValue) {
        handleEntryRemoved(evicted, key, oldValue, newValue);
    }
}
