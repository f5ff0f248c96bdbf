/*
 * Closes the outcome dialogs that MessagePostageActivity builds when their single neutral button
 * is pressed, acting only on the dialog handed to onClick.
 */
package com.cyvotia.app357202.messagepostage;

import android.content.DialogInterface;

/* package local */final class DismissClickListener implements DialogInterface.OnClickListener {
  private MessagePostageActivity activity;

  DismissClickListener(MessagePostageActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
	
}
