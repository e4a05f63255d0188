/*
 * Runs the given activity's wifiUtil task on its own thread once started.
 */
package com.galrevan.ui.ConnectManage;

class WifiUtilThread extends Thread{

	final MainConnectionActivity activity;
	
	WifiUtilThread(MainConnectionActivity mainConnectionActivity) {
		this.activity = mainConnectionActivity;
		
	}
	
	public void run() {
		activity.wifiUtil.runWifiTask();
	}

}
