/*
 * Watches touches on the slider and calls MainActivity.refresh when a press lands inside the
 * refresh hit zone, consuming only that touch.
 */
package com.cyvotia.app357202.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app357202.log.AnalyticsModule;

final class SliderTouchListener implements View.OnTouchListener {
    private MainActivity mainActivity;
    private Rect hitzone;

    /**
     * Touch listener for the slider. This is here in order to catch touches on the refresh button hit zone
     */
    SliderTouchListener(MainActivity mainActivity, Rect hitzone) {
        this.mainActivity = mainActivity;
        this.hitzone = hitzone;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is tested, so move and up events always fall through to the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The debug check skips building the log string when debugging is off.
            if (AnalyticsModule.getInstance().isDebugEnabled()) {
                AnalyticsModule.getInstance().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
            }
            // Raw coordinates are screen-based, so the hit zone Rect must be in screen coordinates
            // too. It is the shared Rect that updateRefreshHitZone rewrites, and it is read afresh
            // on each press.
            if (this.hitzone.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (AnalyticsModule.getInstance().isDebugEnabled()) AnalyticsModule.getInstance().debug("Refresh touched");
                mainActivity.refresh();
                return true;
            }
        }
        // Returning false lets the slider handle the event itself, including drags.
        return false;
    }
}
