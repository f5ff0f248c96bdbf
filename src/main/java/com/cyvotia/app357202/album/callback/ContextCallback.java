/*
 * Result callback for any Context: errors are reported, progress posts message 10005 only when the
 * context is a BaseActivity, and text and success results are ignored.
 */
package com.cyvotia.app357202.album.callback;

import android.content.Context;

import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;

public final class ContextCallback implements ResultCallback {
	private Context context;
	
	public ContextCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public final void accept(String text) {}

	@Override
	public final void onError(Exception exception, Integer status) {
		ErrorReporter.report(exception);
	}

	@Override
	public final void onProgress(Object progress, Integer status) {
		// A plain Context has no handler, so progress from a non-activity context is dropped
		// silently.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10005);
		}
	}

	@Override
	public final void onSuccess(Object result, Integer status) {}
}
