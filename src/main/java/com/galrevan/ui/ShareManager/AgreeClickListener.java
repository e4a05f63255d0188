/*
 * Click handler for a dialog button: it accepts the pending share request on the receiving
 * activity, then dismisses the dialog that holds the button.
 */
package com.galrevan.ui.ShareManager;

import android.app.AlertDialog;
import android.view.View;

class AgreeClickListener implements View.OnClickListener {

	final DataReceiveActivity activity;
	private final AlertDialog dialog;
	
	
	AgreeClickListener(DataReceiveActivity dataReceiveActivity, 
			AlertDialog alertDialog) {
		this.activity = dataReceiveActivity;
		dialog = alertDialog;
	}

	public void onClick(View view) {
		activity.agreeShareRequest();
		dialog.dismiss();
	}
}
