package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.feed.components.Feed;

import java.io.InputStream;

public abstract class FeedParser {
	
	/**
	 * Builds a Feed from the stream; the url is passed alongside the stream.
	 */
	public abstract Feed parse2(String urlStr, InputStream is);

}
