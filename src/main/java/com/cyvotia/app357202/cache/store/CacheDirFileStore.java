package com.cyvotia.app357202.cache.store;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;

import java.io.File;

/**
 * FileStore that keeps its serialized file in the storage directory
 * provided by the component manager.
 */

public final class CacheDirFileStore extends FileStore
{
    public CacheDirFileStore(String filename)
    {
        super(filename);
    }

    @Override
    public File getDirectory(Context ctx) 
    {
        // Same directory that AndroidCachePersistable uses for entry files, so the store file sits
        // beside them.
        return ComponentManager.getInstance().getStorageManager().getStorage().getCacheDir(ctx);
    }
}
