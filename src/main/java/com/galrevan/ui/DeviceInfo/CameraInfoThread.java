/*
 * Background thread that runs loadCameraInfo and then sends empty message 0 to
 * addCameraInfoHandler, so the handler runs only after loading finishes.
 */
package com.galrevan.ui.DeviceInfo;

class CameraInfoThread extends Thread {
	
	final SystemDetectActivity activity;

	CameraInfoThread(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadCameraInfo();
		activity.addCameraInfoHandler.sendEmptyMessage(0);
	}

}
