/*
 * Thread that turns the access point on through the activity's wifiUtil, away from the caller's
 * thread.
 */
package com.galrevan.ui.MainFrame;

class WifiApOpenThread extends Thread{
	
	final MainFrameActivity activity;

	WifiApOpenThread(MainFrameActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		 activity.wifiUtil.enableWifiAp();
	}
	
}
