/*
 * Forwards playback events from the audio service to the controller's PlaybackListener. Each
 * forward checks the listener at call time, because the controller may hold none. Seek-complete
 * and release events have no PlaybackListener counterpart and are dropped. Buffering updates also
 * raise the controller's cached buffered fraction.
 */
package com.cyvotia.app357202.media.audio;

import com.cyvotia.remote.AudioCallbackBinder;

final class AudioClientCallback extends AudioCallbackBinder {
    /**
     * Shared with the connection and the controller itself; its listener and bufferedPercent
     * fields are read and written directly.
     */
    private AudioController controller;
    
    AudioClientCallback(AudioController controller) {
        this.controller = controller;
    }
    @Override
    public void onStarted() {
        if (controller.listener != null) {
            controller.listener.onStarted();
        }
    }
    
    @Override
    public void onSeekComplete() {
    }
    
    @Override
    public void onResumed() {
        if (controller.listener != null) {
            controller.listener.onResumed();
        }
    }
    
    @Override
    public void onReleased() {
    }
    
    @Override
    public void onProgress(float percent) {
        if (controller.listener != null) {
            controller.listener.onProgress(percent);
        }
    }
    
    @Override
    public void onPrepared() {
        if (controller.listener != null) {
            controller.listener.onPrepared();
        }
    }
    
    @Override
    public void onPaused() {
        if (controller.listener != null) {
            controller.listener.onPaused();
        }
    }
    
    @Override
    public void onError(String msg) {
        if (controller.listener != null) {
            controller.listener.onError(msg);
        }
    }
    
    @Override
    public void onCompletion() {
        if (controller.listener != null) {
            controller.listener.onCompletion();
        }
    }
    
    @Override
    public void onBufferingUpdate(float percent) {
        // Keeps the highest fraction seen, so a smaller report (say 0.30 after 0.45) leaves 0.45
        // in place, while the listener still receives 0.30.
        if (percent > controller.bufferedPercent) {
           controller.bufferedPercent = percent;
        }
        if (controller.listener != null) {
            controller.listener.onBufferingUpdate(percent);
        }
    }
}
