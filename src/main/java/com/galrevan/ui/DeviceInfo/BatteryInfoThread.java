/*
 * Background thread that calls getString on the activity's batteryBroadcast, then sends empty
 * message 0 to updateBatteryHandler once that call returns.
 */
package com.galrevan.ui.DeviceInfo;

class BatteryInfoThread extends Thread {
	
	final SystemDetectActivity activity;

	BatteryInfoThread(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.batteryBroadcast.getString();
		activity.updateBatteryHandler.sendEmptyMessage(0);
	}

}
