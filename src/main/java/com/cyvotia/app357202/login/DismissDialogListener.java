package com.cyvotia.app357202.login;

import android.content.DialogInterface;

/**
 * Button handler for the failure dialog. It removes the dialog, so the next failure builds it
 * with its own message, and leaves the login screen open for another attempt.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	private LoginActivity parent;

	DismissDialogListener(LoginActivity parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		parent.removeDialog(LoginActivity.DIALOG_ID_FAILURE);

	}

}
