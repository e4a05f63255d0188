package com.galrevan.ui.AppManager;

/**
 * Runs appOneKeyUpdateStatus on the thread that executes it. OneKeyUpdateThread posts it to
 * clientHandler.
 */
class OneKeyUpdateRunnable implements Runnable {

	final AppUpdateActivity activity;

	OneKeyUpdateRunnable(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of OneKeyUpdateRunnable constructor method

	@Override
	public void run() {
		activity.appOneKeyUpdateStatus();
	}// end of method
}// end of class
