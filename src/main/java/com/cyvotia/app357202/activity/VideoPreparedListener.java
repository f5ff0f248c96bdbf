/*
 * Once the media player is prepared, starts a VideoProgressListener thread for the activity's
 * VideoView and stores it as progressThread, which VideoSeekBarListener pauses and resumes around
 * drags.
 */
package com.cyvotia.app357202.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew videoActivity;
    final SeekBar seekBar;
    /**
     * The progress thread receives this listener, which gives it the activity, seek bar and dialog
     * held here.
     */
    final ProgressDialog progressDialog;

    VideoPreparedListener(VideoViewActivityNew videoViewActivity, SeekBar seekBar, ProgressDialog progressDialog) {
        this.videoActivity = videoViewActivity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Each prepare creates a new thread and replaces the reference held in progressThread.
        videoActivity.progressThread = new VideoProgressListener(this, videoActivity.videoView);
        videoActivity.progressThread.start();
    }
}
