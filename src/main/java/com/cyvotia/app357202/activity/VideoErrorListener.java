/*
 * Reacts to a video player error by closing the progress dialog and showing the video error
 * message. Returning true tells MediaPlayer the error was handled, so it does not go on to call
 * its completion listener.
 */
package com.cyvotia.app357202.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private VideoViewActivityNew videoActivity;
    private ProgressDialog progressDialog;

    VideoErrorListener(VideoViewActivityNew videoActivity, ProgressDialog progressDialog) {
        this.videoActivity = videoActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        progressDialog.dismiss();
        Dialogs.showErrorDialog(videoActivity, videoActivity.getText(R.string.video_error_message));
        return true;
    }
}
