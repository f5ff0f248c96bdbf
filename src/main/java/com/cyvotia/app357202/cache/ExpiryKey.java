/*
 * Pairs a cache key with an expiry time so that keys can be kept in sorted order by deadline.
 * Equality and hash code use only the cache and key and ignore the time, while ordering uses the
 * time first.
 */
package com.cyvotia.app357202.cache;

/**
 * ExpiryKey associates a cache key with its pending expiration time.  Keys are
 * ordered by expiration time first and by key second.
 */
final class ExpiryKey implements Comparable {
	private CacheManager cache;
	private long time;
	
	Comparable key;
	
	ExpiryKey(CacheManager cache, Comparable key, long time) {
		this.cache = cache;
		this.time = time;
		this.key = key;
	}
	
	public final int hashCode() {
		final int prime = 31;
		int result = prime + cache.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
	
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		final ExpiryKey other = (ExpiryKey) obj;
		
		if (!cache.equals(other.cache))
			return false;
		
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		
		return true;
	}
	
	public final String toString() {
		return key.toString();
	}
	
	public final int compareTo(Object other) {
		ExpiryKey e = (ExpiryKey) other;
		int result = 0;
		
		// An earlier time sorts first: time 10 comes before time 20.
		if (e.time > time) {
			result = -1;
		} else if (e.time < time) { 
			result = 1;
		} else {
			// Equal times fall back to reversed key order: with keys "a" here and "b" there,
			// "b".compareTo("a") is positive, so "a" sorts after "b".
			result = e.key.compareTo(key);
		}
		
		return result;
	}
}
