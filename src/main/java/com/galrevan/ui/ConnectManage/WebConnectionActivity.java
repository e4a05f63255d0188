/*
 * Shows the state of a local web server in one of three panels: no network, network up, or a
 * browser client connected. It also shows the server address and a six-character login code, and
 * offers two pop-up dialogs. It talks to the server side only through broadcasts: it sends start,
 * status-query and auth-code intents, and registers three receivers for network changes, web
 * status and the web-on switch. Those receivers call back into the package-private methods here.
 * The flags WIFI_CONNECTED, HOTSOPT_CONNECTED, LOGIN, webStatus, webOn and wifiBroadReceived are
 * shared state that the receivers write and the panel and dialog logic reads. onCreate must run
 * initView, which registers the receivers, before onStart sends its broadcasts, and onDestroy
 * unregisters them.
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
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import com.galrevan.R;
import com.galrevan.common.log.AppLog;
import com.galrevan.ui.MainFrame.GetScreenInfo;

public class WebConnectionActivity extends Activity {
	
	public static final String TAG = "UI-CM";
	
	private LinearLayout startLinear;
	private LinearLayout wifiConLinear;
	private LinearLayout webConLinear;
	private LinearLayout webWifiDia;
	private Button netConfig;
	private Button disconnected;
	private TextView serverIPTv;
	private String serverIPContent;
	TextView loginPwdTv;
	private String loginPwd;
	private TextView userIPTv;
	
	/**
	 * Extra key that WebUiOnReceiver reads as the boolean on switch; WEBUI_ON is the action that
	 * receiver is registered for.
	 */
	private final static String WEBUI="webui";
	private final static String WEBUI_ON="webon";
	private final static String WEBSTATUS_ACTION="com.galrevan.web.webstatus";
	private final static String AUTHCODE_ACTION="com.galrevan.web.authcode";
	private final static String USERIP_KEY="userip";
	private final static String AUTHCODE_KEY="authcode";
	private final static String WEBSTATUS_KEY="webstatus";
	private static final String DISCONNECTED_ACTION = "com.galrevan.web.disconnected";
	private WebUiOnReceiver webUiOnReceiver;
	private WebStatusReceiver webStatusReceiver;
	private NetChangeReceiver netChangeReceiver;
	private static final String WEBSTATUSQUERY_ACTION = "com.galrevan.web.webstatusquery";
	/**
	 * Values of the WEBSTATUS_KEY extra that WebStatusReceiver dispatches on; any other value
	 * changes webStatus but triggers nothing else.
	 */
	private static final String WEBSTATUS_WEBSTARTED_DATA = "started";
	private static final String WEBSTATUS_LOGIN_DATA = "login";
	private static final String WEBSTATUS_CONNECTED_DATA = "connected";
	private static final String WEBSTATUS_LOGOUT_DATA = "logout";
	private static final String WEBSTATUS_DICCONNECTED_DATA = "disconnected";
	private static final String WEBSTATUS_WEB_UNINSTALL = "webuninstall";
	/**
	 * Hotspot state broadcast action, added to NetChangeReceiver's filter next to the connectivity
	 * change action.
	 */
	private static final String WIFI_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	
	/**
	 * Cached results of wlanIsConnected and isHotspotConnected; every method here that reads them
	 * refreshes them just before reading.
	 */
	boolean WIFI_CONNECTED= false;
	boolean HOTSOPT_CONNECTED=false;
	/**
	 * Set on a login status and cleared on logout or disconnected; while it is set,
	 * NetChangeReceiver does not rebuild the address and dialog.
	 */
	boolean LOGIN = false;
	/**
	 * Last status from WebStatusReceiver, empty until the first one arrives, so toDisplayUI shows
	 * the network-up panel until then.
	 */
	String  webStatus = "";
	/**
	 * Starts true so onStart can start the server before any web-on broadcast arrives;
	 * WebUiOnReceiver overwrites it.
	 */
	boolean webOn = true;
	/**
	 * Set by NetChangeReceiver when Wi-Fi or a hotspot is up; getWebWifiDialog fills the address
	 * rows only once it is true.
	 */
	boolean wifiBroadReceived = false;
	/**
	 * Number of hex characters kept from the 32-character MD5 string by getRandomStr.
	 */
	private static final int AUTHCODE_LENGTH = 6;
	/**
	 * Row values for the web dialog: index 2 holds the server address and index 3 the login code,
	 * while 0 and 1 stay empty.
	 */
	private String []textThrees = new String[]{"","","",""};
	/**
	 * Null until the first web dialog is built; clearDiaAdapter and updateDiaAdapter skip their
	 * work until then.
	 */
	private SelfDialogListAdapter sdla;
	AlertDialog alertDialog = null;
	AlertDialog netAlertDialog = null;
	ListView listView = null;
	int listViewFirstHeight = 0 ;
	boolean isFirst = true;
	private Button alertCloseBtn;
	private Button dismissAlert;
	private OnClickListener webWifiDiaListener = new WebWifiDialogListener(this);
	private OnClickListener netConfigListener = new NetConfigListener(this);
	private OnItemClickListener diaListListener = new WifiSettingsItemClickListener(this);
	private OnClickListener disconnectListener = new WebDisconnectListener(this);
	
	
	
	
	/**
	 * Shows only the start panel, used when neither Wi-Fi nor a hotspot is up.
	 */
	final void blankUI() {
		
		startLinear.setVisibility(View.VISIBLE);
		wifiConLinear.setVisibility(View.GONE);
		webConLinear.setVisibility(View.GONE);
	}
	
	/**
	 * Blanks the address and code rows of the web dialog and redraws it; does nothing before that
	 * dialog exists.
	 */
	final void clearDiaAdapter() {
		if(sdla != null) {
			sdla.textThrees[2] = "";
			sdla.textThrees[3] = "";
			sdla.notifyDataSetChanged();
		}
	}
	
	/**
	 * Puts the web dialog in its no-network form, with the network-config and close buttons shown
	 * and the dismiss button hidden. The netConfig check also covers the other two buttons,
	 * because getWebWifiDialog assigns all three together.
	 */
	final void diaOffWifi() {
		
		if( netConfig != null ) {
			netConfig.setVisibility(View.VISIBLE);
			netConfig.setOnClickListener(netConfigListener);
			alertCloseBtn.setVisibility(View.VISIBLE);
			dismissAlert.setVisibility(View.GONE);
			updateDiaListViewHeight();
		}
		
	}
	/**
	 * Reverse of diaOffWifi: with a network up, only the dismiss button is offered.
	 */
	private void diaOnWifi() {
		
		if( netConfig != null ) {
			netConfig.setVisibility(View.GONE);
			alertCloseBtn.setVisibility(View.GONE);
			dismissAlert.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Prefers the Wi-Fi address, falls back to the hotspot address, and returns an empty string
	 * when neither is up. As a side effect it refreshes both connection flags.
	 */
	private String getIPAddress() {
		
		String ipaddress = "";
		WIFI_CONNECTED = wlanIsConnected();
		HOTSOPT_CONNECTED = isHotspotConnected();
		if( WIFI_CONNECTED ) {
			ipaddress = getWifiIP();
		}else if( HOTSOPT_CONNECTED ) {
			ipaddress = getHotSoptIp();
		}
		return ipaddress;
	}
	/**
	 * Builds a new settings dialog on each call: two rows from disconnect_list_text with empty
	 * second and third columns. Row clicks go to WifiSettingsItemClickListener, and the cancel
	 * button, relabelled OK, goes to WebNetAlertDismissListener. The dialog is kept in
	 * netAlertDialog so NetConfigListener can tell whether one is showing.
	 */
	final void getNetSettingDialog() {
		LayoutInflater factory = getLayoutInflater();//获取界面
		View wifiDialog = factory.inflate(R.layout.self_dialog, null);
		Resources res = getResources();
		
		TextView titleTv = (TextView)wifiDialog.findViewById(R.id.alertTitle);
		titleTv.setText(res.getString(R.string.net_setting_title));
		String[] textOnes = res.getStringArray(R.array.disconnect_list_text);
		String[] textTwos = new String[]{"",""};
		// Local arrays, separate from the textThrees field, so this dialog never shows the address
		// or code.
		String[] textThrees = new String[]{"",""};
		SelfDialogListAdapter sda = new SelfDialogListAdapter( this, textOnes, textTwos, textThrees);
		ListView lv = (ListView)wifiDialog.findViewById(R.id.dialogList);
		lv.setAdapter(sda);
		lv.setOnItemClickListener(diaListListener);
		// ContextThemeWrapper applies the ThemeDialog style, and the zero spacing in setView lets
		// the custom layout fill the dialog.
		netAlertDialog = new AlertDialog.Builder( new ContextThemeWrapper(this, R.style.ThemeDialog)).setInverseBackgroundForced(true).create();
		netAlertDialog.setView(wifiDialog, 0, 0, 0, 0);
		netAlertDialog.show();
		Button dimissBtn = (Button)wifiDialog.findViewById(R.id.alertCancelBtn);
		dimissBtn.setVisibility(View.VISIBLE);
		dimissBtn.setText(res.getString(R.string.ok));
		dimissBtn.setOnClickListener(new WebNetAlertDismissListener(this));
	}
	/**
	 * Builds a new web dialog on each call, listing none_wifi_list_text with the address and code
	 * in rows 2 and 3. It is stored in alertDialog, which WebWifiDialogListener checks before
	 * opening another.
	 */
	final void getWebWifiDialog() {
		LayoutInflater factory = getLayoutInflater();//获取界面
		View wifiDialog = factory.inflate(R.layout.self_dialog, null);//获取自定义Dialog布局
		
		
		alertDialog = new AlertDialog.Builder( new ContextThemeWrapper(this, R.style.ThemeDialog)).setInverseBackgroundForced(true).create();
		alertDialog.setView(wifiDialog, 0, 0, 0, 0);
		alertDialog.show();
		Resources res = getResources();
		
		TextView titleTv = (TextView)wifiDialog.findViewById(R.id.alertTitle);
		titleTv.setText(res.getString(R.string.web_alert_dialog_title));
		// The buttons are stored before diaOnWifi or diaOffWifi runs below, because those methods
		// skip everything while netConfig is null.
		alertCloseBtn = (Button)wifiDialog.findViewById(R.id.alertCloseBtn);
		netConfig = (Button)wifiDialog.findViewById(R.id.configBtn);
		dismissAlert = (Button)wifiDialog.findViewById(R.id.alertCancelBtn);
		
		alertCloseBtn.setVisibility(View.VISIBLE);
		netConfig.setVisibility(View.VISIBLE);
		
		alertCloseBtn.setOnClickListener(new WebDialogCancelListener(this));
		dismissAlert.setOnClickListener(new WebDialogDismissListener(this));
		
		String[] textOnes = getResources().getStringArray(R.array.none_wifi_list_text);
		String[] textTwos = new String[]{"","","",""};
		WIFI_CONNECTED = wlanIsConnected();
		HOTSOPT_CONNECTED = isHotspotConnected();
		
		// With a network found and a NetChangeReceiver report, the rows take the current address
		// and code and the dismiss button is shown. Without a report, the rows are blanked and the
		// config buttons are shown. If a report exists but no network is found now, both the rows
		// and the buttons keep their previous state.
		if( ( WIFI_CONNECTED || HOTSOPT_CONNECTED ) && wifiBroadReceived ) {
			
			textThrees[2] = serverIPContent;
			textThrees[3] = loginPwd;
			diaOnWifi();
		}else {
			if(!wifiBroadReceived) {
				textThrees[2] = "";
				textThrees[3] = "";
				diaOffWifi();
			}
		}
		
		// A new adapter replaces sdla each time, so later updates reach only the most recently
		// opened dialog.
		sdla = new SelfDialogListAdapter( this, textOnes, textTwos, textThrees);
		listView = (ListView)wifiDialog.findViewById(R.id.dialogList);
		listView.setAdapter(sdla);
		updateDiaListViewHeight();
		
	}
	/**
	 * Finds the panels and text views, attaches listeners and seeds the address and code with
	 * default texts. It registers the receivers last, so any broadcast they handle finds the views
	 * already assigned.
	 */
	private void initView() {
		
		startLinear = (LinearLayout)findViewById(R.id.user_status_start_linear);
		wifiConLinear = (LinearLayout)findViewById(R.id.user_status_wifi_connected_linear);
		webConLinear = (LinearLayout)findViewById(R.id.user_status_web_connected_linear);
		webWifiDia = (LinearLayout)findViewById(R.id.user_status_wifi_web_dialog_linear);
		webWifiDia.setOnClickListener(webWifiDiaListener);
		
		disconnected = (Button)findViewById(R.id.user_status_web_connected_disconnected_btn);
		disconnected.setOnClickListener(disconnectListener);
		
		serverIPTv = (TextView)findViewById(R.id.user_status_web_connected_start_serverip_tv);
		loginPwdTv = (TextView)findViewById(R.id.user_status_web_connected_start_loginpwd_tv);
		userIPTv = (TextView)findViewById(R.id.user_status_web_connected_userip_tv);
		
		serverIPContent = getResources().getString(R.string.web_status_content_ip_default);
		loginPwd = getResources().getString(R.string.web_status_content_loginpwd_default);
		
		registReceiver();
	
	}
	
	/**
	 * Switches to the web-connected panel and shows the client address from the userip extra, or a
	 * default text when that extra is missing or empty.
	 */
	final void loginAndConnectedWeb(Intent intent) {
		
		webConUI();
		
		String userIP = intent.getStringExtra(USERIP_KEY);
		AppLog.debug(TAG,"userIP-->"+userIP);
		if(userIP == null || userIP.equals("")) {
			userIP = getResources().getString(R.string.web_background_user_ip_default);
		}
		userIPTv.setText(userIP);
		
	}
	
	/**
	 * Returns to the network-up panel; startedWeb then issues a fresh login code and broadcasts
	 * it.
	 */
	final void logoutAndDisconnectedWeb() {
		
		wifiConUI();
		startedWeb();
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * digits. Each signed byte is widened to 0–255, so byte -1 becomes 255 and gives ff.
	 */
	public static String md5(String str) {
        byte[] digest = null;
        StringBuffer buff = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            digest = md5.digest();
            buff = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int tmp = digest[i];
                if (tmp < 0) {
                    tmp += 256;
                }
                // Pads values below 16 to two characters, so byte 10 gives 0a and the result stays
                // 32 characters long.
                if (tmp < 16) {
                    buff.append("0");
                }
                buff.append(Integer.toHexString(tmp));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        return buff.toString();
    }
	
	/**
	 * Registers the three receivers with this activity; onDestroy must unregister each one.
	 * NetChangeReceiver takes both connectivity changes and hotspot state changes.
	 */
	private void registReceiver() {
		
		webUiOnReceiver= new WebUiOnReceiver(this);
		registerReceiver(webUiOnReceiver, new IntentFilter(WEBUI_ON));
		
		webStatusReceiver = new WebStatusReceiver(this);
		registerReceiver(webStatusReceiver, new IntentFilter(WEBSTATUS_ACTION));
		
		netChangeReceiver = new NetChangeReceiver(this);
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction(WIFI_AP_STATE);
		registerReceiver(netChangeReceiver, filter);
		
	}

	/**
	 * Broadcasts the new login code under the authcode extra.
	 */
	private void sendBroadcastOfAuthCode(String loginPwd) {
		
		Intent intent = new Intent();
		intent.setAction(AUTHCODE_ACTION);
		intent.putExtra(AUTHCODE_KEY, loginPwd);
		sendBroadcast(intent);
		
	}
	
/**
 * Sends a status query with no extras; status broadcasts on WEBSTATUS_ACTION are handled by
 * WebStatusReceiver.
 */
private void sendBroadcastOfWebStatus() {
		
		Intent intent = new Intent();
		intent.setAction(WEBSTATUSQUERY_ACTION);
		sendBroadcast(intent);
		
	}
	/**
	 * Callers send this only when webOn is set and Wi-Fi or a hotspot is up.
	 */
	final void startServer() {
		
		Intent intent = new Intent();
		intent.setAction("com.galrevan.web.startWebServer");
		sendBroadcast(intent);
		
	}
	final void startedWeb() {
		
		String serverIP = getIPAddress();
		AppLog.debug(TAG,"serverIP-->"+serverIP);
		serverIPContent = "http://"+serverIP+":8080";
		if(serverIP == null || serverIP.equals("")) {
			serverIPContent = getResources().getString(R.string.web_background_user_ip_default);
		}
		loginPwd = getRandomStr(AUTHCODE_LENGTH);
		AppLog.debug(TAG, "loginPwd generated");
		sendBroadcastOfAuthCode(loginPwd);
		if(loginPwd == null || loginPwd.equals("")) {
			loginPwd = getResources().getString(R.string.web_background_loginpwd_default);
		}
		serverIPTv.setText(serverIPContent);
		loginPwdTv.setText(loginPwd);
		updateDiaAdapter(serverIPContent,loginPwd);
	}
	
	/**
	 * Chooses among three panels. No network gives the start panel; login or connected status
	 * gives the web panel; anything else gives the network-up panel.
	 */
	private void toDisplayUI() {
		
		WIFI_CONNECTED = wlanIsConnected();
		HOTSOPT_CONNECTED = isHotspotConnected();
		
		AppLog.info("test", "WIFI_CONNECTED-->"+ WIFI_CONNECTED);
		AppLog.info("test", "HOTSOPT_CONNECTED-->"+ HOTSOPT_CONNECTED);
		if( WIFI_CONNECTED || HOTSOPT_CONNECTED ) {
			if( webStatus.equals(WEBSTATUS_LOGIN_DATA) || webStatus.equals(WEBSTATUS_CONNECTED_DATA)) {
				webConUI();
			}else {
				
				wifiConUI();
			}
		}else {
			
			blankUI();
		}
	}
	@Override
	protected void onDestroy() {
		
		unRegistReceiver();
		super.onDestroy();
	}
	/**
	 * The null checks skip any receiver that registReceiver never created.
	 */
	private void unRegistReceiver() {
		
		if( webStatusReceiver != null ) {
			unregisterReceiver(webStatusReceiver);
		}
		if( webUiOnReceiver!= null ) {
			unregisterReceiver(webUiOnReceiver);
		}
		if(netChangeReceiver != null){
			unregisterReceiver(netChangeReceiver);
		}
		
	}
	/**
	 * Writes the address and code into rows 2 and 3, using default texts for null values; skipped
	 * before any web dialog exists.
	 */
	private void updateDiaAdapter(String serverIP,String loginPwd) {
		
		if(sdla != null) {
			if(serverIP != null) {
				sdla.textThrees[2] = serverIP;
			}else {
				sdla.textThrees[2] = getResources().getString(R.string.web_status_content_ip_default);
			}
			if(loginPwd != null) {
				sdla.textThrees[3] = loginPwd;
			}else {
				sdla.textThrees[3] = getResources().getString(R.string.web_status_content_loginpwd_default);
			}
			sdla.notifyDataSetChanged();
		}
		
		
	}
	/**
	 * The target is 56% of screen height; for example, 1280 pixels gives 716 after truncation.
	 * View.post queues ListViewHeightAdjuster to run later on the UI thread. Nothing is posted
	 * until a web dialog has set listView.
	 */
	private void updateDiaListViewHeight() {
		
		int diaHeight = (int)((new GetScreenInfo().getHeight(this))*0.56);
		if(listView != null) {
			listView.post(new ListViewHeightAdjuster(this, diaHeight));
		}
		
	}
	@Override
	protected void onResume() {
		
		AppLog.error(TAG, "onResume");
		// Re-picks the panel on every resume, since the network may have changed while the
		// activity was hidden.
		toDisplayUI();
		super.onResume();
	}

	/**
	 * Starts the server when a network is up and webOn is set, then always queries the web status,
	 * so WebStatusReceiver can correct the panel.
	 */
	@Override
	protected void onStart() {
		
		WIFI_CONNECTED = wlanIsConnected();
		HOTSOPT_CONNECTED = isHotspotConnected();
		
		if( WIFI_CONNECTED||HOTSOPT_CONNECTED ) {
			if(webOn) {
				
				startServer();
			}
		}
		sendBroadcastOfWebStatus();
		AppLog.error(TAG, "onStart WEBONCREATE_ACTION111");
		super.onStart();
	}
	
	/**
	 * Called by NetChangeReceiver when a network appears and no login is active. It shows the
	 * network-up panel, starts the server if webOn is set and recomputes the address. Unlike
	 * startedWeb, it keeps the existing login code. It then puts the dialog in its with-network
	 * form.
	 */
	final void updateWebAndDialog() {
		
		
		wifiConUI();
		if(webOn) {
			
			startServer();
		}
		String serverIP = getIPAddress();
		AppLog.debug(TAG,"updatedialog_serverIP-->"+serverIP);

		serverIPContent = "http://"+serverIP+":8080";
		if(serverIP == null || serverIP.equals("")) {
			serverIPContent = getResources().getString(R.string.web_background_user_ip_default);
		}
		serverIPTv.setText(serverIPContent);
		
		updateDiaAdapter(serverIPContent,loginPwd);
		
		updateDiaListViewHeight();
		diaOnWifi();
	}
	
	private void webConUI() {
		
		startLinear.setVisibility(View.GONE);
		wifiConLinear.setVisibility(View.GONE);
		webConLinear.setVisibility(View.VISIBLE);
	}
	private void wifiConUI() {
		
		startLinear.setVisibility(View.GONE);
		wifiConLinear.setVisibility(View.VISIBLE);
		webConLinear.setVisibility(View.GONE);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The title feature has to be requested before setContentView, and initView needs the
		// inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_connection_details);
		initView();
		
		AppLog.error(TAG, "onCreate WEBONCREATE_ACTION111");
		
	}
	
	/**
	 * True only when the Wi-Fi network info reports CONNECTED; connecting and every other state
	 * count as not connected.
	 */
	final boolean wlanIsConnected() {
		
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo =  connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wifiInfo.getState();

		if( NetworkInfo.State.CONNECTED == wifiState ) {
			
			return true;
		}else {
			
			return false;
		}
	}
	/**
	 * Scans all interfaces and returns the first non-loopback IPv4 address whose last octet is 1,
	 * for example 192.168.43.1. It returns an empty string when none matches or the scan throws.
	 */
	public String getHotSoptIp() {
		
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
						String ipString = ip.getHostAddress();
						// The dot is escaped because split takes a regex; a dotted IPv4 string has
						// four parts, so index 3 is the last octet.
						String[] ipStrings = ipString.split("\\.");
						String lastAddr = ipStrings[3];
						// a local IPv4 address ending in .1 is taken as the hotspot gateway
						if( lastAddr.equals("1")) {
							AppLog.info(TAG, "hotSpot_ip-->"+ip.getHostAddress());
							return ipString;
						}
					}
				}
			}
		} catch (SocketException ex) {
			AppLog.error(TAG, ex.toString());
		}catch (NullPointerException np) {
			AppLog.error(TAG, np.toString());
		}
		return "";
	}
	
	/**
	 * Hashes a random long with md5 and keeps the first digit hex characters, so digit must be
	 * between 0 and 32. With AUTHCODE_LENGTH the result is six lowercase hex digits.
	 */
	public String getRandomStr(int digit) {
		
		String str = null;
		final SecureRandom random = new SecureRandom();
		str = md5(Long.toString(random.nextLong()));
		str = str.substring(0, digit);

		return str;
	}
	
	/**
	 * Wi-Fi info gives the address as an int, which toIpString turns into dotted form.
	 */
	public String getWifiIP() {
		
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = toIpString(ipAddress);
		return ip;
	}
	public boolean isHotspotConnected() {
		
		String hotspotIP = getHotSoptIp();
		if( hotspotIP != null && !hotspotIP.equals("") ) {
			
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Reads the lowest byte first: 0x0100A8C0 gives 192.168.0.1. Masking with 255 removes the sign
	 * bits that the shift copies in.
	 */
	public String toIpString(int value) {

		return new StringBuilder(String.valueOf((value & 255))).append(".").append(
				(value >> 8) & 255).append(".").append((value >> 16) & 255)
				.append(".").append((value >> 24) & 255).toString();
	}

	/**
	 * Wi-Fi up, or a hotspot found, sets wifiBroadReceived and refreshes the address and dialog
	 * unless LOGIN is set. With neither, it clears wifiBroadReceived. Unless the status is login
	 * or connected, it then shows the start panel and blanks the dialog.
	 */
	public static class NetChangeReceiver extends BroadcastReceiver{

		final WebConnectionActivity activity;
		
		public NetChangeReceiver(WebConnectionActivity webConnectionActivity) {
			this.activity = webConnectionActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo =  connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean hasWlanConnected = wifiInfo.isConnected();
			if(hasWlanConnected) {
				AppLog.info("UI-CM", "wlan enable");
				activity.wifiBroadReceived = true;
				if(!activity.LOGIN) {
					activity.updateWebAndDialog();
				}
			}else {
				AppLog.info("UI-CM", "wlan disable");
				activity.HOTSOPT_CONNECTED = activity.isHotspotConnected();
				if(activity.HOTSOPT_CONNECTED ) {
					activity.wifiBroadReceived = true;
					if(!activity.LOGIN) {
						activity.updateWebAndDialog();
					}
				}else {
					activity.wifiBroadReceived = false;
					if( !activity.webStatus.equals(WEBSTATUS_LOGIN_DATA) && !activity.webStatus.equals(WEBSTATUS_CONNECTED_DATA)) {
						activity.blankUI();
						activity.diaOffWifi();
						activity.clearDiaAdapter();
					}
				}
			}
		}
		
	}

	/**
	 * Stores the status extra, then dispatches on it. Login and connected both show the client
	 * address, but only login sets LOGIN. Logout and disconnected both return to the network-up
	 * panel with a new code and clear LOGIN.
	 */
	public static class WebStatusReceiver extends BroadcastReceiver{

		final WebConnectionActivity activity;
		
		public WebStatusReceiver( WebConnectionActivity webConnectionActivity ) {
			this.activity = webConnectionActivity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.webStatus = intent.getStringExtra(WEBSTATUS_KEY);
			AppLog.debug(TAG, "webStatus-->"+activity.webStatus);
			if( activity.webStatus.equals(WEBSTATUS_WEBSTARTED_DATA)) {
				activity.startedWeb();
				AppLog.debug(TAG, "StartedReceiver enter");
			}else if( activity.webStatus.equals(WEBSTATUS_LOGIN_DATA)) {
				activity.loginAndConnectedWeb(intent);
				activity.LOGIN = true;
				AppLog.debug(TAG, "LoginReceiver enter");
			}else if( activity.webStatus.equals(WEBSTATUS_CONNECTED_DATA)){
				activity.loginAndConnectedWeb(intent);
				AppLog.debug(TAG, "ConnectedReceiver enter");
			}else if( activity.webStatus.equals(WEBSTATUS_LOGOUT_DATA)) {
				activity.logoutAndDisconnectedWeb();
				activity.LOGIN = false;
				AppLog.debug(TAG, "LogoutReceiver enter");
			}else if( activity.webStatus.equals(WEBSTATUS_DICCONNECTED_DATA)){
				activity.logoutAndDisconnectedWeb();
				activity.LOGIN = false;
				AppLog.debug(TAG, "DisconnectedReceiver enter");
			}else if( activity.webStatus.equals(WEBSTATUS_WEB_UNINSTALL)){
				activity.startedWeb();
				activity.loginPwdTv.setText(activity.getResources().getString(R.string.web_uninstalled_loginpwd));
				AppLog.debug(TAG, "web uninstall");
			}
		}
		
	}

	/**
	 * Takes the webui extra as the on switch, false when absent, and starts the server at once if
	 * it is on and a network is up. Turning it off sends nothing here; it only stops later starts.
	 */
	public static class WebUiOnReceiver extends BroadcastReceiver{

		final WebConnectionActivity activity;
		
		public WebUiOnReceiver( WebConnectionActivity webConnectionActivity ) {
			this.activity = webConnectionActivity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			activity.webOn = intent.getBooleanExtra(WEBUI, false);
			activity.WIFI_CONNECTED = activity.wlanIsConnected();
			activity.HOTSOPT_CONNECTED = activity.isHotspotConnected();
			if( activity.WIFI_CONNECTED || activity.HOTSOPT_CONNECTED ) {
				if(activity.webOn) {
					
					activity.startServer();
				}
			}
			
		}
		
	}

}
