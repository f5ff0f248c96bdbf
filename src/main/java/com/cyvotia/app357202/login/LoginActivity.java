/*
 * Login screen that reads a required target URL from the launching Intent or, after recreation,
 * from saved state. LoginFieldWatcher enables the submit button, SubmitClickListener starts a
 * LoginTask with the entered credentials, and LoginResultHandler reacts to the outcome. These
 * helpers read and write this activity's package-private fields directly. The handler sets
 * errorCode before asking for the failure dialog, which onCreateDialog builds by id.
 */
package com.cyvotia.app357202.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {

	final static int DIALOG_ID_PROGRESS = 0;

	final static int DIALOG_ID_FAILURE = 1;

	EditText usernameField;

	EditText passwordField;

	Button submitButton;

	String url;

	boolean allowUntrustedSsl;

	int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start takes the URL from the Intent and rejects a missing extra; a restart reads
		// the value stored by onSaveInstanceState.
		if (savedInstanceState == null) {

			Intent i = getIntent();
			if (!i.hasExtra("com.cyvotia.app357202.UiExtra.URL")) {
				throw new InvalidParameterException();
			}
			url = i.getStringExtra("com.cyvotia.app357202.UiExtra.URL");

		} else {
			url = savedInstanceState.getString("com.cyvotia.app357202.UiExtra.URL");
		}

		// Both branches end here, so a null, empty or whitespace-only URL stops creation with an
		// exception.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		ComponentManager componentManager = ComponentManager.getInstance();
		// Read on each creation; SubmitClickListener uses it to decide which HTTP client the task
		// gets.
		allowUntrustedSsl = componentManager.getConfigModule().getConfig().getAllowUntrustedSsl();

		setContentView(R.layout.login_activity);

		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submitButton = (Button) findViewById(R.id.login_activity_submission_button);

		// One watcher serves both fields, since it rereads both whenever either changes.
		LoginFieldWatcher fieldWatcher = new LoginFieldWatcher(this);
		usernameField.addTextChangedListener(fieldWatcher);
		passwordField.addTextChangedListener(fieldWatcher);

		submitButton.setOnClickListener(new SubmitClickListener(this));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Storing the URL lets onCreate take the restore branch instead of reading the Intent
		// again.
		outState.putString("com.cyvotia.app357202.UiExtra.URL", url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// An id other than the two dialog ids yields null.
		Dialog d = null;
		switch (id) {
		case DIALOG_ID_PROGRESS:
			ProgressDialog p = new ProgressDialog(this);
			p.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			p.setCancelable(false);
			p.setIndeterminate(true);
			d = p;
			break;
		case DIALOG_ID_FAILURE:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setCancelable(false);

			String message;
			// The message comes from errorCode, set by LoginResultHandler just before showDialog.
			// Any value outside the four LoginTask codes, such as the initial 0, gets the general
			// message. Managed dialogs are cached by id, so the dismiss listener removes this one
			// and a later failure rebuilds it with the new code.
			switch (errorCode) {
			case LoginTask.ERROR_INVALID_CREDENTIALS:
				message = getString(R.string.login_activity_invalid_credentials_error_notification);
				break;
			case LoginTask.ERROR_SERVER:
				message = getString(R.string.login_activity_server_error_notification);
				break;
			case LoginTask.ERROR_SECURE_CONNECTION:
				message = getString(R.string.login_activity_secure_connection_error_notification);
				break;
			case LoginTask.ERROR_NETWORK:
				message = getString(R.string.login_activity_network_error_notification);
				break;
			default:
				message = getString(R.string.login_activity_general_error_notification);
				break;
			}

			b.setMessage(message)

			.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));

			d = b.create();
			break;
		}

		return d;
	}

}
