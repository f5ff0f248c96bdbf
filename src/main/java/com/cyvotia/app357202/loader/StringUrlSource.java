/*
 * UrlSource that returns a fixed URL string given at construction.
 */
package com.cyvotia.app357202.loader;

public final class StringUrlSource implements UrlSource {
  private String url;

  public StringUrlSource(String uri) {
    this.url = uri;
  }

  public final String getUrl() {
    return this.url;
  }
}
