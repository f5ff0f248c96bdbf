/*
 * Holds the CacheDirProvider that decides where cached files go. init picks one provider by
 * platform version, and release clears it so the next init chooses again.
 */
package com.cyvotia.app357202.log;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app357202.cache2.AppExternalCacheDirProvider;
import com.cyvotia.app357202.cache2.CacheDirProvider;
import com.cyvotia.app357202.cache2.ExternalCacheDirProvider;

public final class StorageProvider extends AppModule
{
    private CacheDirProvider storage;

    @Override
    protected final boolean init(Context context) {
        /**
         * only create a cache dir provider if there isn't one yet.
         */
        if (storage == null)
        {
            // SDK_INT above 7 means API level 8 or higher, which gets AppExternalCacheDirProvider.
            // Older versions use ExternalCacheDirProvider.
            if (Build.VERSION.SDK_INT > 7)
                storage = new AppExternalCacheDirProvider();
            else
                storage = new ExternalCacheDirProvider();
        }
        return true;
    }

    @Override
    protected final void release(Context context) {
        this.storage = null;
    }

    public final CacheDirProvider getStorage() {
        return storage;
    }
}
