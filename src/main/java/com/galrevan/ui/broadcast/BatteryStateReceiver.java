/*
 * Turns changes in the charging source, read from sticky battery broadcasts, into a connection
 * notification. onReceive acts only when the plugged extra differs from the static currentState:
 * USB power goes to onUsbState, AC power is only recorded, and any other value goes to
 * onBatteryState. Both handlers first ask GalreVanService for the PC socket status and do nothing
 * while a USB or Wi-Fi client is connected, so the client-connected notification is neither
 * replaced nor cancelled.
 */
package com.galrevan.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.ui.notification.NotificationUtil;

public class BatteryStateReceiver extends BroadcastReceiver
{
	private static final String TAG = "Test";
	/**
	 * Last plugged value seen, kept static so it outlives each receiver instance. It starts at 0,
	 * the value for running on battery, so a first broadcast that reports battery power triggers
	 * nothing.
	 */
	private static int currentState = 0;
	
	public static int getBatteryLevel(Context context)
	{
		// Passing a null receiver only reads the last sticky ACTION_BATTERY_CHANGED intent and
		// registers nothing; a level of -1 means the extra was absent.
		Intent batteryInfoIntent = context.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryInfoIntent.getIntExtra("level", -1);
		return level;
	}
	
	private void onBatteryState(Context context)
	{
		int socketState = GalreVanService.getConnectStatus(GalreVanService.socketPC);
		if (socketState == ConnectStateReceiver.CONNECT_STATE_USB_CONNECTED || socketState == ConnectStateReceiver.CONNECT_STATE_WIFI_CONNECTED)
		{
			Log.i(TAG, "usb cable disconnected, but client connected");
			return;
		}
		Log.i(TAG, "power source: battery");
		NotificationUtil.connectedNotificationCancel(context);
	}
	
	private void onUsbState(Context context)
	{
		int socketState = GalreVanService.getConnectStatus(GalreVanService.socketPC);
		if (socketState == ConnectStateReceiver.CONNECT_STATE_USB_CONNECTED || socketState == ConnectStateReceiver.CONNECT_STATE_WIFI_CONNECTED)
		{
			Log.i(TAG, "usb cable connected, but client already connected");
			return;
		}

		AppSettings appSettings = new AppSettings(context);
		boolean flag = appSettings.isUsbNotification();
		if (!flag)
		{
			Log.i(TAG, "usb notification is false by set");
			return;
		}
		
		Log.i(TAG, "power source: usb");
		String title = context.getString(R.string.notification_title);
		String message = context.getString(R.string.notification_message_usb);
		String ticket = context.getString(R.string.app_name);
		// Type 0 marks the USB variant; NetStateReceiver passes 1 for its Wi-Fi notification.
		int type = 0;
		NotificationUtil.connectedNotify(context, ticket, title, message, type);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			int status = intent.getIntExtra("plugged", 0);
			// Example: plugged going from 0 to 2 sets currentState to 2 and calls onUsbState, and
			// a later broadcast that still reports 2 is ignored.
			if (currentState!= status)
			{
				currentState = status;
				switch (status)
				{
				  case BatteryManager.BATTERY_PLUGGED_AC:
					 {
						break;
					 }
				  case BatteryManager.BATTERY_PLUGGED_USB:
					 {
						onUsbState(context);
						break;
					 }
				  default:
				  {
					  onBatteryState(context);
					  break;
				  }
				};
			}
		}
	}

	public void registerReceiver(Context context) 
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(this, filter);
	}

	public void unregisterReceiver(Context context) 
	{
		context.unregisterReceiver(this);
	}
}
