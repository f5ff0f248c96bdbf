/*
 * Exercises the video activity reached from an entry's playvideo link. The helper fires that link
 * through the page's WebViewClient, takes the started VideoViewActivityNew and checks its video
 * address. Nothing plays for real, so tests call the VideoView shadow's prepared, completion and
 * error listeners and the activity's progress thread by hand. After each step they read back the
 * play state, the loading dialog's message and the play button's drawable resource.
 */
package com.cyvotia.app357202.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;
import android.webkit.WebView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTestBase {

	private VideoViewActivityNew openBridgeVideo() {
		Activity page = openEntry(launchMain(), "Bridge works in pictures");
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
		VideoViewActivityNew video = (VideoViewActivityNew) next(page, 1000);
		assertEquals("http://127.0.0.1:18357/media/bridge.mp4", shadowOf(video.videoView).getVideoURIString());
		return video;
	}

	/**
	 * Returns the resource id the button's drawable was created from, which tells the play icon
	 * from the pause icon.
	 */
	private static int icon(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void videoLinkPlaysOncePreparedAndThePlayButtonPausesAndResumes() {
		final VideoViewActivityNew video = openBridgeVideo();
		// A loading dialog is shown until the prepared callback starts playback, and must be
		// closed once it plays.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return video.videoView.isPlaying();
			}
		}, 5000);
		assertFalse(loading.isShowing());
		ImageButton button = (ImageButton) video.findViewById(R.id.btn_video_play);
		assertEquals(R.drawable.pause_icon, icon(button));

		button.performClick();
		assertFalse(video.videoView.isPlaying());
		assertEquals(R.drawable.play_icon, icon(button));
		button.performClick();
		assertTrue(video.videoView.isPlaying());

		// Completion rewinds to position 0 and restores the play icon.
		shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(0, video.videoView.getCurrentPosition());
		assertEquals(R.drawable.play_icon, icon(button));
	}

	@Test
	public void controlsHideAfterAWhileAndATouchShowsThem() {
		final VideoViewActivityNew video = openBridgeVideo();
		// Controls must hide on their own within the limit; the extra second of looper time runs
		// pending view work before visibility is read.
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return !video.controlsVisible;
			}
		}, 8000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, video.findViewById(R.id.video_controls).getVisibility());
		// A touch on the video itself must bring the controls back.
		video.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, video.findViewById(R.id.video_controls).getVisibility());
	}

	@Test
	public void playbackWaitsForTheConfiguredBufferOnly() throws Exception {
		// With a 20 percent threshold, a 10 percent buffer reads as 50% of the way, and 30 percent
		// is enough to start playback.
		setProperty("video.buffer.percent", "20");
		final VideoViewActivityNew video = openBridgeVideo();
		final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "Buffering... 0%".equals(String.valueOf(shadowOf(loading).getMessage()));
			}
		}, 5000);
		video.progressThread.onBufferUpdate(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Buffering... 50%", String.valueOf(shadowOf(loading).getMessage()));
		video.progressThread.onBufferUpdate(30);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.videoView.isPlaying());

		// After the user pauses, a later update past the threshold must not restart playback, and
		// the message stays at 50%.
		video.findViewById(R.id.btn_video_play).performClick();
		video.progressThread.onBufferUpdate(40);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(video.videoView.isPlaying());
		assertEquals("Buffering... 50%", String.valueOf(shadowOf(loading).getMessage()));
	}

	@Test
	public void aVideoThatFailsShowsTheVideoError() {
		VideoViewActivityNew video = openBridgeVideo();
		// An error reported by the player must show the video error dialog.
		shadowOf(video.videoView).getOnErrorListener().onError(null, 1, 0);
		assertEquals(app.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
