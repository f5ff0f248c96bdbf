/*
 * Supplies a local banner image as the ad: createView returns an ImageView showing the banner
 * drawable, and bindView reports the ad as loaded at once.
 */
package com.cyvotia.app357202.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.ads.AdListener;
import com.cyvotia.app357202.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {

	/*
	 * Following are Interface methods for rendering image advertisements
	 */
	
	@Override
	public final View createView( Activity activity ) {
		ImageView image = new ImageView( activity );
		image.setImageResource( R.drawable.banner );
		return image;
	}

	@Override
	public final void bindView( View view, AdListener listener ) {
		// A null listener is skipped.
		if ( listener != null ) {
			listener.onAdLoaded();
		}
	}

}
