package com.galrevan.ui.AppManager;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button: only closes the dialog, and nothing is started or changed.
 */
class DialogDismissClickListener implements View.OnClickListener {

	final AppUpdateActivity activity;

	private final AlertDialog dialog;

	DialogDismissClickListener(AppUpdateActivity activity, AlertDialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}// end of DialogDismissClickListener constructor method

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}// end of method
}// end of class
