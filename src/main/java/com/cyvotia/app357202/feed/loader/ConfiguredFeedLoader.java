/*
 * Concrete feed loader that passes the given parser and downloader straight to FeedLoader.
 */
package com.cyvotia.app357202.feed.loader;

import com.cyvotia.app357202.feed.FeedParser;
import com.cyvotia.app357202.net.Downloader;

public final class ConfiguredFeedLoader extends FeedLoader {
  public ConfiguredFeedLoader( FeedParser fp, Downloader d ) {
    super( fp, d );  
  }

}
