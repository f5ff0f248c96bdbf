package com.cyvotia.app357202.messagepostage;

import android.view.View;

/**
 * The class implements a listener for the attachment button of the
 * {@link MessagePostageActivity}, which gets notified only from its activity.  
 * 
 */
/* package local */final class AttachButtonListener implements View.OnClickListener {
  /**
   * The activity on which context the listener works.
   */
	private MessagePostageActivity activity;

	AttachButtonListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
  @Override
  public final void onClick(View v) {
    // Id 2 is the gallery-or-camera choice dialog built in onCreateDialog. After the first show,
    // the same instance is reused.
    activity.showDialog(2);
  }
	
}
