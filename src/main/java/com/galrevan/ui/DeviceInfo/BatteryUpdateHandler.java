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
		activity.updateBatteryUsed();
	}

}
