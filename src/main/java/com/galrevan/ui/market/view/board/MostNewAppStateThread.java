/*
 * Runs MostNewActivity's app-state scan over the whole list, starting at index 0, off the main
 * thread.
 */
package com.galrevan.ui.market.view.board;

class MostNewAppStateThread extends Thread {
	final MostNewActivity activity;

	MostNewAppStateThread(MostNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.scanAppsState(0);
	}

}
