/*
 * SourceFactory that turns a cache key, which must be a String URL, into an ImageCacheRef wired to
 * the shared ImageCacheManager. The thumbnail size comes from the image.thumbnail.width and
 * image.thumbnail.height properties, and is 100 by 100 when they are unset.
 */
package com.cyvotia.app357202.image.cache;

import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.cache.SourceFactory;
import com.cyvotia.app357202.config.AppProperties;

public final class ImageCacheFactory implements SourceFactory {
    private ImageCacheManager cacheManager;

    @Override
    public final CacheSource createSource(final Comparable key) {
        // A key that is not a String throws ClassCastException.
        String url = (String)key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setThumbnailWidth(AppProperties.getInstance().getIntProperty("image.thumbnail.width", 100));
        ref.setThumbnailHeight(AppProperties.getInstance().getIntProperty("image.thumbnail.height", 100));
        ref.setCacheManager(cacheManager);

        return ref;
    }

    public ImageCacheFactory(final ImageCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }
}
