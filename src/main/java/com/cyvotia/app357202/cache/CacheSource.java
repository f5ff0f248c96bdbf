package com.cyvotia.app357202.cache;

import android.content.Context;

/**
 * Represents a source of content that can be fetched and cached.
 */
public interface CacheSource {
	/**
	 * The key under which this source is cached.
	 */
	public Comparable getKey();
	
	/**
	 * Called when the cache drops this source; deleteFiles also removes its stored content.
	 */
	public boolean onRemove(Context context, boolean deleteFiles);
	
	/**
	 * Returns the size in bytes of the stored content of this source.
	 */
	public long getSize(Context context);
	
	/**
	 * Saves the state of this source, reporting instead of throwing any error.
	 */
	public boolean saveQuietly(Context context);
	
	/**
	 * Loads the state of this source, reporting instead of throwing any error.
	 */
	boolean loadQuietly(Context context);
}
