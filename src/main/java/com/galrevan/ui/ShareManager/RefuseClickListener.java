/*
 * Dialog button handler that declines the pending share request on the receiving activity and then
 * dismisses the dialog.
 */
package com.galrevan.ui.ShareManager;

import android.app.AlertDialog;
import android.view.View;

class RefuseClickListener implements View.OnClickListener {

	final DataReceiveActivity activity;
	private final AlertDialog dialog;
	
	
	RefuseClickListener(DataReceiveActivity dataReceiveActivity, 
			AlertDialog alertDialog) {
		this.activity = dataReceiveActivity;
		dialog = alertDialog;
	}

	public void onClick(View view) {
		activity.refuseShareRequest();
		dialog.dismiss();
	}
}
