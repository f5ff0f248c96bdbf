package com.cyvotia.app357202.db;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app357202.cache.ResultMessages;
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
		// RESULT_FAIL_NOT_FOUND has the FAIL bit set, so onPostExecute treats it as failure unless a
		// stored feed or a fetch result replaces it.
		int response = ResultMessages.RESULT_FAIL_NOT_FOUND;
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
					response = result != null ? result.getFlags() : ResultMessages.RESULT_FAIL_NOT_FOUND;
				}
				else 
				{
					// RESULT_FAIL_NO_CONNECTION also has the FAIL bit set, so no network counts as
					// failure.
					response = ResultMessages.RESULT_FAIL_NO_CONNECTION;
				}
			}
			else response = ResultMessages.SUCCESS;
			
			if (listener != null)
			{
				// These progress calls run on the background thread, not the UI thread.
				if (feed != null) this.listener.onProgress(feed, ResultMessages.SUCCESS);
				else if (result != null) {
					this.feed = result.getFeed();
					if (this.feed != null) this.listener.onProgress(feed, ResultMessages.SUCCESS);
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
		// success: the SUCCESS bit set and the FAIL bit clear
		if ((status & 0x11000000) == ResultMessages.SUCCESS)
		{
			if (listener != null)
			{
				if (feed != null) this.listener.onSuccess(feed, ResultMessages.SUCCESS);
				else this.listener.onSuccess(null, ResultMessages.RESULT_FAIL_NOT_FOUND);
			}
		}
		else {
			// A failure with no recorded exception produces no callback.
			if (exception != null && listener != null) this.listener.onError(exception, status);
		}
	}
}
