/*
 * Main screen that, in onCreate, restores the component manager and the database component,
 * applies the configured theme, and wires the sliding section drawer, its refresh icon and an
 * optional ad view. It then attaches click listeners to the album grid and feed list and opens
 * either the last history entry or the home module. Each lifecycle callback forwards to the
 * manager and then the database component before calling super, with failures reported rather than
 * thrown. Message 10099 sets the title text, and every other message goes to the message router.
 * refresh reloads the current feed into the grid or the list depending on the module type.
 */
package com.cyvotia.app357202.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.album.listener.AlbumClickListener;
import com.cyvotia.app357202.section.SectionClickListener;
import com.cyvotia.app357202.config.AppConfig;
import com.cyvotia.app357202.config.ModuleInfo;
import com.cyvotia.app357202.feed.FeedLoader;
import com.cyvotia.app357202.feed.click.FeedClickListener;
import com.cyvotia.app357202.feed.load.FeedLoadCallback;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.section.SectionListSetup;
import com.cyvotia.app357202.ui.CustomImageView;
import com.cyvotia.app357202.util.Dialogs;
import com.cyvotia.app357202.util.HttpUtil;
import com.cyvotia.app357202.util.Strings;

public class MainActivity extends BaseActivity {

	/**
	 * Set from the slider_text view in onCreate; only message 10099 writes to it.
	 */
	private TextView				titleText;

	View											adView;

	// Stores the visible area of the refresh icon, grown by 4 pixels on every side
	static void updateRefreshHitZone( CustomImageView view, Rect rect ) {
		// Example: a visible rect of (100, 20, 140, 60) becomes (96, 16, 144, 64) after the
		// negative inset.
		view.getGlobalVisibleRect( rect );
		rect.inset( -4, -4 );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Any exception in the setup below is reported and the remaining steps are skipped,
		// leaving the screen partly wired.
		try {
			setContentView( R.layout.main );
			// Restore runs before any component is used, and the database component is then restored
			// separately.
			ComponentManager.getInstance().restore( this );
			ComponentManager.getInstance().getDatabase().restore( this );

			AppConfig ac = ComponentManager.getInstance().getConfigModule()
					.getConfig();
			ac.getTheme().applyToActivity( this, ac.getDisplayName() );

			final LinearLayout adLayout = (LinearLayout) findViewById( R.id.ad_marker );

			final View sliderText = findViewById( R.id.slider_text );

			final CustomImageView refreshIcon = (CustomImageView) findViewById( R.id.slider_refresh );

			final SlidingDrawer slider = (SlidingDrawer) findViewById( R.id.slider );

			// One Rect is shared by the layout listener, the touch listener and both drawer
			// listeners, so all of them work on the same hit-zone object.
			final Rect frame = new Rect();

			refreshIcon.setOnLayoutListener( new CustomImageLayoutListener(this, refreshIcon,
					frame) );

			android.view.View.OnTouchListener touchListener = new SliderTouchListener(
					this, frame);
			slider.setOnTouchListener( touchListener );

			slider.setOnDrawerOpenListener( new SlidingDrawerOpenListener(
					this, refreshIcon, frame) );

			slider.setOnDrawerCloseListener( new SlidingDrawerCloseListener(
					this, refreshIcon, frame) );

			// slider_text must be a TextView, or the cast throws and the outer catch skips the
			// rest of the setup.
			titleText = (TextView) sliderText;

			// adView stays null when ads are disabled; onDestroy and refresh check for that.
			if ( ComponentManager.getInstance().getAdManager().isAdsEnabled() ) {
				adView = ComponentManager.getInstance().getAdManager()
						.createAdView( this );
				final MainAdLayoutListener listener = new MainAdLayoutListener(this, adLayout);
				ComponentManager.getInstance().getAdManager()
						.bindAdView( adView, listener );
			}

			final GridView albumList = (GridView) findViewById( R.id.albumview );
			albumList.setOnItemClickListener( new AlbumClickListener(this) );

			final ListView feedList = (ListView) findViewById( R.id.feedview );
			feedList.setOnItemClickListener( new FeedClickListener(this) );

			// adView may be null here.
			final SectionClickListener sectionClickListener = new SectionClickListener(
					MainActivity.this, adView);
			SectionListSetup.setupSectionList( this, sectionClickListener );

			showLoadingIndicator();

			// A non-null value from getLastAction() is reopened as a section; otherwise the
			// home module opens.
			if ( ComponentManager.getInstance().getHistoryManager().getLastAction() != null ) {
				ComponentManager.getInstance()
						.getHistoryManager()
						.navigate( this,
								ComponentManager.getInstance().getHistoryManager()
										.getLastAction() );
			} else {
				ModuleInfo module = ComponentManager.getInstance()
						.getConfigModule().getConfig().getHomeModule();

				// The module type is mapped to a view id, which open uses together with the
				// module's url and name.
				int viewId = ComponentManager.getInstance().getViewSwitcherModule()
						.getViewId( module.getType() );
				ComponentManager.getInstance().getHistoryManager()
						.open( this, module.getUrl(), module.getName(), viewId );
			}
		} catch ( Exception e ) {
			ErrorReporter.report( e );
		}

	}

