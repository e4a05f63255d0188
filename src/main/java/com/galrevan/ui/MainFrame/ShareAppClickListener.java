/*
 * Click handler that shares the app's own installed package file through
 * MediaFunction.shareAppFile, then closes the dialog.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.galrevan.ui.MediaManager.MediaFunction;

class ShareAppClickListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;

	ShareAppClickListener(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// getPackageResourcePath returns the full filesystem path of this application's package
		// (APK) file.
		String appPath = context.getPackageResourcePath();
		MediaFunction.shareAppFile(context, appPath);
		dialog.dismiss();
	}
}
