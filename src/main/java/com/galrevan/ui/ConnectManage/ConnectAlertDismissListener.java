/*
 * Click handler that dismisses the alert dialog the connect activity holds at the moment of the
 * click.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class ConnectAlertDismissListener implements View.OnClickListener {
	ConnectActivity activity;
	ConnectAlertDismissListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
