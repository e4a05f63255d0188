package com.galrevan.ui.DeviceInfo;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 comes from BatteryInfoThread once the battery labels are loaded; it refreshes the
 * battery rows.
 */
class BatteryUpdateHandler extends Handler {

	final SystemDetectActivity activity;

	BatteryUpdateHandler(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// updateBatteryUsed writes list row 6; until LoadAllInfoThread has added the rows, the
		// battery row is filled from the same values when it is added.
		if (activity.myAdapter.listData.size() > 6) {
			activity.updateBatteryUsed();
		}
	}

}
