/*
 * Runnable that calls getHardWareRateInfo on the activity each time it is run, for example when
 * posted to a handler.
 */
package com.galrevan.ui.DeviceInfo;

class HardwareRateRunnable implements Runnable {
	
	final SystemDetectActivity activity;

	HardwareRateRunnable(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getHardWareRateInfo();
	}

}
