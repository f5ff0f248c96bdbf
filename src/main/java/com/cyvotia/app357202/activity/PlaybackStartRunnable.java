/*
 * Begins video playback once enough has buffered. It closes the buffering dialog, starts the video
 * view, shows the controls and schedules them to hide, and turns the play button into a pause
 * icon.
 */
package com.cyvotia.app357202.activity;

import com.cyvotia.app357202.R;

final class PlaybackStartRunnable implements Runnable {

    private VideoProgressListener listener;

    PlaybackStartRunnable(VideoProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.preparedListener.progressDialog.dismiss();
        listener.preparedListener.videoActivity.videoView.start();

        listener.preparedListener.videoActivity.showControls();
        listener.preparedListener.videoActivity.scheduleHideControls();
        listener.preparedListener.videoActivity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
