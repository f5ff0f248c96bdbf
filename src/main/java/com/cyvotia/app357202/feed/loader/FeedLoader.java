/*
 * Fits feeds into the ResourceLoader flow. createResponse supplies a FeedResult, and parse fills
 * that object with the Feed the parser builds from the downloaded stream. The parser is fixed at
 * construction and exposed through getParser.
 */
package com.cyvotia.app357202.feed.loader;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.feed.FeedParser;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.loader.ResourceLoader;
import com.cyvotia.app357202.loader.Response;
import com.cyvotia.app357202.loader.UrlSource;
import com.cyvotia.app357202.net.Downloader;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends ResourceLoader {
  private FeedParser parser;

  public FeedLoader( FeedParser p, Downloader d ) {
    super( d );

    parser = p;
  }



  @Override
  public final Response createResponse() {
    return new FeedResult();
  }

  @Override
  public final void parse( Response response, UrlSource source, InputStream in )
    throws SAXException, ParserConfigurationException {
    // The cast holds only for responses made by createResponse.
    final FeedResult result = (FeedResult) response;        

    Feed f = parser.parse( source.getUrl(), in );        
    result.setFeed( f );

    // Success is flagged only after the parser returns; a thrown exception leaves the flags
    // untouched.
    result.setFlags( ResultMessages.RESULT_SUCCESS );
  }

  public final FeedParser getParser(){
    return parser;
  }
}
