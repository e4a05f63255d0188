/*
 * Runs ShareManager.cancelDevice on its own thread for the one TransferTask it was given, so the
 * caller does not wait while a live connection is dropped.
 */
package com.galrevan.common.device2;

class CancelDeviceThread extends Thread {
	private final TransferTask device;
	final ShareManager manager;

	CancelDeviceThread(ShareManager shareManager, TransferTask device) {
		manager = shareManager;
		this.device = device;
	}

	@Override
	public void run() {
		manager.cancelDevice(device);
	}
}
