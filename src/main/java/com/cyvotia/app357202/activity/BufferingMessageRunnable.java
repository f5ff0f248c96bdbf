/*
 * Writes the buffering progress into the video progress dialog, formatting the percentage with the
 * video activity's decimalFormat and adding a percent sign.
 */
package com.cyvotia.app357202.activity;

final class BufferingMessageRunnable implements Runnable {
    
    private VideoProgressListener listener;
    /**
     * The caller has already normalized this to the share of the buffer target, from 0 to 100.
     */
    private float percentage;

    BufferingMessageRunnable(VideoProgressListener listener, float percentage) {
        this.listener = listener;
        this.percentage = percentage;
    }

    @Override
    public final void run() {
        listener.preparedListener.progressDialog.setMessage("Buffering... " +
                                    listener.preparedListener.videoActivity.decimalFormat.format(percentage) +
                                    "%");
    }
}
