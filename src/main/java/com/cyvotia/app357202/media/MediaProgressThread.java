package com.cyvotia.app357202.media;

import android.media.MediaPlayer;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.log.AnalyticsModule;

/**
 * Daemon thread that polls the player and calls onProgress only when the position has changed.
 */
public abstract class MediaProgressThread extends Thread {

	private MediaPlayer player;

	private int duration;

	// Set from the start, so a stopUpdates that comes before run is kept.
	private boolean running = true;

	private long pollIntervalMs = 500;

	private int lastPosition = -1;

	private boolean waitIndefinitely = false;

	public MediaProgressThread(MediaPlayer mediaPlayer) {
		player = mediaPlayer;
		// Duration is read once here. A zero duration makes progress NaN or Infinity.
		duration = player.getDuration();
		setDaemon(true);
	}

	@Override
	public void run() {

		while (running) {

			try {
				if (player.isPlaying()) {
					final int currPos = player.getCurrentPosition();
					if (lastPosition != currPos) {

						AnalyticsModule.getInstance().debug(
								"MediaPlayer current position is " + currPos);

						// For example, 15000 ms of 60000 ms gives 0.25.
						float progress = (float) currPos / (float) duration;
						onProgress(progress);

						lastPosition = currPos;
					}
				}
			} catch (IllegalStateException e) {
				// Treated as fatal and ends polling. Any other exception is reported and polling
				// continues.
				ErrorReporter.report(e);
				running = false;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}

			// Checking running under the same lock that stopUpdates holds means its notifyAll
			// cannot be missed between the check and the wait.
			synchronized (this) {
				if (running) {
					try {
						if (waitIndefinitely) {
							wait();
						} else {
							wait(pollIntervalMs);
						}
					} catch (InterruptedException e) {

					}
				}
			}

		}

	}

	public abstract void onProgress(float progress);

	/**
	 * Wakes the thread at once, so the loop ends without waiting for the poll interval.
	 */
	public final synchronized void stopUpdates() {
		running = false;
		notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}

}
