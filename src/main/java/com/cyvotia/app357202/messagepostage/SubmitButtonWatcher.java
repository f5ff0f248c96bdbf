/*
 * Keeps the activity's submit button enabled only while the message editor holds some
 * non-whitespace text, re-checking the whole text after every edit.
 */
package com.cyvotia.app357202.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/* package local */final class SubmitButtonWatcher implements TextWatcher {
	private MessagePostageActivity activity;

	SubmitButtonWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String userText = s.toString();

		// Trimming makes text of only spaces, such as "  ", count as empty, so the button stays
		// disabled for it.
		if (userText != null && userText.trim().length() != 0) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// No action
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// No action
	}
	
}
