/*
 * Ends a feed operation with an error dialog. The progress indicator is hidden, the refresh
 * control shown, and the bundle's "text" string is passed to Dialogs.showErrorDialog. Unlike the
 * error handler, it leaves the current view in place.
 */
package com.cyvotia.app357202.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.handlers.MessageHandler;
import com.cyvotia.app357202.util.Dialogs;

public final class FeedToastHandler implements MessageHandler {
  @Override
  public final void handle( BaseActivity ctx, Message msg ) {
    View ref = ctx.findViewById( R.id.slider_refresh );       
    View prog = ctx.findViewById( R.id.slider_progress );


    prog.setVisibility( View.GONE );          
    ref.setVisibility( View.VISIBLE );    

    Bundle b = msg.getData();     
    Dialogs.showErrorDialog( ctx, b.getString( "text" ) );
  } 
}
