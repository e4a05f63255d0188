/*
 * Drives the remote FTP manager screen: it shows whether the device is on Wi-Fi, hosting a hotspot
 * or offline, and lets the user start or stop the FTP server and toggle the hotspot. init wires
 * the views and registers three broadcast receivers, which onDestroy unregisters. The receivers
 * and click listeners call back into the onInitWhen... methods, and each of these sets the texts,
 * icons, URL visibility and ensureCurrentStatus for one state. openFtp and closeFtp wrap FtpUtil
 * and a notification that is posted and cancelled under one fixed id.
 */
package com.galrevan.ui.RemoteManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.WifiApHelper;
import com.galrevan.ftp.Defaults;

public class RemoteManagerActivity extends Activity implements View.OnClickListener{
	
	public static final String TAG = "RemoteManagerActivity"; 
	/**
	 * Passed to ConnectivityManager.getNetworkInfo(int), where 1 and 0 are the platform's Wi-Fi
	 * and mobile network types.
	 */
	public static int NET_TYPE_WIFI = 1;
	public static int NET_TYPE_MOBILE = 0;
	public static String WIFI_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static String WIFI_ABLE_DISABLE_CHANGE = "android.net.wifi.WIFI_STATE_CHANGED";
	private TextView barChangeWifi, barOpenAp,barWifiStatus;
	private ImageView barWifiImage;
	RelativeLayout title = null;
	TextView back = null;
	TextView ensureButton = null;
	TextView introduction = null;
	TextView ftpUrl = null;
	TextView wifiStatus = null;
	ImageView setting = null;
	ImageView wifiImage = null;
	WifiApHelper wifiUtil;
	/**
	 * Screen state written by the onInitWhen... methods: 1 while the FTP service is running, 0
	 * when a network is usable but FTP is off, 2 when there is no usable network. It starts at 2
	 * until a state is applied.
	 */
	int ensureCurrentStatus = 2;
	boolean wifiNetStatusOld = false;
	boolean apStatusOld = false;
	boolean wifiAbleOld = false;
	/**
	 * SSID captured by isWifiAlive and shown again by onInitWhenWifiOpend; it stays empty until
	 * Wi-Fi has been seen connected.
	 */
	String wifiName = "";
	
	/**
	 * Created with the activity but registered only in init and unregistered in onDestroy, so init
	 * must run before onDestroy, or unregisterReceiver throws for a receiver that was never
	 * registered.
	 */
	BroadcastReceiver stopFtpReceiver = new StopFtpReceiver( RemoteManagerActivity.this );
	BroadcastReceiver startFtpReceiver = new StartFtpReceiver( RemoteManagerActivity.this );
	BroadcastReceiver netChangeBroadReceiver = new RemoteManagerWifiReceiver( RemoteManagerActivity.this );
	
