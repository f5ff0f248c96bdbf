package com.cyvotia.app357202.ads;

import android.app.Activity;
import android.view.View;

/**
 * Implementations cast the view in bindView, so it must be the one their own createView returned.
 */
public interface AdProvider {
	// Create the View Object for the Ad
	public View createView( Activity activity );
	
	// Bind the View Object to the Instantiated Ad Provider Specific View
	public void bindView( View view, AdListener adListener );
}
