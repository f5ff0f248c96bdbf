/*
 * Holds one cached source with its key, owning cache and expiry deadline, computed once in the
 * constructor from the time to live. A positive time to live sets an absolute deadline in epoch
 * milliseconds; zero or negative marks the element eternal instead. Equality, hash code and text
 * are all delegated to the source.
 */
package com.cyvotia.app357202.cache;

/**
 * CacheElement represents a cached object that may expire
 */
final class CacheElement {
	private CacheSource source;
	private Comparable key;
	private CacheManager cache;
	
	private boolean eternal;
	
	long expiresAt;
	long timeToLive;

	public CacheElement(CacheManager cache, CacheSource source, Comparable key, long timeToLive) {
		this.cache = cache;
		this.eternal = false;
		this.source = source;
		this.key = key;
		this.timeToLive = timeToLive;

		// Example: now = 1000 and timeToLive = 500 give expiresAt = 1500; timeToLive = 0 leaves
		// expiresAt at 0 and sets eternal.
		if (this.timeToLive > 0) {
			final long now = System.currentTimeMillis();

			// guard against overflows which never expire.
			if (timeToLive < (Long.MAX_VALUE - now)) {
				this.expiresAt = now + timeToLive;
			} else {
				// When now + timeToLive would pass Long.MAX_VALUE, the raw time to live is stored
				// as the deadline instead of a wrapped negative sum.
				this.expiresAt = timeToLive;
			}
		} else {
			eternal = true;
		}
	}

	public final long getExpiresAt() {
		return expiresAt;
	}

	public final long getTimeToLive() {
		return timeToLive;
	}

	public final CacheSource getSource() {
		return source;
	}
	
	public final Comparable getKey() {
		return key;
	}
	
	/**
	 * Compares the argument with the source rather than with another element's source.
	 */
	public final boolean equals(Object obj) {
		return source.equals(obj);
	}
	
	public final int hashCode() {
		return source.hashCode();
	}
	
	public final String toString() {
		return source.toString();
	}
	
	public final boolean isEternal() {
		return eternal;
	}
	
	public final void setEternal(boolean eternal) {
		this.eternal = eternal;
	}
}
