package com.galrevan.ui.AppManager;

/**
 * Does no work itself. It only posts OneKeyUpdateRunnable to clientHandler.
 */
class OneKeyUpdateThread extends Thread {

	final AppUpdateActivity activity;

	OneKeyUpdateThread(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of OneKeyUpdateThread constructor method

	@Override
	public void run() {
		activity.clientHandler.post(new OneKeyUpdateRunnable(activity));
	}// end of method
}// end of class
