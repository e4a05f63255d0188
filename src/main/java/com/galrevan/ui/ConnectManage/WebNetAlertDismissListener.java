/*
 * Click handler that dismisses the web activity's network alert dialog, and does nothing when that
 * dialog is null.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class WebNetAlertDismissListener implements View.OnClickListener {
	WebConnectionActivity activity;
	WebNetAlertDismissListener(WebConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.netAlertDialog != null) {
			activity.netAlertDialog.dismiss();
		}
	}
}
