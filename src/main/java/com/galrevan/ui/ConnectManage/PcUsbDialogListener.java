/*
 * Click handler that builds the PC USB dialog only when alertDialog is null or not showing, so a
 * visible dialog is not stacked.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class PcUsbDialogListener implements View.OnClickListener {
	ConnectActivity activity;
	PcUsbDialogListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.alertDialog == null) {
			activity.getPCUsbDialog();
		} else if (activity.alertDialog != null && !activity.alertDialog.isShowing()) {
			activity.getPCUsbDialog();
		}
	}
}
