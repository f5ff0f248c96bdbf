/*
 * Shows the error view for a missing network connection, with a fixed message in both the title
 * and the error text. It hides the progress indicator, shows the refresh control, then passes the
 * bundle's view and section to the view switcher. It mirrors the feed error handler except that it
 * reads no result code.
 */
package com.cyvotia.app357202.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.handlers.MessageHandler;

public final class NoInternetHandler implements MessageHandler {
  @Override
  public final void handle( BaseActivity ctx, Message msg ) {
    TextView title = (TextView) ctx.findViewById( R.id.slider_text );
    TextView message = (TextView) ctx.findViewById( R.id.error_text );    

    Bundle b = msg.getData();     


    int view = b.getInt( "view" );
    String id = b.getString( "section" );

    message.setText( "No Internet Connection" );
    title.setText( "No Internet Connection" );
    final View ref = ctx.findViewById( R.id.slider_refresh );       
    final View prog = ctx.findViewById( R.id.slider_progress );


    prog.setVisibility( View.GONE );              
    ref.setVisibility( View.VISIBLE );              

    ComponentManager.getInstance().getViewSwitcherModule().showView( R.id.errorview, view, id );
  } 
}
