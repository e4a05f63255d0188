/*
 * Click handler that dismisses the single AlertDialog passed in, without going through any
 * activity field.
 */
package com.galrevan.ui.ConnectManage;

import android.app.AlertDialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	private final AlertDialog dialog;

	DialogCloseListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
