/*
 * A sliding drawer that still lets the base class intercept touches, but swallows every touch
 * delivered to it and logs each one.
 */
package com.cyvotia.app357202.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app357202.log.AnalyticsModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    // Consumes every touch without moving the drawer.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AnalyticsModule.getInstance().info("CustomSlidingDrawer touched");
        // Returning true claims the gesture, so the later move and up events also arrive here and
        // each logs another line.
        return true;
    }
}
