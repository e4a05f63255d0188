/*
 * Timer task that logs the thread it runs on, then cancels a notification with a fixed id through
 * the listener's context.
 */
package com.galrevan.ui.ShareManager;

import android.util.Log;

import com.galrevan.ui.notification.NotificationUtil;

class NeighbourTimerTask implements TimeHandler.OnTimerTask {

	final NeighbourListener listener;
	
	
	NeighbourTimerTask(NeighbourListener neighbourListener) {
		listener = neighbourListener;
	}


	public void run() {
		Log.i("Test", "[Listener]:: name: "+Thread.currentThread().getName()+", ID: "+Thread.currentThread().getId()+"---Timer Task");

		NotificationUtil.cancel(listener.context, 565);
	}

}
