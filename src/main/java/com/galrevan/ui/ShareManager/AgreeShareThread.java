/*
 * Runs the receiving activity's share-request acceptance on its own thread instead of the
 * caller's.
 */
package com.galrevan.ui.ShareManager;

class AgreeShareThread extends Thread {

	final DataReceiveActivity activity;
	
	
	AgreeShareThread(DataReceiveActivity dataReceiveActivity) {
		this.activity = dataReceiveActivity;
	}
	
	@Override
	public void run() {
		activity.agreeShareRequest();
	}
}
