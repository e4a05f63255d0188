package com.galrevan.ui.RemoteManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.ftp.Defaults;

/**
 * Has no lasting screen: init starts FTP when Wi-Fi or a hotspot is up, otherwise
 * shows a toast, and finishes either way.
 */
public class DeskTopIconActivity extends Activity {

	public static String START_FTP_ACTION = "startFtp";

	// defines networks types
	public static int NET_TYPE_WIFI = 1;
	public static int NET_TYPE_MOBILE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.op_ftp_activity);
		init();

	}

	public void init() {
		//if network is available
		if (WifiUtil.isWifiAlive(this) || isHotspotConnected()) {

			// start ftp service, and tell an open remote manager screen
			new FtpUtil(this).openFtp();
			Intent intent = new Intent(START_FTP_ACTION);
			this.sendBroadcast(intent);

			// show a notification
			FtpNotification.notify(this, FtpNotification.FTP_NOTIFICATION_ID, getString(R.string.start_ftp),
					getString(R.string.start_ftp), getString(R.string.ftp_info) + getFtpAddress(),
					StopFtpActivity.class, true);
		} else {
			Toast.makeText(this, getString(R.string.no_wifi_error), Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	public String getFtpAddress() {
		return "ftp://" + WifiUtil.getLocalIpv4Address() + ":" + Defaults.portNumber + "/";
	}

	/**
	 * @return if ths device has been connected to WIFI soptspot true means it
	 *         has been connected to WIFI hot spot false means it hasn't
	 */
	public boolean isHotspotConnected() {
		String ip = WifiUtil.getHotSoptIp();
		// A null or empty hotspot IP counts as not connected.
		if (ip == null || ip.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
