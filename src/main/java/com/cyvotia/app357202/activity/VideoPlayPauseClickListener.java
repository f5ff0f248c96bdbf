/*
 * Toggles video playback on click and swaps the button image to match: a playing video shows the
 * pause icon, and a paused one shows the play icon.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

import com.cyvotia.app357202.R;

final class VideoPlayPauseClickListener implements View.OnClickListener {
    private VideoViewActivityNew videoActivity;

    VideoPlayPauseClickListener(VideoViewActivityNew videoViewActivity) {
        this.videoActivity = videoViewActivity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while the controls are hidden or before the video is prepared, so
        // start is never called from here on an unprepared VideoView.
        if (videoActivity.controlsVisible && videoActivity.prepared) {
            if (videoActivity.videoView.isPlaying()) {
                videoActivity.videoView.pause();
                videoActivity.playButton.setImageResource(R.drawable.play_icon);
            } else {
                videoActivity.videoView.start();
                videoActivity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
