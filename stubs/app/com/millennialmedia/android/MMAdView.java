/*
 * Stand-in for Millennial Media's MMAdView, an ad service that is not rebuilt: a plain banner
 * frame that logs each ad request with the banner size it asks for.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
	private final String apid;
	private final Hashtable metadata;

	public MMAdView(Activity activity, String apid, String adType, int refresh, boolean ready, Hashtable metadata) {
		super(activity);
		this.apid = apid;
		this.metadata = metadata;
	}

	/**
	 * Only logs here; the real MMAdView requests an ad from Millennial Media.
	 */
	public void callForAd() {
		Log.i("MMAdView", "ad requested for " + apid + " sized " + metadata.get("width") + "x" + metadata.get("height"));
	}
}
