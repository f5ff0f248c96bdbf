/*
 * Hides the spinner, shows the pause icon in place of the play icon, and then starts the
 * activity's audio player playing.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class AudioPausedRunnable implements Runnable {
    private MediaProgressListener listener;

    AudioPausedRunnable(MediaProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.progressBar.setVisibility(View.GONE);
        listener.playIcon.setVisibility(View.GONE);
        listener.pauseIcon.setVisibility(View.VISIBLE);
        listener.activity.audioPlayer.play();
    }
}
