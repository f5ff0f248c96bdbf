/*
 * Shows a modal error dialog with an error icon and an OK button that just dismisses it. Any
 * exception while building or showing the dialog is passed to ErrorReporter.
 */
package com.cyvotia.app357202.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.log2.ErrorReporter;

public final class Dialogs {

	public static final void showErrorDialog(Context context,
			CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// setCancelable(false) stops back presses from closing the dialog, leaving OK as the
			// only way out.
			builder.setMessage(message).setTitle("Error").setIcon(
					R.drawable.error).setCancelable(false).setPositiveButton(
					"OK", new DismissListener());
			final AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
