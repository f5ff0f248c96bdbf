/*
 * Time- and size-bounded cache of CacheSource objects keyed by Comparable. elements holds every
 * entry, and expiryKeys mirrors only the expiring ones, ordered so that first() is the next to
 * expire. put and forget keep the two in step. get can fill a miss from the factory, and a Timer
 * rebuilt by schedule drives the purging.
 */
package com.cyvotia.app357202.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Keeps cache sources by key. Each element expires timeToLive ms after it was put (never when
 * timeToLive is 0 or less). A PurgeTask, run every reapCycle ms, drops the expired elements, then
 * the earliest-expiring ones until the element count and the byte size fit their caps. Every
 * dropped source is told through onRemove(context, true), which deletes its files.
 */
public class CacheManager {
	protected Context context;

	/**
	 * Key to CacheElement. Every access goes through synchronized methods, because the purge timer
	 * thread works on it too.
	 */
	private final Map elements;
	/**
	 * Holds ExpiryKeys for non-eternal elements only, so purge never evicts an eternal element,
	 * even when a cap is exceeded.
	 */
	private final TreeSet expiryKeys = new TreeSet();
	private final int maxElements;

	private long timeToLive;
	private long maxCapacityBytes;
	private long reapCycle;
	private SourceFactory factory;
	private Timer timer;
	private boolean paused;

	/**
	 * A maxElements of 0 or less means no element cap.
	 */
	public CacheManager(Context context, int initialCapacity, int maxElements) {
		this.context = context;
		// Math.max keeps a negative initialCapacity from reaching HashMap, which would throw
		// IllegalArgumentException.
		this.elements = new HashMap(Math.max(initialCapacity, 1));
		this.maxElements = maxElements;
	}

	/**
	 * Replaces the context used for size queries and onRemove calls.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The source under key. A missing one is made by the factory, when there is one, and put.
	 */
	public synchronized CacheSource get(Comparable key) {
		// A factory-made source goes through put, so it gets the current timeToLive and an expiry
		// key. A null from the factory is not cached, so the next get asks the factory again.
		CacheElement element = (CacheElement) elements.get(key);
		if (element != null)
			return element.getSource();
		if (factory == null)
			return null;
		CacheSource source = factory.createSource(key);
		if (source != null)
			put(key, source);
		return source;
	}

	public synchronized boolean put(Comparable key, CacheSource source) {
		// Drops any old element and its ExpiryKey first, so no stale key stays in the set. The
		// replaced source gets no onRemove, so its files stay.
		forget(key);
		CacheElement element = new CacheElement(this, source, key, timeToLive);
		elements.put(key, element);
		// An eternal element gets no expiry key.
		if (!element.isEternal())
			expiryKeys.add(new ExpiryKey(this, key, element.getExpiresAt()));
		return true;
	}

	/**
	 * Empties the cache and leaves the sources' files alone.
	 */
	public synchronized void removeAll() {
		elements.clear();
		expiryKeys.clear();
	}

	public synchronized Set keySet() {
		return new HashSet(elements.keySet());
	}

	/**
	 * Runs in two passes. The first pops expired heads in expiry order and stops at the first one
	 * still in the future. The second evicts from the head until both caps hold. Example:
	 * maxElements 2, no byte cap and three expiring elements: only the one expiring first goes,
	 * whatever its size.
	 */
	public synchronized void purge() {
		long now = System.currentTimeMillis();
		while (!expiryKeys.isEmpty()) {
			ExpiryKey first = (ExpiryKey) expiryKeys.first();
			// The head's element expiry is compared with now, and the loop breaks at the first
			// future one, which relies on the set's ordering by expiry.
			if (((CacheElement) elements.get(first.key)).getExpiresAt() > now)
				break;
			remove(first.key);
		}
		// Sizes are summed over all elements, eternal ones included. Eternal entries count toward
		// the byte cap even though they are never evicted.
		long bytes = 0;
		for (Iterator i = elements.values().iterator(); i.hasNext();)
			bytes += ((CacheElement) i.next()).getSource().getSize(context);
		// Stops once both caps hold or no expiring element is left. An empty expiryKeys ends the
		// loop even while a cap is still exceeded.
		while (!expiryKeys.isEmpty() && ((maxElements > 0 && elements.size() > maxElements)
				|| (maxCapacityBytes > 0 && bytes > maxCapacityBytes))) {
			Comparable key = ((ExpiryKey) expiryKeys.first()).key;
			// Subtracts the size before remove, because remove takes the element out of the map.
			bytes -= ((CacheElement) elements.get(key)).getSource().getSize(context);
			remove(key);
		}
	}

	/**
	 * forget plus notifying the source. Only purge evictions use it.
	 */
	private void remove(Comparable key) {
		CacheElement element = forget(key);
		if (element != null)
			element.getSource().onRemove(context, true);
	}

	private CacheElement forget(Comparable key) {
		CacheElement element = (CacheElement) elements.remove(key);
		// Rebuilds the key from key and expiry. TreeSet.remove finds entries by comparison, so it
		// matches only if ExpiryKey compares equal for the same key and expiry.
		if (element != null && !element.isEternal())
			expiryKeys.remove(new ExpiryKey(this, key, element.getExpiresAt()));
		return element;
	}

	public final void setFactory(SourceFactory factory) {
		this.factory = factory;
	}

	/**
	 * Affects only elements put afterwards, since the expiry is fixed when put builds the element.
	 */
	public final void setTimeToLive(long timeToLive) {
		this.timeToLive = timeToLive;
	}

	/**
	 * 0 or less turns the byte cap off, as the check in purge shows.
	 */
	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * A cycle of 0 or less stops the purging.
	 */
	public final synchronized void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		schedule();
	}

	public final synchronized void pause() {
		paused = true;
		schedule();
	}

	public final synchronized void resume() {
		paused = false;
		schedule();
	}

	/**
	 * Always cancels the current timer and starts a new one, so each change restarts the period
	 * from now. The first purge comes one full cycle later. The timer thread is a daemon, so it
	 * never keeps the process alive.
	 */
	private synchronized void schedule() {
		if (timer != null)
			timer.cancel();
		timer = null;
		if (reapCycle > 0 && !paused) {
			timer = new Timer("Cache Purge", true);
			timer.schedule(new PurgeTask(this), reapCycle, reapCycle);
		}
	}
}
