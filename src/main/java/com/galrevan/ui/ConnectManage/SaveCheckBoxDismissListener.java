/*
 * Click handler that saves the checkbox state as the USB notification setting, then dismisses the
 * dialog.
 */
package com.galrevan.ui.ConnectManage;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.galrevan.common.utils.AppSettings;

class SaveCheckBoxDismissListener implements View.OnClickListener {
	private final Context context;
	private final CheckBox checkbox;
	private final AlertDialog dialog;

	SaveCheckBoxDismissListener(Context context, CheckBox checkbox, AlertDialog dialog) {
		this.context = context;
		this.checkbox = checkbox;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// The state is read at click time, and a new AppSettings is built from the context on
		// every click before the dialog closes.
		new AppSettings(context).setUsbNotification(Boolean.valueOf(checkbox.isChecked()));
		dialog.dismiss();
	}
}
