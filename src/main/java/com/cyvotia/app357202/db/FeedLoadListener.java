/*
 * Passes text progress from FeedLoader's fetch on to the owning task's listener, and stores fetch
 * errors on the task for onPostExecute to report.
 */
package com.cyvotia.app357202.db;

import com.cyvotia.app357202.callbacks.ResultCallback;

final class FeedLoadListener implements ResultCallback
{
	private FeedLoadTask task;
	
	FeedLoadListener(FeedLoadTask task)
	{
		this.task = task;
	}

	@Override
	public final void onSuccess(Object result, Integer status)
	{
		//do nothing
	}

	@Override
	public final void onProgress(Object result, Integer progressStatus)
	{
		//do nothing
	}
	
	@Override
	public final void accept(String text)
	{
		// Not null here, because FeedLoadTask creates this listener only when its own listener is
		// set.
		task.listener.accept(text);
	}

	@Override
	public final void onError(Exception exception, Integer status)
	{
		this.task.exception = exception;
	}
}
