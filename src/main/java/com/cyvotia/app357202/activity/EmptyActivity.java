/*
 * Shows the fortestsonly layout and nothing else, in the base class's title-free window.
 */
package com.cyvotia.app357202.activity;

import android.os.Bundle;

import com.cyvotia.app357202.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.fortestsonly );
	}

}
