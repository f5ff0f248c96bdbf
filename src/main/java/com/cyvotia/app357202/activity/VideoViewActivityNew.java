/*
 * Full-screen landscape video player for the URL in the "url" intent extra, with play/pause, back
 * and seek controls that fade out after a delay. onCreate builds the views and wires small
 * listener classes, each given this activity, to the VideoView, the buttons and the seek bar.
 * Those listeners reach back into package-visible fields and methods such as prepared,
 * controlsVisible, showControls and scheduleHideControls. One daemon Timer runs the delayed task,
 * and hideControlsTask holds the only pending one. onDestroy stops the progress thread, playback
 * and the audio controller, then cancels that task.
 */
package com.cyvotia.app357202.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.media.audio.AudioController;
import com.cyvotia.app357202.media.progress.ProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

@SuppressWarnings("unused")
public class VideoViewActivityNew extends BaseActivity {
    
	VideoView videoView;
	/**
	 * Not created in this class; onDestroy stops it only if it has been assigned.
	 */
	ProgressThread progressThread;
    private ProgressTimerTask hideControlsTask;
    AudioController audioPlayer;
    /**
     * The pattern "#0" formats with no fraction digits, so 12.7 prints as "13".
     */
    final NumberFormat decimalFormat = new DecimalFormat("#0");
    boolean controlsVisible = true;
    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process alive.
     */
    private final Timer hideTimer = new Timer(true);
    /**
     * Milliseconds before the scheduled task runs after each reschedule.
     */
    private final int hideDelay = 5000;
    boolean prepared = false;
    /**
     * Read from the "video.buffer.percent" config property in onCreate.
     */
    float bufferPercent = 0;
    ImageButton playButton = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview);
        audioPlayer = new AudioController();
        // Starts the audio controller with only a VideoPlayerListener; every other argument is
        // null.
        audioPlayer.start(this, null, null, null, null, new VideoPlayerListener(this));
        
        bufferPercent = ComponentManager.getInstance().getConfigModule().getConfigManager().getFloatProperty("video.buffer.percent");
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SeekBar seekBar = (SeekBar)findViewById(R.id.video_progress);
        playButton = (ImageButton) findViewById(R.id.btn_video_play);
        Button backButton = (Button) findViewById(R.id.btn_video_back);

        String videoUrl = getIntent().getExtras().getString("url");
        Uri videoUri = Uri.parse(videoUrl);
        // The dialog is indeterminate and cancelable. Cancelling it goes to CancelFinishListener,
        // and the error and prepared listeners receive the same dialog.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Loading...",
                true, true);
        OnCancelListener cancelAction = new CancelFinishListener(this);
        progress.setOnCancelListener(cancelAction);

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, progress));
        playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
        backButton.setOnClickListener(new VideoBackClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, progress));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        // Setting the URI starts loading; the error and prepared listeners are attached above, so
        // they are in place before loading begins.
        videoView.setVideoURI(videoUri);        
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        // Each resource is released only if it exists, so this is safe to run when some were never
        // set.
        if (progressThread != null) {
            progressThread.stopUpdates();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (audioPlayer != null) {
            audioPlayer.disconnect();
        }        
        prepared = false;
        // Cancels the pending timer task so it does not run after the activity is destroyed.
        cancelHideControls();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
        	videoView.pause();
        	// The button switches to the play icon so it matches the paused state on return.
        	playButton.setImageResource(R.drawable.play_icon);
        }        
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume shows the controls and restarts the countdown from 5000 ms.
        showControls();
        scheduleHideControls();
        super.onResume();
    }

    final void cancelHideControls() {
        if (hideControlsTask != null) {
            hideControlsTask.cancel();
        }
    }
    
    final void scheduleHideControls() {
        // A cancelled TimerTask cannot be scheduled again, so each call cancels the old task and
        // creates a new one, leaving at most one pending.
        cancelHideControls();
        hideControlsTask = new ProgressTimerTask(this);
        hideTimer.schedule(hideControlsTask, hideDelay);
    }

    final void showControls() {
        // The flag makes repeated calls no-ops, so a fade runs only when the state actually
        // changes.
        if (!controlsVisible) {
            View videoControls = findViewById(R.id.video_controls);
            View videoNavigation = findViewById(R.id.video_navigation);
            fadeInView(videoControls);
            fadeInView(videoNavigation);
            controlsVisible = true;
        }
    }

    final void hideControls() {
        if (controlsVisible) {
            View videoControls = findViewById(R.id.video_controls);
            View videoNavigation = findViewById(R.id.video_navigation);
            fadeOutView(videoControls);
            fadeOutView(videoNavigation);
            controlsVisible = false;
        }
    }
        

    private final void fadeInView(View v) {
        // Raises the view above its siblings before it fades in.
        v.getParent().bringChildToFront(v);
        Animation fadeAnimation = AnimationUtils.loadAnimation(
                VideoViewActivityNew.this, android.R.anim.fade_in);
        fadeAnimation.reset();
        fadeAnimation.setAnimationListener(new VisibilityAnimationListener(
                VideoViewActivityNew.this, v));
        // Keeps the final alpha after the animation ends instead of snapping back to the start.
        fadeAnimation.setFillAfter(true);
        v.startAnimation(fadeAnimation);
    }

    final void fadeOutView(View v) {
        Animation fadeAnimation = AnimationUtils.loadAnimation(
                VideoViewActivityNew.this, android.R.anim.fade_out);
        fadeAnimation.reset();
        // Unlike fadeInView, this does not reorder the view; FadeOutListener receives the view to
        // handle the animation's events.
        fadeAnimation.setAnimationListener(new FadeOutListener(
                VideoViewActivityNew.this, v));
        fadeAnimation.setFillAfter(true);
        v.startAnimation(fadeAnimation);
    }
}
