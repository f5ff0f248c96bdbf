/*
 * Keeps the current NetworkState. init sets AIRPLANE_MODE or CONNECTED once from the airplane-mode
 * check, and setState lets other code replace it later.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.util.HttpUtil;

public final class ConnectivityMonitor extends AppModule
{
    /**
     * The field starts as CONNECTED, so getState gives CONNECTED even before init runs.
     */
    private NetworkState state = NetworkState.CONNECTED;

    @Override
    protected final boolean init(Context context) {
        // at least do an initial check
        if (HttpUtil.isAirplaneModeOn(context)) {
            state = NetworkState.AIRPLANE_MODE;
        } else {
        	state = NetworkState.CONNECTED;
        }
        return true;
    }

    public final NetworkState getState() {
        return state;
    }

    public final void setState(NetworkState state) {
        this.state = state;
    }
}
