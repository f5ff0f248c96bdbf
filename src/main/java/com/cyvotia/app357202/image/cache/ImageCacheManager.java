/*
 * Image cache built on ThrottledCache and tuned from AppProperties. It holds ImageCacheRef entries
 * and the BitmapDecoder they use to load images. put binds every ref to this manager before
 * storing it, so the ref's fetch can reach the provider.
 */
package com.cyvotia.app357202.image.cache;

import android.content.Context;

import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.cache.loader.ThrottledCache;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.image.decoder.BitmapDecoder;
import com.cyvotia.app357202.util.Storage;

public final class ImageCacheManager extends ThrottledCache {



    @Override
    public final boolean put(final Comparable key, final CacheSource source) {
        String url = (String)key;
        ImageCacheRef ref = (ImageCacheRef)source;

        ref.setCacheManager(this);

        return super.put(url, ref);

    }

    public ImageCacheManager(final Context context) {
        // An initial capacity of 1 and a maximum of 200 are the fallbacks when the properties are
        // unset.
        super(context, AppProperties.getInstance().getIntProperty("image.cache.initialCapacity", 1), AppProperties.getInstance().getIntProperty("image.cache.maxCapacity", 200));

    }

    @Override
    public final void init(final Context context) {
        super.init(context);
        // The tuning values are applied in init, after the base init, so AppProperties must
        // already be loaded for them to take effect.
        setTimeToLive(AppProperties.getInstance().getLongProperty("image.cache.defaultTTL", 1000 * 60 * 10)); // 10 mins
        // Both branches default to 5 MB but read different keys, so the byte limit can differ
        // depending on whether external storage is mounted.
        if(Storage.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 1024 * 1024 * 5)); // 5 MB
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxCapacityBytes", 1024 * 1024 * 5)); // 5 MB
        }
        setReapCycle(AppProperties.getInstance().getLongProperty("image.cache.reapCycle", 1000 * 60)); // 1 min
    }

    /**
     * Null until setProvider runs; until then, ImageCacheRef.fetch returns
     * RESULT_FAIL_NO_PROVIDER.
     */
    private BitmapDecoder provider;

    public final BitmapDecoder getProvider() {
        return provider;
    }

    public final void setProvider(BitmapDecoder provider) {
        this.provider = provider;
    }
}
