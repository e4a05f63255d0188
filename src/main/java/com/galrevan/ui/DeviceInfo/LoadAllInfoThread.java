/*
 * Background thread that runs the activity's loaders one after another: main info, production,
 * CPU, memory and SD, screen, camera, Wi-Fi, Bluetooth, battery and sensors. Only after all of
 * them return does it send message 1 to myHandler.
 */
package com.galrevan.ui.DeviceInfo;

class LoadAllInfoThread extends Thread {
	
	final SystemDetectActivity activity;

	LoadAllInfoThread(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadMainInfo.getString();
		activity.loadProduceInfo();
		activity.loadCpuInfo();
		activity.loadMemAndSdInfo();
		activity.loadScreenInfo();
		activity.loadCameraInitInfo();
		activity.loadWifiInfo();
		activity.loadBluetoothInfo();
		activity.loadStaticBatteryInfo();
		activity.loadSensorInfo();
		activity.myHandler.obtainMessage(1).sendToTarget();
	}

}
