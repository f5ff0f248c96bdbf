/*
 * Shows one album image full screen with its caption, both read from the launching intent's "url"
 * and "caption" extras. An ImageFlipperLoader is built over the flipper, image and caption views,
 * then the image cache loads the url with an ActivityCallback tied to this activity. The result
 * arrives through the handler as message 10002 and is passed to that loader.
 */
package com.cyvotia.app357202.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.album.callback.ActivityCallback;
import com.cyvotia.app357202.album.flipper.ImageFlipperLoader;
import com.cyvotia.app357202.log.AnalyticsModule;

public class AlbumImageActivity extends BaseActivity {

	private ImageFlipperLoader	albumView;

	private ActivityCallback		albumLoader;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.album_image_view );
		ViewFlipper album = (ViewFlipper) findViewById( R.id.album_content_flipper );
		ImageView imageView = (ImageView) findViewById( R.id.album_image );
		TextView captionView = (TextView) findViewById( R.id.album_caption );
		// Child 0 of the flipper is shown first, before the image has loaded.
		album.setDisplayedChild( 0 );
		// The intent must carry extras; without them getExtras returns null and this call throws.
		String url = getIntent().getExtras().getString( "url" );
		String caption = getIntent().getExtras().getString( "caption" );

		if ( albumView != null ) {
			AnalyticsModule.getInstance().log( "Disposing image" );
			// recycleCachedImage is static, so it cannot target this particular loader.
			ImageFlipperLoader.recycleCachedImage();
		}
		// Assigned before load so handleMessage can forward results to it.
		albumView = new ImageFlipperLoader(album, imageView, captionView, url, caption);
		
		albumLoader = new ActivityCallback( AlbumImageActivity.this );
		ComponentManager.getInstance().getImageCache().getImageCache().load( url,
				albumLoader );
	}

	@Override
	protected final void handleMessage( Message msg ) {
		switch ( msg.what ) {
			// Only message 10002 is handled; any other code is ignored.
			case 10002:
				albumView.handle( this, msg );
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if ( albumView != null ) {
			AnalyticsModule.getInstance().log( "Disposing image" );
			ImageFlipperLoader.recycleCachedImage();
		}
		super.onDestroy();
	}

}
