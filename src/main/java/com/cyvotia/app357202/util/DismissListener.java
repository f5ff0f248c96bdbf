/*
 * Click listener that dismisses the dialog whichever button was pressed.
 */
package com.cyvotia.app357202.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private Listener listener = null;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
