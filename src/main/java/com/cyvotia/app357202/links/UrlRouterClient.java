/*
 * WebView client that takes over every link a page tries to open. It matches the URL scheme and
 * passes the URL to the audio, video, map or default handler.
 */
package com.cyvotia.app357202.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlRouterClient extends WebViewClient {

	private LinkHandler videoHandler;
	private LinkHandler defaultHandler;
	private LinkHandler audioHandler;
	private LinkHandler mapHandler;

	public UrlRouterClient(LinkHandler audioHandler, LinkHandler videoHandler, LinkHandler mapHandler, LinkHandler defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		// The scheme is matched case-insensitively, but handlers receive the original URL
		String lowerUrl = url.toLowerCase().trim();
		if (lowerUrl.startsWith("playaudio://")) {
			audioHandler.handleUrl(url);
		} else if (lowerUrl.startsWith("playvideo://")) {
			videoHandler.handleUrl(url);
		} else if (lowerUrl.startsWith("showmap://")) {
			mapHandler.handleUrl(url);
		} else {
			defaultHandler.handleUrl(url);
		}
		return true;
	}

}
