/*
 * Runs a FeedLoader download off the UI thread for one URL, then passes the feed and its result
 * flags to the callback.
 */
package com.cyvotia.app357202.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.feed.loader.FeedResult;
import com.cyvotia.app357202.feed.components.Feed;

/**
 * Downloads a feed in the background and reports it to the callback.
 */
final class FeedLoadTask extends AsyncTask<String, Void, Feed> {

	/**
	 * Set in doInBackground and read in onPostExecute for its flags; the parameter there with this
	 * name is the feed.
	 */
	private FeedResult result;

	@Override
	protected final Feed doInBackground(String... inputs) {
		// Only the first URL is used.
		final String url = inputs[0];

		// download the feed
		result = loader.downloadFeed(context, url, callback);

		return result.getFeed(); // return the feed

	}

	@Override
	protected final void onPostExecute(Feed result) {

		if (callback != null)
			callback.onSuccess(result,
					Integer.valueOf(this.result.getFlags()));

	}

	private FeedLoader loader;

	private Context context;

	private ResultCallback callback;

	public FeedLoadTask(FeedLoader l, Context ctx, ResultCallback callback) {

		loader = l;
		context = ctx;
		this.callback = callback;

	}

}
