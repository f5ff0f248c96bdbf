/*
 * Lets the user scrub through the video with a seek bar. Progress updates pause when a drag
 * starts. On release, the bar position is mapped to a time in the video and playback seeks there.
 * Updates resume if the video is playing, and the controls are scheduled to hide again.
 */
package com.cyvotia.app357202.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private VideoViewActivityNew videoActivity;

    VideoSeekBarListener(VideoViewActivityNew videoViewActivity) {
        this.videoActivity = videoViewActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The hide timer is cancelled so the controls stay up during the drag; it is rescheduled
        // on release.
        videoActivity.cancelHideControls();
        if (videoActivity.controlsVisible && videoActivity.videoView.isPlaying()) {
            videoActivity.progressThread.pauseUpdates();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (videoActivity.controlsVisible) {
            // The bar fraction times the duration in ms: progress 250 of max 1000 on a 120000 ms
            // video gives 30000.
            int position = (int)((float)seekBar.getProgress() / (float)seekBar.getMax() * (float) videoActivity.videoView.getDuration());
            videoActivity.videoView.seekTo(position);
            // Updates resume only if the video is playing, so a paused video does not restart
            // them.
            if (videoActivity.videoView.isPlaying()) {
                videoActivity.progressThread.resumeUpdates();
            }
            videoActivity.scheduleHideControls();
        }
    }
}
