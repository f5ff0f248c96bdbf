package com.cyvotia.app357202.cache.loader;

import android.content.Context;

import com.cyvotia.app357202.cache.CacheManager;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log.AnalyticsModule;

/**
 * ONLY USE THIS THROTTLED CACHEMANAGER FOR LOADABLES!!!
 */

public class ThrottledCache extends CacheManager
{
    /**
     * Zero or less turns the attempt limit off. With 5, an item that keeps being throttled is
     * queued six times: the check runs before the count is raised, so loading stops once attempts
     * reach 6.
     */
    private int maxAttempts = 5;
    private LoadQueue queue;
    
    public ThrottledCache(Context context,int initialCapacity, int maxElements)
    {
        super(context,initialCapacity,maxElements);
    }
    
    @Override
    public void init(Context ctx)
    {
        super.init(ctx);
        // The queue exists only after init, so load needs init to have run first; clear allows for
        // a missing queue.
        queue = new LoadQueue();
        queue.start();
    }
    
    public final void clear()
    {
        if (queue != null)
            queue.cancelCurrent();
    }
    
    /**
     * When true, the result and attempt checks are skipped and the item is always loaded.
     */
    protected boolean isDisabled()
    {
        return false;
    }
    
    /**
     * Loads the cached item for the given key, either straight from the cache
     * or through the load queue, and reports the result to the callback.
     */
    public final void load(Comparable key, ResultCallback cb)
    {
        Loadable item =(Loadable)super.get(key);
        if (item != null)
        {
            int result = item.getResult();
            // When isDisabled returns true, both the result test and the attempt limit are
            // skipped.
            boolean canLoad = isDisabled();
            if (!canLoad)
            {            	
                // Passes when the SUCCESS bit is set and the FAIL bit is clear; such items skip
                // the attempt limit.
                canLoad = (item.getResult() & 0x11000000) == ResultMessages.SUCCESS;
                if (!canLoad)
                {
	                if (maxAttempts > 0 && item.getAttempts()>maxAttempts)	                
	                {
	                	AnalyticsModule.getInstance().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
	                	canLoad = false;
	                }
	                else
	                {
	                	canLoad = true;
	                }
                }
            }
            if (canLoad)
            {
	            if (item.isCached())
	            {
	                // A cached item is reported at once with a fixed code, without queueing a load
	                // or counting an attempt.
	                cb.onProgress(item,ResultMessages.RESULT_SUCCESS_CACHE);
	                cb.onSuccess(item, ResultMessages.RESULT_SUCCESS_CACHE);
	            }
	            else
	            {           
	                // Counted before enqueueing, so a request counts even if it never runs.
	                item.incrementAttempts();        
	                if (queue.isDead())
	                {
	                    AnalyticsModule.getInstance().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
	                    queue.start();
	                }
	                queue.enqueue(new LoadRequest(item,cb,context));
                }
            }
	        else
	        {
	        	// A throttled item is reported with its last stored result instead of being
	        	// loaded.
	        	cb.onProgress(item,result);
	        	cb.onSuccess(item, result);
	        }
        }
        else
        {
            // A missing key is reported with a null item. cb is used without a null check on every
            // path.
            cb.onProgress(null,ResultMessages.RESULT_FAIL_NOT_FOUND);
            cb.onSuccess(null, ResultMessages.RESULT_FAIL_NOT_FOUND);
        }
    }

    public final void setMaxAttempts(int attempts)
    {
    	maxAttempts = attempts;
    }
}
