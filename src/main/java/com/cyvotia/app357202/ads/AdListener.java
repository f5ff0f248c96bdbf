package com.cyvotia.app357202.ads;

/*
 * Interface for Ads to callback to acknowledge they have been loaded.
 */
public interface AdListener {
	// Ad View loaded
	public void onAdLoaded();
}
