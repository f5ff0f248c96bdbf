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
	 * Fetches the content of this source.
	 */
	public boolean fetch(Context context, boolean prefetched);
	
	/**
	 * Returns the amount of time in milliseconds that the content of this source
	 * should be kept.
	 */
	public long getTimeToLive(Context context);
	
	/**
	 * Whether the fetched content should be cached.
	 */
	public boolean isCacheable(Context context);
	
	/**
	 * Whether the content of this source is out of date.
	 */
	boolean isStale(Context context);
}
