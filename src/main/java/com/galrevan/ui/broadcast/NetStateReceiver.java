/*
 * Follows connectivity broadcasts to start the network and PC Wi-Fi services and to show or cancel
 * the Wi-Fi connection notification. onReceive sorts each broadcast into no network, Wi-Fi
 * connected, or Wi-Fi not connected, and the last case also checks mobile data. The static
 * currentState and currentSSID make the handlers act once per transition, so repeated broadcasts
 * for the same network neither restart the UDP service nor repeat the notification. The
 * notification is skipped while GalreVanService reports a USB or Wi-Fi PC client, and it is
 * rate-limited by a time stored in AppSettings.
 */
package com.galrevan.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.DateTime;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.maindaemon.GalreVanUdpService;
import com.galrevan.ui.Service.DataUtil;
import com.galrevan.ui.Service.NetworkService;
import com.galrevan.ui.ShareManager.NeighbourUtil;
import com.galrevan.ui.notification.NotificationUtil;

public class NetStateReceiver extends BroadcastReceiver 
{
	private static final String TAG = "Test";
	/**
	 * -1 means no network, 0 mobile and 1 Wi-Fi. Starting at -1 means a first no-network broadcast
	 * is ignored.
	 */
	private static int currentState = -1;
	// static like currentState: the manifest makes a new receiver for each broadcast
	private static String currentSSID = "";
	
	public static String getDeviceId(Context context)
	{
		// An absent device id comes back as an empty string, so this method never returns null.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if (null == deviceId)
		{
			deviceId = "";
		}
		
		return deviceId;
	}
	
	private void onAllDisconnected(Context context)
	{
		// Repeated no-network broadcasts stop here, so the cancel in onWifiDisconnected runs once
		// for each loss of all networks.
		if (currentState == -1)
		{
			return;
		}
		currentState = -1;
		Log.i(TAG, "all disconnected");
		onWifiDisconnected(context);
	}
	
	private void onMobileConnected(Context context)
	{
		if (currentState == 0)
		{
			return;
		}
		currentState = 0;
		Log.i(TAG, "mobile connected");
	}
	
	private void onNetAvailable(Context context)
	{
		startNetService(context, true);
	}
	
	private void onWifiConnected(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String ssid = null;
		WifiInfo info = wifiManager.getConnectionInfo();
		if (null != info)
		{
			ssid = info.getSSID();
		}
		
		// Already on Wi-Fi, only a change of SSID is passed to NeighbourUtil, and the UDP service
		// and notification are not started again. For example, a move to a network with a
		// different SSID calls NeighbourUtil.onWiFiConnected with the new SSID and then returns.
		if (currentState == 1)
		{
			//wifi to wifi switching
			if (null != ssid && !currentSSID.equals(ssid))
			{
				currentSSID = ssid;
				NeighbourUtil.onWiFiConnected(context, ssid);
			}
			return;
		}
		
		currentState = 1;
		Log.i(TAG, "wifi connected");
		if (null != ssid)
		{
			currentSSID = ssid;
			NeighbourUtil.onWiFiConnected(context, ssid);
		}
		startPCWifiService(context, true);
		
		// The time is stored whenever canNotification allows a notification, even if
		// showWifiNotification then returns early because a client is connected or the setting is
		// off.
		boolean canNotice = canNotification(context);
		if (canNotice)
		{
			showWifiNotification(context);
			DateTime tiemItem = DataUtil.getTiemItem();
			AppSettings appSettings = new AppSettings(context);
			appSettings.setWifiNotificationTime(tiemItem);
		}
	}
	
	private void onWifiDisconnected(Context context)
	{
		int socketState = GalreVanService.getConnectStatus(GalreVanService.socketPC);
		if (socketState == ConnectStateReceiver.CONNECT_STATE_USB_CONNECTED || socketState == ConnectStateReceiver.CONNECT_STATE_WIFI_CONNECTED)
		{
			Log.i(TAG, "wifi netwrok disconnected, but client connected");
			return;
		}
		NotificationUtil.connectedNotificationCancel(context);
	}
	
	private void showWifiNotification(Context context)
	{
		int socketState = GalreVanService.getConnectStatus(GalreVanService.socketPC);
		if (socketState == ConnectStateReceiver.CONNECT_STATE_USB_CONNECTED || socketState == ConnectStateReceiver.CONNECT_STATE_WIFI_CONNECTED)
		{
			Log.i(TAG, "wifi netwrok connected, but client already connected");
			return;
		}

		AppSettings appSettings = new AppSettings(context);
		boolean flag = appSettings.isWifiNotification();
		if (!flag)
		{
			Log.i(TAG, "wifi notification is false by set");
			return;
		}
		
		String title = context.getString(R.string.notification_title_wlan);
		String message = context.getString(R.string.notification_message_wlan);
		CharSequence format = context.getString(R.string.connected_notification_message_wifi);
		String authCode = GalreVanUdpService.getAuthCode(context);
		// The ticker text is the Wi-Fi resource string formatted with the auth code from
		// GalreVanUdpService.
		String ticket = String.format(format.toString(), authCode);
		
		int type = 1;
		NotificationUtil.connectedNotify(context, ticket, title, message, type);
	}
	
	public static void startNetService(Context context, boolean start)
	{
		startService(context, NetworkService.class, start);
	}
	
	public static void startPCWifiService(Context context, boolean start)
	{
		// On stop, UDP listening is ended before stopService is sent.
		if (!start)
		{
			GalreVanUdpService.stopUdpListen();
		}
		startService(context, GalreVanUdpService.class, start);
	}
	
	public static void startService(Context context, Class<?> clazz, boolean start) 
	{
		Intent intent = new Intent(context, clazz);
		if (start)
		{
			context.startService(intent);
		}
		else
		{
			context.stopService(intent);
		}
	}
	
	public boolean canNotification(Context context)
	{
		AppSettings appSettings = new AppSettings(context);
		DateTime dateTime = appSettings.getWifiNotificationTime();
		boolean notification = false;
		// With no stored time the first notification is allowed; otherwise
		// DataUtil.compareTiemItem decides from the stored time.
		if (null == dateTime)
		{
			Log.i(TAG, "canNotification ok");
			notification = true;
		}
		else
		{
			notification = DataUtil.compareTiemItem(dateTime);
		}
		
		return notification;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (null == info || !info.isAvailable())
			{
				onAllDisconnected(context);
			}
			else
			{
				// NetworkService is started on every broadcast that has a usable network; for a
				// service that is already running, Android only delivers another start command.
				onNetAvailable(context);
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo.isConnected()) 
				{
					onWifiConnected(context);
				}
				else
				{
					// This runs on every broadcast without Wi-Fi, so the notification is
					// cancelled, unless a PC client is connected, even when mobile data takes
					// over.
					onWifiDisconnected(context);
					NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (null != mobileInfo && mobileInfo.isConnected())
					{
						onMobileConnected(context);
					}
				}
			}
		}
	}
}
