/*
 * Thread that runs the main activity's wifiUtil refresh on itself once started.
 */
package com.galrevan.ui.ConnectManage;

class WifiRefreshThread extends Thread {
	MainConnectionActivity activity;
	WifiRefreshThread(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.wifiUtil.refresh();
	}
}
