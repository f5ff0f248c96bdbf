/*
 * Receives a MessageSubmitTask outcome and updates the screen through the submitter's activity: it
 * drops the progress dialog, then shows the success or failure dialog, and on success clears the
 * text and the attachment.
 */
package com.cyvotia.app357202.messagepostage;

import android.view.View;

import com.cyvotia.app357202.ManagerListener;

/* package local */final class SubmitCallback implements ManagerListener {
	private SubmitClickListener submitter;
	
	SubmitCallback(SubmitClickListener submitter) {
		this.submitter = submitter;
	}
	
	@Override
	public final void onSuccess() {
		submitter.activity.removeDialog(3);
		submitter.activity.showDialog(4);
		submitter.activity.messageEditor.setText("");
		submitter.activity.attachment = null;
		submitter.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(int errorCode) {
		// errorCode must be set before showDialog(5), because onCreateDialog reads it to pick the
		// failure text.
		submitter.activity.errorCode = errorCode;
		submitter.activity.removeDialog(3);
		// A failure dialog left from an earlier failure would keep its text.
		submitter.activity.removeDialog(5);
		submitter.activity.showDialog(5);
	}
}
