/*
 * Progress thread for the video view that feeds the seek bar and decides when playback may begin.
 * The main progress follows the play position and the secondary progress follows the download
 * share. Playback starts once the download reaches the activity's bufferPercent.
 */
package com.cyvotia.app357202.activity;

import android.widget.VideoView;

import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.media.progress.ProgressThread;

final class VideoProgressListener extends ProgressThread{
    
    final VideoPreparedListener preparedListener;
    
    VideoProgressListener(VideoPreparedListener preparedListener, VideoView view){
        super(view);
        this.preparedListener = preparedListener;
    }

    @Override
    public final void onProgress(float percentDone) {
        // Here percentDone is a 0 to 1 fraction: at 0.25 with a max of 1000, the bar shows 250.
        int progressValue = (int) (preparedListener.seekBar.getMax() * percentDone);
        preparedListener.seekBar.setProgress(progressValue);
    }

    @Override
    public final void onBufferUpdate(float percentDownloaded) {
        AnalyticsModule.getInstance().logMessage("Video buffer at " + percentDownloaded);

        // Example with bufferPercent 20: at 5% downloaded the dialog reads 25%. The first update
        // at 20% or more sets prepared and starts playback exactly once.
        if (!preparedListener.videoActivity.prepared
                && percentDownloaded < preparedListener.videoActivity.bufferPercent) {
            //Still buffering: show how much of the configured buffer percent is loaded.
            float normalized = percentDownloaded / preparedListener.videoActivity.bufferPercent * 100.0f;
            preparedListener.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, normalized));
        }
        else if (!preparedListener.videoActivity.prepared) {
            //The player is ready to begin playback

            preparedListener.videoActivity.prepared = true;

            preparedListener.videoActivity.runOnUiThread(new PlaybackStartRunnable(this));
        }
        // Here percentDownloaded runs from 0 to 100, unlike percentDone, hence the division by
        // 100.
        int progress = (int)(preparedListener.seekBar.getMax() * (percentDownloaded/100f));
        preparedListener.seekBar.setSecondaryProgress(progress);
    }
    
}
