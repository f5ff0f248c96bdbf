/*
 * Timer callback that runs on the Timer's background thread and hands its work back to the video
 * activity's UI thread by posting a VideoResumeRunnable.
 */
package com.cyvotia.app357202.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final VideoViewActivityNew videoActivity;

    ProgressTimerTask(VideoViewActivityNew videoViewActivity) {
        this.videoActivity = videoViewActivity;
    }

    @Override
    public final void run() {
        videoActivity.runOnUiThread(new VideoResumeRunnable(this));
    }
}
