/*
 * Broadcast receiver that, for the hotspot state action, compares the current hotspot state with
 * the activity's remembered apStatusOld and acts only on a change: turning on posts message 0 to
 * the activity's handler, and turning off only logs.
 */
package com.galrevan.ui.ShareManager.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galrevan.common.adapter.ReflectUtil;

class WifiApStateReceiver extends BroadcastReceiver {

	final WifiActivity wifiActivity;

	WifiApStateReceiver(WifiActivity wifiActivity) {
		this.wifiActivity = wifiActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("mark", "netChangeBroadReceiver come");
		// 热点
		if (action.equals(WifiActivity.WIFI_AP_STATE)) {
			boolean isApOn = ReflectUtil.isWifiApEnabled(wifiActivity.wifiManager);
			// Repeated broadcasts with an unchanged state are ignored.
			if (isApOn == wifiActivity.apStatusOld) {
				return;
			} else {
				wifiActivity.apStatusOld = isApOn;
			}
			if (wifiActivity.apStatusOld) {
				wifiActivity.handler.sendEmptyMessage(0);
			} else {
				// 关闭Wi-Fi热点
				Log.e("mark", "netChangeBroadReceiver closed wifi");
			}
		}
	}

}
