/*
 * Events the controller hands to its client: onConnected comes from the connection and the rest
 * from AudioClientCallback. Buffering arrives as a 0–1 fraction.
 */
package com.cyvotia.app357202.media.audio;

public interface PlaybackListener {
    public void onConnected();
    public void onStarted();
    public void onPaused();
    public void onBufferingUpdate(float percent);
    public void onPrepared();
    public void onResumed();
    public void onError(String msg);
    public void onProgress(float percent);
    public void onCompletion();
}
