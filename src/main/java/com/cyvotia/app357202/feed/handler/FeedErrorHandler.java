/*
 * Turns a failed-load message into the error screen. The bundle's result code becomes the error
 * text through ResultMessages, and the title gets a fixed phrase. The progress indicator is hidden
 * and the refresh control shown, then the view switcher moves to the error view with the bundle's
 * view and section.
 */
package com.cyvotia.app357202.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.handlers.MessageHandler;

public final class FeedErrorHandler implements MessageHandler {
  @Override
  public final void handle( BaseActivity ctx, Message msg ) {
    TextView title = (TextView) ctx.findViewById( R.id.slider_text );
    TextView message = (TextView) ctx.findViewById( R.id.error_text );    

    Bundle b = msg.getData();     
    int result = b.getInt( "result" );

    // A missing "view" key reads as 0 and a missing "section" key as null, and both go straight to
    // showView.
    int view = b.getInt( "view" );
    String id = b.getString( "section" );

    message.setText( ResultMessages.getMessage( ctx, result ) );
    title.setText( "Aw Snap!" );
    final View ref = ctx.findViewById( R.id.slider_refresh );       
    final View prog = ctx.findViewById( R.id.slider_progress );

    prog.setVisibility( View.GONE );           
    ref.setVisibility( View.VISIBLE );              

    ComponentManager.getInstance().getViewSwitcherModule().showView( R.id.errorview, view, id );
  } 
}
