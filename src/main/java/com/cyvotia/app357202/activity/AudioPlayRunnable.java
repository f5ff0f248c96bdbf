/*
 * Acts only if the audio player reports it is playing. It then shows the audio bar and switches
 * the controls to their playing state: spinner and play icon hidden, pause icon shown.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class AudioPlayRunnable implements Runnable {

    private MediaProgressListener listener;
    
    AudioPlayRunnable(MediaProgressListener listener){
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        if (listener.activity.audioPlayer.isPlaying()) {
            WebViewActivity.showAudioPlayer(listener.activity);
            listener.playIcon.setVisibility(View.GONE);
            listener.progressBar.setVisibility(View.GONE);
            listener.pauseIcon.setVisibility(View.VISIBLE);
        }
    }
}
