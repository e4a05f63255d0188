/*
 * Rescans a range of app rows on a background thread, starting at a given index.
 */
package com.galrevan.ui.market.view.category;

class ScanStateThread extends Thread {
	
	private final int startIndex;
	final AppCategoryActivity activity;

    ScanStateThread(AppCategoryActivity aty, int startIndex) {
		this.activity = aty;
		this.startIndex = startIndex;
	}

	@Override
	public void run() {
		// Downloading apps are scanned first, then app states, both from the same start index.
		activity.scanDownloadingApps(this.startIndex);
		activity.scanAppsState(this.startIndex);
	}
}
