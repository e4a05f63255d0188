/*
 * Click handler that only dismisses the dialog it was built with; MediaFunction uses it for cancel
 * buttons.
 */
package com.galrevan.ui.MediaManager;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
	
	private final AlertDialog dialog;

	DismissDialogListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
