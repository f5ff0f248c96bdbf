package com.cyvotia.app357202.cache.loader;

import android.content.Context;

import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.callbacks.ResultCallback;

/**
 * Cacheable object that can be loaded through the load queue.
 * It keeps the result of its last load and counts its load attempts.
 */

public interface Loadable extends CacheSource
{
	public abstract boolean isCached();
	
    public void setResult(int res);
    
    /**
     * Read by ThrottledCache to decide between loading again and reporting the stored value.
     */
    public int getResult();
    
    public int getAttempts();
    
    public void incrementAttempts();
    
    /**
     * Runs on a background thread, and the returned code is stored through setResult.
     */
    public int loadData(Context ctx,ResultCallback cb);
}
