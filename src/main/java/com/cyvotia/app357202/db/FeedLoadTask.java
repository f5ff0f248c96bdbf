package com.cyvotia.app357202.db;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.feed.FeedLoader;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.feed.loader.FeedResult;
import com.cyvotia.app357202.util.HttpUtil;

/**
 * Checks the local database first and fetches over the network only when the feed is not stored.
 */
final class FeedLoadTask extends AsyncTask<String, Integer, Integer>
{
	public FeedLoadTask(DatabaseFeedProvider owner, Context context,
			ResultCallback listener)
	{
		super();
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}

	Exception exception;
	
	ResultCallback listener;
	
	private DatabaseFeedProvider owner;
	
	private Context context;
	
	private Feed feed;

	@Override
	protected final Integer doInBackground(String... params)
	{
		return loadFeed(params);
	}

	private Integer loadFeed(String... params)
	{
		// 268435457 has bit 0x10000000 set, so onPostExecute treats it as failure unless a stored
		// feed or a fetch result replaces it.
		int response = 268435457;
		FeedResult result = null;
		try
		{
			feed = DatabaseFeedProvider.queryFeed(params[0], false);
			if (feed == null)
			{
				if (HttpUtil.isNetworkAvailable(context))
				{
					FeedLoadListener loadListener = null;
					// The fetch listener only forwards text and stores errors into exception.
					if (this.listener != null) loadListener = new FeedLoadListener(FeedLoadTask.this);
					result = FeedLoader.getInstance().fetchFeedResult(context, params[0], loadListener);
					response = result != null ? result.getFlags() : 268435457;
				}
				else 
				{
					// 268439824 also has bit 0x10000000 set, so no network counts as failure.
					response = 268439824;
				}
			}
			else response = 16777216;
			
			if (listener != null)
			{
				// These progress calls run on the background thread, not the UI thread.
				if (feed != null) this.listener.onProgress(feed, 16777216);
				else if (result != null) {
					this.feed = result.getFeed();
					if (this.feed != null) this.listener.onProgress(feed, 16777216);
					else if (exception == null) this.listener.onProgress(null, result.getFlags());
				}
				else this.listener.onProgress(null, response);
			}
		}
		catch (Exception e)
		{
			// The exception is stored and reaches onError only when the status is not a success.
			this.exception = e;
		}
		// A feed found in the database counts as success, so the caller also gets onSuccess.
		return response;
	}

	@Override
	protected final void onPostExecute(Integer status)
	{
		// success: bit 0x01000000 set and bit 0x10000000 clear
		if ((status & 0x11000000) == 16777216)
		{
			if (listener != null)
			{
				if (feed != null) this.listener.onSuccess(feed, 16777216);
				else this.listener.onSuccess(null, 268435457);
			}
		}
		else {
			// A failure with no recorded exception produces no callback.
			if (exception != null && listener != null) this.listener.onError(exception, status);
		}
	}
}
