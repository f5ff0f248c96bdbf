/*
 * Contract between screens and feed data: lookups of feeds and entries by url, a callback-based
 * request, and clear to drop current work.
 */
package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;

/**
 * Source of feeds and entries for the screens. requestFeed delivers to the given callback, and
 * clear is called when loadFeed replaces an active request.
 */
public interface FeedProvider {

	/**
	 * Looks up one entry inside the feed named by feedUrl.
	 */
	public abstract Entity getEntity(String feedUrl, String entityUrl);

	public abstract Feed getFeed(final String feedUrl);

	public abstract void clear();

	public abstract void requestFeed(String feedUrl, ResultCallback callback);

	Feed findFeed(String feedUrl);

}
