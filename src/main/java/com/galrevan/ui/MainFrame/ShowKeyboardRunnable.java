/*
 * Runnable that opens the soft keyboard for the device-name edit field of the given DeviceName.
 */
package com.galrevan.ui.MainFrame;

class ShowKeyboardRunnable implements Runnable {
	final DeviceName deviceName;

	ShowKeyboardRunnable(DeviceName deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public void run() {
		deviceName.showSoftInputMethod(deviceName.deviceNameEdit);
	}
}
