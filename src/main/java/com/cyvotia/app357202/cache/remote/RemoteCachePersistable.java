/*
 * Cache entry whose data comes from a URL, which serves both as its cache key and, hashed by
 * Md5Hash, as its file name. It tracks the last result code, the load attempts and the time of the
 * last successful fetch. loadData asks the subclass for the cached state through checkCacheState
 * and, depending on that code, calls the subclass's fetch only while the connectivity monitor
 * reports CONNECTED. saveState and restoreState round-trip result, url and load time as strings;
 * attempts is kept only in memory and starts at zero in a new instance.
 */
package com.cyvotia.app357202.cache.remote;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.util.Md5Hash;
import com.cyvotia.app357202.cache.loader.Loadable;
import com.cyvotia.app357202.cache.store.AndroidCachePersistable;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.loader.UrlSource;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log.NetworkState;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlSource
{
	protected String url;
	
	/**
	 * Stays RESULT_NEW until a load or restoreState sets it; ThrottledCache reads it to decide
	 * whether to load again.
	 */
	private int result = ResultMessages.RESULT_NEW;
	
	private int attempts = 0;
	
	/**
	 * -1 until a fetch succeeds; saved as a decimal string under lastTimeLoadedFromProvider.
	 */
	private long lastLoadedTime = -1L;
	
	@Override
	public final Comparable getKey()
	{
		return url;
	}

	@Override
	public final String getUrl()
	{
		return url;
	}
	
	public final void setUrl(String url)
	{
		this.url = url;
	}
	   
    @Override
    public final int getResult()
    {
    	return result;
    }
    
    @Override
    public final void setResult(int result)
    {
    	this.result = result;
    }
	
    @Override
    public final String getFileName()
    {
    	// The name depends only on url, so the URL must be set before getFile first caches the
    	// File; a later URL change does not move that file.
    	return Md5Hash.hash(url);
    }
    
    @Override
    public final void restoreState(Map hash)
    {    	
    	// All three keys must be present, with numeric strings for result and time; a missing key
    	// makes parseInt or parseLong throw, and the exception passes to the caller.
    	result = Integer.parseInt((String)hash.get("result"));
    	lastLoadedTime = Long.parseLong((String)hash.get("lastTimeLoadedFromProvider"));
    	url = (String)hash.get("url");
    }
    
    @Override
    public final Map saveState()
    {
    	Map store = new HashMap();    	
    	store.put("result",String.valueOf(result));
    	store.put("url",url);
    	store.put("lastTimeLoadedFromProvider",String.valueOf(lastLoadedTime));
    	return store;
    }
    
    @Override
    public final int loadData(Context ctx,ResultCallback cb)
    {       
        int res = checkCacheState(ctx);
        
        // A result with the FAIL bit set and the SUCCESS bit clear starts a fetch. Only a fetch
        // that passes the opposite test updates the load time.
        if ((res & 0x11000000) == ResultMessages.FAIL)
        {
        	res = fetchIfConnected(ctx, cb);
        	if ((res & 0x11000000) == ResultMessages.SUCCESS)
        	{
        		lastLoadedTime = System.currentTimeMillis();
        	}
        }
        else if (res == 256)
        {
        	AnalyticsModule.getInstance().info(url + " has expired, force load from provider...");
        	
        	// if we are expired, try a fresh copy from the provider
            // and keep the current result unless that load succeeds
        	int fresh = fetchIfConnected(ctx, cb);
        	if ((fresh & 0x11000000) == ResultMessages.SUCCESS)
        	{
        		lastLoadedTime = System.currentTimeMillis();
        		res = fresh;
        	}
        }
        
        // Results other than the two handled cases pass through from checkCacheState unchanged;
        // LoadTask stores the returned value with setResult.
        return res;
    }
    
    private int fetchIfConnected(Context ctx, ResultCallback cb)
    {
    	int res;
    	// Any state other than CONNECTED gives RESULT_FAIL_NO_CONNECTION without calling fetch.
    	if (ComponentManager.getInstance().getConnectivityMonitor().getState().
    			equals(NetworkState.CONNECTED))
        {                    	
    		res = fetch(ctx,cb);
        }
    	else
        {
        	res = ResultMessages.RESULT_FAIL_NO_CONNECTION;
        }
    	
    	return res;
    }

	@Override
	public final boolean load(Context ctx)
	{
		// Replaces the file read and always returns true, so loadQuietly never reads the file for
		// these entries.
		return true;
	}
	
    @Override
    public final int getAttempts()
    {
    	return attempts;
    }
    
    @Override
    public final void incrementAttempts()
    {
    	// Called by ThrottledCache each time it queues a load; nothing here resets the count.
    	attempts++;
    }
    
    /**
     * Called on the LoadTask background thread and only after the connectivity check has passed.
     */
    protected abstract int fetch(Context ctx,ResultCallback cb);
    
    protected abstract int checkCacheState(Context ctx);	

}
