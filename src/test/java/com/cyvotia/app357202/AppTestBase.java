/*
 * Base for Robolectric app tests. startHost gives each test a fresh host, and stopHost undoes it
 * in a fixed order: close the screens, persist app state, stop the backend, then restore changed
 * properties. The helpers drive the UI as a user would. launch and next follow the activities the
 * app starts, waitUntil pumps the main looper while background threads work, and texts reads what
 * is on screen.
 */
package com.cyvotia.app357202;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.config.ModuleInfo;
import com.cyvotia.app357202.feed.FeedAdapter;
import com.cyvotia.app357202.feed.components.Entity;

import backend.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host: starts the backend stand-in, gives the app the device id and permission a phone
 * would, launches activities as the system does, and tears the app down after each test.
 */
public abstract class AppTestBase {
	protected Application app;
	protected Backend backend;
	/**
	 * Every controller opened through open, oldest first. closeAll walks this list backwards, and
	 * recreate searches it.
	 */
	private final List<ActivityController> controllers = new ArrayList<ActivityController>();
	/**
	 * Original value of each key changed by setProperty, or null when the key was absent. Only the
	 * first change is recorded, so the restore brings back the pre-test value.
	 */
	private final Map<String, String> changed = new HashMap<String, String>();

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted before any activity starts, so code that reads the device id finds the
		// permission in place.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A fixed id, so values that depend on the device are the same in every run.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("device-1");
		// Serves the stub data directory with one known account, and start returns the running
		// backend.
		backend = new Backend(new File("stubs/backend/data"), Collections.singletonMap("ana", "secret")).start();
	}

	@After
	public void stopHost() throws Exception {
		// The finally block makes sure app state is persisted, the backend stopped and the
		// properties restored even if closing a screen throws, so the next test starts clean.
		try {
			closeAll();
		} finally {
			ComponentManager.getInstance().getDatabase().persist(app);
			ComponentManager.getInstance().persist(app);
			backend.stop();
			// A null original means the key is removed rather than set, because Properties rejects
			// null values.
			for (Map.Entry<String, String> entry : changed.entrySet()) {
				if (entry.getValue() == null)
					properties().remove(entry.getKey());
				else
					properties().setProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/** Closes every screen opened so far, last first, as leaving the app does. */
	protected void closeAll() {
		// Pause, stop, then destroy follows the lifecycle order the system uses.
		for (int i = controllers.size() - 1; i >= 0; i--)
			controllers.get(i).pause().stop().destroy();
		// Cleared so that a later closeAll or stopHost does not destroy these controllers twice.
		controllers.clear();
	}

	/** How many requests the backend got for paths that hold the text. */
	protected int requests(String text) {
		int count = 0;
		// Synchronizes on the list itself, so the count sees the list in a consistent state.
		synchronized (backend.requests) {
			for (String request : backend.requests)
				if (request.contains(text))
					count++;
		}
		return count;
	}

	/** Starts the app by its launcher intent and returns the screen the splash moves on to. */
	protected Activity launch() {
		// The same intent the launcher icon sends, so the app's declared launcher activity runs
		// first.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(intent);
		// Waits up to 10 s for the splash to start its successor.
		return next(splash, 10000);
	}

	/** Launches the app and waits until the main screen shows its first section. */
	protected Activity launchMain() {
		Activity main = launch();
		waitForSection(main);
		return main;
	}

	/** Waits until the main screen leaves its loading view. */
	protected static void waitForSection(Activity main) {
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The flipper shows the loader view until a section is ready, so any other current
				// view means loading is over.
				return flipper.getCurrentView().getId() != R.id.loaderview;
			}
		}, 10000);
	}

	/** Taps the named row of the section drawer and waits for the section. */
	protected static void openSection(Activity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.section_list);
		// Matches rows by ModuleInfo name, not position, so a change in section order does not
		// break tests.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((ModuleInfo) list.getAdapter().getItem(i)).getName())) {
				// Clicks a freshly built row view, and position and id are both i.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// Runs the work the click posted before checking what happened.
				shadowOf(Looper.getMainLooper()).idle();
				// Some sections start another activity or finish main instead of swapping content.
				// Then there is no section to wait for, and the caller follows up with next.
				if (main.findViewById(R.id.main_content_flipper) != null && !main.isFinishing())
					waitForSection(main);
				return;
			}
		}
		// Fails the test with the name it could not find.
		throw new AssertionError("no section " + name);
	}

	/** Taps the entry with the given title in the main screen's list and opens its page. */
	protected Activity openEntry(Activity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// Matches against the adapter's entries rather than the rendered rows.
		List entries = ((FeedAdapter) list.getAdapter()).getEntries();
		for (int i = 0; i < entries.size(); i++) {
			if (title.equals(((Entity) entries.get(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// Waits up to 1 s for the entry screen to be started.
				return next(main, 1000);
			}
		}
		throw new AssertionError("no entry " + title);
	}

	/** The id of the view the main screen shows. */
	protected static int shown(Activity main) {
		// Example: comparing the result with R.id.feedview checks that the home feed is showing.
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	/** Sets an app.conf setting for this test, as a changed app.conf would. */
	protected void setProperty(String key, String value) throws Exception {
		// Uses containsKey, not get, so a key whose original value was null still counts as
		// recorded.
		if (!changed.containsKey(key))
			changed.put(key, properties().getProperty(key));
		properties().setProperty(key, value);
	}

	private static Properties properties() throws Exception {
		// Reaches the private field by reflection and changes the singleton's Properties in place,
		// so the app sees the new value on its next read.
		Field field = AppProperties.class.getDeclaredField("properties");
		field.setAccessible(true);
		return (Properties) field.get(AppProperties.getInstance());
	}

	/** Serves the backend's live config with each text replaced by the one that follows it. */
	protected void serveConfig(String... replacements) throws Exception {
		// Reads the stub file fresh on every call, so replacements never stack. Called with no
		// arguments, it serves the file unchanged.
		String config = new String(Files.readAllBytes(new File("stubs/backend/data/config.json").toPath()), "UTF-8");
		// Arguments come in pairs: the 1st is replaced by the 2nd, the 3rd by the 4th, and so on,
		// so the count must be even.
		for (int i = 0; i < replacements.length; i += 2) {
			// Failing on a missing text keeps a typo from silently serving an unchanged config.
			if (!config.contains(replacements[i]))
				throw new AssertionError("config has no " + replacements[i]);
			config = config.replace(replacements[i], replacements[i + 1]);
		}
		backend.serve("/config.json", config);
	}

	/** A minimal RSS feed whose items have the given titles. */
	protected static String rss(String... titles) {
		// Titles go into the XML unescaped, so they must be plain text.
		StringBuilder xml = new StringBuilder("<rss><channel><title>Feed</title><link>http://127.0.0.1:18357/news/</link>");
		// Spaces in a title become hyphens in its link, so "Big news" links to news/Big-news.
		for (String title : titles)
			xml.append("<item><title>").append(title).append("</title><link>http://127.0.0.1:18357/news/")
					.append(title.replace(' ', '-')).append("</link><description>About ").append(title)
					.append("</description></item>");
		return xml.append("</channel></rss>").toString();
	}

	/** Creates and shows the activity the intent names, as the system would. */
	protected Activity open(Intent intent) {
		try {
			// The intent must name its component, because the activity class comes from that class
			// name.
			Class type = Class.forName(intent.getComponent().getClassName());
			ActivityController controller = Robolectric.buildActivity(type, intent);
			controllers.add(controller);
			// setup runs create, start, postCreate, resume and visible, as the system does when
			// showing an activity.
			return (Activity) controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Recreates the activity, as a rotation does, and returns the new one. */
	protected Activity recreate(Activity activity) {
		// Finds the controller by identity. The same controller stays in the list after recreate,
		// so closeAll still reaches the new activity.
		for (ActivityController controller : controllers)
			if (controller.get() == activity)
				return (Activity) controller.recreate().get();
		throw new AssertionError("not opened here");
	}

	/** Waits until the activity starts another one, then opens that one. */
	protected Activity next(Activity from, long timeoutMs) {
		// One-element array so the anonymous supplier can hand the intent back.
		final Intent[] started = new Intent[1];
		final Activity source = from;
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// getNextStartedActivity consumes the intent, so each started activity is seen
				// once and a second next waits for a later start.
				started[0] = shadowOf(source).getNextStartedActivity();
				return started[0] != null;
			}
		}, timeoutMs);
		// Opened through open, so the new screen is recorded and closed with the others.
		return open(started[0]);
	}

	/** Runs the main looper and lets background work go on until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition, long timeoutMs) {
		// The timeout is checked after the condition, so a condition that holds at the deadline
		// still passes.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// idle runs all pending main-looper work, including results that background threads
			// posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				// Gives background threads time to progress between checks.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts a user sees in the view, rows of lists and grids included. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Hidden subtrees are skipped entirely, children included.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty TextViews are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		// Rows are read from the adapter, each built fresh, so off-screen rows count too. The
		// AdapterView's own children are not walked, so no row is counted twice.
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView) view).getAdapter();
			// A null adapter yields no rows.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				collect(adapter.getView(i, null, (ViewGroup) view), out);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
