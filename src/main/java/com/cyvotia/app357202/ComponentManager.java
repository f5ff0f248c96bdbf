/*
 * Keeps one shared registry of Lifecycle components, each stored in a TreeMap under an int key and
 * appended to a list in registration order. getInstance fills the registry on first use and again
 * after persist has reset it, so the objects returned by the typed getters are replaced after each
 * persist. restore builds a reversed copy of the list and restores components front to back, and
 * persist walks that reversed copy before emptying the registry. The start, stop, pause and resume
 * methods forward to components in registration order. An exception from one component is reported
 * and the loop moves on to the next.
 */
package com.cyvotia.app357202;

import android.content.Context;

import com.cyvotia.app357202.log.AdsModule;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log.ConfigModule;
import com.cyvotia.app357202.log.ConnectivityMonitor;
import com.cyvotia.app357202.log.DatabaseComponent;
import com.cyvotia.app357202.log.DisplayModule;
import com.cyvotia.app357202.log.FeedModule;
import com.cyvotia.app357202.log.FlurryAnalytics;
import com.cyvotia.app357202.log.ImageCacheComponent;
import com.cyvotia.app357202.log.Lifecycle;
import com.cyvotia.app357202.log.MessageRouter;
import com.cyvotia.app357202.log.NavigationModule;
import com.cyvotia.app357202.log.SessionModule;
import com.cyvotia.app357202.log.StorageProvider;
import com.cyvotia.app357202.log.ViewSwitcherModule;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 *  All the components in the system to ease accessibility.
 *  Proxy methods are provided below.
 *  Singleton
 */
public final class ComponentManager implements Lifecycle {

	/**
	 * Created eagerly with an empty registry; no component exists until the first getInstance call
	 * registers them.
	 */
	private static ComponentManager	instance	= new ComponentManager();

	// Key Initialization
	public static int				KEY_LOGGER		= 10;
	/**
	 * These values are map keys only. Creation order follows the register calls in getInstance,
	 * not key size: KEY_DATABASE (130) is registered seventh.
	 */
	private static int				KEY_DISPLAY			= 20;
	private static int				KEY_CONFIG			= 30;
	private static int				KEY_HISTORY			= 40;
	private static int				KEY_IMAGE_CACHE		= 50;
	private static int				KEY_MESSAGES		= 60;
	private static int				KEY_SESSION			= 70;
	private static int				KEY_ADS				= 80;
	private static int				KEY_ERROR_REPORTER	= 90;
	private static int				KEY_VIEW_SWITCHER	= 100;
	private static int				KEY_STORAGE			= 110;
	private static int				KEY_CONNECTIVITY	= 120;
	private static int				KEY_DATABASE		= 130;
	private static int				KEY_FEEDS			= 140;

	/* Map of Components Instantiated */
	private Map						components;
	/* List of Components to persist/restore */
	private List					orderedComponents;
	/* List of Components in reverse order */
	private List					reverseComponents;
	/**
	 * False until getInstance has registered the components, and set back to false by persist so
	 * the next getInstance registers a new set.
	 */
	private boolean					initialized;

	/*
	 * List is maintained in order to keep track of the order when creating or
	 * destroying the components.
	 */

	private ComponentManager() {
		// Keys are autoboxed to Integer here; the sorted key order is not used for lifecycle
		// calls, which follow orderedComponents instead.
		components = new TreeMap();
		orderedComponents = Collections.synchronizedList( new LinkedList() );
		reverseComponents = Collections.synchronizedList( new LinkedList() );
		initialized = false;
	}

	public static ComponentManager getInstance() {
		// The order of these calls fixes the lifecycle order: AnalyticsModule is restored and
		// started first and FeedModule last, while persist runs them the other way round,
		// FeedModule first.
		if ( !instance.initialized ) {
			instance.register( KEY_LOGGER, new AnalyticsModule() );
			instance.register( KEY_DISPLAY, new DisplayModule() );
			instance.register( KEY_CONFIG, new ConfigModule() );
			instance.register( KEY_HISTORY, new NavigationModule() );
			instance.register( KEY_STORAGE, new StorageProvider() );
			instance.register( KEY_IMAGE_CACHE, new ImageCacheComponent() );
			instance.register( KEY_DATABASE, new DatabaseComponent() );
			instance.register( KEY_MESSAGES, new MessageRouter() );
			instance.register( KEY_SESSION, new SessionModule() );
			instance.register( KEY_ADS, new AdsModule() );
			instance.register( KEY_ERROR_REPORTER, new FlurryAnalytics() );
			instance.register( KEY_VIEW_SWITCHER, new ViewSwitcherModule() );
			instance.register( KEY_CONNECTIVITY, new ConnectivityMonitor() );
			instance.register( KEY_FEEDS, new FeedModule() );

			// Set only after all fourteen register calls have finished.
			instance.initialized = true;
		}
		return instance;
	}

	@Override
	public final boolean isOptional() {
		return true;
	}

	// Return Component Instances
	public final AnalyticsModule getLogger() {
		return (AnalyticsModule) getComponent( KEY_LOGGER );
	}