	/**
	 * Must run after setContentView because it looks up views; the two hotspot-bar buttons route
	 * to this activity's onClick, and the other controls get their own listener objects.
	 */
	private void init() {
		title = ( RelativeLayout ) findViewById( R.id.menu_bar );
		title.setOnClickListener(new BackClickListener(RemoteManagerActivity.this));
		
		back = ( TextView ) findViewById( R.id.tv_title );
		back.setText( getString( R.string.remote_module ) );
		
		ensureButton = ( TextView ) findViewById( R.id.ensure_button );
		ensureButton.setOnClickListener( new OpenCloseClickListener( RemoteManagerActivity.this ) );
		
		introduction = ( TextView ) findViewById( R.id.info_text );
		ftpUrl = ( TextView ) findViewById( R.id.ftp_url_text );
		
		wifiStatus = ( TextView )findViewById( R.id.wifistatus );
		setting = ( ImageView ) findViewById( R.id.settingbutton );
		setting.setVisibility( View.VISIBLE );
		setting.setImageResource( R.drawable.back_selector );
		setting.setPadding( 4, 4, 4, 4 );
		setting.setBackgroundResource( R.drawable.config_selector );
		setting.setOnClickListener( new SettingsClickListener( RemoteManagerActivity.this )  );
		
		wifiImage = ( ImageView )findViewById( R.id.ip_image );
		
		barChangeWifi = ( TextView ) findViewById( R.id.change_wifi );
		barOpenAp = ( TextView ) findViewById (R.id.open_ap);
		barWifiStatus = ( TextView ) findViewById( R.id.wifi_status_view );
		barWifiImage = ( ImageView ) findViewById( R.id.wifi_status_image );
		
		barChangeWifi.setOnClickListener( RemoteManagerActivity.this );
		barOpenAp.setOnClickListener( RemoteManagerActivity.this );
        
        // Created before the receivers are registered, because a receiver may be called right
        // after registration and the state methods use wifiUtil.
        wifiUtil = new WifiApHelper( RemoteManagerActivity.this );
        
    	IntentFilter stopFtpfilter = new IntentFilter();
    	stopFtpfilter.addAction( StopFtpActivity.STOP_FTP_ACTION );
    	registerReceiver(stopFtpReceiver, stopFtpfilter);
    	
    	IntentFilter startFtpfilter = new IntentFilter();
    	startFtpfilter.addAction( DeskTopIconActivity.START_FTP_ACTION );
    	registerReceiver(startFtpReceiver, startFtpfilter);
    	
    	IntentFilter netfilter = new IntentFilter();
    	netfilter.addAction( "android.net.conn.CONNECTIVITY_CHANGE" );
    	netfilter.addAction( WIFI_AP_STATE );
    	netfilter.addAction( WIFI_ABLE_DISABLE_CHANGE );
    	registerReceiver( netChangeBroadReceiver, netfilter );
       
	}
	
