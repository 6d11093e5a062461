/*
 * Keeps up to 200 CardInfo objects in memory, keyed by a card hash code, in one lazily created
 * instance. Beside the LRU entries it holds a synchronized set of ids; putCard adds the id even
 * when no card is stored, containsId checks that set, and entry removal drops an id once its entry
 * is evicted or removed.
 */
package com.torletec.callme.memcache;

import android.util.LruCache;

import com.torletec.callme.outerentity.CardInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CardInfoCache extends LruCache<Long, CardInfo> {

    private final static String tag = CardInfoCache.class.getSimpleName();
    private static volatile CardInfoCache instance;
    /**
     * Can hold ids with no cached CardInfo, so containsId may be true while get returns null.
     */
    private final Set<Long> cardIds = Collections.synchronizedSet(new HashSet<Long>(200));

    private CardInfoCache() {
        super(200);
    }

    public boolean containsId(Long cardHashCode) {
        return cardIds.contains(cardHashCode);
    }

    public static CardInfoCache getInstance() {
        if (instance == null) {
            synchronized (CardInfoCache.class) {
                if (instance == null) {
                    instance = new CardInfoCache();
                }
            }
        }
        return instance;
    }

    public void putCard(Long cardHashCode, CardInfo cardInfo) {
        if (!cardIds.contains(cardHashCode)) {
            cardIds.add(cardHashCode);
        }
        if (cardHashCode == null || cardInfo == null)
            return;

        put(cardHashCode, cardInfo);
    }

    /**
     * LruCache passes a null newValue on eviction or removal and the new value when put replaces
     * an entry; only the first case drops the id, so a replacement keeps it.
     */
    protected void handleEntryRemoved(boolean evicted, Long key, CardInfo oldValue, CardInfo newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (cardIds.contains(key) && newValue == null) {
            cardIds.remove(key);
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Long key, CardInfo oldValue, CardInfo newValue) {
        handleEntryRemoved(evicted, key, oldValue, newValue);
    }
}
