/*
 * Click handler that shares the string resource share_app_str as plain text through
 * MediaFunction.shareText, then dismisses the dialog it belongs to.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.galrevan.ui.MediaManager.MediaFunction;

class ShareTextClickListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;

	ShareTextClickListener(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		MediaFunction.shareText(context,
				context.getString(R.string.share_app_str));
		dialog.dismiss();
	}
}
