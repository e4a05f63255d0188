/*
 * Runnable that calls the activity's aboutStop when it runs, for posting or scheduling.
 */
package com.galrevan.ui.MainFrame;

class AboutStopRunnable implements Runnable{
	
	final MainFrameActivity activity;
	
	AboutStopRunnable(MainFrameActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.aboutStop();
	}

}
