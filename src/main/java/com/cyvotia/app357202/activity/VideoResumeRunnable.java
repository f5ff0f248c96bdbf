/*
 * Hides the video controls of the activity held by the given progress timer task.
 */
package com.cyvotia.app357202.activity;

final class VideoResumeRunnable implements Runnable {
   
    private ProgressTimerTask task;

    VideoResumeRunnable(ProgressTimerTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.videoActivity.hideControls();
    }
    
}