	/**
	 * Returns true only when an active network is connected and the Wi-Fi network itself is
	 * connected. In that case it also stores the SSID in wifiName and writes it into the status
	 * text, so the call changes the screen. Every other path, including mobile data, returns
	 * false.
	 */
	final boolean isWifiAlive(){
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if( netInfo != null && netInfo.isConnected() ){
			// wifi
			if ( connManager.getNetworkInfo( NET_TYPE_WIFI ).isConnected() ) {
				
				WifiManager wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
            	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            	wifiName = wifiInfo.getSSID();
				
				wifiStatus.setText(getString(R.string.is_wifi) + '\n' + wifiName);
				
            	return true;
            // 2G or 3G
			} else if( null == connManager.getNetworkInfo( NET_TYPE_MOBILE ) || !connManager.getNetworkInfo( NET_TYPE_MOBILE ).isConnected() ) {
				
            	return false;
            }
		}
		return false;
	}
	/**
	 * Each of these three helpers sets the hotspot bar's text and icon for one state: hotspot
	 * SSID, disconnected, or disabled.
	 */
	private void apConncetState() {
		barWifiStatus.setText( wifiUtil.getWifiApSsid() );
    	barWifiImage.setImageResource( R.drawable.connect_state );
		
	}
	private void netDisconnectState() {
		barWifiStatus.setText( getString( R.string.is_net_disconnect ) );
    	barWifiImage.setImageResource( R.drawable.connect_failed_state );
		
	}
	private void netDisableState() {
		barWifiStatus.setText( getString( R.string.is_net_disable ) );
    	barWifiImage.setImageResource( R.drawable.close_state );
		
	}
	final void netSwitchToast(String text){
    	Toast.makeText(RemoteManagerActivity.this, text, Toast.LENGTH_SHORT).show();
    }
	 /**
	  * Applies the Wi-Fi-connected state after first syncing the hotspot label. If FtpUtil reports
	  * the service running, it shows status 1 and calls openFtp again, which rewrites ftpUrl with
	  * the current address; otherwise it shows status 0. Both branches show the SSID last stored
	  * by isWifiAlive.
	  */
	 final void onInitWhenWifiOpend(){
	    	
	    	updateApText();
	    	
	    	FtpUtil ftpUtil = new FtpUtil( RemoteManagerActivity.this );
	    	if (ftpUtil.isRemoteManagerServiceOpened()) {
	    		
	    		wifiStatus.setText(getString(R.string.is_wifi) + '\n' + wifiName);
				introduction.setText(getString(R.string.remote_know));
				ftpUrl.setVisibility(View.VISIBLE);
				ensureCurrentStatus = 1;
				ensureButton.setText(getString(R.string.close_ftp));
				wifiImage.setImageResource( R.drawable.connect_state  );
				
				wifiConnectState();
				
				openFtp();

	    	} else {
	    		introduction.setText(getString(R.string.remote_unknow));
				ftpUrl.setVisibility(View.GONE);
				ensureCurrentStatus = 0 ;
				wifiStatus.setText(getString(R.string.is_wifi) + '\n' + wifiName);
				ensureButton.setText(getString(R.string.open_ftp));
				wifiImage.setImageResource( R.drawable.connect_state );
				wifiConnectState();
	    	}
	    }
	     /**
	      * Same two outcomes as the Wi-Fi case, but the status is labelled with the hotspot SSID
	      * and the hotspot label is not re-synced.
	      */
	     final void onInitWhenApOpend(){
    	
    	FtpUtil ftpUtil = new FtpUtil( RemoteManagerActivity.this );
    	if (ftpUtil.isRemoteManagerServiceOpened()) {
    		
    		introduction.setText(getString(R.string.remote_know));
			ftpUrl.setVisibility(View.VISIBLE);
			wifiStatus.setText(getString(R.string.ist_ap) + '\n' + wifiUtil.getWifiApSsid());
			ensureCurrentStatus = 1;
			ensureButton.setText(getString(R.string.close_ftp));
			wifiImage.setImageResource( R.drawable.connect_state  );
			apConncetState();
			openFtp();
			
    	} else {
    		introduction.setText(getString(R.string.remote_unknow));
			ftpUrl.setVisibility(View.GONE);
			ensureCurrentStatus = 0 ;
			wifiStatus.setText(getString(R.string.ist_ap) + '\n' + wifiUtil.getWifiApSsid());
			ensureButton.setText(getString(R.string.open_ftp));
			wifiImage.setImageResource( R.drawable.connect_state );
			apConncetState();
    	}
    }
    /**
     * Used when Wi-Fi is switched on: a connected Wi-Fi goes through onInitWhenWifiOpend;
     * otherwise the status becomes 2 and the user is asked to connect, and FTP is not stopped.
     */
    final void onInitWhen_WifiAbled(){
    	
    	if(isWifiAlive()){
    		onInitWhenWifiOpend(); 
    	} else {
    		introduction.setText(getString(R.string.remote_unknow));
    		ftpUrl.setVisibility(View.GONE);
    		ensureCurrentStatus = 2 ;
    		wifiStatus.setText(getString(R.string.is_net_disconnect) + '\n' + getString(R.string.open_wifi));
    		wifiImage.setImageResource( R.drawable.connect_failed_state  );
    		netDisconnectState();
    	}
    }
    /**
     * Does nothing while the hotspot is on, so a hotspot-based session is left alone. Otherwise it
     * sets status 2 and calls closeFtp, which stops the server and removes the notification.
     */
    final void onInitWhenWifiDisabled(){
    	if( !wifiUtil.isWifiApEnabled() ){
	    	introduction.setText(getString(R.string.remote_unknow));
	    	ftpUrl.setVisibility(View.GONE);
	    	ensureCurrentStatus = 2 ;
	    	wifiStatus.setText(getString(R.string.is_net_disable));
	    	wifiImage.setImageResource( R.drawable.close_state );
			closeFtp();
	    	netDisableState();
    	}
    }
    /**
     * Like onInitWhenWifiDisabled, but it only cancels the notification and does not call stopFtp.
     */
    final void onInitWhenWifiClosed(){
    	if( !wifiUtil.isWifiApEnabled() ){
			introduction.setText(getString(R.string.remote_unknow));
			ftpUrl.setVisibility(View.GONE);
			ensureCurrentStatus = 2;
			wifiStatus.setText(getString(R.string.is_net_disable));
			wifiImage.setImageResource( R.drawable.close_state );
			// The same id as in notify and closeFtp; a different id would leave the running
			// notification on screen.
			FtpNotification.cancel(this, 1510339329);
			netDisableState();
		}
    }
    /**
     * Switches the screen to status 1, starts the server through openFtp, then posts a
     * notification whose text ends with the FTP URL and whose target class is StopFtpActivity.
     */
    final void onInitWhenButtonOpenClick(){
    	introduction.setText(getString(R.string.remote_know));
		ftpUrl.setVisibility(View.VISIBLE);
		ensureCurrentStatus = 1;
		ensureButton.setText(getString(R.string.close_ftp));
		wifiImage.setImageResource( R.drawable.connect_state );
		
		openFtp();
		
		// Add ftpNotification
		FtpNotification.notify(RemoteManagerActivity.this, 1510339329,
					getString(R.string.app_name), 
					getString(R.string.app_name),
					getString(R.string.ftp_running_dissmiss_hint) + getFtpAddress() ,
					StopFtpActivity.class,
					true);
    }
	/**
	 * Sets status 0 and removes the notification; it does not call stopFtp itself.
	 */
	final void onInitWhenButtonCloseClick(){
    	introduction.setText(getString(R.string.remote_unknow));
		ftpUrl.setVisibility(View.GONE);
		ensureCurrentStatus = 0 ;
		ensureButton.setText(getString(R.string.open_ftp));
		wifiImage.setImageResource( R.drawable.connect_state );
		
		FtpNotification.cancel(this, 1510339329);
	}
	final void onInitWhenApClosed(){
		updateApText();
		introduction.setText(getString(R.string.remote_unknow));
		ftpUrl.setVisibility(View.GONE);
		ensureCurrentStatus = 2 ;
		wifiStatus.setText(getString(R.string.is_net_disable));
		wifiImage.setImageResource( R.drawable.close_state );
		FtpNotification.cancel(this, 1510339329);
		netDisableState();
    }
	
