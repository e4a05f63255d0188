/*
 * Each tick decrements the activity's waitTime and posts what 1 with the new value as arg1. The
 * handler exits once that value reaches zero.
 */
package com.galrevan.ui.ShareManager;

import java.util.TimerTask;

class WaitTimeTask extends TimerTask {

	final DataReceiveActivity activity;
	
	
	WaitTimeTask(DataReceiveActivity dataReceiveActivity) {
		this.activity = dataReceiveActivity;
	}

	@Override
	public void run() {
		activity.waitTime--;
		activity.handler.obtainMessage(1, activity.waitTime, 0).sendToTarget();
	}
}
