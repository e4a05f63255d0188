/*
 * Handler that, on message 0, makes WifiActivity generate its QR code and address, then reads the
 * hotspot configuration through ReflectUtil and shows its SSID in the connect text and the name
 * label.
 */
package com.galrevan.ui.ShareManager.invite;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.galrevan.R;
import com.galrevan.common.adapter.ReflectUtil;

class WifiApHandler extends Handler {

	final WifiActivity wifiActivity;

	WifiApHandler(WifiActivity wifiActivity) {
		this.wifiActivity = wifiActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			wifiActivity.generateQrcodeAndAddress();
			WifiConfiguration wifiConfig = ReflectUtil.getWifiApConfiguration(wifiActivity.wifiManager);
			String ssid = wifiConfig.SSID;
			// A missing SSID is shown as empty text rather than the word null in the formatted
			// string.
			if (ssid == null) {
				ssid = "";
			}
			String content = wifiActivity.getString(R.string.wifi_send);
			String text = String.format(content, ssid);
			wifiActivity.connectTextView.setText(Html.fromHtml(wifiActivity.fullToHalfChange(text)));
			wifiActivity.apNameTextView.setText(ssid);
			wifiActivity.connectWifiLayout.setVisibility(View.GONE); // 成功直接就隐藏掉了需要连接加入的Wi-Fi
			break;
		default:
			break;
		}
	}
}
