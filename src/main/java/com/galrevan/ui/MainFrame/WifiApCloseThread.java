/*
 * Thread that turns the access point off through the activity's wifiUtil, away from the caller's
 * thread.
 */
package com.galrevan.ui.MainFrame;

class WifiApCloseThread extends Thread{
	
	final MainFrameActivity activity;
	
	WifiApCloseThread(MainFrameActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.wifiUtil.disableWifiAp();
    }	
	
}
