/*
 * Feed loader with neither parser nor downloader, constructible only inside this package.
 */
package com.cyvotia.app357202.feed.loader;

public final class EmptyFeedLoader extends FeedLoader {
  protected EmptyFeedLoader() {
    super( null, null );    
  } 
}
