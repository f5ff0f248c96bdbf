/*
 * Hides the audio loading spinner and shows an error dialog with the audio error text from
 * resources. It changes views, so it must run on the UI thread.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.util.Dialogs;

final class AudioErrorRunnable implements Runnable {

    private MediaProgressListener listener;

    AudioErrorRunnable(MediaProgressListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.progressBar.setVisibility(View.GONE);
        Dialogs.showErrorDialog(listener.activity, listener.activity.getText(R.string.audio_error_message));
    }
}
