package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;

/**
 * Feed cache used by FeedLoader. requestFeed delivers to the given callback, and clear is called
 * when loadFeed replaces an active request.
 */
public interface FeedStore2 {

	public abstract Entity getEntity(String imageUrl, String url);

	public abstract Feed getFeed(final String r);

	public abstract void clear();

	public abstract void requestFeed(String r, ResultCallback select);

	Feed findFeed(String feedUrlStr);

}
