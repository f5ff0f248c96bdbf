package com.cyvotia.app357202.cache;

/**
 * Objects that may expire using an explicit condition.
 */
public interface Expirable {
	/**
	 * Returns true when the object has expired by its own condition.
	 */
	boolean isExpired();
}
