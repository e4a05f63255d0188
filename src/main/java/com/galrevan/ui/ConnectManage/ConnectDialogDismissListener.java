/*
 * Bound to a connect activity; each click dismisses whichever dialog its alertDialog field
 * currently references.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

/**
 * 关闭AlertDialog。
 * */
class ConnectDialogDismissListener implements View.OnClickListener {
	ConnectActivity activity;
	ConnectDialogDismissListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
