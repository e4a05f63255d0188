/*
 * Turns the app's own connect-status broadcast into the connected notification. onReceive reads
 * the ConnectStatus extra and maps 1 to cancelling the notification, 0 to the USB text and 4 to
 * the Wi-Fi text. Any other value, including the -1 used when the extra is missing, is only
 * logged. registerReceiver and unregisterReceiver must be paired on the same Context, because
 * Android throws IllegalArgumentException when a receiver that is not registered is unregistered.
 */
package com.galrevan.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.galrevan.R;
import com.galrevan.ui.notification.NotificationUtil;

public class ConnectStateReceiver extends BroadcastReceiver
{
	private static final String TAG = "Test";
	
	public static final String ACTION_CONNECT_STATE = "intent.action.galrevan.connect.status.change";
	public static final String EXTRA_STATE = "ConnectStatus";
	/**
	 * The battery and network receivers compare GalreVanService.getConnectStatus results with the
	 * USB and Wi-Fi codes here to tell whether a PC client is connected.
	 */
	public static final int CONNECT_STATE_DISCONNECTED = 1;
	public static final int CONNECT_STATE_USB_CONNECTED = 0;
	public static final int CONNECT_STATE_WIFI_CONNECTED = 4;
	
	private void onDisconnected(Context context)
	{
		NotificationUtil.connectedNotificationCancel(context);
	}
	
	private void onUsbState(Context context)
	{
		String title = context.getString(R.string.connected_notification_title);
		String message = context.getString(R.string.usb_message_connected);
		String ticket = context.getString(R.string.usb_ticker_connected);
		// Uses the four-argument connectedNotify, without the type value that the battery and
		// network receivers pass.
		NotificationUtil.connectedNotify(context, ticket, title, message);
	}
	
	private void onWifiState(Context context)
	{
		String title = context.getString(R.string.wifi_title_connected);
		String message = context.getString(R.string.wifi_message_connected);
		String ticket = context.getString(R.string.wifi_ticker_connected);
		NotificationUtil.connectedNotify(context, ticket, title, message);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if (action.equals(ACTION_CONNECT_STATE))
		{
			int state = intent.getIntExtra(EXTRA_STATE, -1);
			Log.i(TAG, "connect state: " + state);
			switch (state)
			{
				case CONNECT_STATE_DISCONNECTED:
				{
					onDisconnected(context);
					break;
				}
				case CONNECT_STATE_USB_CONNECTED:
				{
					onUsbState(context);
					break;
				}
				case CONNECT_STATE_WIFI_CONNECTED:
				{
					onWifiState(context);
					break;
				}
			}
		}
	}
	
	public void registerReceiver(Context context) 
	{
		IntentFilter filter = new IntentFilter(ACTION_CONNECT_STATE);
		context.registerReceiver(this, filter);
	}

	public void unregisterReceiver(Context context) 
	{
		context.unregisterReceiver(this);
	}
}
