/*
 * Redraws the shared feed adapter on a refresh message while the adapter reports itself enabled,
 * and otherwise calls its pause method. The message contents are ignored.
 */
package com.cyvotia.app357202.feed.handler;

import android.os.Message;

import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.feed.FeedAdapter;
import com.cyvotia.app357202.handlers.MessageHandler;

public final class FeedRefreshHandler implements MessageHandler {
  private FeedAdapter adapter;

  public FeedRefreshHandler( FeedAdapter feedAdapter ) {
    adapter = feedAdapter;  
  }

  @Override
  public final void handle( BaseActivity ctx, Message msg ) {        
    if( adapter.isEnabled() ) {       
      adapter.notifyDataSetChanged();             
    }      
    else {
      adapter.pause();
    }            
  } 
}
