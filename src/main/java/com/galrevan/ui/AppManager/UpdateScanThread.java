package com.galrevan.ui.AppManager;

/**
 * Off-thread scan: app states first, then downloads in the update adapter, both with 0.
 */
class UpdateScanThread extends Thread {

	final AppUpdateActivity activity;

	UpdateScanThread(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateScanThread constructor method

	@Override
	public void run() {

		activity.scanAppsState(0);
		activity.scanDownloadingApps(activity.appUpdateAdapter, 0);
	}// end of method
}// end of class
