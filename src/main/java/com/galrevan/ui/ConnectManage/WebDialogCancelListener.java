/*
 * Each click dismisses whatever dialog the web connection activity holds in its alertDialog field
 * at that moment.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

/**
 * WebUi：关闭AlertDialog。
 */
class WebDialogCancelListener implements View.OnClickListener {
	WebConnectionActivity activity;
	WebDialogCancelListener(WebConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
