/*
 * Section click handler that returns the chosen section to the caller. It sets the click position
 * as the activity result code and then closes the activity without a transition animation.
 */
package com.cyvotia.app357202.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app357202.config.ModuleInfo;
import com.cyvotia.app357202.section.SectionClickListener;

public final class PhoneGapResultHandler extends SectionClickListener {

	public PhoneGapResultHandler(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
  protected final void openSection(ModuleInfo moduleInfo, int position) {
		activity.setResult(position);
		activity.finish();
		activity.overridePendingTransition(0, 0);
  }

}
