/*
 * When a video finishes, rewinds it to position 0 and shows the play icon, so the next press of
 * the play button starts from the beginning.
 */
package com.cyvotia.app357202.activity;

import android.media.MediaPlayer;

import com.cyvotia.app357202.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoViewActivityNew videoActivity;

    VideoCompletionListener(VideoViewActivityNew videoViewActivity) {
        this.videoActivity = videoViewActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        videoActivity.videoView.seekTo(0);
        videoActivity.playButton.setImageResource(R.drawable.play_icon);
    }
}
