/*
 * Serves feeds and entries from the local database through FeedLoader queries, and starts a
 * background FeedLoadTask for requestFeed, which fetches over the network only when the feed is
 * not stored. Errors in the synchronous getters are reported and give a null result. Only one load
 * task is kept at a time.
 */
package com.cyvotia.app357202.db;

import android.content.Context;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.feed.FeedLoader;
import com.cyvotia.app357202.feed.FeedProvider;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.sql.SQLException;

public final class DatabaseFeedProvider implements FeedProvider
{
	private FeedLoadTask loadTask;
	
	private Context context;	
	
	/**
	 * Returns null when no feed has this URL; withoutEntries true skips the entry query, so the
	 * feed comes back without entries set.
	 */
	static Feed queryFeed(String feedUrl, boolean withoutEntries)
		throws SQLException
	{
		Feed feed = FeedLoader.findFeedByUrl(feedUrl);
		if (feed!=null && !withoutEntries)
			feed.setEntries(FeedLoader.queryFeedEntries(feed));
		return feed;
	}
	
	public DatabaseFeedProvider(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final Feed getFeed(String feedUrl)
	{
		Feed f = null;
		try
		{
			f = queryFeed(feedUrl, false);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		return f;
	}
	
	@Override
	public final Feed findFeed(String feedUrl)
	{
		Feed f = null;
		try
		{
			f = queryFeed(feedUrl, true);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		return f;
	}
	
	@Override
	public final Entity getEntity(String feedUrl, String entityUrl)
	{
		Entity e = null;
		try
		{
			e = FeedLoader.findEntityByUrl(entityUrl);
		}
		catch (SQLException sql)
		{
			ErrorReporter.report(sql);
		}
		return e;
	}
	
	@Override
	public final void requestFeed(String url, ResultCallback listener)
	{
		// Cancels the running task first, so the field only ever refers to the newest request.
		if (loadTask != null) clear();
		loadTask = new FeedLoadTask(this, context, listener);
		loadTask.execute(url);
	}
	
	@Override
	public final void clear()
	{
		if (loadTask != null) 
		{
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
