/*
 * Combines an LRU cache with a set of keys, so a key can be known without a cached value.
 * containsKey answers from the set; evict and clearAll clear both the cache and the set.
 */
package com.torletec.callme.memcache;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

public class KeyedLruCache<K, V> extends LruCache<K, V> {

    // keys that were added, including those stored without a cached value
    protected final Set<K> keys = new HashSet<K>(1024);

    protected KeyedLruCache(int maxSize) {
        super(maxSize);
    }

    public void evict(K k) {
        remove(k);
        keys.remove(k);
    }

    public void removeKey(K k) {
        keys.remove(k);
    }

    public boolean containsKey(K key) {
        return keys.contains(key);
    }

    public void clearAll() {
        evictAll();
        keys.clear();
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    public void addEntry(K k, V v) {
        // A null key or one whose toString is empty records nothing; a null value records only the
        // key.
        boolean emptyKey = k == null || TextUtils.isEmpty(k.toString());
        if (!emptyKey) {
            keys.add(k);
        }
        if (emptyKey || v == null)
            return;
        put(k, v);
    }
}