	public final MessageRouter getMessageRouter() {
		return (MessageRouter) getComponent( KEY_MESSAGES );
	}

	public final SessionModule getSessionModule() {
		return (SessionModule) getComponent( KEY_SESSION );
	}

	public final ConfigModule getConfigModule() {
		return (ConfigModule) getComponent( KEY_CONFIG );
	}

	public final DisplayModule getDisplayManager() {
		return (DisplayModule) getComponent( KEY_DISPLAY );
	}

	public final NavigationModule getHistoryManager() {
		return (NavigationModule) getComponent( KEY_HISTORY );
	}

	public final ImageCacheComponent getImageCache() {
		return (ImageCacheComponent) getComponent( KEY_IMAGE_CACHE );
	}

	public final DatabaseComponent getDatabase() {
		return (DatabaseComponent) getComponent( KEY_DATABASE );
	}

	public final AdsModule getAdManager() {
		return (AdsModule) getComponent( KEY_ADS );
	}

	public final ViewSwitcherModule getViewSwitcherModule() {
		return (ViewSwitcherModule) getComponent( KEY_VIEW_SWITCHER );
	}

	public final ConnectivityMonitor getConnectivityMonitor() {
		return (ConnectivityMonitor) getComponent( KEY_CONNECTIVITY );
	}

	public final FeedModule getFeedModule() {
		return (FeedModule) getComponent( KEY_FEEDS );
	}

	public final FlurryAnalytics getErrorReporter() {
		return (FlurryAnalytics) getComponent( KEY_ERROR_REPORTER );
	}

	public final StorageProvider getStorageManager() {
		return (StorageProvider) getComponent( KEY_STORAGE );
	}

	/* Register a component identified by unique key */
	private void register( int key, Lifecycle component ) {
		components.put( key, component );
		orderedComponents.add( component );
	}

	/* Return a component based on key */
	public final Lifecycle getComponent( int key ) {
		return (Lifecycle) components.get( key );
	}

	/*
	 * Persistence methods to create all Components, start them, etc, or Destroy
	 * them, etc
	 */
	@Override
	public final synchronized void restore( Context context ) {
		// The reversed copy is taken from the list as it stands now, so persist later tears down
		// exactly this set in mirror order.
		reverseComponents.clear();
		reverseComponents.addAll( orderedComponents );
		Collections.reverse( reverseComponents );

		Iterator i = orderedComponents.iterator();
		while ( i.hasNext() ) {
			try {
				Lifecycle component = (Lifecycle) i.next();

				// Components whose isOptional returns false are skipped and receive no restore
				// call.
				if ( component.isOptional() ) {
					String className = component.getClass().getSimpleName();
					AnalyticsModule.getInstance().log( "Creating " + className );

					component.restore( context );
				}
			} catch ( Exception e ) {
				ErrorReporter.report( e );
			}
		}
		AnalyticsModule.getInstance().log( "System Manager Created" );
	}

	@Override
	public final synchronized void persist( Context context ) {
		Iterator i = reverseComponents.iterator();
		while ( i.hasNext() ) {
			try {
				Lifecycle component = (Lifecycle) i.next();
				if ( component.isOptional() ) {
					String className = component.getClass().getSimpleName();
					AnalyticsModule.getInstance().log( "Destroying " + className );

					component.persist( context );
				}
			} catch ( Exception e ) {
				ErrorReporter.report( e );
			}
		}
		// reverseComponents is left as is, so it still refers to the old objects until the next
		// restore rebuilds it.
		components.clear();
		orderedComponents.clear();
		initialized = false;
		AnalyticsModule.getInstance().log( "System Manager Destroyed" );
	}

	@Override
	public final synchronized void onStart( Context context ) {
		Iterator i = orderedComponents.iterator();
		while ( i.hasNext() ) {
			try {
				Lifecycle component = (Lifecycle) i.next();
				if ( component.isOptional() ) {
					component.onStart( context );
				}
			} catch ( Exception e ) {
				ErrorReporter.report( e );
			}
		}
	}

	@Override
	public final synchronized void onStop( Context context ) {
		Iterator i = orderedComponents.iterator();
		while ( i.hasNext() ) {
			try {
				Lifecycle component = (Lifecycle) i.next();
				if ( component.isOptional() ) {
					component.onStop( context );
				}
			} catch ( Exception e ) {
				ErrorReporter.report( e );
			}
		}
	}

	@Override
	public final synchronized void onPause( Context context ) {
		Iterator i = orderedComponents.iterator();
		while ( i.hasNext() ) {
			try {
				Lifecycle component = (Lifecycle) i.next();
				if ( component.isOptional() ) {
					component.onPause( context );
				}
			} catch ( Exception e ) {
				ErrorReporter.report( e );
			}
		}
	}

	@Override
	public final synchronized void onResume( Context context ) {
		Iterator i = orderedComponents.iterator();
		while ( i.hasNext() ) {
			try {
				Lifecycle component = (Lifecycle) i.next();
				if ( component.isOptional() ) {
					component.onResume( context );
				}
			} catch ( Exception e ) {
				ErrorReporter.report( e );
			}
		}
	}

}
