/*
 * Base screen that drops the window title and owns a Handler built in the constructor; subclasses
 * receive messages by overriding handleMessage, which does nothing here.
 */
package com.cyvotia.app357202.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	private Handler	handler;

	public BaseActivity() {
		handler = new ActivityHandler( this );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
	}

	protected void handleMessage( Message msg ) {
	}

	public final Handler getHandler() {
		return handler;
	}
}
