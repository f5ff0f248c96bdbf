package com.cyvotia.app357202.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app357202.log.AnalyticsModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        // Interception stays with SlidingDrawer; only onTouchEvent is replaced.
        return super.onInterceptTouchEvent(motionevent);
    }

    // Consumes every touch without moving the drawer.
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        AnalyticsModule.getInstance().info("CustomSlidingDrawer touched");
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
