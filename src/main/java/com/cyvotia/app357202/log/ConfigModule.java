/*
 * Loads the app properties and the JSON app config from assets, and when config.live.enabled is
 * set replaces that config with one from CachedConfigLoader, which uses a fallback downloader.
 * getConfig and getConfigManager return null before init and after release.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.config.AppConfig;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.config.AssetConfigLoader;
import com.cyvotia.app357202.config.CachedConfigLoader;
import com.cyvotia.app357202.net.FallbackDownloader;
import com.cyvotia.app357202.net.HttpDownloader;
import com.cyvotia.app357202.net.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule 
	extends AppModule
{
	private AppConfig config;
	private AppProperties properties;
	private FallbackDownloader downloader;
	
	@Override
	protected final boolean init(Context context)
		throws IOException, JSONException
	{
		//load properties if missed
		if (config == null || properties == null)
		{
			//load properties first
			properties = AppProperties.getInstance();
			properties.loadFromAssets(context);
			
			//loading static config first
			AssetConfigLoader loader = new AssetConfigLoader("config.json");
			config = loader.loadConfig(context);
			// The live loader needs the host and build id, so the asset config must be loaded
			// first even when it is then replaced.
			if (properties.getBooleanProperty("config.live.enabled"))
			{
				String host = config.getHost();
				String buildId = config.getBuildId();
				CachedConfigLoader liveConfigLoader = 
					new CachedConfigLoader("config.json", host, buildId);
				liveConfigLoader.init(context);
				//now intinitialize downloader
				downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				downloader.initialize(context);
				liveConfigLoader.setDownloader(downloader);
				// -1 is passed when the property is absent.
				liveConfigLoader.setMaxAgeMinutes(properties.getLongProperty("config.max.life", -1L));
				config = liveConfigLoader.loadConfig(context);
			}
		}
		return true;
	}
	
	@Override
	protected final void release(Context context)
	{
		//release all hard references to free up some memory
		properties = null;
		config = null;
		if (downloader != null)
		{
			downloader.release(context);
		}
	}

	public final AppConfig getConfig()
	{
		return config;
	}

	public final AppProperties getConfigManager()
	{
		return properties;
	}
	
}
