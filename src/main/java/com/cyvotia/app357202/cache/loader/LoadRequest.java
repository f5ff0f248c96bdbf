/*
 * Carries one load: the Loadable to fill, the callback to report to and the Context used while
 * loading; LoadTask reads these values on its background thread.
 */
package com.cyvotia.app357202.cache.loader;

import android.content.Context;

import com.cyvotia.app357202.callbacks.ResultCallback;

/**
 * Bean class for queued request items
 */
public final class LoadRequest 
{
    private Loadable loadable;
    private ResultCallback listener;
    private Context context;

	/**
	 * Any argument may be null here; LoadTask checks only the listener for null before calling it.
	 */
	public LoadRequest(Loadable loadable,ResultCallback listener,Context ctx)
    {
        this();
        this.listener = listener;
        this.loadable = loadable;
        context = ctx;
    }
    
    public LoadRequest()
    {
    }

    public ResultCallback getListener() 
    {
        return listener;
    }

    public Loadable getLoadable() 
    {
        return loadable;
    }
    
    public Context getContext()
    {
        return context;
    }
}
