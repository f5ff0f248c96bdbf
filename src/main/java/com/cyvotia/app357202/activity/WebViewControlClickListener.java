/*
 * Click handler that pauses the activity's audio player; it acts only while the audio player is
 * showing, and otherwise ignores the click.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class WebViewControlClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewControlClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.audioShowing) {
            activity.audioPlayer.pause();
        }
    }
}
