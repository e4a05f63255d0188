/*
 * Click handler that builds the network settings dialog when none exists or the existing one is
 * hidden, so a showing dialog is not reopened.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class NetSettingDialogListener implements View.OnClickListener {
	ConnectActivity activity;
	NetSettingDialogListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.netAlertDialog == null) {
			activity.getNetSettingDialog();
		} else if (activity.netAlertDialog != null && !activity.netAlertDialog.isShowing()) {
			activity.getNetSettingDialog();
		}
	}
}
