/*
 * Background thread that rechecks the install state of every loaded search result, starting at row
 * 0.
 */
package com.galrevan.ui.market.view.search;

class ScanAppsStateThread extends Thread {
	final SearchMainActivity activity;
	
	ScanAppsStateThread(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scanAppsState(0);
	}
}
