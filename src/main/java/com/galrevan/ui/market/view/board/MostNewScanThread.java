/*
 * On a worker thread, first records downloads already running for rows from startIndex onward,
 * then refreshes those rows' install state.
 */
package com.galrevan.ui.market.view.board;

class MostNewScanThread extends Thread {
	final MostNewActivity activity;
	private final int startIndex;

	MostNewScanThread(MostNewActivity activity, int start) {
		this.activity = activity;
		this.startIndex = start;
	}

	@Override
	public void run() {
		this.activity.scanDownloadingApps(this.startIndex);
		this.activity.scanAppsState(this.startIndex);
	}

}
