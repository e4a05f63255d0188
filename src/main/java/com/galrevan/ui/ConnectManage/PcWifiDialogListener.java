/*
 * Click handler that builds the PC Wi-Fi dialog only when alertDialog is null or not showing, so a
 * visible dialog is not stacked.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class PcWifiDialogListener implements View.OnClickListener {
	ConnectActivity activity;
	PcWifiDialogListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.alertDialog == null) {
			activity.getPCWifiDialog();
		} else if (activity.alertDialog != null && !activity.alertDialog.isShowing()) {
			activity.getPCWifiDialog();
		}
	}
}
