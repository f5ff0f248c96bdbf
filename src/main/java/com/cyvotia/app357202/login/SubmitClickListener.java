/*
 * Handles the submit tap by showing the non-cancelable progress dialog and starting a LoginTask
 * with the current field text and the activity's URL. The LoginResultHandler later either leaves
 * the screen or closes that dialog.
 */
package com.cyvotia.app357202.login;

import android.view.View;

import com.cyvotia.app357202.util.HttpUtil;

final class SubmitClickListener implements View.OnClickListener {

	final LoginActivity activity;

	SubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LoginResultHandler resultHandler = new LoginResultHandler(this);
		activity.showDialog(LoginActivity.DIALOG_ID_PROGRESS);

		final String username = activity.usernameField.getText().toString();
		final String password = activity.passwordField.getText().toString();

		LoginTask task = new LoginTask(activity.url, username, password,
				resultHandler);
		// When config allows untrusted SSL, the task gets HttpUtil's client instead of its default
		// one, and this has to happen before execute.
		if (activity.allowUntrustedSsl) {
			task.setHttpClient(HttpUtil.getClient());
		}
		task.execute();

	}

}
