/*
 * Result callback tied to an activity: errors go to the error reporter, every progress event posts
 * message 10002 to the activity's handler, and text and success results are ignored.
 */
package com.cyvotia.app357202.album.callback;

import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;

public final class ActivityCallback implements ResultCallback {
	private BaseActivity activity;
	
	public ActivityCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void accept(String text) {}

	@Override
	public final void onError(Exception exception, Integer status) {
		ErrorReporter.report(exception);
	}

	@Override
	public final void onProgress(Object progress, Integer status) {
		// The progress value and status are not passed on; only the message code reaches the
		// handler.
		activity.getHandler().sendEmptyMessage(10002);
	}

	@Override
	public final void onSuccess(Object result, Integer status) {}
}
