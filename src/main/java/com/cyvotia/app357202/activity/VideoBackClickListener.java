/*
 * Back button on the video screen: a click acts like the system back press, but only while the
 * playback controls are shown.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
    private VideoViewActivityNew videoActivity;

    VideoBackClickListener(VideoViewActivityNew videoViewActivity) {
        this.videoActivity = videoViewActivity;
    }

    @Override
    public final void onClick(View v) {
        // While the controls are hidden, a tap on the hidden button does nothing.
        if (videoActivity.controlsVisible) {
            videoActivity.onBackPressed();
        }
    }
}
