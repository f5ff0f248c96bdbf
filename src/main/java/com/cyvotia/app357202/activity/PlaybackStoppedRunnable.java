/*
 * Sets the audio bar to its playing look, hiding the spinner and play icon and showing the pause
 * icon; the player itself is not touched.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class PlaybackStoppedRunnable implements Runnable {
    private MediaProgressListener listener;

    PlaybackStoppedRunnable(MediaProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.progressBar.setVisibility(View.GONE);
        listener.playIcon.setVisibility(View.GONE);
        listener.pauseIcon.setVisibility(View.VISIBLE);

    }
}
