package com.cyvotia.app357202.log;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base module: restore initializes at most once until persist resets it.
 */
public abstract class AppModule implements Lifecycle
{
	private boolean initialized = false;
	
	/**
	 * Override to initialize your module.
	 * 
	 * @param context 
	 * 		Your application context
	 * @return 
	 * 		true if module has been initialized successfully or false otherwise.
	 */
	protected abstract boolean init(Context context)
		throws IOException, ClassNotFoundException, IllegalAccessException, 
			InstantiationException, JSONException;
	
	@Override
	public final void restore(Context context)
		throws IOException, ClassNotFoundException, IllegalAccessException, 
		InstantiationException, JSONException
	{
		// If init returns false, the next restore tries again.
		if (!initialized) initialized = init(context);
	}
	
	@Override
	public final void persist(Context context)
		throws IOException
	{
		if (initialized)
		{
			// The flag is cleared before release, so a release that throws still leaves the module
			// uninitialized.
			initialized = false;
			release(context);
		}
	}
	
	protected void release(Context context)
		throws IOException
	{
		//do nothing for now
	}
	
	@Override
	public void onStart(Context context)
	{
		//override if needed
	}
	
	@Override
	public void onStop(Context context)
	{
		//override if needed
	}
	
	@Override
	public void onPause(Context context)
	{
		//override if needed
	}
	
	@Override
	public void onResume(Context context)
	{
		//override if needed
	}
	
	@Override
	public boolean isOptional()
	{
		return true;
	}	
}
