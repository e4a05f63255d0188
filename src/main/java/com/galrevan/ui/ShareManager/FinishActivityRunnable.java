/*
 * Closes the receiving activity when run, so finish() can be passed wherever a Runnable is
 * expected.
 */
package com.galrevan.ui.ShareManager;

class FinishActivityRunnable implements Runnable {

	final DataReceiveActivity activity;
	
	
	FinishActivityRunnable(DataReceiveActivity dataReceiveActivity) {
		activity = dataReceiveActivity;
	}

	public void run() {
		activity.finish();
	}
}
