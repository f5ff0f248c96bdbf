/*
 * Any press on the video shows the playback controls and restarts their hide timer.
 */
package com.cyvotia.app357202.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    private VideoViewActivityNew videoActivity;

    VideoTouchListener(VideoViewActivityNew videoViewActivity) {
        this.videoActivity = videoViewActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            videoActivity.showControls();
            videoActivity.scheduleHideControls();
        }
        // Returns false so the touch still reaches the view's other handlers, such as click
        // listeners.
        return false;
    }
}
