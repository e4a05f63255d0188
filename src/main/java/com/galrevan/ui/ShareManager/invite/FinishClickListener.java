/*
 * Click handler for a dialog button that finishes the owning WifiActivity and dismisses the given
 * dialog, without calling closeWifi as CloseWifiClickListener does.
 */
package com.galrevan.ui.ShareManager.invite;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {

	private final AlertDialog dialog;
	final WifiActivity wifiActivity;
	FinishClickListener(WifiActivity wifiActivity,AlertDialog dialog) {
		this.wifiActivity = wifiActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		wifiActivity.finish();
		dialog.dismiss();
	}

}
