package com.galrevan.ui.AppManager;

/**
 * Scans app states only, unlike UpdateScanThread, which also rescans downloads.
 */
class UpdateScanStateThread extends Thread {

	final AppUpdateActivity activity;

	UpdateScanStateThread(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateScanStateThread constructor method

	@Override
	public void run() {

		activity.scanAppsState(0);
	}// end of method
}// end of class
