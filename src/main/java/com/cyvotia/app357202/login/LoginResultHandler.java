/*
 * Receives the LoginTask outcome for the activity held by the SubmitClickListener. On success it
 * opens the main screen; on failure it records the code and swaps the progress dialog for the
 * failure dialog.
 */
package com.cyvotia.app357202.login;

import android.content.Intent;

import com.cyvotia.app357202.ManagerListener;
import com.cyvotia.app357202.activity.MainActivity;

final class LoginResultHandler implements ManagerListener {

	private SubmitClickListener parent;

	LoginResultHandler(SubmitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess() {
		Intent i = new Intent(parent.activity, MainActivity.class);
		// The no-animation flag together with the zero transitions makes the switch instant, and
		// finish closes the login screen.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		parent.activity.startActivity(i);
		parent.activity.finish();
		parent.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(int errorCode) {
		if (errorCode == LoginTask.ERROR_INVALID_CREDENTIALS) {
			parent.activity.passwordField.setText("");
		}
		// Must be set before showDialog, because onCreateDialog reads it when building the failure
		// message.
		parent.activity.errorCode = errorCode;
		parent.activity.removeDialog(LoginActivity.DIALOG_ID_PROGRESS);
		parent.activity.showDialog(LoginActivity.DIALOG_ID_FAILURE);
	}

}
