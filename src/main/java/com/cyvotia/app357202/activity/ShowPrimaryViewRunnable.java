/*
 * Switches the audio bar to its stopped look, with the play icon visible and the pause icon
 * hidden; nothing else changes.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class ShowPrimaryViewRunnable implements Runnable {
    private MediaProgressListener listener;

    ShowPrimaryViewRunnable(MediaProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.playIcon.setVisibility(View.VISIBLE);
        listener.pauseIcon.setVisibility(View.GONE);
    }
}
