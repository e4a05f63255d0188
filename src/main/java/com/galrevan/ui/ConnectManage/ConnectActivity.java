/*
 * Shows how a PC can reach this phone, over USB or over the local wireless network, and keeps that
 * screen in step with connection broadcasts. One status code, stored by updateUI, picks which of
 * three scroll views is visible. ConnectStatusChanger feeds it codes from the app's own status
 * broadcast, and NetChangeReceiver feeds it changes in wireless and hotspot state. When the
 * wireless path is usable, wlanOn starts the UDP service and shows the phone's IP address and a
 * six-character code cut from the MD5 digest of the device ID. Dialogs built from one shared
 * layout explain each mode, and the wireless dialog switches between showing that code and
 * offering network settings.
 */
package com.galrevan.ui.ConnectManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.coder.client.CaptureActivity;
import com.galrevan.common.log.AppLog;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.WifiApHelper;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.maindaemon.GalreVanUdpService;

public class ConnectActivity extends Activity {
	/**
	 * Action of the broadcast that ConnectStatusChanger listens for; the new state travels in its
	 * "ConnectStatus" int extra as one of the codes below.
	 */
	public final static String ACTION_CONNECT_STATUS = "intent.action.galrevan.connect.status.change";
	/**
	 * Status codes handled by updateUI; WLAN_OFF has no case there, so it only resets the texts
	 * and leaves the visible scroll view as it was.
	 */
	public final static int USB_CONNECTED = 0;
	public final static int USB_DISCONNECTED = 1;
	public final static int WLAN_ON = 2;
	public final static int WLAN_OFF = 3;
	public final static int WLAN_CONNECTED = 4;
	public final static String TAG = "WIFI";

	TextView tvUsbInfo;
	TextView tvWifiInfo;
	TextView tvAuthCode;
	TextView tvConnect;
	LinearLayout usbLinear;
	LinearLayout wifiLinear;
	ScrollView scrollViewOne;
	ScrollView scrollViewTwo;
	ScrollView scrollViewThree;
	Button usbDisconnected;
	Button wifiDisconnected;
	Button qrBtn;

	TextView pwd;
	ImageView qrcodeIcon;
	Button netConfig;
	Button alertCloseBtn;
	Button dismissAlert;

	/**
	 * Whether the phone's own hotspot is on; set in initView, refreshed by NetChangeReceiver when
	 * the wireless network drops, and read by getPCWifiDialog to choose the dialog content.
	 */
	boolean HOTSOPT_CONNECTED = false;

	/**
	 * Boxed flag for a connected wireless network; it is null until initView runs, and
	 * getPCWifiDialog unboxes it when comparing with false.
	 */
	Boolean wifi;

	/**
	 * Last auth code shown; initView sets it to an empty string so diaOnWifi's null check passes
	 * and the code is recomputed there.
	 */
	String authPwd;

	/**
	 * The PC-mode dialog currently or last shown; onDestroy dismisses it if still showing so its
	 * window is not left attached to a finished activity.
	 */
	AlertDialog alertDialog = null;
	AlertDialog netAlertDialog = null;

	ConnectStatusChanger connectStatus = null;
	NetChangeReceiver netChangeReceiver = null;

	/**
	 * Starts as USB_DISCONNECTED and is written only by updateUI, after that method may have
	 * turned USB_DISCONNECTED into WLAN_ON.
	 */
	int currentConnectStatus = ConnectActivity.USB_DISCONNECTED;

	private WifiApHelper wifiUtil = null;

	private View.OnClickListener QRListener = new QRScanListener(this);
	private View.OnClickListener usbDisconListener = new ConnectStopSocketListener(
			this);
	private View.OnClickListener wifiDisconListener = new ConnectStopSocketResetListener(
			this);
	private View.OnClickListener usbLinearListener = new PcUsbDialogListener(
			this);
	private View.OnClickListener wifiLinearListener = new PcWifiDialogListener(
			this);

