/*
 * Shows the bundled custom_ad_tag.html asset as the ad in a JavaScript-enabled WebView. bindView
 * installs an AdWebViewClient only when a listener is given; without one, no load callback is
 * made.
 */
package com.cyvotia.app357202.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app357202.ads.AdListener;
import com.cyvotia.app357202.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider {

	/*
	 * Interface Methods for rendering Web Advertisements
	 */
	
	@Override
	public final View createView( Activity activity ) {
		if ( activity == null ) {
			throw new InvalidParameterException();
		}
		
		WebView view = new WebView( activity );
		view.getSettings().setJavaScriptEnabled( true );
		return view;
	}

	@Override
	public final void bindView( View view, AdListener listener ) {
		WebView webView = (WebView) view;
		// The cast above lets null through, so this check sees a null view; a view of another
		// class fails at the cast instead.
		if ( webView == null ) {
			throw new InvalidParameterException();
		}
		
		if ( listener != null ) {
			webView.setWebViewClient( new AdWebViewClient(listener,
					webView.getContext()) );
		}
		
		webView.loadUrl( "file:///android_asset/custom_ad_tag.html" );
	}
}
