/*
 * Handles taps on the network settings dialog rows. Row 0 opens system Wi-Fi settings and row 1
 * opens wireless settings; other positions do nothing. After launching either screen, it dismisses
 * that dialog, so NetConfigListener can build a fresh one later.
 */
package com.galrevan.ui.ConnectManage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class WifiSettingsItemClickListener implements OnItemClickListener {

	final WebConnectionActivity activity;

	WifiSettingsItemClickListener(WebConnectionActivity conn) {
		this.activity = conn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position == 0) {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(intent);
			if (activity.netAlertDialog != null) {
				activity.netAlertDialog.dismiss();
			}
		} else if (position == 1) {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(intent);
			if (activity.netAlertDialog != null) {
				activity.netAlertDialog.dismiss();
			}
		}

	}

}
