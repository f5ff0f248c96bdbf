/*
 * Ends the video activity whenever the dialog it is attached to is cancelled, so cancelling that
 * dialog leaves the whole screen.
 */
package com.cyvotia.app357202.activity;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {

    private VideoViewActivityNew videoActivity;

    CancelFinishListener(VideoViewActivityNew videoActivity) {
        this.videoActivity = videoActivity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        videoActivity.finish();
    }
    
}
