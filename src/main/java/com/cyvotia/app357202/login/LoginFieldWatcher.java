/*
 * Keeps the submit button enabled only while both the username and password fields hold at least
 * one non-whitespace character, rechecking both after any edit to either.
 */
package com.cyvotia.app357202.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher {

	private LoginActivity parent;

	LoginFieldWatcher(LoginActivity parent) {
		this.parent = parent;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		final String username = parent.usernameField.getText().toString();
		final String password = parent.passwordField.getText().toString();
		// A value of only spaces, such as three blanks, trims to length 0 and counts as missing,
		// which disables the button.
		final boolean usernameValid = !(username == null || username.trim()
				.length() == 0);
		final boolean passwordValid = !(password == null || password.trim()
				.length() == 0);

		if (usernameValid && passwordValid) {
			parent.submitButton.setEnabled(true);
		} else {
			parent.submitButton.setEnabled(false);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Not used
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Not used
	}

}
