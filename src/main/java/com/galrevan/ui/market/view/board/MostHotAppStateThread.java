/*
 * Runs the activity's app-state scan over the whole list, starting at index 0, on a background
 * thread.
 */
package com.galrevan.ui.market.view.board;

class MostHotAppStateThread extends Thread {
	final MostHotActivity activity;

	MostHotAppStateThread(MostHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scanAppsState(0);
	}

}
