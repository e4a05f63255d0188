/*
 * Marks the time handler as no longer started, then runs its callback if one is set.
 */
package com.galrevan.ui.ShareManager;

class TimerStartRunnable implements Runnable {
	
	final TimeHandler timeHandler;
	
	
	TimerStartRunnable(TimeHandler timeHandler) {
		this.timeHandler = timeHandler;
	}

	public void run() {

		timeHandler.timerStart = false;
		
		if (timeHandler.callback != null) {
			timeHandler.callback.run();
		}
	}

}
