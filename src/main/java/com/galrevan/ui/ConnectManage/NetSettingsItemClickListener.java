/*
 * Item click handler for the network settings list: opens a system settings screen, then dismisses
 * the activity's network dialog if one exists.
 */
package com.galrevan.ui.ConnectManage;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

class NetSettingsItemClickListener implements AdapterView.OnItemClickListener {
	ConnectActivity activity;
	NetSettingsItemClickListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int id, long position) {
		// The int parameter named id holds the row position: 0 opens Wi-Fi settings, 1 opens
		// wireless settings, other rows do nothing.
		if (id == 0) {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(intent);
			if (activity.netAlertDialog != null) {
				activity.netAlertDialog.dismiss();
			}
		} else if (id == 1) {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(intent);
			if (activity.netAlertDialog != null) {
				activity.netAlertDialog.dismiss();
			}
		}
	}
}
