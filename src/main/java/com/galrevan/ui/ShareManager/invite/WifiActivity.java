package com.galrevan.ui.ShareManager.invite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.adapter.ReflectUtil;
import com.galrevan.common.device2.NeighbourMessages;
import com.galrevan.ui.market.utils.NetUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Wi-Fi invite: opens this phone's hotspot and serves the shared APK (ACTION_SEND, EXTRA_STREAM)
 * to phones that join it, at an address shown as text and as a QR code. Leaving asks whether to
 * close the hotspot.
 */
public class WifiActivity extends Activity {

	public static final String WIFI_INVITE_SHARE_GALREVAN = "wifi_invite_share_galrevan";
	public static final String WIFI_INVITE_SHARE_VALUE = "galrevan_invite";
	public static final String WIFI_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	WifiManager wifiManager;
	boolean apStatusOld = false;
	WifiApHandler handler;
	TextView connectTextView;
	TextView apNameTextView;
	LinearLayout connectWifiLayout;

	private File apkFile;
	private ApkServer server;
	private WifiApStateReceiver apStateReceiver;

	/** Serves the APK for every path, so any address on the hotspot downloads it. */
	class ApkServer extends NanoHTTPD {
		ApkServer() {
			super(0);
		}

		@Override
		public Response serve(IHTTPSession session) {
			try {
				Response response = newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
						new FileInputStream(apkFile), apkFile.length());
				response.addHeader("Content-Disposition", "attachment; filename=\"" + apkFile.getName() + "\"");
				return response;
			} catch (Exception e) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, e.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wifi_invite);
		((TextView) findViewById(R.id.if_wifi_title)).setText(getString(R.string.if_invite_wifi_style));
		connectTextView = (TextView) findViewById(R.id.if_wifi_ap_connect_text);
		apNameTextView = (TextView) findViewById(R.id.if_wifi_ap_name);
		connectWifiLayout = (LinearLayout) findViewById(R.id.if_wifi_ap_setup_layout);
		ImageView setupIcon = (ImageView) findViewById(R.id.if_ap_setup_icon);
		setupIcon.post(new AnimationStarter(this, setupIcon));

		Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		apkFile = new File(uri == null ? "" : uri.getPath());

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		handler = new WifiApHandler(this);
		apStateReceiver = new WifiApStateReceiver(this);
		registerReceiver(apStateReceiver, new IntentFilter(WIFI_AP_STATE));
		apStatusOld = ReflectUtil.isWifiApEnabled(wifiManager);
		if (apStatusOld) {
			handler.sendEmptyMessage(0);
		} else {
			ReflectUtil.setWifiApEnabled(wifiManager, NeighbourMessages.getOrCreateApName(getApplicationContext()));
		}
	}

	/** Starts the APK server and shows its address as text and as a QR code. */
	void generateQrcodeAndAddress() {
		try {
			if (server == null) {
				server = new ApkServer();
				server.start();
			}
			ArrayList<String> ips = NetUtil.getLocalIp();
			String address = "http://" + (ips.isEmpty() ? "127.0.0.1" : ips.get(0)) + ":" + server.getListeningPort() + "/"
					+ apkFile.getName();
			((TextView) findViewById(R.id.if_wifi_ap_explorer_address)).setText(address);
			BitMatrix matrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, 240, 240);
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			((ImageView) findViewById(R.id.if_wifi_ap_qrcode)).setImageBitmap(bitmap);
			findViewById(R.id.if_wifi_ap_qrcode_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.if_wifi_ap_explorer_layout).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Full-width characters folded to half-width, as on the invite screen. */
	public String fullToHalfChange(String src) {
		return InviteActivity.fullToHalfChange(src);
	}

	void closeWifi() {
		ReflectUtil.setWifiApDisabled(wifiManager, null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View view = getLayoutInflater().inflate(R.layout.galrevan_dialog_layout, null);
			AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
			((TextView) view.findViewById(R.id.galrevan_title_textview)).setText(getString(R.string.if_invite_wifi_style));
			((TextView) view.findViewById(R.id.galrevan_dialog_textview)).setText(getString(R.string.close_wifi_ap_tips));
			TextView closeBtn = (TextView) view.findViewById(R.id.galrevan_dialog_listview_second_btn);
			closeBtn.setText(getString(R.string.close_wifi_ap));
			closeBtn.setOnClickListener(new CloseWifiClickListener(this, dialog));
			TextView leaveBtn = (TextView) view.findViewById(R.id.galrevan_dialog_listview_first_btn);
			leaveBtn.setText(getString(R.string.keep_wifi_ap));
			leaveBtn.setOnClickListener(new FinishClickListener(this, dialog));
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(apStateReceiver);
		if (server != null) {
			server.stop();
		}
		super.onDestroy();
	}
}
