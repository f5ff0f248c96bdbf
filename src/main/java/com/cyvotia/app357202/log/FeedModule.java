/*
 * Builds the feed stack in init: an HTTP downloader with a UrlDownloader fallback, both given the
 * same size limit, a ConfiguredFeedLoader that parses XML from that downloader, and a
 * database-backed feed provider. release frees the downloader.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.db.DatabaseFeedProvider;
import com.cyvotia.app357202.net.Downloader;
import com.cyvotia.app357202.net.FallbackDownloader;
import com.cyvotia.app357202.net.HttpDownloader;
import com.cyvotia.app357202.net.UrlDownloader;
import com.cyvotia.app357202.feed.FeedProvider;
import com.cyvotia.app357202.feed.loader.ConfiguredFeedLoader;
import com.cyvotia.app357202.feed.parser.XmlFeedParser;

import java.io.IOException;

/**
 * Persistent Feed module is responsible for man feed loading operations.
 *
 */
public final class FeedModule 
	extends AppModule
{
	private FeedProvider feedProvider;
	private ConfiguredFeedLoader feedLoader;
	private Downloader downloader;

	@Override
	protected final boolean init(Context context)
	{
		HttpDownloader httpDownloader = new HttpDownloader(context);
		UrlDownloader urlDownloader = new UrlDownloader(context);
		httpDownloader.setMaxSize(
			AppProperties.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5242880L));
		// The fallback copies the HTTP limit, so both paths get the same cap.
		urlDownloader.setMaxSize(httpDownloader.getMaxSize());
		this.downloader = new FallbackDownloader(httpDownloader, urlDownloader);
		this.downloader.initialize(context);
		this.feedLoader = new ConfiguredFeedLoader(new XmlFeedParser(), this.downloader);
		this.feedProvider = new DatabaseFeedProvider(context);
		return true;
	}
	
	public final FeedProvider getFeedProvider()
	{
		return feedProvider;
	}
	
	public final ConfiguredFeedLoader getFeedLoader()
	{
		return feedLoader;
	}
	
	@Override
	protected final void release(Context context)
		throws IOException
	{
		if (downloader != null) downloader.release(context);
		super.release(context);		
	}
	
}
