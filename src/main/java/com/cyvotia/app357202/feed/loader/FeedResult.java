/*
 * Response holding the parsed Feed; the feed is null until FeedLoader.parse stores one.
 */
package com.cyvotia.app357202.feed.loader;

import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.loader.AbstractResponse;

public final class FeedResult extends AbstractResponse {  
  private Feed feed;

  public final Feed getFeed() {
    return feed;
  }

  public final void setFeed( Feed f ) {
    feed = f;
  }
}
