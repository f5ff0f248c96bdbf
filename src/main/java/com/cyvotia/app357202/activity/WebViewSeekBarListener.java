package com.cyvotia.app357202.activity;

import android.widget.SeekBar;

import com.cyvotia.app357202.log.AnalyticsModule;

final class WebViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    WebViewSeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns the released thumb position into a playback position, capped at what has been
     * buffered.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioShowing) {
            AnalyticsModule.getInstance().info("Seek bar is at " + seekBar.getProgress());
            // This is a fraction of the bar. For example, progress 75 of max 100 gives 0.75, which
            // is 75 percent.
            float seekPercent = (float) seekBar.getProgress() / seekBar.getMax();
            int intPercent = (int) (seekPercent * 100);
            // never seek past the buffered part
            if (intPercent > activity.audioPlayer.getBufferedPercent()) {
                // With 40 percent buffered, the 0.75 drops to 0.40.
                seekPercent = activity.audioPlayer.getBufferedPercent() / 100f;
            }
            // For example, 0.40 of a 200000 ms track seeks to 80000.
            int seekPosition = (int) (seekPercent * activity.audioPlayer.getDuration());
            AnalyticsModule.getInstance().info("MediaPlayer seeking to " + seekPosition);
            activity.audioPlayer.seekTo(seekPosition);
            // Clearing the flag lets MediaProgressListener post position updates to the bar
            // again.
            activity.userSeeking = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioShowing) {
            // While the user drags, position updates are held back so they don't move the bar
            // under the finger.
            activity.userSeeking = true;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
