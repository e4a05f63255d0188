/*
 * Reads the web activity's alertDialog on each click and dismisses it, so the latest assigned
 * dialog is closed.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

/**
 * WebUi：关闭AlertDialog。
 */
class WebDialogDismissListener implements View.OnClickListener {
	WebConnectionActivity activity;
	WebDialogDismissListener(WebConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
