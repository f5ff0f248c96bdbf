package com.cyvotia.app357202.media.progress;

import android.widget.VideoView;

/**
 * Thread that periodically polls a VideoView and if there is any progress, calls an abstract method to
 * notify listener.
 */
public abstract class ProgressThread extends Thread {
    /**
     * Set from the start and cleared by stopUpdates(), so a stop before run() is kept; the loop
     * exits at the first check after it is cleared.
     */
    private boolean running = true;
    private long pollInterval = 500;
    /**
     * -1 is below any position the player reports, so the first poll while playing always reports
     * progress.
     */
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private boolean paused = false;
    private VideoView videoView;
    private int duration;
    
    /**
     * The duration is read once here and used for every progress fraction the thread reports.
     */
    public ProgressThread(VideoView videoView) {
        this.videoView = videoView;
        this.duration = videoView.getDuration();
        // A daemon thread does not keep the process alive if it is never stopped.
        setDaemon(true);
    }
    
    @Override
    public void run() {
        while(running) {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                if (lastPosition != position) {
                    // Reported as a fraction, e.g. 30000 ms played of 120000 ms gives 0.25.
                    onProgress(((float) position / duration));
                    lastPosition = position;
                }
            }
            // The buffer is polled even while paused or not playing, so buffering is still
            // reported.
            int buffer = videoView.getBufferPercentage();
            if (lastBuffer != buffer) {
                onBufferUpdate(buffer);
                lastBuffer = buffer;
            }
            // running is checked again under the lock that stopUpdates() takes, so a stop between
            // the poll and the wait still ends the loop.
            synchronized (this) {
                if (running) {
                    try {
                        if (paused) {
                            // With no timeout, this waits until resumeUpdates() or stopUpdates()
                            // calls notifyAll().
                            wait();
                        } else {
                            wait(pollInterval);
                        }
                    } catch (InterruptedException e) {
                        // woken early, poll again
                    }
                }
            }
        }
    }
    
    public final void pauseUpdates() {
        paused = true;
    }
    
    public final synchronized void resumeUpdates() {
        paused = false;
        notifyAll();
    }
    
    public final synchronized void stopUpdates() {
        running = false;
        notifyAll();
    }
    
    abstract public void onProgress(float percent);
    abstract public void onBufferUpdate(float percent);
    
}
