/*
 * Broadcast receiver that calls updateWifiLayout on the main connection activity for every intent
 * it receives, ignoring the intent's contents.
 */
package com.galrevan.ui.ConnectManage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver {
	MainConnectionActivity activity;
	WifiStateReceiver(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateWifiLayout();
	}
}
