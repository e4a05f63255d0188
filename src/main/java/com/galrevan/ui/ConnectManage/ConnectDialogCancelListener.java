/*
 * Click handler that dismisses the connect activity's alertDialog, reading the field anew on each
 * click.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class ConnectDialogCancelListener implements View.OnClickListener {
	ConnectActivity activity;
	ConnectDialogCancelListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
