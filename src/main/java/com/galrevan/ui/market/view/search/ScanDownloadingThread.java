/*
 * Background thread that works from a given row onward. It first links results to running
 * downloads, then checks each result's install state.
 */
package com.galrevan.ui.market.view.search;

class ScanDownloadingThread extends Thread {

	final SearchMainActivity activity;
	private final int startIndex;
	
	ScanDownloadingThread(SearchMainActivity activity, int startIndex) {
		this.activity = activity;
		this.startIndex = startIndex;
	}

	@Override
	public void run() {
		activity.scanDownloadingApps(startIndex);
		activity.scanAppsState(startIndex);
	}
}
