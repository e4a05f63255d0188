/*
 * Keeps the AlertDialog reference given at construction, so every click dismisses that same
 * dialog.
 */
package com.galrevan.ui.ConnectManage;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭dialog。
 * */
class DialogDismissListener implements View.OnClickListener {
	private final AlertDialog dialog;

	DialogDismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
