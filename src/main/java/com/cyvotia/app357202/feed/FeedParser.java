/*
 * Declares how a feed is built from a URL and its input stream, passing XML parser errors to the
 * caller.
 */
package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
	
	public abstract Feed parse(String urlStr, InputStream is)
		throws SAXException, ParserConfigurationException;

}
