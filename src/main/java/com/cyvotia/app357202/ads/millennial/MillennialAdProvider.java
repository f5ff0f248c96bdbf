package com.cyvotia.app357202.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.ads.AdListener;
import com.cyvotia.app357202.ads.AdProvider;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.util.Units;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/*
 * Provides AdMarker with support for Millennial Banner
 * Ads.
 */
public final class MillennialAdProvider implements AdProvider {

	@Override
	public final View createView( Activity activity ) {
		MillennialAdConfig config = new MillennialAdConfig();
		
		AppProperties props = ComponentManager.getInstance().getConfigModule().getConfigManager();
		
		String adType = props.getPropertyOrDefault( "ads.millennial.type", "MMBannerAdTop" );
		// Falls back to 53 when the property is absent.
		int height = props.getIntProperty( "ads.raw.height", 53 );
		// The ad tag is passed to setApid and becomes the view's apid argument.
		String adTag = ComponentManager.getInstance().getConfigModule().getConfig().getAdTag();
		
		config.setApid( adTag );
		config.setAdType( adType );
		config.markReady();
		
		Hashtable metaData = new Hashtable();
		// The screen width is already in pixels; only the height is given in dp.
		metaData.put( "width", String.valueOf( ComponentManager.getInstance().getDisplayManager().getDisplayMetrics().widthPixels ) );
		// Width and height go into the metadata as strings.
		metaData.put( "height", String.valueOf( Units.dpToPx( height ) ) );
		config.setMetadata( metaData );
		
		// config.getHeight() is always -1 here because nothing sets it; the banner height reaches
		// the view only through the metadata.
		return new MMAdView( activity, config.getApid(), config.getType(), config.getHeight(), config.isReady(), config.getParams() );
	}

	@Override
	public final void bindView( View view, AdListener listener ) {
		MMAdView adView = (MMAdView) view;
		adView.callForAd();
		
		if ( listener != null ) {
			// The listener is told right after the request, not when an ad actually arrives.
			listener.onAdLoaded();
		}
	}

}
