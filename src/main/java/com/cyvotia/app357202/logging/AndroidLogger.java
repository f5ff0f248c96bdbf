/*
 * Sends the abstract logger calls to Android's Log under one fixed tag. A call gets through only
 * when its severity is at or above the stored threshold, where 1 is debug and 4 is error.
 */
package com.cyvotia.app357202.logging;

import android.util.Log;

public final class AndroidLogger extends Logger {
    // 1 = debug, 2 = info, 3 = warn, 4 = error
    private int level;

    public AndroidLogger() {
        level = 1;
    }

    @Override
    public final boolean isDebugEnabled() {
        // With the threshold at 1 every severity passes. At 3, only warn and error would pass.
        return level <= 1;
    }

    @Override
    public final void debug(String s) {
        if(level <= 1)
            Log.d("Brightpath", s);
    }

    @Override
    public final void error(String s) {
        if(level <= 4)
            Log.e("Brightpath", s);
    }

    @Override
    public final void error(String s, Throwable throwable) {
        if(level <= 4)
            Log.e("Brightpath", s, throwable);
    }

    @Override
    public final void info(String s) {
        if(level <= 2)
            Log.i("Brightpath", s);
    }

    @Override
    public final void warn(String s) {
        if(level <= 3)
            Log.w("Brightpath", s);
    }

    @Override
    public final void warn(String s, Throwable throwable) {
        if(level <= 3)
            Log.w("Brightpath", s, throwable);
    }

    public final void resetLevel() {
        // Restores the constructor's default threshold, so debug and every higher severity are
        // written again.
        level = 1;
    }
}
