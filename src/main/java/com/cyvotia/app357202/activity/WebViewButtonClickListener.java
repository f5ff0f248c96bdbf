/*
 * Click handler that starts playback through WebViewActivity's audioPlayer, but only while the
 * audio player is showing.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class WebViewButtonClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewButtonClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.audioShowing) {
            activity.audioPlayer.play();
        }
    }
}