	private View.OnClickListener netConfigListener = new NetSettingDialogListener(
			this);
	private AdapterView.OnItemClickListener diaListListener = new NetSettingsItemClickListener(
			this);

	/**
	 * Hotspot state-change action, registered with connectivity changes so turning the hotspot on
	 * or off also reaches NetChangeReceiver.
	 */
	private static final String WIFI_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	/**
	 * Builds and shows the network settings dialog with two rows whose side texts are empty; row
	 * taps go to diaListListener. The cancel button is looked up in diaView after show, which
	 * works because diaView is the same view passed to setView.
	 */
	final void getNetSettingDialog() {
		View diaView = getLayoutInflater().inflate(R.layout.self_dialog, null);
		Resources res = getResources();
		TextView dialogTitle = (TextView) diaView.findViewById(R.id.alertTitle);
		dialogTitle.setText(res
				.getString(R.string.str_connect_net_wifi_setting));

		String[] dialogTopDatas = res
				.getStringArray(R.array.connect_net_info_network_setting_top);
		String[] dialogLeftDatas = { "", "" };
		String[] dialogRightDatas = { "", "" };
		SelfDialogListAdapter listAdapter = new SelfDialogListAdapter(this,
				dialogTopDatas, dialogLeftDatas, dialogRightDatas);

		ListView diaListView = (ListView) diaView.findViewById(R.id.dialogList);
		diaListView.setAdapter(listAdapter);

		diaListView.setOnItemClickListener(diaListListener);

		// wifi settings dialog
		netAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.DialogTheme)).setInverseBackgroundForced(true)
				.create();

		// Zero spacing lets the custom layout fill the dialog.
		netAlertDialog.setView(diaView, 0, 0, 0, 0);
		netAlertDialog.show();

		Button cancel = (Button) diaView.findViewById(R.id.alertCancelBtn);
		cancel.setVisibility(View.VISIBLE);
		cancel.setText(res.getString(R.string.str_connect_dialog_cancel));
		cancel.setOnClickListener(new ConnectNetAlertDismissListener(this));
	}

	/**
	 * Keeps the last 6 of the 32 lowercase hex digits of the MD5 digest, that is substring(26,
	 * 32); the ID must be non-null, since MD5Util.encode returns null for null.
	 */
	public static String getAuthCode(String deviceID) {
		String authCode = MD5Util.encode(deviceID);
		authCode = authCode.substring(authCode.length() - 6, authCode.length());
		return authCode;
	}

	/**
	 * Shows the USB mode dialog. On the vendor variant the second list column reuses
	 * connect_mode_dialog_tv2, otherwise it takes connect_mode_dialog_tv3; the third column gets
	 * two empty strings.
	 */
	final void getPCUsbDialog() {
		View diaView = getLayoutInflater().inflate(R.layout.self_dialog, null);
		Resources res = getResources();
		TextView dialogTitle = (TextView) diaView.findViewById(R.id.alertTitle);
		dialogTitle.setText(res.getString(R.string.str_connect_usb_PC));

		Button cancel = (Button) diaView.findViewById(R.id.alertCancelBtn);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new ConnectDialogDismissListener(this));

		String[] dialogTopDatas = res
				.getStringArray(R.array.connect_mode_dialog_tv1);
		String[] dialogLeftDatas = res
				.getStringArray(R.array.connect_mode_dialog_tv2);
		String[] dialogRightDatas;

		AppSettings appSetting = new AppSettings(this);
		boolean vendorVariant = appSetting.isVendorVariant();
		if (vendorVariant) {
			dialogRightDatas = dialogLeftDatas;
		} else {
			dialogRightDatas = res
					.getStringArray(R.array.connect_mode_dialog_tv3);
		}
		String[] dialogUnderDatas = { "", "" };
		SelfDialogListAdapter listAdapter = new SelfDialogListAdapter(this,
				dialogTopDatas, dialogRightDatas, dialogUnderDatas);

		ListView diaListView = (ListView) diaView.findViewById(R.id.dialogList);
		diaListView.setAdapter(listAdapter);

		// pc usb dialog
		alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.DialogTheme)).setInverseBackgroundForced(true)
				.create();

		alertDialog.setView(diaView, 0, 0, 0, 0);
		alertDialog.show();
	}

	/**
	 * Shows the wireless mode dialog and keeps its password text, QR icon, config and cancel
	 * buttons in fields, so NetChangeReceiver can switch the open dialog through diaOnWifi and
	 * diaOffWifi. Those fields are set before either method is called here, because each does
	 * nothing while its checked field is still null.
	 */
	final void getPCWifiDialog() {
		View diaView = getLayoutInflater().inflate(R.layout.self_dialog, null);
		Resources res = getResources();
		TextView dialogTitle = (TextView) diaView.findViewById(R.id.alertTitle);
		dialogTitle.setText(res.getString(R.string.str_connect_Wlan_PC));

		alertCloseBtn = (Button) diaView.findViewById(R.id.alertCloseBtn);
		alertCloseBtn.setVisibility(View.VISIBLE);

		pwd = (TextView) diaView.findViewById(R.id.pwdTV);
		netConfig = (Button) diaView.findViewById(R.id.configBtn);
		dismissAlert = (Button) diaView.findViewById(R.id.alertCancelBtn);
		qrcodeIcon = (ImageView) diaView.findViewById(R.id.pwdImg);
		qrcodeIcon.setOnClickListener(QRListener);

		pwd.setVisibility(View.VISIBLE);
		qrcodeIcon.setVisibility(View.VISIBLE);
		// pick the dialog content by wlan and hotspot state
		if (wifi == false) {
			// Example: no wireless network but hotspot on gives the code view, the same as a
			// connected network; only both off gives the network-config view.
			if (HOTSOPT_CONNECTED)
				diaOnWifi();
			else
				diaOffWifi();
		} else {
			diaOnWifi();
		}

		alertCloseBtn.setOnClickListener(new ConnectDialogCancelListener(this));
		dismissAlert.setOnClickListener(new ConnectAlertDismissListener(this));

		String[] dialogTopDatas = res
				.getStringArray(R.array.connect_mode_dialog_wlan_tv1);
		String[] dialogLeftDatas = res
				.getStringArray(R.array.connect_mode_dialog_wlan_tv2);
		String[] dialogRightDatas;

		AppSettings appSetting = new AppSettings(this);
		boolean vendorVariant = appSetting.isVendorVariant();
		if (vendorVariant) {
			dialogRightDatas = dialogLeftDatas;
		} else {
			dialogRightDatas = res
					.getStringArray(R.array.connect_mode_dialog_wlan_tv3);
		}
		// Three empty strings, one per row of the wireless list.
		String[] dialogUnderDatas = { "", "", "" };
		SelfDialogListAdapter listAdapter = new SelfDialogListAdapter(this,
				dialogTopDatas, dialogRightDatas, dialogUnderDatas);

		ListView diaListView = (ListView) diaView.findViewById(R.id.dialogList);
		diaListView.setAdapter(listAdapter);

		// pc wifi dialog
		alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.DialogTheme)).setInverseBackgroundForced(true)
				.create();

		alertDialog.setView(diaView, 0, 0, 0, 0);
		alertDialog.show();
	}

	/**
	 * Switches the wireless dialog to its connected layout: config and close buttons hidden, code
	 * and QR icon shown. The pwd check makes it do nothing before getPCWifiDialog has run; the
	 * code is recomputed from the device ID whenever authPwd is non-null.
	 */
	final void diaOnWifi() {
		if (pwd != null) {
			netConfig.setVisibility(View.GONE);
			alertCloseBtn.setVisibility(View.GONE);
			dismissAlert.setVisibility(View.VISIBLE);
			pwd.setVisibility(View.VISIBLE);
			qrcodeIcon.setVisibility(View.VISIBLE);
			if (authPwd != null) {
				authPwd = getAuthCode(getDeviceId_2());
				pwd.setText(authPwd);
			}
		}
	}

	/**
	 * Opposite layout for no network: code and QR icon hidden, config button wired to the network
	 * settings dialog, close button shown instead of cancel; does nothing before getPCWifiDialog
	 * has run.
	 */
	final void diaOffWifi() {
		if (netConfig != null) {
			pwd.setVisibility(View.GONE);
			qrcodeIcon.setVisibility(View.GONE);
			netConfig.setVisibility(View.VISIBLE);
			netConfig.setOnClickListener(netConfigListener);
			alertCloseBtn.setVisibility(View.VISIBLE);
			dismissAlert.setVisibility(View.GONE);
		}
	}

	void closeActivity() {
		finish();
	}

	/**
	 * Device ID from TelephonyManager, with null mapped to an empty string so getAuthCode gets a
	 * non-null input.
	 */
	public String getDeviceId_2() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String pcMacID = phoneManager.getDeviceId();
		if (pcMacID == null)
			pcMacID = "";
		return pcMacID;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * Opens CaptureActivity for a result with request code 1.
	 */
	void getQRResult() {
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		startActivityForResult(intent, 0x1);
	}

	public String getWifiIP() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = toIpString(ipAddress);
		return ip;
	}

	/**
	 * Must run after setContentView since it looks up views. The Wi-Fi icon, both Wi-Fi texts and
	 * the auth code text share one listener that opens the wireless dialog. The first updateUI
	 * uses the status GalreVanService keeps for socketPC, so the screen matches a connection made
	 * before the activity opened.
	 */
	void initView() {
		wifiUtil = new WifiApHelper(this);
		tvAuthCode = (TextView) findViewById(R.id.tvAuthCode);
		tvUsbInfo = (TextView) findViewById(R.id.tvUsbInfo);
		tvWifiInfo = (TextView) findViewById(R.id.tvWifiInfo);
		usbLinear = (LinearLayout) findViewById(R.id.usbLinear);
		usbLinear.setOnClickListener(usbLinearListener);
		wifiLinear = (LinearLayout) findViewById(R.id.wifiLinear);
		ImageView wifiImage = (ImageView) findViewById(R.id.wifiImage);
		wifiImage.setOnClickListener(wifiLinearListener);
		TextView wifiTextTv1 = (TextView) findViewById(R.id.wifiTextTv1);
		wifiTextTv1.setOnClickListener(wifiLinearListener);
		TextView wifiTextTv2 = (TextView) findViewById(R.id.tvWifiInfo);
		wifiTextTv2.setOnClickListener(wifiLinearListener);
		tvAuthCode.setOnClickListener(wifiLinearListener);

		scrollViewOne = (ScrollView) findViewById(R.id.scrollViewOne);
		scrollViewTwo = (ScrollView) findViewById(R.id.scrollViewTwo);
		scrollViewThree = (ScrollView) findViewById(R.id.scrollViewThree);
		usbDisconnected = (Button) findViewById(R.id.usbDisconnected);
		usbDisconnected.setOnClickListener(usbDisconListener);

		wifiDisconnected = (Button) findViewById(R.id.wifiDisconnected);
		wifiDisconnected.setOnClickListener(wifiDisconListener);
		qrBtn = (Button) findViewById(R.id.qrBtn);
		qrBtn.setOnClickListener(QRListener);

		updateUI(GalreVanService.getConnectStatus(GalreVanService.socketPC));

		// Read after updateUI, so they hold the state at the end of setup for the dialogs.
		wifi = wlanIsConnected();
		HOTSOPT_CONNECTED = isWifiApEnabled();

		authPwd = "";
	}

	/**
	 * Delegates to WifiApHelper; wifiUtil is created in initView, so this must not be called
	 * before it.
	 */
	public boolean isWifiApEnabled() {
		return wifiUtil.isWifiApEnabled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.connect_activity_main);
		initView();
		// After initView, so a broadcast delivered at once finds the views set.
		regReceiver();
	}

	@Override
	public void onDestroy() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if (netAlertDialog != null && netAlertDialog.isShowing()) {
			netAlertDialog.dismiss();
		}
		super.onDestroy();
		unregReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Hotspot state can change while the activity is stopped, so onStart moves between
		// USB_DISCONNECTED and WLAN_ON to match it; other states are left alone.
		if (currentConnectStatus == USB_DISCONNECTED && isWifiApEnabled()) {
			updateUI(WLAN_ON);
		} else if (currentConnectStatus == WLAN_ON && !isWifiApEnabled()) {
			updateUI(USB_DISCONNECTED);
		}
	}

	/**
	 * ConnectStatusChanger takes the app's status broadcast and NetChangeReceiver takes
	 * connectivity and hotspot changes; both hold this activity and are unregistered in onDestroy.
	 */
	void regReceiver() {
		connectStatus = new ConnectStatusChanger(this);
		IntentFilter filter_usb = new IntentFilter();
		filter_usb.addAction(ACTION_CONNECT_STATUS);
		registerReceiver(connectStatus, filter_usb);

		netChangeReceiver = new NetChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WIFI_AP_STATE);
		registerReceiver(netChangeReceiver, filter);
	}

	/**
	 * Hides the auth code and QR button and restores default texts and colours; updateUI calls it
	 * first every time, so only wlanOn brings the code back.
	 */
	void resetUI() {
		tvAuthCode.setVisibility(View.GONE);
		qrBtn.setVisibility(View.GONE);
		tvUsbInfo.setText(getResources().getText(
				R.string.str_connect_usb_only_Debugging));
		tvUsbInfo.setTextColor(getResources().getColor(
				R.color.connect_mode_text_color));
		tvWifiInfo.setText(getResources().getText(
				R.string.str_connect_Wlan_available));
		tvWifiInfo.setTextColor(getResources().getColor(
				R.color.connect_mode_text_color));
	}

	/**
	 * Starts or stops GalreVanUdpService; wlanOn starts it on each switch to WLAN_ON.
	 */
	void startUDP(boolean start) {
		Intent intent = new Intent(this, GalreVanUdpService.class);
		if (start) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}

	public String toIpString(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
				+ ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * Null checks and clearing the fields make a second call harmless.
	 */
	void unregReceiver() {
		if (connectStatus != null) {
			unregisterReceiver(connectStatus);
			connectStatus = null;
		}
		if (netChangeReceiver != null) {
			unregisterReceiver(netChangeReceiver);
			netChangeReceiver = null;
		}
	}

	/**
	 * Resets the screen, then picks a view. A USB_DISCONNECTED request becomes WLAN_ON when the
	 * wireless network is connected, and the possibly changed code is stored before the switch.
	 * Example: the broadcast sends 1 while the phone is on a network, so wlanOn runs and
	 * currentConnectStatus becomes 2. Codes with no case, such as WLAN_OFF or the -1 of a missing
	 * extra, get only the reset.
	 */
	void updateUI(int connectStatus) {
		resetUI();
		if (connectStatus == USB_DISCONNECTED) {
			if (wlanIsConnected()) {
				connectStatus = WLAN_ON;
			}
		}
		currentConnectStatus = connectStatus;
		switch (connectStatus) {
		case USB_CONNECTED:
			usbConnected();
			break;
		case USB_DISCONNECTED:
			usbDisconnected();
			break;
		case WLAN_ON:
			wlanOn();
			break;
		case WLAN_CONNECTED:
			wlanConnected();
			break;
		default:
			break;
		}
	}

	/**
	 * USB connected shows the second scroll view only.
	 */
	void usbConnected() {
		scrollViewOne.setVisibility(View.GONE);
		scrollViewTwo.setVisibility(View.VISIBLE);
		scrollViewThree.setVisibility(View.GONE);
	}

	void usbDisconnected() {
		scrollViewOne.setVisibility(View.VISIBLE);
		scrollViewTwo.setVisibility(View.GONE);
		scrollViewThree.setVisibility(View.GONE);
	}

	/**
	 * WLAN connected shows the third scroll view only.
	 */
	void wlanConnected() {
		scrollViewOne.setVisibility(View.GONE);
		scrollViewTwo.setVisibility(View.GONE);
		scrollViewThree.setVisibility(View.VISIBLE);
	}

	/**
	 * True only when the wireless network's state is CONNECTED; connecting or disconnected count
	 * as false.
	 */
	boolean wlanIsConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == wifi) {
			return true;
		}
		return false;
	}

	/**
	 * Starts the UDP service, shows the first scroll view as USB disconnected does, and fills in
	 * the IP address and auth code, also saving the code in authPwd for the wireless dialog.
	 */
	void wlanOn() {
		startUDP(true);

		scrollViewOne.setVisibility(View.VISIBLE);
		scrollViewTwo.setVisibility(View.GONE);
		scrollViewThree.setVisibility(View.GONE);

		String strDevice = getDeviceId_2();
		String strWifi = getWifiIP();

		String strWifiIPText = getResources().getText(
				R.string.str_connect_wifi_address)
				+ ": " + strWifi;
		tvWifiInfo.setText(strWifiIPText);

		authPwd = getAuthCode(strDevice);

		String strAuthCode = getResources().getText(
				R.string.str_connect_auth_code)
				+ ": "
				+ authPwd;
		tvAuthCode.setText(strAuthCode);
		tvAuthCode.setVisibility(View.VISIBLE);
		qrBtn.setVisibility(View.VISIBLE);

	}

	/**
	 * Receiver for ACTION_CONNECT_STATUS; passes the "ConnectStatus" extra straight to updateUI,
	 * or -1 when it is missing.
	 */
	public static class ConnectStatusChanger extends BroadcastReceiver {
		final ConnectActivity activity;

		public ConnectStatusChanger(ConnectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("ConnectStatus", -1);
			AppLog.info(ConnectActivity.TAG, "ConnectStatus: " + status);
			activity.updateUI(status);
		}
	}

	/**
	 * Checks the wireless network directly rather than reading the intent, so connectivity and
	 * hotspot broadcasts take the same path.
	 */
	public static class NetChangeReceiver extends BroadcastReceiver {
		final ConnectActivity activity;

		public NetChangeReceiver(ConnectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean wifiConnect = wifiInfo.isConnected();
			// wlan status changed
			if (wifiConnect) {
				// A connected network updates any open wireless dialog and moves a
				// USB_DISCONNECTED screen to WLAN_ON; other states, such as USB_CONNECTED, are
				// kept.
				activity.wifi = true;
				activity.diaOnWifi();
				if (activity.currentConnectStatus == ConnectActivity.USB_DISCONNECTED) {
					activity.updateUI(ConnectActivity.WLAN_ON);
				}
				AppLog.info(ConnectActivity.TAG, "wlan enable");
			} else {
				// Without a network the hotspot decides: when on, the screen is treated as the
				// wireless case; when off, a WLAN_ON screen falls back to USB_DISCONNECTED and the
				// dialog shows the config button.
				activity.wifi = false;
				activity.HOTSOPT_CONNECTED = activity.isWifiApEnabled();
				// hotspot enabled: treat as wlan on
				if (activity.HOTSOPT_CONNECTED) {
					activity.diaOnWifi();
					if (activity.currentConnectStatus == ConnectActivity.USB_DISCONNECTED) {
						activity.updateUI(ConnectActivity.WLAN_ON);
					}
				}
				// wlan and hotspot both off
				if (activity.currentConnectStatus == ConnectActivity.WLAN_ON && !activity.HOTSOPT_CONNECTED) {
					activity.diaOffWifi();
					// updateUI checks the network again, so a network that has come back meanwhile
					// still yields WLAN_ON.
					activity.updateUI(ConnectActivity.USB_DISCONNECTED);
				}
				AppLog.info(ConnectActivity.TAG, "wlan disenable");
			}
		}
	}

}
