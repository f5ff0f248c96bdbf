package com.cyvotia.app357202.cache;

/**
 * If a source for an object does not exist, this factory method is used to
 * create it
 */
public interface SourceFactory {
	/**
	 * Builds the source for a key that has no source yet.
	 */
	CacheSource createSource(Comparable key);
}
