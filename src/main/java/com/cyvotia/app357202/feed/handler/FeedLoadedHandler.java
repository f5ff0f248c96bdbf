/*
 * Finishes a feed load on the UI side. From the message bundle it takes the feed URL and two view
 * ids, restores the refresh control inside the section layout, fetches the parsed Feed from the
 * feed provider by URL and binds it to the list through the shared adapter. A fresh scroll
 * listener over that adapter is attached on every call and replaces the previous one. When no feed
 * is stored for the URL, it logs an error and may switch to the error view instead.
 */
package com.cyvotia.app357202.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.feed.FeedAdapter;
import com.cyvotia.app357202.feed.FeedScrollListener;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.handlers.MessageHandler;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
  private FeedAdapter adapter;  
  private FeedScrollListener scrollListener;  
  /**
   * View-switcher index shown after loading; any negative value leaves the current view unchanged,
   * on success and on failure alike.
   */
  private int position;

  public FeedLoadedHandler( FeedAdapter feedAdapter, int position ) {
    adapter = feedAdapter;

    this.position = position;
  }  

  @Override
  public final void handle( BaseActivity ctx, Message msg ) {
    Bundle b = msg.getData();     
    String url = b.getString( "url" );        
    int feedView = b.getInt( "view" );
    int view = b.getInt( "section_view" );
    AnalyticsModule.getInstance().info( "Feed [" + url + "] loaded" );
    AbsListView feed = (AbsListView) ctx.findViewById( feedView );
    View layout = ctx.findViewById( view );



    // Unlike the other handlers, these lookups are scoped to the section layout and tolerate a
    // missing control.
    final View ref = layout.findViewById( R.id.slider_refresh );       
    if ( null != ref )        
      ref.setVisibility( View.VISIBLE );              

    final View prog = layout.findViewById( R.id.slider_progress );       
    if ( null != prog )        
      prog.setVisibility( View.GONE );

    Feed f = ComponentManager.getInstance().getFeedModule().getFeedProvider().getFeed( url );              

    scrollListener = new FeedScrollListener( adapter );     

    feed.setOnScrollListener( scrollListener );        


    if ( f != null ) {      
      adapter.setFeed( f );        
      adapter.setFeedUrl( url );  

      List<Entity> entries = f.getEntries();
      if ( entries == null || entries.size() == 0 ) {
        AnalyticsModule.getInstance().warn( "No entries for feed [" + url + "]" );
      }

      // An empty or null entry list only draws a warning; it is still handed to the adapter.
      adapter.setEntries( entries );                                    

      adapter.reset();        
      adapter.notifyDataSetChanged();          


      ( (AdapterView) feed ).setAdapter( adapter );


      if ( position >= 0 ) 
        ComponentManager.getInstance().getViewSwitcherModule().showView( position );    
    }      
    else {
      AnalyticsModule.getInstance().error( "No reference for feed [" + url + "]" );

      if ( position >= 0 )     
        ComponentManager.getInstance().getViewSwitcherModule().showView( R.id.errorview );              
    }
  } 
}
