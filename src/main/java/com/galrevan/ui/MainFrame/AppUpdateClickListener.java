/*
 * Click handler for an update dialog's button: it passes the stored update data to
 * MainFunction.onAppSelfUpdate and then dismisses the dialog.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

class AppUpdateClickListener implements View.OnClickListener {
	final MainFunction mainFunction;
	private final Context context;
	/**
	 * Held as Object and cast to JSONObject only on click, so any other type fails there with a
	 * ClassCastException.
	 */
	private final Object updateInfo;
	private final AlertDialog dialog;
	
	AppUpdateClickListener(MainFunction mainFunction, Context context,
			Object updateInfo, AlertDialog dialog) {
		this.mainFunction = mainFunction;
		this.context = context;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		MainFunction.onAppSelfUpdate(context, (JSONObject) updateInfo);
		dialog.dismiss();
	}
}
