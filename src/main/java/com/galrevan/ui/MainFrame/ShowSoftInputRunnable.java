/*
 * Runnable that opens the soft keyboard on the device name field when it runs.
 */
package com.galrevan.ui.MainFrame;

class ShowSoftInputRunnable implements Runnable {
	
	final DeviceNameActivity activity;
	
	ShowSoftInputRunnable(DeviceNameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showSoftInputMethod(activity.deviceNameEdit);
	}
}
