/*
 * Turns audio playback events into UI updates on WebViewActivity. Each state event (started,
 * resumed, connected, prepared, paused, error, completion) posts its own Runnable, built with this
 * listener, to the UI thread through runOnUiThread. Position and buffering fractions are scaled to
 * the audio seek bar's max and sent as Messages to the activity's Handler. Position updates are
 * dropped while userSeeking is set, which WebViewSeekBarListener raises for the length of a drag.
 */
package com.cyvotia.app357202.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.media.audio.PlaybackListener;

final class MediaProgressListener implements PlaybackListener {
    /**
     * These are package-private and final so the Runnables, which receive this listener, have the
     * activity and views at hand.
     */
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playIcon;
    final ImageView pauseIcon;

    MediaProgressListener(WebViewActivity activity, ProgressBar progress, ImageView playIcon, ImageView pauseIcon) {
        this.activity = activity;
        this.progressBar = progress;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public final void onStarted() {
        activity.runOnUiThread(new PlaybackStoppedRunnable(this));
    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new PlaybackReadyRunnable(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new AudioPlayRunnable(this));
    }

    @Override
    public final void onProgress(float percent) {
        if (!activity.userSeeking) {
            // Rounds up: max 1000 and percent 0.4321 give ceil(432.1) = 433.
            int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
            // Message.obtain takes a message from the global pool rather than allocating one for
            // each update.
            Message message = Message.obtain();
            // The handler tells the two kinds of update apart by what: 10001 carries playback
            // position and 10002 carries buffering. Both use the "progress" key.
            message.what = 10001;
            message.getData().putInt("progress", progress);
            activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new AudioPausedRunnable(this));
    }

    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPrimaryViewRunnable(this));
    }

    @Override
    public final void onError(String error) {
        // The error string is wrapped in an Exception for the reporter before the UI runnable is
        // posted.
        ErrorReporter.report(new Exception(error));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onBufferingUpdate(float percent) {
        // Sent even while the user drags, unlike position updates. The same rounding applies: max
        // 1000 and 0.25 give 250.
        int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
        Message message = Message.obtain();
        message.what = 10002;
        message.getData().putInt("progress", progress);
        activity.getHandler().sendMessage(message);
    }

    @Override
    public final void onCompletion() {
        activity.runOnUiThread(new ShowPrimaryViewAltRunnable(this));
    }
}
