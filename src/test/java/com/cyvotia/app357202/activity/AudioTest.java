/*
 * Drives an entry page's audio player under Robolectric. The helper registers the stream's outcome
 * with the shadow media player and binds a service it created itself, so the activity uses that
 * same instance. It then opens the interview entry and fires the page's audio link. Each test then
 * works the player through its views, the service callbacks and the notification manager. The
 * `service` field is set only by that helper and is later fed buffering updates directly, so every
 * test must call the helper first.
 */
package com.cyvotia.app357202.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.media.audio.AudioService;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends AppTestBase {
	/**
	 * Stream address registered with ShadowMediaPlayer; it must match the source the player is
	 * given, or the registered info or exception does not apply.
	 */
	private static final String AUDIO = "http://127.0.0.1:18357/media/interview.mp3";
	private AudioService service;

	/** Runs the audio service in the app's process, as the system does, and lets the device play or refuse the stream. */
	private WebViewActivity openInterview(boolean playable) {
		// The DataSource built from the same context and Uri is the key ShadowMediaPlayer uses to
		// find the registered media info or exception, here a 60000 ms duration with no
		// preparation delay.
		DataSource source = DataSource.toDataSource(app, Uri.parse(AUDIO));
		if (playable)
			ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		else
			ShadowMediaPlayer.addException(source, new IOException("stream unavailable"));
		// Binding to AudioService is answered with this instance's own binder, so the page and the
		// test act on one service.
		service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		WebViewActivity page = (WebViewActivity) openEntry(launchMain(), "Mayor's interview");
		// Lets the page finish its queued work before the link is fired.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// Firing a playaudio url through the page's WebViewClient, as a tap on the link would, is
		// what makes the audio bar appear.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
		assertEquals(View.VISIBLE, page.findViewById(R.id.audio_player).getVisibility());
		return page;
	}

	/**
	 * Waits for a control to become visible, as playback state changes reach the views
	 * asynchronously.
	 */
	private static void waitUntilVisible(final View view) {
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return view.getVisibility() == View.VISIBLE;
			}
		}, 5000);
	}

	@Test
	public void audioLinkPlaysPausesSeeksAndCloses() {
		final WebViewActivity page = openInterview(true);
		View pause = page.findViewById(R.id.audiobar_pause), play = page.findViewById(R.id.audiobar_play);
		waitUntilVisible(pause);
		assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
		assertTrue(page.audioPlayer.isPlaying());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		final SeekBar bar = (SeekBar) page.findViewById(R.id.audiobar_progress);
		// A buffering update of 50 sent to the service must show as the bar's secondary progress
		// once the main looper has run.
		service.onBufferingUpdate(null, 50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, bar.getSecondaryProgress());
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		// Dragging to 75 and releasing asks for a seek; the test then expects the progress to
		// settle at 50, the buffered amount, not at 75.
		bar.setProgress(75);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return bar.getProgress() == 50;
			}
		}, 5000);

		// Pausing swaps the pause control for play and takes the notification count from 1 to 0.
		pause.performClick();
		waitUntilVisible(play);
		assertEquals(View.GONE, pause.getVisibility());
		assertEquals(0, shadowOf(notifications).size());

		// The close action is given a second of main-looper time before the whole bar is expected
		// to be gone.
		page.findViewById(R.id.audiobar_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, page.findViewById(R.id.audio_player).getVisibility());
	}

	@Test
	public void openingAVideoStopsTheAudio() {
		WebViewActivity page = openInterview(true);
		waitUntilVisible(page.findViewById(R.id.audiobar_pause));
		// Leaving the page and starting a video from another entry must stop the audio; the old
		// page's player reference is what gets checked.
		page.onBackPressed();
		Activity main = next(page, 1000);
		Activity bridge = openEntry(main, "Bridge works in pictures");
		WebView web = (WebView) bridge.findViewById(R.id.feed_entry_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
		next(bridge, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.audioPlayer.isPlaying());
	}

	@Test
	public void aStreamThatFailsShowsTheAudioError() {
		// With the stream registered to throw, preparing fails, and idling lets the audio error
		// dialog appear.
		openInterview(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theNotificationLeadsBackToThePlayingEntry() {
		WebViewActivity page = openInterview(true);
		waitUntilVisible(page.findViewById(R.id.audiobar_pause));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content intent must go through FeedLaunchActivity rather than
		// straight to the entry page.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), intent.getComponent().getClassName());

		// Following that intent must lead back to the same entry, with the player still shown and
		// in its playing state, pause visible.
		Activity launch = open(intent);
		WebViewActivity again = (WebViewActivity) next(launch, 5000);
		assertEquals("Mayor's interview", again.entry.getTitle());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, again.findViewById(R.id.audio_player).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.audiobar_pause).getVisibility());
	}
}
