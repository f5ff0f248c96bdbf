/*
 * Relays progress ticks from MediaProgressThread to the service's currently registered callback.
 * Callback failures go through AudioService.reportError.
 */
package com.cyvotia.app357202.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app357202.media.MediaProgressThread;

final class PlaybackProgressThread extends MediaProgressThread {
    private AudioServiceStub stub;

    PlaybackProgressThread(AudioServiceStub stub, MediaPlayer mediaPlayer) {
        super(mediaPlayer);
        this.stub = stub;
    }
    
    @Override
    public void onProgress(float percent) {
        // The callback is looked up on every tick, so unregistering it stops delivery without
        // stopping the thread.
        if (stub.service.callback != null) {
            try {
                stub.service.callback.onProgress(percent);
            } catch (Exception e) {
                stub.service.reportError(e);
            }
        }
    }
}
