package com.galrevan.ui.AppManager;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button: starts a OneKeyUpdateThread, then closes the dialog.
 */
class ConfirmUpdateClickListener implements View.OnClickListener {

	final AppUpdateActivity activity;

	private final AlertDialog dialog;

	ConfirmUpdateClickListener(AppUpdateActivity activity, AlertDialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}// end of ConfirmUpdateClickListener constructor method

	@Override
	public void onClick(View v) {
		// The thread only posts to clientHandler, so the real work runs on that handler's thread.
		new OneKeyUpdateThread(activity).start();
		dialog.dismiss();
	}// end of method
}// end of class