	@Override
	public void onClick(View v) {
		if( !new FtpUtil( RemoteManagerActivity.this ).isRemoteManagerServiceOpened() ){
			switch (v.getId()) {
				case R.id.change_wifi:
					wifiUtil.openWifiSettings();
					break;
				case R.id.open_ap:
					if( wifiUtil.isWifiApEnabled() ){
						wifiUtil.disableWifiAp();
						barOpenAp.setText( getResources().getText( R.string.open_ap_but ) );
					}else{
						wifiUtil.enableWifiAp();
						barOpenAp.setText( getResources().getText( R.string.close_ap_but ) );
						netSwitchToast(getString(R.string.ap_enable));
					}
					break;
				default:
					break;
			}
		} else {
			netSwitchToast(getString(R.string.ftp_notice));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // must add before setContentView
		setContentView( R.layout.remote_manager );
		init();
		updateApText();
	}

	@Override
	protected void onDestroy() {
		if( new AppSettings( RemoteManagerActivity.this ).isFtpClose() ) {
			closeFtp();
		}
		unregisterReceiver(startFtpReceiver);
		unregisterReceiver(stopFtpReceiver);
		unregisterReceiver( netChangeBroadReceiver );
		super.onDestroy();
	}
	
	public void closeFtp() {
		FtpUtil ftpUtil = new FtpUtil( RemoteManagerActivity.this );
		ftpUtil.stopFtp();
		FtpNotification.cancel(this, 1510339329);
	}
	
	/**
	 * Starts the server, then writes the current address into ftpUrl; making ftpUrl visible is
	 * left to the caller.
	 */
	public void openFtp() {
		FtpUtil ftpUtil = new FtpUtil( RemoteManagerActivity.this );
		ftpUtil.openFtp();
		
		String ftpAddress = getFtpAddress();
		ftpUrl.setText(ftpAddress);
	}
	private void wifiConnectState() {
		barWifiStatus.setText( wifiUtil.getConnectedSsid() );
    	barWifiImage.setImageResource( R.drawable.connect_state );
	}
	
	private void updateApText() {
		if( wifiUtil.isWifiApEnabled() ){
			barOpenAp.setText( getResources().getText( R.string.close_ap_but ) );
		}else{
			barOpenAp.setText( getResources().getText( R.string.open_ap_but ) );
		}
	}
	
	public String getFtpAddress() {
    	return "ftp://" + WifiUtil.getLocalIpv4Address() + ":" + Defaults.portNumber + "/";
    }
	
	/**
	 * True when getHotSoptIp finds a non-loopback IPv4 address whose last dotted part is 1.
	 */
	public boolean isHotspotConnected() {
    	String hotSoptIp = WifiUtil.getHotSoptIp();
    	return (hotSoptIp != null && !hotSoptIp.equals(""));
    }
}
