/*
 * Keeps MainActivity's Wi-Fi flag, dialog and status in step with network broadcasts, and treats
 * an active hotspot like a Wi-Fi connection. What happens depends on the activity's
 * currentConnectStatus; the intent action is not checked.
 */
package com.galrevan.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetChangeReceiver extends BroadcastReceiver
{
	final MainActivity mainActivity;

	public NetChangeReceiver(MainActivity mainActivity)
	{
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// From the disconnected status, gaining Wi-Fi or a hotspot moves the status to WLAN_ON.
		// Losing both only updates the dialog and leaves the status as it is.
		if (mainActivity.currentConnectStatus == MainActivity.USB_DISCONNECTED)
		{
			if (wifiNetworkInfo.isConnected() || mainActivity.isHotspotOn())
			{
				mainActivity.wifi = true;
				mainActivity.diaOnWifi();
				mainActivity.updateUI(MainActivity.WLAN_ON);
			}
			else
			{
				mainActivity.wifi = false;
				mainActivity.diaOffWifi();
			}
		}
		else if (mainActivity.currentConnectStatus == MainActivity.WLAN_ON)
		{
			if (!wifiNetworkInfo.isConnected() && !mainActivity.isHotspotOn())
			{
				mainActivity.wifi = false;
				mainActivity.diaOffWifi();
				mainActivity.updateUI(MainActivity.USB_DISCONNECTED);
			}
		}
		else if (mainActivity.currentConnectStatus == MainActivity.USB_CONNECTED)
		{

		}
	}
}
