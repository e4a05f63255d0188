/*
 * Click handler that closes a given Dialog; it accepts any Dialog subclass, not just AlertDialog.
 */
package com.galrevan.ui.MainFrame;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
