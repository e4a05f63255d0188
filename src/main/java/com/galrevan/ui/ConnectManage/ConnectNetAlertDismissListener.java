/*
 * Click handler that dismisses the connect activity's network alert dialog, and does nothing when
 * that dialog has not been created.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class ConnectNetAlertDismissListener implements View.OnClickListener {
	ConnectActivity activity;
	ConnectNetAlertDismissListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.netAlertDialog != null) {
			activity.netAlertDialog.dismiss();
		}
	}
}
