/*
 * Builds the image loading pipeline. A FallbackDownloader wraps an HTTP downloader and a URL
 * downloader, a BitmapDecoder reads from it, and an ImageCacheManager uses that decoder as its
 * provider. After init, cached state is loaded from a CacheDirFileStore named image.cache. release
 * saves the cache back through that store before releasing the downloaders. Pause and resume are
 * passed on to the cache manager.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.cache.store.CacheDirFileStore;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.net.Downloader;
import com.cyvotia.app357202.net.FallbackDownloader;
import com.cyvotia.app357202.net.HttpDownloader;
import com.cyvotia.app357202.net.UrlDownloader;
import com.cyvotia.app357202.image.cache.ImageCacheFactory;
import com.cyvotia.app357202.image.cache.ImageCacheManager;
import com.cyvotia.app357202.image.decoder.BitmapDecoder;

import java.io.IOException;

public final class ImageCacheComponent extends AppModule
{
    private ImageCacheManager imageCache;
    private CacheDirFileStore cacheStore;
    private BitmapDecoder imageLoader;
    private Downloader imageFetcher;

    @Override
    protected final boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        HttpDownloader dlHttp = new HttpDownloader(context);
        UrlDownloader dlUrl = new UrlDownloader(context);
        // The default limit is 1024 * 1024 * 5 = 5,242,880 bytes. The URL downloader copies
        // whatever limit the HTTP downloader ends up with, so both share one limit.
        dlHttp.setMaxSize(AppProperties.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 1024 * 1024 * 5));
        dlUrl.setMaxSize(dlHttp.getMaxSize());

        this.imageFetcher = new FallbackDownloader(dlHttp, dlUrl);
        // The fetcher is initialized before the decoder and cache manager are built on top of it.
        this.imageFetcher.initialize(context);

        this.imageLoader = new BitmapDecoder(imageFetcher);
        this.imageCache = new ImageCacheManager(context);
        this.imageCache.setProvider(imageLoader);
        this.imageCache.setFactory(new ImageCacheFactory(imageCache));
        // The cache manager allows 5 attempts by default.
        this.imageCache.setMaxAttempts(AppProperties.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        this.imageCache.init(context);

        this.cacheStore = new CacheDirFileStore("image.cache");

        // Stored cache data is loaded only after imageCache.init, into the cache manager that is
        // already set up.
        cacheStore.load(context, imageCache);
        return true;
    }

    @Override
    protected final void release(Context context) throws IOException {
        // The cache is saved before the fetcher is released.
        this.cacheStore.save(context, imageCache);
        this.imageFetcher.release(context);
        super.release(context);
    }

    @Override
    public final void onPause(Context context) {
        // Null is checked here because pause or resume may arrive before init has created the
        // cache.
        if (this.imageCache != null)
            this.imageCache.pause();
        super.onPause(context);
    }

    @Override
    public final void onResume(Context context) {
        if (this.imageCache != null)
            this.imageCache.resume();
        super.onResume(context);
    }

    public final ImageCacheManager getImageCache() {
        return imageCache;
    }
}
