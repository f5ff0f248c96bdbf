/*
 * Contract for turning an object's state into a map of strings and rebuilding it from one.
 */
package com.cyvotia.app357202.cache.store;

import java.util.Map;

public interface StatePersistable
{
	public abstract void restoreState(Map hash);
	
	public abstract Map saveState();
}
