/*
 * Click handler for a dialog button: it calls closeWifi on the owning WifiActivity, finishes that
 * activity, and then dismisses the dialog it was given.
 */
package com.galrevan.ui.ShareManager.invite;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class CloseWifiClickListener implements OnClickListener {

	private final AlertDialog dialog;
	final WifiActivity wifiActivity;

	CloseWifiClickListener(WifiActivity wifiActivity, AlertDialog dialog) {
		this.wifiActivity = wifiActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		wifiActivity.closeWifi();
		wifiActivity.finish();
		dialog.dismiss();
	}

}
