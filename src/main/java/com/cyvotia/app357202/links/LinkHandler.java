/*
 * Callback that receives a URL routed to it by UrlRouterClient.
 */
package com.cyvotia.app357202.links;

public interface LinkHandler {
  void handleUrl(String url);
}
