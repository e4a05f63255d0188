/*
 * Timer task that calls stopRounding and then, if the current connection reports a non-null SSID,
 * shows a connect tip with that SSID formatted into the string resource.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;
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
			String tipformat = activity.getString(R.string.transfer_wifi_connect_tip);
			activity.setConnectTips(true, String.format(tipformat, ssid));
		}
	}

}