	@Override
	protected final void handleMessage( Message msg ) {
		switch ( msg.what ) {
			case 10099: {
				String titleVal = msg.getData().getString( "text" );
				// Empty titles are ignored, so the current title stays.
				if ( !Strings.isEmpty( titleVal ) ) {
					titleText.setText( titleVal );
				}
				break;
			}
			default:
				// Every other message code goes to the message router.
				ComponentManager.getInstance().getMessageRouter().handleMessage( this, msg );
				break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The database persists before the manager, because persist clears the registry and
			// getDatabase() would then return a fresh, unrestored object.
			ComponentManager.getInstance().getDatabase().persist( this );
			ComponentManager.getInstance().persist( this );
		} catch ( Exception e ) {
			ErrorReporter.report( e );
		}

		// The ad view is detached from its parent before a WebView is destroyed, and the field is
		// cleared afterwards.
		if ( adView != null ) {
			if ( adView.getParent() != null )
				((ViewGroup) adView.getParent()).removeView( adView );
			if ( adView instanceof WebView )
				((WebView) adView).destroy();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// The manager runs before the database component, and components run before super.
			ComponentManager.getInstance().onPause( this );
			ComponentManager.getInstance().getDatabase().onPause( this );
		} catch ( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			ComponentManager.getInstance().onResume( this );
			ComponentManager.getInstance().getDatabase().onResume( this );
		} catch ( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			ComponentManager.getInstance().onStart( this );
			ComponentManager.getInstance().getDatabase().onStart( this );
		} catch ( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			// The manager's onStop walks components in registration order, the same order used for
			// start.
			ComponentManager.getInstance().onStop( this );
			ComponentManager.getInstance().getDatabase().onStop( this );
		} catch ( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		/*
		 * If the drawer is currently open, close it.
		 */
		SlidingDrawer slider = (SlidingDrawer) findViewById( R.id.slider );
		// Closing the drawer does not consume the press; goBack still runs.
		if ( slider != null && slider.isOpened() ) {
			slider.animateClose();
		}

		// The default back action happens only when goBack returns false.
		if ( !ComponentManager.getInstance().getHistoryManager().goBack( this ) ) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );
		MenuInflater mi = getMenuInflater();
		mi.inflate( R.menu.context_menu, menu );
		return true;
	}

	@Override
	public void overridePendingTransition( int enterAnim, int exitAnim ) {
		super.overridePendingTransition( 0, 0 );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Unknown items return false so the framework's default handling applies.
		switch ( item.getItemId() ) {
			case R.id.mnu_sections: {
				SlidingDrawer slider = (SlidingDrawer) findViewById( R.id.slider );
				if ( slider != null ) {
					slider.animateOpen();
				}
				return true;
			}
			case R.id.mnu_refresh:
				refresh();
				return true;
			default:
				return false;
		}
	}

	/**
	 * Reloads the feed of the last history action, or of the home module when there is none. The
	 * url is looked up in the config's module map and must be present, since getType is called on
	 * the result. An "album" module targets the albumview grid with code 10003, and any other type
	 * targets the feedview list with 10001; both pass 10007 and false. For example, a module of
	 * type "list" yields a callback for R.id.feedview and 10001.
	 */
	final void refresh() {
		if ( HttpUtil.isNetworkAvailable( this ) ) {

			showLoadingIndicator();
			String feedUrl;
			String feedTitle;
			if ( ComponentManager.getInstance().getHistoryManager().getLastAction() != null ) {
				feedUrl = ComponentManager.getInstance().getHistoryManager()
						.getLastAction().url;
				feedTitle = ComponentManager.getInstance().getHistoryManager()
						.getLastAction().title;
			} else {
				ModuleInfo mi = ComponentManager.getInstance().getConfigModule()
						.getConfig().getHomeModule();
				feedUrl = mi.getUrl();
				feedTitle = mi.getName();
			}

			FeedLoadCallback callback = null;
			if ( ((ModuleInfo) ComponentManager.getInstance().getConfigModule().getConfig()
					.getModules().get( feedUrl )).getType()
					.equals( "album" ) ) {
				callback = new FeedLoadCallback(this, feedUrl, feedTitle,
						R.id.albumview, 10003,
						10007, false);

			} else {
				callback = new FeedLoadCallback(this, feedUrl, feedTitle,
						R.id.feedview, 10001,
						10007, false);
			}

			FeedLoader.getInstance().fetchFeed( this, feedUrl, callback );

			// When ads are enabled, the existing ad view is bound again with no listener, so no
			// load callback is sent.
			if ( adView != null ) {
				ComponentManager.getInstance().getAdManager().bindAdView( adView, null );
			}
		} else {
			// Without a network the loading indicator is not shown and only the dialog appears.
			Dialogs.showErrorDialog( this, "No Internet Connection" );
		}
	}

	private final void showLoadingIndicator() {
		// The refresh icon is removed from layout with GONE while the progress view takes its
		// place; this method does not restore them.
		View mProgressButton = findViewById( R.id.slider_refresh );
		View progress = findViewById( R.id.slider_progress );

		progress.setVisibility( View.VISIBLE );
		mProgressButton.setVisibility( View.GONE );
	}
}
