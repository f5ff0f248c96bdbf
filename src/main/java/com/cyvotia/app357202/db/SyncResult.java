/*
 * Counts from ListSynchronizer.synchronize: items stepped through, plus the insertItems and
 * updateItems returns.
 */
package com.cyvotia.app357202.db;

public final class SyncResult
{
	public int processed, added, removed;
}
