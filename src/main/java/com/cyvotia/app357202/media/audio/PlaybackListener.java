package com.cyvotia.app357202.media.audio;

/**
 * Receives the playback events for one AudioController.
 */
public interface PlaybackListener {
    public void onConnected();
    public void onPaused();
    public void onStopped();
    public void onProgress(float percent);
    public void onStarted();
    public void onCompleted();
    public void onError(String msg);
    public void onBuffering(float percent);
    public void onSeekComplete();
}
