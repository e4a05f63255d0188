/*
 * On a worker thread, first records downloads already running for rows from startIndex onward,
 * then refreshes those rows' install state.
 */
package com.galrevan.ui.market.view.board;

class MostHotScanThread extends Thread {
	final MostHotActivity activity;
	private final int startIndex;

	MostHotScanThread(MostHotActivity activity, int start) {
		this.activity = activity;
		startIndex = start;
	}

	@Override
	public void run() {
		activity.scanDownloadingApps(startIndex);
		activity.scanAppsState(startIndex);
	}

}
