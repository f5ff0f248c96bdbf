/*
 * Keys CacheFeedRef entries by feed URL on top of ThrottledCache and answers FeedProvider lookups
 * from the Feed each entry currently holds. put attaches this cache to every ref it stores, so the
 * ref can reach the shared parser. requestFeed loads through the base class with a
 * CacheLoadCallback, which hands callers the Feed rather than the ref. init reads TTL, capacity
 * and reap cycle from AppProperties after the base init.
 */
package com.cyvotia.app357202.feed.cache;

import android.content.Context;

import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.cache.loader.ThrottledCache;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.feed.FeedProvider;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.feed.loader.EmptyFeedLoader;
import com.cyvotia.app357202.util.Storage;

public final class FeedCache extends ThrottledCache implements FeedProvider {
    private EmptyFeedLoader parser;

    @Override
    public final boolean put(Comparable key, CacheSource value) {
        // A value that is not a CacheFeedRef, or a key that is not a String, makes these casts
        // throw.
        CacheFeedRef ref = (CacheFeedRef) value;
        ref.setCache(this);
        return super.put((String) key, ref);
    }

    public final EmptyFeedLoader getParser() {
        return parser;
    }

    @Override
    public final Feed getFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed findFeed(String url) {
        return getFeed(url);
    }

    @Override
    public final Entity getEntity(String feedUrl, String entityUrl) {
        Feed f = getFeed(feedUrl);
        // No entity while the feed is not cached or not loaded.
        Entity entity = f != null ? f.findByUrl(entityUrl) : null;
        return entity;
    }

    @Override
    public final void requestFeed(String url, ResultCallback callback) {
        super.load(url, new CacheLoadCallback(this, callback));
    }

    @Override
    protected final boolean isDisabled() {
        return true;
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    public final void init(Context c) {
        super.init(c);

        setTimeToLive(AppProperties.getInstance().getLongProperty("feed.cache.defaultTTL", -1L));
        if (Storage.isExternalStorageMounted()) {
            // The capacity key depends on whether external storage is mounted. Both keys default
            // to 5 * 1024 * 1024 = 5242880 bytes. TTL and reap cycle default to -1 when unset.
            setMaxCapacityBytes((AppProperties.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes",
                    5 * 1024 * 1024L)));
        }
        else {
            setMaxCapacityBytes((AppProperties.getInstance().getLongProperty("feed.cache.maxCapacityBytes",
                    5 * 1024 * 1024L)));
        }
        setReapCycle(AppProperties.getInstance().getLongProperty("feed.cache.reapCycle", -1L));
    }
}
