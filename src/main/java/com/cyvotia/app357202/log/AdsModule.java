/*
 * Registers the ad providers by type name and picks one through the ad type in the app config,
 * then creates or binds ad views with it. Whether ads are enabled is decided once in init from the
 * ads.enabled property, a set ad type and network availability; init reads ConfigModule, so that
 * module must be initialized first.
 */
package com.cyvotia.app357202.log;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.ads.AdListener;
import com.cyvotia.app357202.ads.AdProvider;
import com.cyvotia.app357202.ads.image.ImageAdProvider;
import com.cyvotia.app357202.ads.millennial.MillennialAdProvider;
import com.cyvotia.app357202.ads.web.WebAdProvider;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.util.HttpUtil;
import com.cyvotia.app357202.util.Strings;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends AppModule
{
	private final Map providers = new TreeMap();
	private boolean enabled = true;
	
	@Override
	protected final boolean init(Context context)
	{
		//registering providers
		providers.put("debug", new ImageAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("custom", new WebAdProvider());
		
		AppProperties properties = ComponentManager.getInstance().getConfigModule().getConfigManager();		
		// Computed only here, so a network change after init does not change isAdsEnabled until
		// the module is initialized again.
		this.enabled = properties.getBooleanProperty("ads.enabled") &&
			!Strings.isNullOrNullString(ComponentManager.getInstance().getConfigModule().getConfig().getAdType()) &&
			HttpUtil.isNetworkAvailable(context);
		return true;
	}

	private AdProvider getProvider(String type)
	{
		return (AdProvider)providers.get(type);
	}

	public final void bindAdView(View adView, AdListener listener)
	{
		AdProvider provider = getProvider(ComponentManager.getInstance().getConfigModule().getConfig().getAdType());
		if (provider != null) provider.bindView(adView, listener);
	}

	public final View createAdView(android.app.Activity activity)
	{
		View adView = null;
		AdProvider provider = getProvider(ComponentManager.getInstance().getConfigModule().getConfig().getAdType());
		// An ad type with no registered provider gets a plain empty View, so callers still receive
		// a view to place.
		if (provider != null) adView = provider.createView(activity);
		else adView = new View(activity);
		return adView;
	}
	
	public final boolean isAdsEnabled()
	{
		return enabled;
	}	

}
