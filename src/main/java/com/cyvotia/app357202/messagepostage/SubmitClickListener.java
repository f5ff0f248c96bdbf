/*
 * Starts a submission on a submit click: it shows the progress dialog, then runs a
 * MessageSubmitTask built from the activity's URL, editor text and attachment, with a
 * SubmitCallback receiving the result.
 */
package com.cyvotia.app357202.messagepostage;

import android.view.View;

import com.cyvotia.app357202.util.HttpUtil;

/* package local */final class SubmitClickListener implements View.OnClickListener {
	final MessagePostageActivity activity;
	
	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
		
	}; 
	
	@Override
	public final void onClick(View v) {
		// Submitting the message
		SubmitCallback callback = new SubmitCallback(SubmitClickListener.this);
		activity.showDialog(3);

		String message = activity.messageEditor.getText().toString();
		
		MessageSubmitTask submitTask = new MessageSubmitTask(
				activity.url, message, activity.attachment, callback);
		// The replacement client must be set before execute, because the task uses its client in
		// the background.
		if (activity.allowUntrustedSsl) {
			submitTask.setHttpClient(HttpUtil.getClient());
		}
		submitTask.execute();
	}
}
