/*
 * Supplies the URL that ResourceLoader downloads.
 */
package com.cyvotia.app357202.loader;

public interface UrlSource {
	String getUrl();
}
