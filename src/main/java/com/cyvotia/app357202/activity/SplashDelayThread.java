/*
 * Background thread that keeps the splash screen up for at least delayMillis, then asks the splash
 * activity's handler to move on. It polls the activity's startTime and leaving flag, so it stops
 * early, without clearing the feed provider or navigating, if the activity leaves by itself.
 */
package com.cyvotia.app357202.activity;

import com.cyvotia.app357202.ComponentManager;

final class SplashDelayThread extends Thread {

    private SplashActivity splashActivity;
    private int delayMillis;
    private SplashCallback callback;

    public SplashDelayThread(SplashActivity activity, int delay, SplashCallback callback){
        this.splashActivity = activity;
        this.delayMillis = delay;
        this.callback = callback;
    }

    @Override
    public final void run(){
        //Wait until the delay has passed or the splash activity has moved on.
        long currentTime = System.currentTimeMillis();
        // Polls every 100 ms rather than sleeping the full delay, so a leaving activity is noticed
        // quickly. An interrupt just continues the loop.
        while (currentTime - splashActivity.startTime < delayMillis && !splashActivity.leaving) {
            try {
                Thread.sleep(100);
                currentTime = System.currentTimeMillis();
            } catch (InterruptedException e) {
                //keep waiting
            }
        }

        if (!splashActivity.leaving) {
            ComponentManager.getInstance().getFeedModule().getFeedProvider().clear();
            callback.navigated = true;
            // gotoMain runs on the UI thread, through the splash handler.
            splashActivity.getHandler().sendEmptyMessage(10001);
        }
    }
}
