/*
 * Stand-in for the battery receiver of ZXing's Android client, which no registry serves: on
 * battery the inactivity countdown runs, while plugged in it is cancelled.
 */
package com.galrevan.coder.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class PowerStatusReceiver extends BroadcastReceiver {

	private final InactivityTimer timer;

	PowerStatusReceiver(InactivityTimer timer) {
		this.timer = timer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			boolean onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
			if (onBattery) {
				timer.resetTimer();
			} else {
				timer.cancelTimer();
			}
		}
	}
}
