/*
 * Web client for ad views that sends every link the page tries to open to an external ACTION_VIEW
 * activity. It tells the listener, at most once, that the first page has finished.
 */
package com.cyvotia.app357202.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app357202.ads.AdListener;

/*
 * Custom Web client that offloads ad clicks to the
 * browser.
 */
final class AdWebViewClient extends WebViewClient {
	private final AdListener listener;

	private final Context context;

	private boolean pageFinished = false;

	public AdWebViewClient( AdListener listener, Context context ) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading( WebView view, String url ) {
		Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
		context.startActivity( i );
		
		
		
		// Returning true stops the WebView from loading the url itself.
		return true;
	}

	@Override
	public final void onPageFinished( WebView view, String url ) {
		if ( !pageFinished ) {
			pageFinished = true;
			listener.onAdLoaded();
		}
	}

	@Override
	public final void onReceivedError( WebView view, int errorCode,
			String description, String failingUrl ) {
		// After an error the flag is set, so a later onPageFinished never notifies the listener.
		if ( !pageFinished ) {
			pageFinished = true;
		}
	}
}
