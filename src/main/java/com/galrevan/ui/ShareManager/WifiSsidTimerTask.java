package com.galrevan.ui.ShareManager;

import android.util.Log;

class WifiSsidTimerTask implements TimeHandler.OnTimerTask {

	final DeviceActivity activity;
	
	
	WifiSsidTimerTask(DeviceActivity deviceActivity) {
		this.activity = deviceActivity;
	}

	public void run() {
		Log.i("Test", "name: "+Thread.currentThread().getName()+", ID: "+Thread.currentThread().getId()+"---Timer Task");
		activity.stopRounding();
		String ssid = activity.wifiManager.getConnectionInfo().getSSID();  
		if(ssid != null){
			String tipformat = activity.getString(2131100201);
			activity.setConnectTips(true, String.format(tipformat, ssid));
		}
	}

}
