/*
 * Broadcast receiver that records network state on each broadcast. It reports AIRPLANE_MODE when
 * airplane mode is on and CONNECTED otherwise. It never reads the intent's contents, so any
 * broadcast outside airplane mode is recorded as CONNECTED.
 */
package com.cyvotia.app357202.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log.ConnectivityMonitor;
import com.cyvotia.app357202.log.NetworkState;
import com.cyvotia.app357202.util.HttpUtil;

public class ConnectivityReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    final ConnectivityMonitor monitor = ComponentManager.getInstance().getConnectivityMonitor();

    if (HttpUtil.isAirplaneModeOn(context)) {
    	AnalyticsModule.getInstance().debug("Airplane mode on");
      monitor.setState(NetworkState.AIRPLANE_MODE);
    } else {
    	monitor.setState(NetworkState.CONNECTED);
    }
  }

}
