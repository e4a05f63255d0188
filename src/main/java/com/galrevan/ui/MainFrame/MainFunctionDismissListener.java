/*
 * Click handler that dismisses its AlertDialog when the bound button is pressed, while keeping a
 * reference to the MainFunction it was created for.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.view.View;

class MainFunctionDismissListener implements View.OnClickListener {
	final MainFunction mainFunction;
	private final AlertDialog dialog;
	MainFunctionDismissListener(MainFunction mainFunction, AlertDialog dialog) {
		this.mainFunction = mainFunction;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
