/*
 * Playback listener for the video screen that ignores every event except onConnected. There it
 * releases the video activity's audio player if that player is still playing, so audio and video
 * do not play at once.
 */
package com.cyvotia.app357202.activity;

import com.cyvotia.app357202.media.audio.PlaybackListener;

final class VideoPlayerListener implements PlaybackListener {
    
    private VideoViewActivityNew videoActivity;

    VideoPlayerListener(VideoViewActivityNew videoActivity) {
        this.videoActivity = videoActivity;
    }
    
    @Override
    public final void onPrepared() {
        //Do nothing
    }

    @Override
    public final void onBufferingUpdate(float percentDownloaded) {
        //Do nothing
    }

    @Override
    public final void onStarted() {
        //Do nothing
    }

    @Override
    public final void onPaused() {
        //Do nothing

    }

    @Override
    public final void onResumed() {
        //Do nothing

    }

    @Override
    public final void onConnected() {
        // Only a playing audio player is released; an idle one is left as it is.
        if (videoActivity.audioPlayer.isPlaying()) {
            videoActivity.audioPlayer.release();
        }
    }

    @Override
    public final void onError(String message) {
        //Do nothing
    }

    @Override
    public final void onProgress(float percentComplete) {
        //Do nothing
    }

    @Override
    public final void onCompletion() {
        //Do nothing
    }
    
}
