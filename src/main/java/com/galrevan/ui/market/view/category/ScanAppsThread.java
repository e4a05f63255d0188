/*
 * Scans the state of every app row from index 0 on a background thread.
 */
package com.galrevan.ui.market.view.category;

class ScanAppsThread extends Thread{
	final AppCategoryActivity activity;
    ScanAppsThread(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void run() {
		activity.scanAppsState(0);
	}
}
