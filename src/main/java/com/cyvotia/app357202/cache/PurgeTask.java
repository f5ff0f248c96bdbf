package com.cyvotia.app357202.cache;

import java.util.TimerTask;

/**
 * Simple timer task that calls the purge method on a CacheManager.
 */
final class PurgeTask extends TimerTask {
	private CacheManager cache;

	PurgeTask(CacheManager cache) {
		super();

		this.cache = cache;
	}

	/**
	 * Runs on the Timer's own thread, not the thread that scheduled it.
	 */
	public final void run() {
		this.cache.purge();
	}
}
